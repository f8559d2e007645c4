/*
 * Base activity that fixes the startup order for every page. Subclasses supply the two setup
 * steps, and the process start status is checked only after both have run.
 */
package com.dorvefen.lxyplayer.tracker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorvefen.lxyplayer.MainActivity2;

/**
 * 所有页面的基类。onCreate 先 setUpContentView()（设置窗口特性，须在 setContentView 之前），再 setUpData()。
 * 若进程不是经启动页正常启动的（被杀后恢复、开机或崩溃后直接拉起），再调用 protectApp() 回到启动页。
 */
public abstract class TrackerActivity extends Activity {
    public static final String KEY_HOME_ACTION = "key_home_action";
    /** 要求启动页重新走一遍启动流程 */
    public static final int ACTION_RESTART_APP = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpContentView();
        setUpData();
        // The check runs after setUpData, so the page is already built; the base protectApp does
        // not finish this activity, so it stays in the back stack beneath the launch page.
        if (AppStatusManager.getInstance().getAppStatus() != AppStatusManager.STATUS_NORMAL) {
            protectApp();
        }
    }

    protected abstract void setUpContentView();

    protected abstract void setUpData();

    /**
     * 进程状态异常时回到启动页，由启动页重新设置状态并打开主界面
     */
    protected void protectApp() {
        Intent intent = new Intent(this, MainActivity2.class);
        intent.putExtra(KEY_HOME_ACTION, ACTION_RESTART_APP);
        startActivity(intent);
    }
}
