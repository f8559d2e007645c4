/*
 * Base type for playback tasks: each holds a play time and a parent Handler that subclasses post
 * PLAY_START or PLAY_FINSN to, and subclasses implement starting and stopping.
 */
package com.dorvefen.lxyplayer.threadTask;

import android.os.Handler;

public abstract class BaseTask {
    public int playtime;
    public Handler mParentHandle; // 节目单的handle

    public void setParentHandle(Handler mParentHandle) {
        this.mParentHandle = mParentHandle;
    }

    public Handler getParentHandle(Handler mParentHandle) {
        return this.mParentHandle;
    }


    public abstract void startTask(boolean ismodel);

    /**
     * 播放线程开始
     */
    public abstract void startTask();

    /**
     * 停止线程
     */
    public abstract void stopTask();


}
