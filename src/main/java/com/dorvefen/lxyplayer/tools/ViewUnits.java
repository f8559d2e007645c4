/*
 * Places views at absolute pixel offsets inside a FrameLayout: an image decoded from a file, a
 * text, or a video on a SurfaceView. The image and text helpers each wrap the view in its own
 * wrap-content FrameLayout, sized as requested. That container is shifted by translation x and y
 * and added to the given layout. The video helper adds the SurfaceView straight to the layout at
 * the requested size. It binds a MediaPlayer to the view's surface once that surface is created.
 */
package com.dorvefen.lxyplayer.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * 功能：创建各种控件的方法抽取
 */

public class ViewUnits {

    //ImageView
    public static void ImageViewUnit(Context context, FrameLayout layout, String path, int viewWidth, int viewheight, int x, int y) {
        //创建一个新的pic对象
        ImageView pic = new ImageView(context);
        //给viewPic放入图片
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // decodeFile returns null when the file is missing or can't be decoded, and the view is
        // then left without an image.
        pic.setImageBitmap(bitmap);
        //图片缩放方式
        pic.setScaleType(ImageView.ScaleType.FIT_XY);
        //为当前图片设定宽高
        //当前图片大小
        FrameLayout.LayoutParams picImageviewParams = new FrameLayout.LayoutParams(viewWidth, viewheight);
        //绝对布局容器
        FrameLayout picFrame = new FrameLayout(context);
        //容器大小
        FrameLayout.LayoutParams picLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        //设置容器坐标
        picFrame.setTranslationX(x);
        // Translation moves the container from its default top-start spot in the layout, so x and
        // y act as pixel offsets; x=100, y=50 draws the image 100 px right of and 50 px below the
        // layout's corner.
        picFrame.setTranslationY(y);
        //添加
        picFrame.addView(pic, picImageviewParams);
        // Each call adds a new container, so repeated calls stack views rather than replacing
        // them, with later ones drawn on top.
        layout.addView(picFrame, picLayoutParams);
    }


    public static void TextViewUnit(Context context, FrameLayout layout, String text, int viewWidth, int viewheight, int x, int y) {
        //创建一个新的text对象
        TextView content = new TextView(context);
        //添加文字
        content.setText(text);
        //为当前TextView设定宽高
        FrameLayout.LayoutParams contentTextViewParams = new FrameLayout.LayoutParams(viewWidth, viewheight);
        //绝对布局容器
        FrameLayout contentFrame = new FrameLayout(context);
        //容器大小
        FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        //设置容器坐标
        contentFrame.setTranslationX(x);
        // Same offset rule as for images: the text container is shifted from the layout's
        // top-start corner by x and y.
        contentFrame.setTranslationY(y);
        //添加
        contentFrame.addView(content, contentTextViewParams);
        layout.addView(contentFrame, contentLayoutParams);
    }


    public static void MediaPlayerUnit(final Context context, FrameLayout layout, String path, int viewWidth, int viewheight, int x, int y) {
        FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(viewWidth, viewheight);
        SurfaceView videoView = new SurfaceView(context);
        // A missing file shows a toast and returns before the surface is added, so nothing is
        // placed in the layout.
        if (!new File(path).exists()) {
            Toast.makeText(context, "文件路径不存在", Toast.LENGTH_LONG).show();
            return;
        } else {
            final MediaPlayer player = new MediaPlayer();
            try {
                //给player传递一个路径参数 ，不是加入播放队列
                player.setDataSource(context, Uri.parse(path));
                //初始化画面
                videoView.getHolder().addCallback(new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {
                        // The player can only be given a display once the surface exists, so it is
                        // attached here rather than right after the SurfaceView is built.
                        player.setDisplay(holder);
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {

                    }
                });
                player.prepare();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        //开始播放
                        player.start();
                        //循环播放
                        player.setLooping(true);
                    }
                });
            } catch (IOException e) {
                // A failed data source or prepare is only logged; the empty surface is still added
                // below.
                e.printStackTrace();
            }
        }
        layout.addView(videoView, videoParams);
    }
}
