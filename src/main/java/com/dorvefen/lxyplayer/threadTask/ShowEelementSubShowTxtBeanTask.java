/*
 * Shows one positioned image element inside a parent FrameLayout for a set play time, either as a
 * two-image slide or as one rotated image with an effect from ViewEffectAnimUtils. startTask
 * empties the previous container and calls showElementImag. That method builds the container,
 * adjusts the direction code for the element's rotation, and posts one of four direction runnables
 * to this task's own handler. Each runnable slides the outgoing image (previousPath) out of
 * imageView while the incoming one (path) slides into imageView2; both are rotated and re-encoded
 * as PNG bytes before Glide loads them. A PLAY_FINSN message to mParentHandle ends the element
 * after playtime seconds, and stopTask cancels that message, pending runnables and running
 * animations.
 */
package com.dorvefen.lxyplayer.threadTask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorvefen.lxyplayer.EnterAnimLayout;
import com.dorvefen.lxyplayer.R;
import com.dorvefen.lxyplayer.threadTask.fileTask.RotateTransformation;
import com.dorvefen.lxyplayer.tools.ViewEffectAnimUtils;
import com.dorvefen.lxyplayer.views.entity.ElementBean;

import java.io.ByteArrayOutputStream;

public class ShowEelementSubShowTxtBeanTask extends BaseTask {

    private Context context;
    private ImageView imageView, imageView2;
    private FrameLayout frameLayout;
    private ElementBean data;
    private String path;
    private String previousPath;
    /**
     * Duration in milliseconds of each slide animation; also passed to ramdomEffect for codes
     * outside the four slide directions.
     */
    private int timeSpeed;
    /**
     * Effect code: 20 to 23 select a slide direction handled here, and any other value is passed
     * to ViewEffectAnimUtils.ramdomEffect.
     */
    int numEffect;
    /**
     * Container inflated anew by each showElementImag call and holding both image views; kept in a
     * field so relesse and stopTask can clear it later.
     */
    private EnterAnimLayout enterAnimLayout;


    /**
     * Only stores the arguments; no view is built until startTask. playtime is in seconds, as
     * showElementImag multiplies it by 1000 for the finish delay.
     */
    public ShowEelementSubShowTxtBeanTask(Context context, FrameLayout frameLayout, ElementBean data, int playtime, String path, int numEffect, String previousPath, int timeSpeed) {
        this.context = context;
        this.data = data;
        this.frameLayout = frameLayout;
        this.playtime = playtime;
        this.path = path;
        this.numEffect = numEffect;
        this.previousPath = previousPath;
        this.timeSpeed = timeSpeed;

    }

    private void showElementImag() {
        // Inflated with a null root, so its size comes only from the element width and height
        // given to addView below.
        enterAnimLayout = (EnterAnimLayout) LayoutInflater.from(context).inflate(R.layout.layout_image3, null);
        imageView = enterAnimLayout.findViewById(R.id.layout_image_view);
        imageView2 = enterAnimLayout.findViewById(R.id.layout_image_view2);
        int img_w = data.getElementWidth();
        int img_h = data.getElementHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(img_w, img_h);
        frameLayout.addView(enterAnimLayout, params);
        // setX and setY place the container at the element's coordinates within frameLayout, after
        // it has been added with the element's size.
        enterAnimLayout.setX(data.getElementX());
        enterAnimLayout.setY(data.getElementY());
        Log.e("fangxianglog", "numEffect::" + numEffect + "jiaodu:" + data.getElementRotate());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Remap the scroll direction so it matches the element's rotation
        if (270 == data.getElementRotate()) {
            // At 270 degrees the codes turn one way: 20 becomes 22, 22 becomes 21, 21 becomes 23
            // and 23 becomes 20.
            if (20 == numEffect) {
                numEffect = 22;
            } else if (21 == numEffect) {
                numEffect = 23;
            } else if (22 == numEffect) {
                numEffect = 21;
            } else if (23 == numEffect) {
                numEffect = 20;
            }

        } else if (180 == data.getElementRotate()) {
            // At 180 degrees each direction swaps with its opposite: 20 with 21, and 22 with 23.
            if (20 == numEffect) {
                numEffect = 21;
            } else if (21 == numEffect) {
                numEffect = 20;
            } else if (22 == numEffect) {
                numEffect = 23;
            } else if (23 == numEffect) {
                numEffect = 22;
            }

        } else if (90 == data.getElementRotate()) {
            // At 90 degrees the turn is the reverse of 270: for example code 20 (bottom to top)
            // becomes 23, so LeftToRightRunnable runs. Only exact angles of 90, 180 and 270 remap;
            // any other angle, 0 included, keeps the code.
            if (20 == numEffect) {
                numEffect = 23;
            } else if (21 == numEffect) {
                numEffect = 22;
            } else if (22 == numEffect) {
                numEffect = 20;
            } else if (23 == numEffect) {
                numEffect = 21;
            }
        }


        // Posting with zero delay runs the chosen runnable on the handler's looper thread as a
        // separate message rather than inline in this method.
        if (22 == numEffect) {
            //从右向左
            RightToLeftRunnable runnable = new RightToLeftRunnable();
            handler.postDelayed(runnable, 0);
        } else if (23 == numEffect) {
            //从左向右
            LeftToRightRunnable runnable = new LeftToRightRunnable();
            handler.postDelayed(runnable, 0);
        } else if (21 == numEffect) {
            //从上向下
            UpToDownRunnable runnable = new UpToDownRunnable();
            handler.postDelayed(runnable, 0);
        } else if (20 == numEffect) {
            //从下向上
            DownToUpRunnable runnable = new DownToUpRunnable();
            handler.postDelayed(runnable, 0);

        } else {
            // For any other code, path is shown directly in imageView, turned by the element's
            // angle through RotateTransformation, and ramdomEffect animates the whole container
            // using the element size and timeSpeed.
            Glide.with(context).load(path).apply(RequestOptions.bitmapTransform(
                    new RotateTransformation(context, data.getElementRotate()))).into(imageView);
            ViewEffectAnimUtils.ramdomEffect(enterAnimLayout, data.getElementWidth(), data.getElementHeight(), timeSpeed, numEffect);

        }

        // A non-zero alpha flag gives imageView a background with zero alpha, so whatever lies
        // behind the element shows through.
        if (data.getElementIsAlpha() != 0) {
            imageView.setBackgroundColor(Color.parseColor("#00000000"));
        }
        //多久之后结束该事件
        mParentHandle.sendEmptyMessageDelayed(PlayTaskContants.PLAY_FINSN, playtime * 1000);
    }

    /**
     * isShow is not read; this behaves exactly like the no-argument startTask.
     */
    @Override
    public void startTask(boolean isShow) {
        //清除上个显示
        relesse();
        //显示该条
        showElementImag();
    }

    @Override
    public void startTask() {
        relesse();
        //显示该条
        showElementImag();
    }

    /**
     * 清除上个显示
     */
    private void relesse() {
        // Null on the first start; afterwards only the container from this task's previous
        // showElementImag call is emptied of its child views.
        if (null != enterAnimLayout) {
            enterAnimLayout.removeAllViews();
        }

    }

    /**
     * Created by the no-argument constructor, so it uses the Looper of the thread that builds the
     * task. Every direction runnable is posted here, which lets stopTask drop them all at once.
     */
    public Handler handler = new Handler();

    //停止该线程
    @Override
    public void stopTask() {
        // The fields are cleared so the task holds no element data, paths or parent layout after
        // stopping.
        data = null;
        frameLayout = null;
        playtime = 0;
        path = null;
        previousPath = null;
        timeSpeed = 0;
        numEffect = 0;
        if (null != enterAnimLayout) {
            enterAnimLayout.removeAllViews();
            enterAnimLayout.clearAnimation();
            // These sets are the pair made by the last direction runnable that ran; cancelling
            // them stops a slide still in progress.
            if (null != animationSet1) {
                animationSet1.cancel();
            }
            if (null != animationSet2) {
                animationSet2.cancel();
            }
        }
        if (null != handler) {
            // A null token removes every pending callback and message on this handler, so a
            // direction runnable that is queued but not yet run never reads the data and path
            // cleared above.
            handler.removeCallbacksAndMessages(null);
            handler.removeCallbacks(null);
        }

        // Removing the pending finish message keeps the parent from receiving PLAY_FINSN for a
        // task that has already stopped.
        if (mParentHandle.hasMessages(PlayTaskContants.PLAY_FINSN)) {
            mParentHandle.removeMessages(PlayTaskContants.PLAY_FINSN);
        }
    }

    /**
     * 旋转图片
     */
    public static Bitmap rota(float angle, Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        // The rotation pivots on the bitmap centre; createBitmap then sizes the result to the
        // rotated bounds with filtering, so a 100×60 bitmap at 90 degrees comes back as 60×100.
        matrix.setRotate(angle, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The source is recycled only when createBitmap returned a new bitmap, so callers must not
        // use the bitmap they passed in after this call.
        if (null != bitmap && bitmap != resizedBitmap) {
            bitmap.recycle();

        }
        return resizedBitmap;
    }

    /**
     * 图片旋转
     */
    private Bitmap rotateBimap(Context context, float angleDegrees, Bitmap bitmap) {
        // A missing or undecodable file gives no bitmap; the caller then loads no bytes, and the
        // view stays empty.
        if (null == bitmap) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.reset();
        // Rotating about the origin is enough here, because createBitmap shifts the result into
        // its new bounds: a 1920×1080 image at 90 degrees yields 1080×1920.
        matrix.setRotate(angleDegrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Shared by all four runnables. Each run replaces both sets, so stopTask can cancel only the
     * most recent pair.
     */
    private AnimationSet animationSet1, animationSet2;
    private int count = 0;

    /**
     * 从右向左
     */
    public class RightToLeftRunnable implements Runnable {
        @Override
        public void run() {
            animationSet1 = new AnimationSet(true);
            animationSet2 = new AnimationSet(true);

            imageView2.setVisibility(View.VISIBLE);
            // With RELATIVE_TO_SELF the values are fractions of the view's own size, in the order
            // fromX, toX, fromY, toY; -1 moves it left by its whole width.
            TranslateAnimation translateAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            translateAnimation1.setDuration(timeSpeed);
            // Logs the element speed times 200 next to timeSpeed; the slide itself uses only
            // timeSpeed.
            Log.e("speedtiem", data.getElementSpeed() * 200 + "<<<<<<<<<<<time>>>>>>>>>" + timeSpeed);
            animationSet1.addAnimation(translateAnimation1);
            animationSet1.setFillAfter(true);

            TranslateAnimation translateAnimation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            translateAnimation2.setDuration(timeSpeed);
            animationSet2.addAnimation(translateAnimation2);
            animationSet2.setFillAfter(true);

            // Both animations start before the Glide loads below are issued, so the views move at
            // once and each image appears when its load completes.
            imageView.startAnimation(animationSet1);
            imageView2.startAnimation(animationSet2);

            // previousPath is the outgoing image shown in imageView. When it is null, imageView
            // keeps whatever it already displayed.
            if (previousPath != null) {
                Log.e("movelog", "1111111111111111111111111111");
                // decodeFile returns null when the file cannot be decoded. rotateBimap then returns
                // null and nothing is compressed, so the view is left empty.
                Bitmap bitmap = BitmapFactory.decodeFile(previousPath);
                Bitmap rotated = rotateBimap(context, data.getElementRotate(), bitmap);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                if (null != rotated) {
                    // PNG ignores the quality value. Encoding the rotated bitmap to bytes lets
                    // Glide display the already rotated image.
                    rotated.compress(Bitmap.CompressFormat.PNG, 100, baos);
                }
                byte[] byteArray = baos.toByteArray();
                Glide.with(context).load(byteArray).into(imageView);
            }
            count++;
            Log.e("movelog", "222222222222222222222222222");
            // path is the incoming image and always goes to imageView2; it is left empty when
            // path is not decodable, as for previousPath.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            Bitmap rotated = rotateBimap(context, data.getElementRotate(), bitmap);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (null != rotated) {
                rotated.compress(Bitmap.CompressFormat.PNG, 100, baos);
            }
            byte[] byteArray = baos.toByteArray();
            Glide.with(context).load(byteArray).into(imageView2);
        }


    }

    /**
     * 从左向右
     */
    public class LeftToRightRunnable implements Runnable {
        @Override
        public void run() {
            animationSet1 = new AnimationSet(true);
            animationSet2 = new AnimationSet(true);

            imageView2.setVisibility(View.VISIBLE);
            // Mirror of the right-to-left slide: imageView moves one width right and out, while
            // imageView2 starts one width to the left and ends at 0.
            TranslateAnimation translateAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            translateAnimation1.setDuration(timeSpeed);
            animationSet1.addAnimation(translateAnimation1);
            animationSet1.setFillAfter(true);

            TranslateAnimation translateAnimation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            translateAnimation2.setDuration(timeSpeed);
            animationSet2.addAnimation(translateAnimation2);
            animationSet2.setFillAfter(true);

            imageView.startAnimation(animationSet1);
            imageView2.startAnimation(animationSet2);

            // Same decode, rotate and PNG steps as in RightToLeftRunnable, placing the outgoing
            // image in imageView.
            if (previousPath != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(previousPath);
                Bitmap rotated = rotateBimap(context, data.getElementRotate(), bitmap);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                if (null != rotated) {
                    rotated.compress(Bitmap.CompressFormat.PNG, 100, baos);
                }
                byte[] byteArray = baos.toByteArray();
                Glide.with(context).load(byteArray).into(imageView);
            }
            count++;
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            Bitmap rotated = rotateBimap(context, data.getElementRotate(), bitmap);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (null != rotated) {
                rotated.compress(Bitmap.CompressFormat.PNG, 100, baos);
            }
            byte[] byteArray = baos.toByteArray();
            Glide.with(context).load(byteArray).into(imageView2);
        }
    }

    /**
     * 从下向上
     */
    public class DownToUpRunnable implements Runnable {
        @Override
        public void run() {
            animationSet1 = new AnimationSet(true);
            animationSet2 = new AnimationSet(true);

            imageView2.setVisibility(View.VISIBLE);
            // The vertical offsets are the last pair: imageView rises by its own full height and
            // out of the top, while imageView2 starts one height below and rises into place.
            TranslateAnimation translateAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
            translateAnimation1.setDuration(timeSpeed);
            animationSet1.addAnimation(translateAnimation1);
            animationSet1.setFillAfter(true);

            TranslateAnimation translateAnimation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            translateAnimation2.setDuration(timeSpeed);
            animationSet2.addAnimation(translateAnimation2);
            animationSet2.setFillAfter(true);

            imageView.startAnimation(animationSet1);
            imageView2.startAnimation(animationSet2);

            if (previousPath != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(previousPath);
                Bitmap rotated = rotateBimap(context, data.getElementRotate(), bitmap);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                if (null != rotated) {
                    rotated.compress(Bitmap.CompressFormat.PNG, 100, baos);
                }
                byte[] byteArray = baos.toByteArray();
                Glide.with(context).load(byteArray).into(imageView);
            }
            count++;
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            Bitmap rotated = rotateBimap(context, data.getElementRotate(), bitmap);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (null != rotated) {
                rotated.compress(Bitmap.CompressFormat.PNG, 100, baos);
            }
            byte[] byteArray = baos.toByteArray();
            Glide.with(context).load(byteArray).into(imageView2);
            // After both loads are issued, the container is also handed to the one-argument
            // ramdomEffect; only this direction does so.
            ViewEffectAnimUtils.ramdomEffect(enterAnimLayout);
        }
    }

    /**
     * 从上向下
     */
    public class UpToDownRunnable implements Runnable {
        @Override
        public void run() {
            animationSet1 = new AnimationSet(true);
            animationSet2 = new AnimationSet(true);

            imageView2.setVisibility(View.VISIBLE);
            // imageView drops by its own height and out of the bottom, while imageView2 starts one
            // height above (-1) and slides down to 0.
            TranslateAnimation translateAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
            translateAnimation1.setDuration(timeSpeed);
            animationSet1.addAnimation(translateAnimation1);
            animationSet1.setFillAfter(true);

            TranslateAnimation translateAnimation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
            translateAnimation2.setDuration(timeSpeed);
            animationSet2.addAnimation(translateAnimation2);
            animationSet2.setFillAfter(true);

            imageView.startAnimation(animationSet1);
            imageView2.startAnimation(animationSet2);

            if (previousPath != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(previousPath);
                Bitmap rotated = rotateBimap(context, data.getElementRotate(), bitmap);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                if (null != rotated) {
                    rotated.compress(Bitmap.CompressFormat.PNG, 100, baos);
                }
                byte[] byteArray = baos.toByteArray();
                Glide.with(context).load(byteArray).into(imageView);
            }
            count++;
            // The incoming image again always goes to imageView2, decoded, rotated and re-encoded
            // the same way as in the other three directions.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            Bitmap rotated = rotateBimap(context, data.getElementRotate(), bitmap);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (null != rotated) {
                rotated.compress(Bitmap.CompressFormat.PNG, 100, baos);
            }
            byte[] byteArray = baos.toByteArray();
            Glide.with(context).load(byteArray).into(imageView2);
        }
    }
}
