/*
 * Shows one sub-element in a FrameLayout and posts a finish message to the parent handler after
 * the element's duration. A video plays through MyVLCVideoView using the libvlc instance held by
 * PlayerApplication, and an image is loaded with Glide. startTask replaces the frame's content and
 * restarts the timer. stopTask cancels the timer and clears the frame, and for video it also calls
 * reless on the view and drops the reference. When a parent element is given, it supplies the
 * video size.
 */
package com.dorvefen.lxyplayer.web.thread;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solratro.zzqlog.log.LogZzq;
import com.dorvefen.lxyplayer.EnterAnimLayout;
import com.dorvefen.lxyplayer.PlayerApplication;
import com.dorvefen.lxyplayer.R;
import com.dorvefen.lxyplayer.threadTask.PlayTaskContants;
import com.dorvefen.lxyplayer.tools.FileTools;
import com.dorvefen.lxyplayer.tools.ViewEffectAnimUtils;
import com.dorvefen.lxyplayer.web.bean.ElementBean;
import com.dorvefen.lxyplayer.web.bean.ElementSubBean;
import com.dorvefen.lxyplayer.web.view.MyVLCVideoView;

import java.io.File;

/**
 * 管理具体的显示任务开始，结束
 * 显示过一段时间后执行结束具体二级element的操作
 */

public class ShowEelementSubBeanTask2 extends BaseTask {
    private ElementSubBean data;
    private Context context;
    private FrameLayout frameLayout;
    private long interval;
    private ImageView view;
    private MyVLCVideoView myVLCVideoView;
    private ElementBean parentBean;

    /**
     * Without a parent element, prepare is later called with the libvlc instance only and no size.
     */
    public ShowEelementSubBeanTask2(Context context, FrameLayout frameLayout, ElementSubBean data, long interval) {
        this.data = data;
        this.context = context;
        this.frameLayout = frameLayout;
        this.interval = interval;
    }

    /**
     * The parent element's width and height are kept so startTask can pass them as the video size
     * to prepare.
     */
    public ShowEelementSubBeanTask2(Context context, FrameLayout frameLayout, ElementSubBean data, long interval, ElementBean elementBean) {
        this.data = data;
        this.context = context;
        this.frameLayout = frameLayout;
        this.interval = interval;
        this.parentBean = elementBean;
    }

    @Override
    public void startTask() {
        LogZzq.d("ender", " ShowEelementSubBeanTask");
        // The old finish message is removed before posting so that only one PLAY_FINSN is queued.
        // Seconds become milliseconds, so 20 gives 20000 ms.
        if (mParentHandle.hasMessages(PlayTaskContants.PLAY_FINSN)) {
            mParentHandle.removeMessages(PlayTaskContants.PLAY_FINSN);
        }
        mParentHandle.sendEmptyMessageDelayed(PlayTaskContants.PLAY_FINSN, data.getElementSubDuration() * 1000);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout
                .LayoutParams.FILL_PARENT);
        if (ElementSubBean.getFileTypeFromSub(data).equals("01")) {
            EnterAnimLayout enterAnimLayout = (EnterAnimLayout) LayoutInflater.from(context).inflate(R.layout.layout_video2, null);
            // The video layout is added to the frame before initFramLayout, prepare and play are
            // called on the view.
            myVLCVideoView = (MyVLCVideoView) enterAnimLayout.findViewById(R.id.vlc_video_view);
            frameLayout.removeAllViews();
            frameLayout.addView(enterAnimLayout, layoutParams);
            myVLCVideoView.initFramLayout();
            // getApplicationContext is cast to PlayerApplication, so the context must belong to
            // that application for getLibvlc to be reached.
            PlayerApplication application = (PlayerApplication) context.getApplicationContext();
            if (parentBean != null) {
                // The parent's width and height are cast to int before being passed, which drops
                // any fractional part.
                myVLCVideoView.prepare(application.getLibvlc(), (int) parentBean.getElementWidth(), (int) parentBean.getElementHeight());
            } else {
                myVLCVideoView.prepare(application.getLibvlc());
            }
            String filePath = FileTools.BASE_DOWNLOAD_PATH + data.getFileName();
            myVLCVideoView.play(filePath);
            ViewEffectAnimUtils.ramdomEffect(enterAnimLayout);
            LogZzq.d("ender", "ShowEelementSubBeanTask video:" + filePath);
            LogZzq.d("ender", "ShowEelementSubBeanTask video data.getElementSubDuration():" + data.getElementSubDuration());
        } else {
            frameLayout.removeAllViews();
            EnterAnimLayout enterAnimLayout = (EnterAnimLayout) LayoutInflater.from(context).inflate(R.layout.layout_image, null);
            frameLayout.addView(enterAnimLayout, layoutParams);
            view = (ImageView) enterAnimLayout.findViewById(R.id.layout_image_view);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            String filePath = FileTools.BASE_DOWNLOAD_PATH + data.getFileName();
            LogZzq.d("ender", "ShowEelementSubBeanTask Bitmap imge:" + filePath);
            File file = new File(filePath);
            // A missing download shows the image_not_find drawable instead of an empty view.
            if (file.exists()) {
                Glide.with(context).load(file).into(view);
            } else {
                Glide.with(context).load(R.drawable.image_not_find).into(view);
            }
            ViewEffectAnimUtils.ramdomEffect(enterAnimLayout);
        }
    }

    @Override
    public void stopTask() {
        LogZzq.d("ender", "ShowEelementSubBeanTask stopTask:");
        // Both branches cancel the timer and clear the frame. Video also calls reless on the VLC
        // view and nulls the field, so a later start inflates and prepares a fresh one.
        if (ElementSubBean.getFileTypeFromSub(data).equals("01")) {
            if (mParentHandle.hasMessages(PlayTaskContants.PLAY_FINSN)) {
                mParentHandle.removeMessages(PlayTaskContants.PLAY_FINSN);
            }
            if (myVLCVideoView != null){
                myVLCVideoView.reless();
            }
            myVLCVideoView = null;
            frameLayout.removeAllViews();
        } else {
            if (mParentHandle.hasMessages(PlayTaskContants.PLAY_FINSN)) {
                mParentHandle.removeMessages(PlayTaskContants.PLAY_FINSN);
            }
            frameLayout.removeAllViews();
        }
    }

}
