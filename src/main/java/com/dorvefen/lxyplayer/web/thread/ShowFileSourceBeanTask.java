/*
 * Shows one piece of source material for a set time, then posts a finish message to the parent
 * handler. The type field, fixed by which constructor is used, chooses the path. Type 0 loads an
 * image into an ImageView inside an EnterAnimLayout, both handed in by the caller. Type 1 inflates
 * a video layout into the frame and plays the file with a MediaPlayer on a SurfaceView. PlayVideo
 * creates the player and holder, stopTask releases them for type 1, and the surface callback reads
 * the player field when the surface appears.
 */
package com.dorvefen.lxyplayer.web.thread;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solratro.zzqlog.log.LogZzq;
import com.dorvefen.lxyplayer.EnterAnimLayout;
import com.dorvefen.lxyplayer.R;
import com.dorvefen.lxyplayer.threadTask.PlayTaskContants;
import com.dorvefen.lxyplayer.tools.FileTools;
import com.dorvefen.lxyplayer.tools.ViewEffectAnimUtils;
import com.dorvefen.lxyplayer.web.bean.FileSourceBean;

import java.io.File;
import java.io.IOException;

/**
 * 管理素材播放的显示任务开始，结束
 * 显示过一段时间后执行结束素材的操作
 */

public class ShowFileSourceBeanTask extends BaseTask {
    private FileSourceBean sourceBean;
    private Context context;
    private FrameLayout frameLayout;
    private SurfaceView surfaceView;
    private MediaPlayer player;
    private SurfaceHolder holders;
    private ImageView imageView;

    /**
     * Display time for the image path, in milliseconds, passed to the handler unchanged.
     */
    private long wattingTime;
    /**
     * 0 means an image in the supplied view and 1 means video; only the constructors set it.
     */
    private int type = 0;

    /**
     * Attaches whichever player is current when the surface is created. This has to wait for
     * surfaceCreated because a newly inflated SurfaceView has no surface until it is laid out.
     */
    private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            player.setDisplay(surfaceHolder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        }
    };

    /**
     * Video mode: startTask clears and fills the frame, and the bean's video duration sets the
     * timer.
     */
    public ShowFileSourceBeanTask(Context context, FrameLayout frameLayout, FileSourceBean sourceBean) {
        this.sourceBean = sourceBean;
        this.context = context;
        this.frameLayout = frameLayout;
        this.type = 1;
    }

    /**
     * Image mode: the layout parameter is typed EnterAnimLayout, which lets startTask cast it back
     * for the entry effect. This task neither adds nor removes these views.
     */
    public ShowFileSourceBeanTask(Context context, EnterAnimLayout frameLayout, ImageView imageView, FileSourceBean sourceBean, long wattingTime) {
        this.type = 0;
        this.sourceBean = sourceBean;
        this.context = context;
        this.imageView = imageView;
        this.wattingTime = wattingTime;
        this.frameLayout = frameLayout;
    }

    @Override
    public void startTask() {
        if (type == 0) {
            // Replacing any queued finish message keeps a single PLAY_FINSN pending. wattingTime
            // is used as is, so 5000 means five seconds.
            if (mParentHandle.hasMessages(PlayTaskContants.PLAY_FINSN)) {
                mParentHandle.removeMessages(PlayTaskContants.PLAY_FINSN);
            }
            mParentHandle.sendEmptyMessageDelayed(PlayTaskContants.PLAY_FINSN, wattingTime);
            String filePath = FileTools.BASE_DOWNLOAD_PATH + sourceBean.getFileName();
            LogZzq.d("ender", "ShowFileSourceBeanTask Bitmap imge:" + filePath);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // This path has no existence check and no fallback image; the file is handed to Glide
            // directly.
            Glide.with(context).load(new File(filePath)).into(imageView);
            ViewEffectAnimUtils.ramdomEffect((EnterAnimLayout) frameLayout);
        } else {
            if (mParentHandle.hasMessages(PlayTaskContants.PLAY_FINSN)) {
                mParentHandle.removeMessages(PlayTaskContants.PLAY_FINSN);
            }
            // getVideoDuration is in seconds and becomes milliseconds, so 30 gives 30000 ms. The
            // timer comes from the bean, not from the file's own length, which PlayVideo only
            // logs.
            mParentHandle.sendEmptyMessageDelayed(PlayTaskContants.PLAY_FINSN, sourceBean.getVideoDuration() * 1000);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                    FrameLayout.LayoutParams.FILL_PARENT);
            EnterAnimLayout enterAnimLayout = (EnterAnimLayout) LayoutInflater.from(context).inflate(R.layout
                    .layout_video, null);
            surfaceView = (SurfaceView) enterAnimLayout.findViewById(R.id.show_video_view);
            // Stops a player still running from an earlier start before its layout is taken off
            // the frame.
            if (player != null && player.isPlaying()) {
                player.stop();
            }
            frameLayout.removeAllViews();
            frameLayout.addView(enterAnimLayout, layoutParams);
            String filePath = FileTools.BASE_DOWNLOAD_PATH + sourceBean.getFileName();
            PlayVideo(context, surfaceView, filePath);
            LogZzq.d("ender", "ShowEelementSubBeanTask video:" + filePath);
            LogZzq.d("ender", "ShowEelementSubBeanTask video data.getElementSubDuration():" + sourceBean
                    .getVideoDuration());
            ViewEffectAnimUtils.ramdomEffect(enterAnimLayout);
        }
    }

    @Override
    public void stopTask() {
        LogZzq.d("ender", "ShowFileSourceBeanTask stopTask:");
        // Type 0 only cancels the timer and leaves the image and layout to the caller. Type 1 also
        // stops and releases the player and drops it, so a later start makes a new one.
        if (type == 0) {
            if (mParentHandle.hasMessages(PlayTaskContants.PLAY_FINSN)) {
                mParentHandle.removeMessages(PlayTaskContants.PLAY_FINSN);
            }
        } else {
            if (player != null) {
                holders.removeCallback(callback);
                player.stop();
                player.release();
                player = null;
            }
            if (mParentHandle.hasMessages(PlayTaskContants.PLAY_FINSN)) {
                mParentHandle.removeMessages(PlayTaskContants.PLAY_FINSN);
            }
        }
    }

    /**
     * 播放视频
     */
    public void PlayVideo(final Context context, SurfaceView surfaceView, String path) {
        // A missing file returns before any new player is created, so an earlier player, if any,
        // stays as it was.
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        // An earlier player is unhooked from the holder and released before a new one replaces it.
        if (player != null) {
            holders.removeCallback(callback);
            player.stop();
            player.release();
        }
        player = new MediaPlayer();
        holders = surfaceView.getHolder();
        holders.addCallback(callback);
        try {
            player.reset();
            player.setDataSource(context, Uri.parse(path));
            // prepare blocks until the source is ready; the duration it reports is only written to
            // the log.
            player.prepare();
            LogZzq.d("ender", ">>shippingtime>>>>" + player.getDuration());
            // Starting is left to the prepared listener, with looping off. The completion listener
            // does nothing, so the finish message alone ends the display.
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    player.setLooping(false);
                    if (player != null) {
                        player.start();
                    }
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                }
            });
        } catch (IOException e) {
            // An IOException from setDataSource or prepare is logged and the unprepared player is
            // released and dropped; the surface is still made visible.
            e.printStackTrace();
            LogZzq.e("ender", e);
            holders.removeCallback(callback);
            player.release();
            player = null;
        }
        surfaceView.setVisibility(View.VISIBLE);
    }

}
