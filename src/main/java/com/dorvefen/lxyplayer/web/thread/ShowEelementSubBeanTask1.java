/*
 * Shows one sub-element in a FrameLayout and posts a finish message to the parent handler after
 * the element's duration. A video plays through a VideoView, and an image is loaded with Glide.
 * startTask swaps in a freshly inflated layout and restarts the timer. stopTask cancels the timer
 * and, for video, stops playback and clears the frame. The videoView field holds only the view
 * from the current start and is set to null whenever a start or a video stop replaces it.
 */
package com.dorvefen.lxyplayer.web.thread;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.solratro.zzqlog.log.LogZzq;
import com.dorvefen.lxyplayer.EnterAnimLayout;
import com.dorvefen.lxyplayer.R;
import com.dorvefen.lxyplayer.threadTask.PlayTaskContants;
import com.dorvefen.lxyplayer.tools.FileTools;
import com.dorvefen.lxyplayer.tools.ViewEffectAnimUtils;
import com.dorvefen.lxyplayer.web.bean.ElementSubBean;

import java.io.File;

/**
 * 管理具体的显示任务开始，结束
 * 显示过一段时间后执行结束具体二级element的操作
 */

public class ShowEelementSubBeanTask1 extends BaseTask {
    private ElementSubBean data;
    private Context context;
    private FrameLayout frameLayout;
    private long interval;
    private ImageView view;
    private VideoView videoView;

    public ShowEelementSubBeanTask1(Context context, FrameLayout frameLayout, ElementSubBean data, long interval) {
        this.data = data;
        this.context = context;
        this.frameLayout = frameLayout;
        this.interval = interval;
    }

    @Override
    public void startTask() {
        LogZzq.d("ender", " ShowEelementSubBeanTask");
        // Removing the queued finish message before posting a new one keeps a single PLAY_FINSN
        // pending, so an earlier task's timer cannot cut this one short. The duration is in
        // seconds, so 10 becomes a 10000 ms delay.
        if (mParentHandle.hasMessages(PlayTaskContants.PLAY_FINSN)) {
            mParentHandle.removeMessages(PlayTaskContants.PLAY_FINSN);
        }
        mParentHandle.sendEmptyMessageDelayed(PlayTaskContants.PLAY_FINSN, data.getElementSubDuration() * 1000);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout
                .LayoutParams.FILL_PARENT);

        // "01" selects the video branch; any other type string is shown as an image.
        if (ElementSubBean.getFileTypeFromSub(data).equals("01")) {
            EnterAnimLayout enterAnimLayout = (EnterAnimLayout) LayoutInflater.from(context).inflate(R.layout.layout_video1, null);
            // The previous VideoView is stopped while the field still points at it. After the
            // field is reassigned to the new view, the old one can no longer be reached from here.
            if (videoView != null && videoView.isPlaying()) {
                videoView.stopPlayback();
            }
            videoView = null;
            videoView = (VideoView) enterAnimLayout.findViewById(R.id.show_video_view1);
            // Returning true marks the error as handled, so VideoView shows no error dialog and
            // does not go on to a completion callback. Playback is stopped, and the layout remains
            // until the finish message.
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            videoView.stopPlayback();
                            return true;
                        }
                    });
            frameLayout.removeAllViews();
            frameLayout.addView(enterAnimLayout, layoutParams);
            String filePath = FileTools.BASE_DOWNLOAD_PATH + data.getFileName();
            // Unlike the image branch, the path is handed to the VideoView without an existence
            // check.
            videoView.setVideoPath(filePath);
            videoView.start();
            ViewEffectAnimUtils.ramdomEffect(enterAnimLayout);
            LogZzq.d("ender", "ShowEelementSubBeanTask video:" + filePath);
            LogZzq.d("ender", "ShowEelementSubBeanTask video data.getElementSubDuration():" + data.getElementSubDuration());
        } else {
            // Switching to an image first ends any video left playing from an earlier start.
            if (videoView != null && videoView.isPlaying()) {
                videoView.stopPlayback();
            }
            videoView = null;
            frameLayout.removeAllViews();
            EnterAnimLayout enterAnimLayout = (EnterAnimLayout) LayoutInflater.from(context).inflate(R.layout.layout_image, null);
            view = (ImageView) enterAnimLayout.findViewById(R.id.layout_image_view);
            frameLayout.addView(enterAnimLayout, layoutParams);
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
        // For an image, only the timer is cancelled, and the image stays in the frame until the
        // next task replaces it.
        if (ElementSubBean.getFileTypeFromSub(data).equals("01")) {
            if (videoView != null && videoView.isPlaying()) {
                videoView.stopPlayback();
            }
            videoView = null;
            frameLayout.removeAllViews();
            if (mParentHandle.hasMessages(PlayTaskContants.PLAY_FINSN)) {
                mParentHandle.removeMessages(PlayTaskContants.PLAY_FINSN);
            }
        } else {
            if (mParentHandle.hasMessages(PlayTaskContants.PLAY_FINSN)) {
                mParentHandle.removeMessages(PlayTaskContants.PLAY_FINSN);
            }
        }
    }

}
