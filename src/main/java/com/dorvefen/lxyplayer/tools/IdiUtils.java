package com.dorvefen.lxyplayer.tools;

import android.view.View;

/**
 * 动态创建的 View 的 id
 */
public class IdiUtils {

    /**
     * 生成一个不与 aapt 生成的 id 冲突的 View id
     */
    public static int generateViewId() {
        return View.generateViewId();
    }
}
