/*
 * Shows one sub-element in a given FrameLayout and schedules a finish message on the parent
 * handler after the element's duration. A video plays through a MediaPlayer on a SurfaceView, and
 * an image is loaded with Glide. startTask replaces the frame's children and restarts the timer.
 * stopTask cancels the timer and, for video, stops and releases the player. PlayVideo creates the
 * player and registers the surface callback on the holder, and that callback reads the player
 * field when the surface appears, so the player must be assigned before the surface is created.
 */
package com.dorvefen.lxyplayer.web.thread;

import android.content.Context;
import android.graphics.Paint;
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
import com.dorvefen.lxyplayer.web.bean.ElementSubBean;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * 管理具体的显示任务开始，结束
 * 显示过一段时间后执行结束具体二级element的操作
 */

public class ShowEelementSubBeanTask extends BaseTask {
    private ElementSubBean data;
    private Context context;
    private FrameLayout frameLayout;
    private long interval;
    private ImageView view;
    private SurfaceView surfaceView;
    private MediaPlayer player;
    private SurfaceHolder holders;

    /**
     * Attaches the current player to the surface once the surface exists. setDisplay has to wait
     * for surfaceCreated because a newly added SurfaceView gets its surface only after it is
     * attached and laid out. The other two callbacks do nothing.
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
     * Nothing is shown until startTask runs; the constructor only keeps the references.
     */
    public ShowEelementSubBeanTask(Context context, FrameLayout frameLayout, ElementSubBean data, long interval) {
        this.data = data;
        this.context = context;
        this.frameLayout = frameLayout;
        this.interval = interval;
    }

    @Override
    public void startTask() {

        // Any queued finish message is removed first so that only one PLAY_FINSN is pending.
        // Otherwise a timer left by an earlier task could end this one early. The element duration
        // is in seconds and becomes milliseconds, so 15 gives a 15000 ms delay.
        if (mParentHandle.hasMessages(PlayTaskContants.PLAY_FINSN)) {
               mParentHandle.removeMessages(PlayTaskContants.PLAY_FINSN);
        }
        mParentHandle.sendEmptyMessageDelayed(PlayTaskContants.PLAY_FINSN, data.getElementSubDuration() * 1000);
        LogZzq.d("ender", " ShowEelementSubBeanTask");
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams
                .FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        // A file type of "01" from getFileTypeFromSub takes the video branch; any other value is
        // shown as an image.
        if (ElementSubBean.getFileTypeFromSub(data).equals("01")) {
            EnterAnimLayout enterAnimLayout = (EnterAnimLayout) LayoutInflater.from(context).inflate(R.layout
                    .layout_video, null);
            surfaceView = (SurfaceView) enterAnimLayout.findViewById(R.id.show_video_view);
            // Stops a player still running from an earlier start of this task before its layout is
            // taken off the frame.
            if (player != null && player.isPlaying()) {
                player.stop();
            }
            // Clearing the frame first leaves the new layout as its only child, filling it.
            frameLayout.removeAllViews();
            frameLayout.addView(enterAnimLayout, layoutParams);
            // The file is looked up by name in the download directory. If it is missing, PlayVideo
            // returns without creating a player, and the layout stays in place until the finish
            // message arrives.
            String filePath = FileTools.BASE_DOWNLOAD_PATH + data.getFileName();
            PlayVideo(context, surfaceView, filePath);
            ViewEffectAnimUtils.ramdomEffect(enterAnimLayout);
            LogZzq.d("ender", "ShowEelementSubBeanTask video:" + filePath);
            LogZzq.d("ender", "ShowEelementSubBeanTask video data.getElementSubDuration():" + data
                    .getElementSubDuration());
        } else {
            if (player != null && player.isPlaying()) {
                player.stop();
            }
            frameLayout.removeAllViews();
            EnterAnimLayout enterAnimLayout = (EnterAnimLayout) LayoutInflater.from(context).inflate(R.layout
                    .layout_image, null);
            view = (ImageView) enterAnimLayout.findViewById(R.id.layout_image_view);
            frameLayout.addView(enterAnimLayout, layoutParams);
            // Looks up View's mLayerPaint by reflection. If no field has that name, layerPaintField stays
            // null and this step is skipped.
            Field[] fields = View.class.getDeclaredFields();
            Field layerPaintField = null;
            for (Field field : fields) {
                layerPaintField = field;
                //找到内部成员变量的名字为 mLayerPaint 的
                if (!field.getName().equals("mLayerPaint")) {
                    layerPaintField = null;
                }
            }
            if (layerPaintField != null) {
                layerPaintField.setAccessible(true);
                try {
                    Paint layerPaint = (Paint) layerPaintField.get(view);
                    layerPaint.setAntiAlias(false);//抗锯齿
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            // FIT_XY stretches the image to the view's size without keeping its aspect ratio.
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
        // For video, the player is stopped and released and the frame is cleared. For an image,
        // only the timer is cancelled, and the image stays until the next task replaces it.
        if (ElementSubBean.getFileTypeFromSub(data).equals("01")) {
            if (player != null) {
                player.stop();
                player.release();
            }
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

    /**
     * 播放视频
     */
    public void PlayVideo(final Context context, SurfaceView surfaceView, String path) {
        // A missing file returns at once and leaves any existing player as it is.
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        // An earlier player is unhooked from its holder's callback and released before a new one
        // takes its place, so the old one stops drawing to the surface.
        if (player != null) {
            holders.removeCallback(callback);
            player.stop();
            player.release();
        }
        player = new MediaPlayer();
        holders = surfaceView.getHolder();
        holders.addCallback(callback);
        try {
            // prepare runs synchronously on the calling thread. An IOException from setDataSource
            // or prepare is logged, and the surface is still made visible afterwards.
            player.reset();
            player.setDataSource(context, Uri.parse(path));
            player.prepare();
            player.getDuration();
            // Starting is left to the prepared listener, with looping off so the video plays once.
            // The completion listener is empty, so the finish message, not the end of the video,
            // ends the display.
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
            e.printStackTrace();
            LogZzq.e("ender", e);
        }
        surfaceView.setVisibility(View.VISIBLE);
    }
}
