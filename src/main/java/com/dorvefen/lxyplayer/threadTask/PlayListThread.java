/*
 * Runs a list of child tasks of any BaseTask type one at a time, each started with false. The
 * constructor points every child's parent Handler at this object's handler, so a child's
 * PLAY_FINSN advances current and starts the next child. After the last child, PLAY_FINSN is
 * passed on to this task's own parent; an empty list reports it to the parent at once. stopTask
 * drops queued finish messages, stops the current and later children and clears the list.
 */
package com.dorvefen.lxyplayer.threadTask;

import android.os.Handler;
import android.os.Message;

import java.util.List;

public class PlayListThread<T extends BaseTask> extends BaseTask {

    public List<T> tasks;
    private int current = 0;

    /**
     * Field initializers run before this body, so mHandle is already set when each child receives
     * it.
     */
    public PlayListThread(List<T> tasks, int playtime) {
        this.playtime = playtime;
        this.tasks = tasks;
        if (this.tasks != null) {
            for (T t : this.tasks) {
                t.setParentHandle(mHandle);
            }
        }

    }

    /**
     * 开始列表线程
     *
     * @param isModel
     */
    @Override
    public void startTask(boolean isModel) {
        current = 0;
        if (tasks == null || tasks.size() == 0) {
            if (mParentHandle != null) {
                mParentHandle.sendEmptyMessage(PlayTaskContants.PLAY_FINSN);
            }
            return;
        }
        // The parent is told PLAY_START before the first child starts.
        if (mParentHandle != null) {
            mParentHandle.sendEmptyMessage(PlayTaskContants.PLAY_START);
        }

        tasks.get(current).startTask(false);


    }

    /**
     * 结束列表线程
     */
    @Override
    public void stopTask() {
        int oldCurrent = current;
        // Puts current past the end so it no longer names a running child.
        current = (tasks == null ? 0 : tasks.size()) + 1;
        if (mHandle != null && mHandle.hasMessages(PlayTaskContants.PLAY_FINSN)) {
            mHandle.removeMessages(PlayTaskContants.PLAY_FINSN);
        }
        if (mParentHandle != null && mParentHandle.hasMessages(PlayTaskContants.PLAY_FINSN)) {
            mParentHandle.removeMessages(PlayTaskContants.PLAY_FINSN);
        }
        if (tasks == null) {
            return;
        }
        // Children before oldCurrent already finished; only the current and later ones are
        // stopped.
        if (tasks.size() > oldCurrent) {
            int temp = oldCurrent;
            for (; temp < tasks.size(); temp++) {
                tasks.get(temp).stopTask();
            }
        }
        tasks.clear();
    }

    @Override
    public void startTask() {

    }

    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PlayTaskContants.PLAY_START:

                    break;
                case PlayTaskContants.PLAY_NEXT:

                    break;
                case PlayTaskContants.PLAY_FINSN:
                    current++;
                    // With 2 children, the second one's finish makes current 2, so the parent is
                    // told the whole list is done.
                    if (current >= tasks.size()) {//所有节目播放完毕
                        if (mParentHandle != null) {
                            //通知主节目节目单播放完毕
                            mParentHandle.sendEmptyMessage(PlayTaskContants.PLAY_FINSN);
                        }
                    } else {//一个子节目播放完毕，播放下一个子节目
                        //开始播放下一个子节目
                        tasks.get(current).startTask(false);
                    }
                    break;
            }
        }
    };
}
