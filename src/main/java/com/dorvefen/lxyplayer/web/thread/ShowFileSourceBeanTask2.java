/*
 * Shows an image or a video in the same way as the VideoView variant, but videos play through a
 * MyVLCVideoView that uses the LibVLC instance held by PlayerApplication. The image constructor
 * leaves type 0, and the two video constructors set type 1; the four-argument one also supplies an
 * ElementBean whose width and height size the video. startTask posts one PLAY_FINSN to
 * mParentHandle after the display time, and stopTask cancels it, releases the player if there is
 * one and empties the frame layout. Video mode needs the context's application object to be a
 * PlayerApplication.
 */
package com.dorvefen.lxyplayer.web.thread;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.ViewGroup;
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
import com.dorvefen.lxyplayer.web.bean.FileSourceBean;
import com.dorvefen.lxyplayer.web.view.MyVLCVideoView;

import java.io.File;

public class ShowFileSourceBeanTask2 extends BaseTask {
    private FileSourceBean sourceBean;
    private Context context;
    private long wattingTime;
    private FrameLayout frameLayout;
    private int type = 0;
    private MyVLCVideoView myVLCVideoView;
    private SurfaceView surfaceView;
    private ElementBean elementBean;

    public ShowFileSourceBeanTask2(Context context, EnterAnimLayout frameLayout, ImageView imageView, FileSourceBean sourceBean, long wattingTime) {
        this.sourceBean = sourceBean;
        this.context = context;
        this.imageView = imageView;
        this.wattingTime = wattingTime;
        this.frameLayout = frameLayout;
    }

    /**
     * Set only by the image constructor and read only in type 0.
     */
    private ImageView imageView;

    public ShowFileSourceBeanTask2(Context context, FrameLayout frameLayout, FileSourceBean sourceBean) {
        this.sourceBean = sourceBean;
        this.context = context;
        this.frameLayout = frameLayout;
        type = 1;
    }

    /**
     * Video mode with element size. startTask reads elementBean for the video size, and only this
     * constructor sets it; without it the video is prepared with no explicit size.
     */
    public ShowFileSourceBeanTask2(Context context, FrameLayout frameLayout, FileSourceBean sourceBean, ElementBean elementBean) {
        this.sourceBean = sourceBean;
        this.context = context;
        this.frameLayout = frameLayout;
        this.elementBean = elementBean;
        type = 1;
    }


    @Override
    public void startTask() {
        if (type == 0) {
            if (mParentHandle.hasMessages(PlayTaskContants.PLAY_FINSN)) {
                mParentHandle.removeMessages(PlayTaskContants.PLAY_FINSN);
            }
            // wattingTime is used as a delay in milliseconds, while video mode converts seconds.
            mParentHandle.sendEmptyMessageDelayed(PlayTaskContants.PLAY_FINSN, wattingTime);
            //图片类型
            String imgePath = FileTools.BASE_DOWNLOAD_PATH + sourceBean.getFileName();
            LogZzq.d("ender", "ShowFileSourceBeanTask Bitmap imge:" + imgePath);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(context).load(new File(imgePath)).into(imageView);
            // The cast is valid because the image constructor only accepts an EnterAnimLayout.
            ViewEffectAnimUtils.ramdomEffect((EnterAnimLayout) frameLayout);
        } else {
            if (mParentHandle.hasMessages(PlayTaskContants.PLAY_FINSN)) {
                mParentHandle.removeMessages(PlayTaskContants.PLAY_FINSN);
            }
            // The duration is in seconds: 30 becomes a 30000 ms delay.
            mParentHandle.sendEmptyMessageDelayed(PlayTaskContants.PLAY_FINSN, sourceBean.getVideoDuration() * 1000);
            //视频类型
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            EnterAnimLayout view = (EnterAnimLayout) LayoutInflater.from(context).inflate(R.layout.layout_video2, null);
            surfaceView = (SurfaceView) view.findViewById(R.id.show_video_view);
            myVLCVideoView = (MyVLCVideoView) view.findViewById(R.id.vlc_video_view);
            // The old content is removed so that the frame holds only this video layout, and
            // initFramLayout is called after the view has been attached.
            frameLayout.removeAllViews();
            frameLayout.addView(view, params);
            myVLCVideoView.initFramLayout();
            // If the application object is not a PlayerApplication, this throws
            // ClassCastException.
            PlayerApplication applicationContext = (PlayerApplication) context.getApplicationContext();
            if (elementBean != null) {
                // Element sizes are truncated to int, so a width of 1920.7 becomes 1920.
                myVLCVideoView.prepare(applicationContext.getLibvlc(), (int) elementBean.getElementWidth(), (int) elementBean.getElementHeight());
            } else {
                myVLCVideoView.prepare(applicationContext.getLibvlc());
            }
            String videoPath = FileTools.BASE_DOWNLOAD_PATH + sourceBean.getFileName();
            myVLCVideoView.play(videoPath);
            LogZzq.d("ender", "ShowEelementSubBeanTask video:" + videoPath);
            LogZzq.d("ender", "ShowEelementSubBeanTask video data.getElementSubDuration():" + sourceBean.getVideoDuration());
            ViewEffectAnimUtils.ramdomEffect(view);
        }
    }

    @Override
    public void stopTask() {
        LogZzq.d("ender", "ShowFileSourceBeanTask stopTask:");
        if (type == 0) {
            if (mParentHandle.hasMessages(PlayTaskContants.PLAY_FINSN)) {
                mParentHandle.removeMessages(PlayTaskContants.PLAY_FINSN);
            }
            // Image mode never assigns the VLC view, so this check skips the release there, and
            // removeAllViews then empties the frame layout.
            if (myVLCVideoView != null) {
                myVLCVideoView.reless();
            }
            frameLayout.removeAllViews();
        } else {
            // In video mode, stopTask must follow startTask, because myVLCVideoView is assigned
            // only there and is used here without a null check.
            myVLCVideoView.reless();
            if (mParentHandle.hasMessages(PlayTaskContants.PLAY_FINSN)) {
                mParentHandle.removeMessages(PlayTaskContants.PLAY_FINSN);
            }
            frameLayout.removeAllViews();
        }

    }
}
