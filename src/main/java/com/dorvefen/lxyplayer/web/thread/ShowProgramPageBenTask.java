/*
 * Builds and shows one program page: a full-size EnterAnimLayout with a background colour, an
 * optional background picture and one ShowEelementBeanTask per element. startTask schedules
 * PLAY_FINSN on the parent handler for the page duration, builds the layout through init and then
 * starts each element task in order. stopTask cancels that message, stops every element task and
 * empties the parent layout, so every start rebuilds the page from scratch.
 */
package com.dorvefen.lxyplayer.web.thread;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solratro.zzqlog.log.LogZzq;
import com.dorvefen.lxyplayer.EnterAnimLayout;
import com.dorvefen.lxyplayer.threadTask.PlayTaskContants;
import com.dorvefen.lxyplayer.tools.FileTools;
import com.dorvefen.lxyplayer.web.bean.ElementBean;
import com.dorvefen.lxyplayer.web.bean.ProgramPageBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 界面显示总任务
 */
public class ShowProgramPageBenTask extends BaseTask {
    private Context context;
    private FrameLayout parentFrameLayout;
    private ProgramPageBean bean;
    private EnterAnimLayout frameLayout;
    private List<ShowEelementBeanTask> tasks;
    /**
     * One MATCH_PARENT params object is shared by the page layout and the background image view.
     */
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    public ShowProgramPageBenTask(Context context, ProgramPageBean bean, FrameLayout parentFrameLayout) {
        this.bean = bean;
        this.parentFrameLayout = parentFrameLayout;
        this.context = context;
    }

    //初始化
    public void init() {
        frameLayout = new EnterAnimLayout(context);
        parentFrameLayout.addView(frameLayout, params);
        // A null or empty colour falls back to black; any other value goes to Color.parseColor,
        // which throws IllegalArgumentException for a string it cannot parse.
        if (bean.getBgColor() == null || bean.getBgColor().equals("")) {
            frameLayout.setBackgroundColor(Color.BLACK);
        } else {
            frameLayout.setBackgroundColor(Color.parseColor(bean.getBgColor()));
        }
        // The background image is added before any element task runs, so it comes first in the
        // child order and is drawn beneath views added later.
        if (bean.getBgPicture() != null && bean.getBgPicture().getBgFileName() != null) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            frameLayout.addView(imageView, params);
            String path = FileTools.BASE_DOWNLOAD_PATH + bean.getBgPicture().getBgFileName();
            Glide.with(context).load(path).into(imageView);
        }
        tasks = new ArrayList<>();
        List<ElementBean> beanList = bean.getElement();
        if (beanList != null) {
            // Sorting uses ElementBean's natural ordering and reorders the bean's own list in
            // place; the element tasks are created, and later started, in that order.
            Collections.sort(beanList);
            for (ElementBean elementBean : beanList) {
                // Each element task receives the whole page duration along with its element.
                ShowEelementBeanTask task = new ShowEelementBeanTask(context, elementBean, frameLayout, bean.getPageDuration());
                tasks.add(task);
            }
        }

    }

    @Override
    public void startTask() {
        LogZzq.d("ender",">>>>>>>>>>>>>>>>>>>>>>>>>>>>>bean.getPageDuration()"+bean.getPageDuration());
        // The delay is the page duration in seconds times 1000, so 10 becomes 10000 ms. It is
        // scheduled before init builds the page, and no pending message is removed first.
        mParentHandle.sendEmptyMessageDelayed(PlayTaskContants.PLAY_FINSN, bean.getPageDuration()*1000);
        // init runs on every start, so it adds a new page layout and recreates the task list each
        // time; stopTask is what removes the previous ones.
        init();
        for (ShowEelementBeanTask task : tasks) {
            task.startTask();
        }
    }

    /**
     * Clearing the list drops the element tasks, and removeAllViews takes off every child of the
     * parent layout, not only this page's layout.
     */
    private void relesse() {
        if (tasks != null) {
            tasks.clear();
        }
        parentFrameLayout.removeAllViews();
    }

    @Override
    public void stopTask() {
        // The null check lets stopTask run even when no parent handler was set.
        if (mParentHandle != null && mParentHandle.hasMessages(PlayTaskContants.PLAY_FINSN)) {
            mParentHandle.removeMessages(PlayTaskContants.PLAY_FINSN);
        }
        if (tasks != null) {
            for (ShowEelementBeanTask task : tasks) {
                task.stopTask();
            }
        }
        relesse();

    }
}
