package com.dorvefen.lxyplayer.web.thread;

import android.os.Handler;

/**
 * 云节目播放任务基类。任务播放完毕时向 mParentHandle 发送 2003 (PlayTaskContants.PLAY_FINSN)，
 * 由所属列表切换到下一个任务。
 */
public abstract class BaseTask {
    public int playtime;
    public Handler mParentHandle; // 所属列表的handle

    public void setParentHandle(Handler mParentHandle) {
        this.mParentHandle = mParentHandle;
    }

    /**
     * 播放开始
     */
    public abstract void startTask();

    /**
     * 停止播放
     */
    public abstract void stopTask();
}
