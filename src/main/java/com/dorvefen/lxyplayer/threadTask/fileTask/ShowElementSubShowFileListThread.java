/*
 * Plays the sub-elements of one element one after another, with one ShowEelementSubShowFileTask
 * per sub-element, all drawing into the same container. Every child reports PLAY_FINSN to this
 * class's handler, which stops the previous child and starts the next. startTask resets the index
 * and posts PLAY_START, so the first child is also started from the handler. At the end of the
 * list, when isLooperModel is false the children are rebuilt from listBean and the list starts
 * again. When it is true the last child is stopped and the list is cleared, which ends playback.
 * stopTask moves the index past the end and stops the remaining children.
 */
package com.dorvefen.lxyplayer.threadTask.fileTask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.FrameLayout;

import com.dorvefen.lxyplayer.ConstData;
import com.dorvefen.lxyplayer.inteface.ClearProgramOrderCallBack;
import com.dorvefen.lxyplayer.threadTask.BaseTask;
import com.dorvefen.lxyplayer.threadTask.PlayTaskContants;
import com.dorvefen.lxyplayer.views.entity.ElementBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文单节目列表顺序任务
 */


public class ShowElementSubShowFileListThread extends BaseTask {
    ElementBean listBean;
    /**
     * Index of the child now showing; the handler raises it by one on each PLAY_FINSN.
     */
    private int current = 0;
    FrameLayout layout;
    Context mContext;
    ClearProgramOrderCallBack oderLister;
    boolean isLooperModel;

    public ShowElementSubShowFileListThread(Context context, ElementBean listBean, FrameLayout layout, boolean isLooperModel) {
        this.layout = layout;
        this.mContext = context;
        this.listBean = listBean;
        this.isLooperModel = isLooperModel;
        List<ShowEelementSubShowFileTask> list = new ArrayList<>();
        // Builds one task per sub-element in list order, including those without a file source,
        // which get a null path.
        for (int i = 0; i < this.listBean.getElementSub().size(); i++) {
            if (listBean.getElementSub().get(i).getFileSource() != null) {
                // Full path is PROGRAME_BOX_FILE followed by the sub-element's file name.
                String photoPath =ConstData.PROGRAME_BOX_FILE + listBean.getElementSub().get(i).getFileSource().getFileName();
                Log.e("textlog", "filePath:<>>>" + photoPath);
                ShowEelementSubShowFileTask task = new ShowEelementSubShowFileTask(context, layout, this.listBean, photoPath, listBean.getElementSub().get(i).getElementSubDuration(), listBean.getElementSub().get(i).getFileType());
                // Sub-element speed becomes animTime, counted in 100 ms units by the child.
                task.setAnimTime(listBean.getElementSub().get(i).getElementSubSpeed());//设置入场动画时长
                task.setAnimType(listBean.getElementSub().get(i).getInEffectType());//设置入场动画类型
                list.add(task);
            } else {
                ShowEelementSubShowFileTask task = new ShowEelementSubShowFileTask(context, layout, this.listBean, null, listBean.getElementSub().get(i).getElementSubDuration(), listBean.getElementSub().get(i).getFileType());
                task.setAnimTime(listBean.getElementSub().get(i).getElementSubSpeed());//设置入场动画时长
                task.setAnimType(listBean.getElementSub().get(i).getInEffectType());//设置入场动画类型
                list.add(task);
            }
        }
        tasks = list;
        if (tasks != null) {
            for (BaseTask task : tasks) {
                // mHandle is assigned by its field initializer, which runs before this constructor
                // body, so it is not null here. Every child reports its PLAY_FINSN to it.
                task.setParentHandle(mHandle);
            }
        }
    }

    /**
     * Replaced in place by clear and add in the handler, so the same list object holds each new
     * round of children.
     */
    public List<ShowEelementSubShowFileTask> tasks;

    @Override
    public void startTask(boolean isLooperModel) {
        //执行任务
        this.isLooperModel = isLooperModel;
        // Resetting the index makes a restart begin with the first child.
        current = 0;
        if (tasks == null || tasks.size() == 0) {
            Log.e("ddbcc", ">>>>>>>>>>>>>>>>没有节目>>");
        } else if (mHandle != null) {
            mHandle.sendEmptyMessage(PlayTaskContants.PLAY_START);
        }
    }


    @Override
    public void stopTask() {
        //结束任务
        int temp = current;
        current = tasks.size() + 1;//越过末尾,使后续消息不再推进任务
        // Both handlers are cleared so that no queued finish message advances the list after the
        // stop.
        if (mHandle != null && mHandle.hasMessages(PlayTaskContants.PLAY_FINSN)) {
            mHandle.removeMessages(PlayTaskContants.PLAY_FINSN);
        }
        if (mParentHandle != null && mParentHandle.hasMessages(PlayTaskContants.PLAY_FINSN)) {
            mParentHandle.removeMessages(PlayTaskContants.PLAY_FINSN);
        }
        // Children before temp were already stopped as the list advanced; with temp 2 and five
        // children, those at 2, 3 and 4 are stopped.
        if (tasks.size()>temp) {
            for (int i = temp; i < tasks.size(); i++) {
                tasks.get(i).stopTask();
            }
        }
        // After this the list is empty, so a PLAY_START still in the queue finds no child to
        // start.
        tasks.clear();
    }

    /**
     * Does nothing; playback starts only through startTask(boolean).
     */
    @Override
    public void startTask() {

    }


    /**
     * 处理消息队列
     */
    private ImageListThreadHandler mHandle = new ImageListThreadHandler();

    /**
     * Created with no Looper argument, so it runs on the looper of the thread that constructs this
     * object, and messages are handled one at a time in order.
     */
    public class ImageListThreadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PlayTaskContants.PLAY_FINSN:
                    // Example with three children and isLooperModel false: after the third
                    // finishes, current becomes 3, which is not below the size, so the child at
                    // index 2 is stopped and the list is rebuilt.
                    current += 1;
                    if (!isLooperModel) {//不循环执行
                        if (current >= tasks.size()) {
                            // Steps back to the last index so that the child still showing can be
                            // stopped.
                            current -= 1;
                            tasks.get(current).stopTask();
                            current = 0;
                            tasks.clear();
                            //创建新的循环TASK
                            for (int i = 0; i < listBean.getElementSub().size(); i++) {
                                if (listBean.getElementSub().get(i).getFileSource() != null) {
                                    String photoPath =
                                            ConstData.PROGRAME_BOX_FILE
                                                    + listBean.getElementSub().get(i).getFileSource().getFileName();
                                    ShowEelementSubShowFileTask task = new ShowEelementSubShowFileTask(mContext, layout, listBean, photoPath, listBean.getElementSub().get(i).getElementSubDuration(), listBean.getElementSub().get(i).getFileType());
                                    task.setAnimTime(listBean.getElementSub().get(i).getElementSubSpeed());//设置入场动画时长
                                    task.setAnimType(listBean.getElementSub().get(i).getInEffectType());//设置入场动画类型
                                    tasks.add(task);
                                } else {
                                    ShowEelementSubShowFileTask task = new ShowEelementSubShowFileTask(mContext, layout, listBean, null, listBean.getElementSub().get(i).getElementSubDuration(), listBean.getElementSub().get(i).getFileType());
                                    task.setAnimTime(listBean.getElementSub().get(i).getElementSubSpeed());//设置入场动画时长
                                    task.setAnimType(listBean.getElementSub().get(i).getInEffectType());//设置入场动画类型
                                    tasks.add(task);
                                }
                            }


                            if (tasks != null) {
                                for (BaseTask task : tasks) {
                                    task.setParentHandle(mHandle);
                                }
                                // PLAY_START starts task 0 of the fresh list.
                                mHandle.sendEmptyMessage(PlayTaskContants.PLAY_START);
                            }
                        } else {
                            if (current > 0) {
                                // Stop the previous task first so its pending PLAY_FINSN and views are
                                // cleared before the next starts.
                                tasks.get(current - 1).stopTask();
                            }
                            tasks.get(current).startTask(isLooperModel);
                        }
                    } else {
                        //循环执行
                        if (current >= tasks.size()) {
                            // End of the list when isLooperModel is true: the list is cleared and
                            // nothing is started again.
                            tasks.get(current - 1).stopTask();
                            tasks.clear();
                        } else {
                            if (current > 0) {
                                tasks.get(current - 1).stopTask();
                            }
                            tasks.get(current).startTask(isLooperModel);
                        }

                    }
                    break;
                case PlayTaskContants.PLAY_START:
                    // Guards against a list emptied by stopTask or by the end of a round, where
                    // get(current) would have no element.
                    if (tasks.size() != 0) {
                        tasks.get(current).startTask(isLooperModel);
                    }
                    break;
                default:
                    break;
            }

        }
    }
}
