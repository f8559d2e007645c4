/*
 * Plays one item's ShowEelementSubShowTxtBeanTask steps in order. The constructor points each
 * step's parent Handler at this object's handler; startTask posts PLAY_START, which starts the
 * step at current, and each step's PLAY_FINSN stops the step before and starts the next. After the
 * last step it stops that step and posts PLAY_FINSN to its parent, which moves on to the next
 * item. stopTask drops queued finish messages, stops the current and later steps and clears the
 * list.
 */
package com.dorvefen.lxyplayer.threadTask;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.List;

public class PlayTextImageListThread extends BaseTask {
    public List<ShowEelementSubShowTxtBeanTask> tasks;
    /**
     * Index of the step now playing; startTask resets it to 0.
     */
    private int current = 0;
    /**
     * Bound to the Looper of the thread that constructs this object.
     */
    private TextImageListThreadHandler mHandle = new TextImageListThreadHandler();
    /**
     * The mode from the constructor; the handler passes this to every step, and the startTask
     * argument is not used for it.
     */
    private boolean isModel;

    public PlayTextImageListThread(List<ShowEelementSubShowTxtBeanTask> tasks, int playtime, boolean ismodel) {
        this.tasks = tasks;
        this.playtime = playtime;
        this.isModel = ismodel;
        if (this.tasks != null) {
            for (BaseTask t : tasks) {
                t.setParentHandle(mHandle);
            }
        }

    }

    /**
     * 开始列表文字线程
     *
     * @param isModel
     */
    @Override
    public void startTask(boolean isModel) {
        current = 0;
        // An empty list reports finished after its play time, so the parent moves on without
        // restarting an all-empty list at once, again and again.
        if (tasks == null || tasks.size() == 0) {
            Log.e("ddbcc", ">>>>>>>>>>>>>>>>没有节目>>");
            if (mParentHandle != null) {
                // playtime is in seconds, so 5 delays the finish by 5000 ms.
                mParentHandle.sendEmptyMessageDelayed(PlayTaskContants.PLAY_FINSN, playtime * 1000);
            }
            return;
        }
        if (mHandle != null) {
            mHandle.sendEmptyMessage(PlayTaskContants.PLAY_START);
        }
    }

    /**
     * 停止列表线程抬起操作
     */
    @Override
    public void stopTask() {
        int oldCurrent = current;
        // Puts current past the end so it no longer names a running step.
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

        // Steps before oldCurrent were already stopped by the handler as it advanced.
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

    /**
     * handler嵌套
     */
    public class TextImageListThreadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PlayTaskContants.PLAY_START:
                    // A list emptied by stopTask after PLAY_START was posted starts nothing.
                    if (tasks.size() != 0) {
                        tasks.get(current).startTask(isModel);
                    }
                    break;
                case PlayTaskContants.PLAY_NEXT:
                    break;
                case PlayTaskContants.PLAY_FINSN:
                    current++;
                    // With 3 steps, the third one's finish makes current 3, so step 2 is stopped
                    // and the parent is told this item is done.
                    if (current >= tasks.size()) {
                        if (mParentHandle != null) {
                            // The last step is stopped only when a parent Handler is set.
                            if (current > 0) {
                                tasks.get(current - 1).stopTask();
                            }
                            mParentHandle.sendEmptyMessage(PlayTaskContants.PLAY_FINSN);
                        }
                    } else {
                        if (current > 0) {
                            tasks.get(current - 1).stopTask();
                        }
                        tasks.get(current).startTask(isModel);
                    }
                    break;
            }
        }
    }


}
