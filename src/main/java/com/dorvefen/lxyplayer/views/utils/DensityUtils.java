/*
 * Converts pixels to dp by dividing by screen density, e.g. 300 px at density 2.0 gives 150 dp.
 */
package com.dorvefen.lxyplayer.views.utils;

import android.content.Context;

/**
 * 尺寸单位换算
 */
public class DensityUtils {

    /**
     * px 转 dp
     */
    public static float px2dp(Context context, float pxVal) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return pxVal / scale;
    }
}
