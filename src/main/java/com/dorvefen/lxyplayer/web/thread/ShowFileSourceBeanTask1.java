/*
 * Shows one downloaded file source, either as a still image or as a video, and tells the parent
 * handler when its display time is over. The constructor chosen fixes the mode: the five-argument
 * one leaves type 0 for an image shown in a supplied ImageView, and the three-argument one sets
 * type 1 for a video inflated into the frame layout. startTask and stopTask both manage one
 * PLAY_FINSN message on the inherited mParentHandle, which startTask uses without a null check, so
 * it must be set before the task starts.
 */
package com.dorvefen.lxyplayer.web.thread;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.ViewGroup;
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
import com.dorvefen.lxyplayer.web.bean.FileSourceBean;

import java.io.File;

public class ShowFileSourceBeanTask1 extends BaseTask {
    private FileSourceBean sourceBean;
    private Context context;
    private long wattingTime;
    private FrameLayout frameLayout;
    /**
     * 0 means image mode and 1 means video mode; only the three-argument constructor changes it.
     */
    private int type = 0;
    private VideoView videoView;
    private ImageView imageView;

    public ShowFileSourceBeanTask1(Context context, EnterAnimLayout frameLayout, ImageView imageView, FileSourceBean sourceBean, long wattingTime) {
        this.sourceBean = sourceBean;
        this.context = context;
        this.imageView = imageView;
        this.wattingTime = wattingTime;
        this.frameLayout = frameLayout;
    }

    public ShowFileSourceBeanTask1(Context context, FrameLayout frameLayout, FileSourceBean sourceBean) {
        this.sourceBean = sourceBean;
        this.context = context;
        this.frameLayout = frameLayout;
        type = 1;
    }


    @Override
    public void startTask() {
        if(type==0)
        {
            // Any pending PLAY_FINSN is cleared first, so a restarted task does not fire an
            // earlier timer as well as the new one.
            if (mParentHandle.hasMessages(PlayTaskContants.PLAY_FINSN)) {
                mParentHandle.removeMessages(PlayTaskContants.PLAY_FINSN);
            }
            // wattingTime is passed directly as the delay in milliseconds, unlike video mode,
            // which converts seconds.
            mParentHandle.sendEmptyMessageDelayed(PlayTaskContants.PLAY_FINSN, wattingTime);
            //图片类型
            String imgePath = FileTools.BASE_DOWNLOAD_PATH + sourceBean.getFileName();
            LogZzq.d("ender", "ShowFileSourceBeanTask Bitmap imge:" + imgePath);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(context).load(new File(imgePath)).into(imageView);
            // The cast holds because this branch is only reached through the constructor that
            // takes an EnterAnimLayout.
            ViewEffectAnimUtils.ramdomEffect((EnterAnimLayout) frameLayout);
        }else
        {
            if (mParentHandle.hasMessages(PlayTaskContants.PLAY_FINSN)) {
                mParentHandle.removeMessages(PlayTaskContants.PLAY_FINSN);
            }
            // The video duration is taken in seconds and converted to milliseconds: a duration of
            // 15 gives a 15000 ms delay.
            mParentHandle.sendEmptyMessageDelayed(PlayTaskContants.PLAY_FINSN,sourceBean.getVideoDuration()*1000);
            //视频类型
            FrameLayout.LayoutParams params =new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            // The layout is inflated with no parent, so the MATCH_PARENT params passed to addView
            // below decide its size.
            EnterAnimLayout view= (EnterAnimLayout) LayoutInflater.from(context).inflate(R.layout.layout_video1,null);
            // If an earlier startTask on this instance left a VideoView playing, it is stopped
            // before the field points at the newly inflated view.
            if(videoView!=null&&videoView.isPlaying())
            {
                videoView.stopPlayback();
                videoView=null;
            }

            videoView=(VideoView)view.findViewById(R.id.show_video_view1);
            // Returning true reports the error as handled, so the VideoView skips its default
            // error handling, and the PLAY_FINSN already scheduled still ends the item.
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    videoView.stopPlayback();
                    return true;
                }
            });
            // Clearing the frame first leaves only the new video layout in it.
            frameLayout.removeAllViews();
            frameLayout.addView(view,params);
            String videoPath = FileTools.BASE_DOWNLOAD_PATH + sourceBean.getFileName();
            videoView.setVideoPath(videoPath);
            videoView.start();
            LogZzq.d("ender", "ShowEelementSubBeanTask video:" + videoPath);
            LogZzq.d("ender", "ShowEelementSubBeanTask video data.getElementSubDuration():" + sourceBean.getVideoDuration());
            ViewEffectAnimUtils.ramdomEffect( view);
        }
    }

    @Override
    public void stopTask() {
        LogZzq.d("ender", "ShowFileSourceBeanTask stopTask:");
        // In image mode only the timer is cancelled, and the loaded image stays in its view.
        if(type==0)
        {
            if (mParentHandle.hasMessages(PlayTaskContants.PLAY_FINSN)) {
                mParentHandle.removeMessages(PlayTaskContants.PLAY_FINSN);
            }
        }else
        {
            // Playback is stopped only if the view is playing, but the field is cleared in either
            // case, so the next start uses a freshly inflated view.
            if(videoView!=null&&videoView.isPlaying())
            {
                videoView.stopPlayback();
            }
            videoView=null;
            if (mParentHandle.hasMessages(PlayTaskContants.PLAY_FINSN)) {
                mParentHandle.removeMessages(PlayTaskContants.PLAY_FINSN);
            }
        }

    }
}
