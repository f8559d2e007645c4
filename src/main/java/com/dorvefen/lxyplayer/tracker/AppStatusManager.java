package com.dorvefen.lxyplayer.tracker;

import android.app.Application;

/**
 * 记录当前进程的启动状态。init 在 Application.onCreate 中调用，此时状态为 STATUS_FORCE_KILLED；
 * 只有从启动页 MainActivity2 正常进入时才会被设为 STATUS_NORMAL。
 * 系统回收进程后直接恢复某个 Activity 时状态仍是 STATUS_FORCE_KILLED，TrackerActivity 据此调用 protectApp()。
 */
public class AppStatusManager {
    /** 进程被杀后重建（未经过启动页） */
    public static final int STATUS_FORCE_KILLED = -1;
    /** 经启动页正常启动 */
    public static final int STATUS_NORMAL = 2;

    private static AppStatusManager instance;

    private int appStatus = STATUS_FORCE_KILLED;

    /**
     * 每个新进程调用一次，状态从 STATUS_FORCE_KILLED 开始
     */
    public static void init(Application application) {
        if (instance == null) {
            instance = new AppStatusManager();
        }
    }

    public static AppStatusManager getInstance() {
        return instance;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public int getAppStatus() {
        return appStatus;
    }
}
