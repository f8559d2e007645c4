/*
 * Shows one sub-element of an element inside a shared container: an image loaded with Glide, a
 * video in a CustomVideoView, or a web page in a WebView, placed at the element's x/y and sized to
 * its width and height. startTask inflates a layout, adds it to the container and runs an entry
 * effect from ViewEffectAnimUtils.ramdomEffect. It then reports PLAY_FINSN to the parent handler
 * given through setParentHandle once the image or page time runs out, or once the video ends or
 * fails. stopTask removes pending PLAY_FINSN messages, stops any video and takes the layout out of
 * the container.
 */
package com.dorvefen.lxyplayer.threadTask.fileTask;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorvefen.lxyplayer.EnterAnimLayout;
import com.dorvefen.lxyplayer.R;
import com.dorvefen.lxyplayer.threadTask.BaseTask;
import com.dorvefen.lxyplayer.threadTask.PlayTaskContants;
import com.dorvefen.lxyplayer.tools.ViewEffectAnimUtils;
import com.dorvefen.lxyplayer.views.CustomVideoView;
import com.dorvefen.lxyplayer.views.entity.ElementBean;

/**
 * 启动后仅且执行一次的,无返回数据的任务
 */
public class ShowEelementSubShowFileTask extends BaseTask {
    private FrameLayout frameLayout;//容器
    /**
     * Supplies position and size for every type, and for type 107 also the page URL.
     */
    private ElementBean elementBeanData;
    /**
     * May be null when the sub-element has no file source; type 107 never reads it.
     */
    String path;//文件路径
    private ImageView view;
    private EnterAnimLayout enterAnimLayout;
    /**
     * File type code: 101 image, 103 video, 107 web page. Any other value only adds an empty
     * layout and schedules no PLAY_FINSN, so the owning list never advances past it.
     */
    int type;
    private CustomVideoView videoView;
    private WebView mWebView;
    private Context context;
    /**
     * 动画时长
     */
    int animTime;
    /**
     * 动画类型
     */
    int animType;

    public int getAnimTime() {
        return animTime;
    }

    /**
     * Counted in units of 100 ms: startTask passes animTime * 100 to the effect, so a value of 5
     * gives a 500 ms entry animation.
     */
    public void setAnimTime(int animTime) {
        this.animTime = animTime;
    }

    public int getAnimType() {
        return animType;
    }

    public void setAnimType(int animType) {
        this.animType = animType;
    }

    /**
     * @param path     文件路径,图片或者视频绝对路径
     * @param layout   附加容器
     * @param listBean 图文节目包
     * @param playtime 播放时间
     * @param type     101 图片 ;103 视频;107 网页
     */
    public ShowEelementSubShowFileTask(Context context, FrameLayout layout, ElementBean listBean, String path, int playtime, int type) {
        // playtime is the BaseTask field, in seconds; it is multiplied by 1000 when the finish
        // message is scheduled.
        this.context = context;
        this.elementBeanData = listBean;
        this.frameLayout = layout;
        this.path = path;
        this.playtime = playtime;
        this.type = type;
    }


    /**
     * isLooperModel is not read here; only type chooses between the video branch and the image/web
     * branch.
     */
    @Override
    public void startTask(boolean isLooperModel) {
        Log.e("viewlog", "type=====================88888888888888888888");
        if ( 103 == (type)) {
            // Kept in the enterAnimLayout field, so stopTask tears down the video layout too.
            enterAnimLayout = (EnterAnimLayout) LayoutInflater.from(context).inflate(R.layout.layout_video3, null);
            // On a fresh task videoView is still null, so this only stops playback when the same
            // task is started a second time.
            if (videoView != null && videoView.isPlaying()) {
                videoView.stopPlayback();
            }
            videoView = null;
            videoView = (CustomVideoView) enterAnimLayout.findViewById(R.id.show_video_view1);
            // Returning true marks the error as handled, so the completion listener is not called;
            // the PLAY_FINSN is sent here instead, so the list moves past a video that fails to play.
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    videoView.stopPlayback();
                    mParentHandle.sendEmptyMessageDelayed(PlayTaskContants.PLAY_FINSN, 0);//视频播放失败
                    return true;
                }
            });

            // Every child of one element uses the same element rectangle, so each item replaces
            // the previous one in the same place.
            int elementWidth = elementBeanData.getElementWidth();
            int elementHeight = elementBeanData.getElementHeight();
            FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(elementWidth, elementHeight);
            enterAnimLayout.setX(elementBeanData.getElementX());
            enterAnimLayout.setY(elementBeanData.getElementY());
            frameLayout.addView(enterAnimLayout, fp);
            // Playback does not start here; it starts in the prepared listener below, once the
            // player has loaded the file.
            videoView.setVideoPath(path);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    videoView.start();
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The animation is stopped and the video view detached before reporting; the
                    // layout itself stays in the container until stopTask removes it.
                    enterAnimLayout.onStoopView();
                    enterAnimLayout.removeView(videoView);
                    mParentHandle.sendEmptyMessageDelayed(PlayTaskContants.PLAY_FINSN, 0);//视频播放完成
                }
            });
            // Entry effect duration in milliseconds, e.g. animTime 8 gives 800.
            ViewEffectAnimUtils.ramdomEffect(enterAnimLayout, elementBeanData.getElementWidth(), elementBeanData.getElementHeight(), getAnimTime() * 100, getAnimType());
            Log.d("ender", "ShowEelementSubBeanTask video:" + path);
        } else {
            // Clears the children and animation of a layout left by an earlier start of this task
            // before the field is replaced.
            if (enterAnimLayout != null) {
                enterAnimLayout.onStoopView();
                enterAnimLayout.setmIsAnimaionRun(false);
                enterAnimLayout.removeAllViews();
            }
             enterAnimLayout = (EnterAnimLayout) LayoutInflater.from(
                    context).inflate(R.layout.layout_image, null);
            // layout_image holds both an ImageView and a WebView, so the image and web types share
            // one inflated layout.
            view = (ImageView) enterAnimLayout
                    .findViewById(R.id.layout_image_view);
             mWebView = (WebView) enterAnimLayout
                    .findViewById(R.id.layout_web_view);
            int elementWidth = elementBeanData.getElementWidth();
            int elementHeight = elementBeanData.getElementHeight();
            FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(elementWidth, elementHeight);
            enterAnimLayout.setX(elementBeanData.getElementX());
            enterAnimLayout.setY(elementBeanData.getElementY());
            frameLayout.addView(enterAnimLayout, fp);
            // FIT_XY stretches the image to the element box without keeping its aspect ratio.
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            if ( 101 == (type)) {
                // Using the application context ties the Glide request to the application
                // lifecycle rather than to an activity.
                Glide.with(context.getApplicationContext()).load(path).into(view);
                ViewEffectAnimUtils.ramdomEffect(enterAnimLayout, elementBeanData.getElementWidth(), elementBeanData.getElementHeight(), getAnimTime() * 100, getAnimType());
                // A playtime of 10 schedules PLAY_FINSN after 10000 ms.
                mParentHandle.sendEmptyMessageDelayed(PlayTaskContants.PLAY_FINSN, playtime * 1000);//图片播放时间到了
            }
            if ( 107 == (type)) {
                mWebView.setVisibility(View.VISIBLE);
                // The URL always comes from the first sub-element of the element, whatever
                // position this task holds in the list.
                String elementSubWeb = elementBeanData.getElementSub().get(0).getElementSubWeb();
                WebSettings settings = mWebView.getSettings();
                //设置窗口进入时缩放到比率
                settings.setUseWideViewPort(true);
                // Together with the wide view port, the page is zoomed out so its full width fits
                // the element box.
                settings.setLoadWithOverviewMode(true);
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.loadUrl(elementSubWeb);
                mWebView.setWebViewClient(new WebViewClient() {
                    //WebViewClient帮助WebView去处理一些页面控制和请求通知
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Loading the link in this view keeps navigation inside the element box.
                        view.loadUrl(url);// 当要加载url时，仍然用当前WebView；
                        return true;//return false 便默认使用系统浏览器
                    }
                });
                Log.e("webloged", "playtime::" + playtime);
                // 定时任务
                if (playtime != -1) {
                    mParentHandle.sendEmptyMessageDelayed(PlayTaskContants.PLAY_FINSN, playtime * 1000);//网页播放时间到了
                }
            }
        }
    }



    @Override
    public void stopTask() {
        // This removes every pending PLAY_FINSN on the parent handler, including any not sent by this
        // task.
        if (mParentHandle.hasMessages(PlayTaskContants.PLAY_FINSN)) {
            mParentHandle.removeMessages(PlayTaskContants.PLAY_FINSN);
        }
        // A video is stopped; the layout and its children are removed from the container. The
        // fields are nulled, so a stopped task cannot be started again.
        if (videoView != null) {
            videoView.stopPlayback();
        }
        if (enterAnimLayout != null) {
            enterAnimLayout.setmIsAnimaionRun(false);
            enterAnimLayout.onStoopView();
            enterAnimLayout.removeAllViews();
            if (frameLayout != null) {
                frameLayout.removeView(enterAnimLayout);
            }
            elementBeanData = null;
            frameLayout = null;
            path = null;
            type = 0;
        }
    }

    /**
     * Does nothing; only startTask(boolean) shows the item.
     */
    @Override
    public void startTask() {

    }
}
