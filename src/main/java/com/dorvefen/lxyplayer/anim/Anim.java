/*
 * Base for entry effects. The constructor copies the layout's effect width, height and duration.
 * startAnimation can replace the duration before handing this object to the layout.
 * EnterAnimLayout.draw then calls handleCanvas each frame with progress below 1, on a canvas it
 * has already saved and later restores.
 */
package com.dorvefen.lxyplayer.anim;

import android.graphics.Canvas;

import com.dorvefen.lxyplayer.EnterAnimLayout;

/**
 * 入场特效基类。子类在 handleCanvas 里按进度 inc(0~1)裁剪画布。
 */
public abstract class Anim {
    /**
     * 特效区域宽高,子类的字段初始化会用到,所以在构造里就要赋值
     */
    protected float w;
    protected float h;
    /**
     * 特效总时长(ms)
     */
    protected float totalPaintTime;
    protected EnterAnimLayout view;

    public Anim(EnterAnimLayout view) {
        this.view = view;
        w = view.getAnimWidth();
        h = view.getAnimHeight();
        totalPaintTime = view.getAnimTime();
    }

    /**
     * 开始特效,durationMs 为时长
     */
    public void startAnimation(int durationMs) {
        totalPaintTime = durationMs;
        view.startAnim(this);
    }

    public float getTotalPaintTime() {
        return totalPaintTime;
    }

    public abstract void handleCanvas(Canvas canvas, float inc);
}
