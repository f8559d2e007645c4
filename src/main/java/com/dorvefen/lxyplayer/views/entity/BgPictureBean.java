/*
 * Carries a region's background settings as plain get/set pairs: a type code, a single image path,
 * a fill colour string and a file name.
 */
package com.dorvefen.lxyplayer.views.entity;

/**
 * 图片背景 实体类
 */
public class BgPictureBean {
    /**
     * 背景类型，0：无背景图；1：单个图片背景；2：图片列表；
     */
    private int BgType;
    /**
     * 图片路径，当BgType = 1时，请用这个获取路径，否则请获取img中的文件路径
     */
    private String BgFilePath;
    /**
     * 颜色ARGB,当BgType = 0 时，区域背景填充色，否则透明；
     */
    private String BgColor;
    /**
     * 图片文件名
     */
    private String BgFileName;


    public String getBgColor() {
        return BgColor;
    }

    public void setBgColor(String bgColor) {
        BgColor = bgColor;
    }

    public String getBgFileName() {
        return BgFileName;
    }

    public void setBgFileName(String bgFileName) {
        BgFileName = bgFileName;
    }

    /**
     * Per the field note, 0 means no picture and BgColor fills the region, 1 means a single
     * picture from BgFilePath, and 2 means a picture list; nothing here enforces that range.
     */
    public int getBgType() {
        return BgType;
    }

    public void setBgType(int bgType) {
        BgType = bgType;
    }

    /**
     * Per the field note, this path is meant to be read only when BgType is 1.
     */
    public String getBgFilePath() {
        return BgFilePath;
    }

    public void setBgFilePath(String bgFilePath) {
        BgFilePath = bgFilePath;
    }
}
