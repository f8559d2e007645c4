/*
 * Keeps the two-source card's display mode in a lazily created singleton. getCardVideoMode reads
 * the persisted value when the Application is available and otherwise falls back to the in-memory
 * copy, which setCardVideoMode always updates. haveTwoSource is derived entirely from that getter.
 */
package com.dorvefen.lxyplayer.tools;

import android.content.Context;

import com.dorvefen.lxyplayer.views.entity.SharedPreferencesUtils;

import momo.cn.edu.fjnu.androidutils.data.CommonValues;

/**
 * 复杂卡（两路视频源）的同步/异步显示模式，由平台命令 2002/2003 设置（isTbYb 1/2 → 模式 0/1）。
 * 有 Application 时模式存入 SharedPreferencesUtils，同时保留一份在内存中；-1 表示从未设置。
 */
public class VideoSourcesChange {
    private static final String SP_CARD_VIDEO_MODE = "sp_card_video_mode";

    private static VideoSourcesChange instance;

    private int cardVideoMode = -1;

    private VideoSourcesChange() {
    }

    public static synchronized VideoSourcesChange getInstance() {
        if (instance == null) {
            instance = new VideoSourcesChange();
        }
        return instance;
    }

    /**
     * 设备本身无法判断是否接了两路视频源，平台设置过模式即视为复杂卡
     */
    public boolean haveTwoSource() {
        return getCardVideoMode() != -1;
    }

    /**
     * 当前模式 0/1，未设置时为 -1
     */
    public int getCardVideoMode() {
        Context context = CommonValues.application;
        if (context != null) {
            // The stored value wins, and the in-memory mode is only the default for an absent key;
            // the long is narrowed to int, so a stored 1 returns 1.
            return (int) SharedPreferencesUtils.getLong(context, SP_CARD_VIDEO_MODE, cardVideoMode);
        }
        return cardVideoMode;
    }

    /**
     * @param mode 0 或 1
     * @param flag 命令 2002 传 false，2003 传 true；代码中看不出两者的区别，这里不区分
     */
    public void setCardVideoMode(int mode, boolean flag) {
        // Memory is updated before persisting, so the mode still holds for this process when no
        // Application is set yet.
        cardVideoMode = mode;
        Context context = CommonValues.application;
        if (context != null) {
            SharedPreferencesUtils.saveLong(context, SP_CARD_VIDEO_MODE, mode);
        }
    }
}
