/*
 * Plays a list of text-and-image program items one after another. startTask posts PLAY_START, and
 * its handler builds, for each DataBean, a PlayTextImageListThread of
 * ShowEelementSubShowTxtBeanTask steps over that item's image paths, then starts the one at
 * current. Each list thread reports PLAY_FINSN back to this object's handler, which stops the
 * previous one and starts the next. After the last item, normal mode resets to the first and posts
 * PLAY_START again, rebuilding every list thread so play loops; model mode stops the last item and
 * halts. stopTask stops what still runs and clears both lists, so a later startTask finds nothing
 * to play.
 */
package com.dorvefen.lxyplayer.threadTask;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.FrameLayout;

import com.dorvefen.lxyplayer.ConstData;
import com.dorvefen.lxyplayer.views.entity.ElementBean;
import com.dorvefen.lxyplayer.views.utils.DataBean;

import java.util.ArrayList;
import java.util.List;

public class PlayElementListThread extends BaseTask {

    /**
     * Index into listThreads of the item now playing; startTask and the replay path reset it to 0.
     */
    private int current = 0;
    List<DataBean> mList;
    FrameLayout layout;
    ElementBean data;
    /**
     * A no-argument Handler binds to the Looper of the thread constructing this object, so every
     * message below is handled there.
     */
    private PlayElementListThreadHandler mHandle = new PlayElementListThreadHandler();
    private List<PlayTextImageListThread> listThreads;
    /**
     * Reassigned for each DataBean in PLAY_START, so after the loop it holds only the last item's
     * sub-tasks.
     */
    private ArrayList<ShowEelementSubShowTxtBeanTask> tasks;
    Context context;
    boolean isModel;
    /**
     * Declared here as well as in BaseTask; the constructor writes this one.
     */
    public int playtime;

    public PlayElementListThread(Context context, List<DataBean> list, FrameLayout layout, ElementBean data, int playtime, boolean ismodel) {
        mList = list;
        this.playtime = playtime;
        this.layout = layout;
        this.context = context;
        this.data = data;
        this.isModel = ismodel;
    }

    @Override
    public void startTask() {

    }

    /**
     * 开始文字线程列表
     *
     * @param isModel
     */
    @Override
    public void startTask(boolean isModel) {
        current = 0;
        // A null or empty list only logs; nothing is posted to the parent, so no finish is
        // reported.
        if (mList == null || mList.size() == 0) {
            Log.e("ddbcc", ">>>>>>>>>>>>>>>>没有节目>>");
            return;
        }
        if (mHandle != null) {
            // Building the list threads is left to the handler, so it runs on the handler's Looper
            // thread rather than the caller's.
            mHandle.sendEmptyMessage(PlayTaskContants.PLAY_START);
        }

    }

    /**
     * 停止当前线程列表
     */
    @Override
    public void stopTask() {
        // Kept so only list threads from the current one onward are stopped; the handler stops
        // each earlier one as it advances.
        int oldCurrent = current;
        Log.e("listThreadslog", this.mList + ">>" + this.listThreads);
        if (listThreads != null) {
            // Moves current past the last index so it no longer refers to a running list thread.
            current = listThreads.size() + 1;
            // Queued finish messages are dropped here and in the parent's queue so a pending
            // PLAY_FINSN cannot advance or replay after stopping.
            if (mHandle != null && mHandle.hasMessages(PlayTaskContants.PLAY_FINSN)) {
                mHandle.removeMessages(PlayTaskContants.PLAY_FINSN);
            }
            if (mParentHandle != null && mParentHandle.hasMessages(PlayTaskContants.PLAY_FINSN)) {
                mParentHandle.removeMessages(PlayTaskContants.PLAY_FINSN);
            }
            // 停止剩下的
            if (listThreads.size() > oldCurrent) {
                int temp = oldCurrent;
                for (; temp < listThreads.size(); temp++) {
                    PlayTextImageListThread task = listThreads.get(temp);
                    task.stopTask();
                }
                if (tasks != null) {
                    // These are only the last item's sub-tasks, stopped as well.
                    for (ShowEelementSubShowTxtBeanTask task : tasks) {
                        task.stopTask();
                    }
                }
            }

            // mList is the list handed to the constructor, so after clearing it startTask logs and
            // returns.
            listThreads.clear();
            mList.clear();
        }
    }

    /**
     * handler嵌套
     * 图文信息的处理
     */
    public class PlayElementListThreadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PlayTaskContants.PLAY_START:
                    // list 开始播放第一项
                    listThreads = new ArrayList<>();
                    // One list thread is built per DataBean in order, so index i of listThreads
                    // matches index i of mList.
                    for (int i = 0; i < mList.size(); i++) {
                        tasks = new ArrayList<>();
                        // Comes back empty when the item fails the name check in onTextImage; its
                        // list thread then has no steps.
                        List<String> imageTxt = onTextImage(mList.get(i));
                        for (int j = 0; j < imageTxt.size(); j++) {
                            ShowEelementSubShowTxtBeanTask task;
                            // Each step after the first also gets the previous image path; the
                            // first gets null.
                            if (j - 1 >= 0) {
                                // parseInt throws NumberFormatException if the item's play time is
                                // not a decimal integer string.
                                task = new ShowEelementSubShowTxtBeanTask(context, layout, data, Integer.parseInt(mList.get(i).getPlayTime()), imageTxt.get(j), mList.get(i).getAnimType(), imageTxt.get(j - 1), mList.get(i).getAnimTime());
                            } else {
                                task = new ShowEelementSubShowTxtBeanTask(context, layout, data, Integer.parseInt(mList.get(i).getPlayTime()), imageTxt.get(j), mList.get(i).getAnimType(), null, mList.get(i).getAnimTime());
                            }
                            tasks.add(task);
                        }
                        PlayTextImageListThread listThread = new PlayTextImageListThread(tasks, Integer.parseInt(mList.get(i).getPlayTime()), isModel);
                        listThreads.add(listThread);
                        // set returns the element it replaces, which is the object just added at
                        // i, so listThread still refers to it.
                        listThread = listThreads.set(i, listThread);
                        // Routes this list thread's PLAY_FINSN messages to this handler.
                        listThread.setParentHandle(mHandle);
                    }

                    if (listThreads.size() != 0) {
                        // current is 0 here, set by startTask or by the replay reset.
                        listThreads.get(current).startTask(isModel);
                    }
                    break;
                case PlayTaskContants.PLAY_NEXT:

                    break;
                case PlayTaskContants.PLAY_FINSN://文字线程播放完毕（在这里可以切换其他播放方式的线程）
                    // Normal mode with 3 items: finishing item 2 makes current 3, which is reset
                    // to 0, and PLAY_START rebuilds and replays from item 0.
                    if (!isModel) {
                        current++;
                        if (current >= mList.size()) {
                            if (mHandle != null) {
                                if (current > 0) {
                                    current = 0;
                                }
                                mHandle.sendEmptyMessage(PlayTaskContants.PLAY_START);
                            }
                        } else {
                            // The finished item is stopped before the next one starts.
                            if (current > 0) {
                                listThreads.get(current - 1).stopTask();
                            }
                            listThreads.get(current).startTask(isModel);
                        }
                    } else {
                        // Model mode with 3 items: finishing item 2 makes current 3, item 2 is
                        // stopped, and nothing more starts or is reported to the parent.
                        current++;
                        if (current >= mList.size()) {
                            if (mHandle != null) {
                                if (current > 0) {
                                    listThreads.get(current - 1).stopTask();
                                }
                            }
                        } else {
                            if (current > 0) {
                                listThreads.get(current - 1).stopTask();
                            }
                            listThreads.get(current).startTask(isModel);
                        }
                    }

                    break;

            }
        }
    }

    /**
     * 一个节目多个子目录的情况下的处理
     * @param dataBean 子节目
     * @return 图片路径列表
     */
    private List<String> onTextImage(DataBean dataBean) {
        // The path must contain "program" and, after it, "jallafen"; otherwise substring throws.
        String pathTxtImage = dataBean.getPathTxtImage();
        Log.e("tiaentImageTxt", "elementImageTxt>>>>>" + pathTxtImage);
        String txtName = dataBean.getTxtName();
        List<String> images = new ArrayList<>();//存放所有图片路径
        // Takes the path from the first "program" up to the first "jallafen" after it and adds
        // "jallafen" back; e.g. "program/ajallafen/1.png" gives "program/ajallafen".
        int programIndex = pathTxtImage.indexOf("program");
        String programPath = pathTxtImage.substring(programIndex);
        String substring = programPath.substring(0, programPath.indexOf("jallafen"));
        String imgFielName = substring + "jallafen";
        Log.e("tiaentImageTxt99", "imgFielName>>>>>" + imgFielName);
        // Image paths are collected only when the item's txtName contains that name; otherwise an
        // empty list is returned.
        boolean contains = txtName.contains(imgFielName);
        if (contains) {
            // The path field holds relative paths separated by ':'; each gets the
            // ConstData.PROGRAME_BOX_FILE prefix, so "a.png:b.png" yields two full paths.
            String[] split = pathTxtImage.split(":");
            String path = "";//图文信息图片路径
            for (String str : split) {
                Log.e("tianyased", "str>>>>>" + str);
                path = ConstData.PROGRAME_BOX_FILE + str;
                images.add(path);
            }
            // One path is added per segment, so the sizes match and the list is logged.
            if (images.size() == split.length) {
                for (String str : images) {
                    Log.e("tianyaseds", "path>>>>>" + str);
                }
            }
        }
        return images;
    }
}
