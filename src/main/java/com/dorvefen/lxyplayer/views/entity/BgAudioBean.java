/*
 * Holds one background music entry, its name and the absolute path of its file, as plain get/set
 * pairs with no checks.
 */
package com.dorvefen.lxyplayer.views.entity;

/**
 * 背景音乐 的 实体类
 */
public class BgAudioBean {
    private String BgFileName;// 音乐名
    private String BgFilePath;// 音乐绝对路径

    public String getBgFileName() {
        return BgFileName;
    }

    public void setBgFileName(String bgFileName) {
        BgFileName = bgFileName;
    }

    public String getBgFilePath() {
        return BgFilePath;
    }

    public void setBgFilePath(String bgFilePath) {
        BgFilePath = bgFilePath;
    }
}
