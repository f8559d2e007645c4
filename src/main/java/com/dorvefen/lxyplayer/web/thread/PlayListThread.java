package com.dorvefen.lxyplayer.web.thread;

import android.os.Handler;
import android.os.Message;

import com.dorvefen.lxyplayer.threadTask.PlayTaskContants;

import java.util.List;

/**
 * 顺序播放任务列表：每个子任务播放完毕后发 2003 到本列表的 handle，本列表停止该任务并开始下一个；
 * 最后一个播放完毕后向 mParentHandle 发 2003，由父任务决定是否重新 startTask()（循环）。
 */
public class PlayListThread<T extends BaseTask> extends BaseTask {

    public List<T> tasks;
    private int current = 0;

    public PlayListThread(List<T> tasks, int playtime) {
        this.playtime = playtime;
        this.tasks = tasks;
        if (this.tasks != null) {
            for (T t : this.tasks) {
                // mHandle 是字段初始化的，构造函数体执行时已经存在
                t.setParentHandle(mHandle);
            }
        }
    }

    /**
     * 从第一个任务开始播放。列表为空时什么也不做（不向父任务发 2003，否则父任务会不停地重启空列表）。
     */
    @Override
    public void startTask() {
        current = 0;
        if (tasks == null || tasks.size() == 0) {
            return;
        }
        tasks.get(current).startTask();
    }

    /**
     * 停止列表：current 越过末尾，丢掉排队中的 2003，并停止当前及之后的任务。
     */
    @Override
    public void stopTask() {
        if (tasks == null) {
            return;
        }
        int oldCurrent = current;
        current = tasks.size() + 1;
        if (mHandle.hasMessages(PlayTaskContants.PLAY_FINSN)) {
            mHandle.removeMessages(PlayTaskContants.PLAY_FINSN);
        }
        if (mParentHandle != null && mParentHandle.hasMessages(PlayTaskContants.PLAY_FINSN)) {
            mParentHandle.removeMessages(PlayTaskContants.PLAY_FINSN);
        }
        for (int i = oldCurrent; i < tasks.size(); i++) {
            tasks.get(i).stopTask();
        }
    }

    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != PlayTaskContants.PLAY_FINSN) {
                return;
            }
            // 已停止的列表忽略迟到的消息
            if (current >= tasks.size()) {
                return;
            }
            // 先停掉播完的任务（清掉它的视图和计时），再开始下一个
            tasks.get(current).stopTask();
            current++;
            if (current >= tasks.size()) {//所有任务播放完毕
                if (mParentHandle != null) {
                    //通知父任务列表播放完毕
                    mParentHandle.sendEmptyMessage(PlayTaskContants.PLAY_FINSN);
                }
            } else {
                tasks.get(current).startTask();
            }
        }
    };
}
