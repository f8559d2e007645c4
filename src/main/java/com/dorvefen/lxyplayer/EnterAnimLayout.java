/*
 * Plays an entry effect by clipping the canvas before the children draw. startAnim records the
 * start time and invalidates. Each draw then computes progress from elapsed uptime over the Anim's
 * total time, lets the Anim clip, draws the children and invalidates again, so frames keep coming
 * until progress reaches 1. At that point, or after onStoopView, the layout draws normally.
 * setAnimParams has to run before an Anim is constructed, because Anim copies width, height and
 * time from this layout in its constructor.
 */
package com.dorvefen.lxyplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dorvefen.lxyplayer.anim.Anim;

/**
 * 入场特效容器。特效(Anim)运行时每帧按进度裁剪画布再画子View,直到特效结束;
 * 没有特效时就是普通的 FrameLayout。
 */
public class EnterAnimLayout extends FrameLayout {
    /**
     * 默认特效时长(ms)
     */
    public static final int DEFAULT_ANIM_TIME = 3000;

    /**
     * Effect being played; null when none, and set back to null once it finishes.
     */
    private Anim mAnim;
    /**
     * Uptime in ms when the current effect started; progress is measured from here.
     */
    private long mStartTime;
    /**
     * True while frames should be clipped; draw clears it when progress reaches 1.
     */
    private boolean mIsAnimaionRun;

    /**
     * 特效参数,由 ViewEffectAnimUtils 在创建 Anim 之前设置(此时布局可能还没测量)
     */
    private float mAnimWidth, mAnimHeight;
    private float mAnimTime = DEFAULT_ANIM_TIME;

    public EnterAnimLayout(Context context) {
        super(context);
        // Without this, a FrameLayout with no background can be drawn through dispatchDraw alone,
        // which skips the draw override and its clipping.
        setWillNotDraw(false);
    }

    public EnterAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public EnterAnimLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public void setAnimParams(float w, float h, float time) {
        mAnimWidth = w;
        mAnimHeight = h;
        mAnimTime = time;
    }

    /**
     * 未设置时取布局自身的宽
     */
    public float getAnimWidth() {
        return mAnimWidth > 0 ? mAnimWidth : getWidth();
    }

    public float getAnimHeight() {
        // Falls back to the measured height when no positive height was set, so before layout this
        // can be 0.
        return mAnimHeight > 0 ? mAnimHeight : getHeight();
    }

    public float getAnimTime() {
        return mAnimTime;
    }

    /**
     * 开始特效。同一个特效正在运行时不重新计时(有的特效每帧都会调用)
     */
    public void startAnim(Anim anim) {
        // A different Anim, or the same one after it stopped, restarts the clock; repeated calls
        // with the running Anim only trigger a redraw.
        if (mAnim != anim || !mIsAnimaionRun) {
            mAnim = anim;
            mStartTime = SystemClock.uptimeMillis();
            mIsAnimaionRun = true;
        }
        invalidate();
    }

    /**
     * 停止特效,正常显示
     */
    public void onStoopView() {
        mIsAnimaionRun = false;
        mAnim = null;
        // Also cancels any android.view.animation.Animation set on this view.
        clearAnimation();
        invalidate();
    }

    public void setmIsAnimaionRun(boolean isAnimaionRun) {
        mIsAnimaionRun = isAnimaionRun;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mIsAnimaionRun && mAnim != null) {
            // Progress from elapsed uptime, e.g. a total of 3000 ms with 1500 ms elapsed gives
            // 0.5; uptime does not jump when the wall clock is changed.
            float inc = (SystemClock.uptimeMillis() - mStartTime) / mAnim.getTotalPaintTime();
            if (inc < 1) {
                // Saving first lets restoreToCount undo the clip and any saves the Anim makes, so
                // the clip does not leak into later drawing.
                int count = canvas.save();
                mAnim.handleCanvas(canvas, inc);
                super.draw(canvas);
                canvas.restoreToCount(count);
                // Requests the next frame; without it the effect would stop on this frame.
                invalidate();
                return;
            }
            //特效结束
            mIsAnimaionRun = false;
            mAnim = null;
        }
        super.draw(canvas);
    }
}
