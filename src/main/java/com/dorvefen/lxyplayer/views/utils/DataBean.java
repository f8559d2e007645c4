/*
 * Holds the display settings for one program item (text size, colors, typeface, scroll speed,
 * start position, timing and media address), each behind a plain getter and setter. No method
 * checks or converts a value. Every setter stores its argument as given and every getter returns
 * the stored field, so values stay at Java's zero, false or null until a caller sets them. Colors
 * come in two forms: bgColor and txtColor are strings and txtBgColor is an int, so callers parse
 * the strings themselves.
 */
package com.dorvefen.lxyplayer.views.utils;

import android.graphics.Typeface;

public class DataBean {
    /**
     * txtW and txtH are stored as given; nothing in this class ties them to txtSize or
     * realTxtSize.
     */
    private int txtW;
    private int txtH;
    private int txtSpeed;//滚动速度
    private int animTime;//多长时间转换完一帧
    private String bgColor;//背景颜色
    private String nameTest;//节目名字
    private String txtColor;//字体颜色
    private long oneTxtshowTime;//每一个节目显示的时间
    private int txtSize;//字体大小
    /**
     * Kept apart from txtSize so a requested size and the size actually used can differ; neither
     * setter updates the other.
     */
    private int realTxtSize;//真实字体
    private int viewObject;//图片还是视频
    private int moveWidth;//循环展现一次的偏移量
    private String playTime;//节目播放的时间
    private String url;//视频图片地址
    private String txtId;//字体ID
    private String txtName;
    private String txtTypeName;//字体名字
    /**
     * Held alongside txtTypeName and txtId; setting one never updates the others, so callers must
     * keep the three in step.
     */
    private Typeface txtType;//字体
    /**
     * Stored as an int, not a boolean, so the getter named isStrCenter returns that int rather
     * than true or false.
     */
    private int isStrCenter;//字体在view上是否居中
    /**
     * Another int flag, read and written through getIsAlpha and setIsAlpha.
     */
    private int IsAlpha;//是否动画转换
    private int txtBgColor;//字体背景颜色
    private boolean isOnlyOneTxt;//字体在view是否是一条
    private int beginX;//初始位置
    private int beginY;
    private String pathTxtImage;
    private int animType;
    private int viewId;
    private int waitTxtTime;//每次节目显示的时间，包括节目滚动结束的时间0表示不等待，单位到妙

    public int getAnimType() {
        return animType;
    }

    public void setAnimType(int animType) {
        this.animType = animType;
    }

    public String getPathTxtImage() {
        return pathTxtImage;
    }

    public void setPathTxtImage(String pathTxtImage) {
        this.pathTxtImage = pathTxtImage;
    }

    public String getTxtName() {
        return txtName;
    }

    public void setTxtName(String txtName) {
        this.txtName = txtName;
    }

    public int getMoveWidth() {
        return moveWidth;
    }

    public void setMoveWidth(int moveWidth) {
        this.moveWidth = moveWidth;
    }

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public Typeface getTxtType() {
        return txtType;
    }

    public void setTxtType(Typeface txtType) {
        this.txtType = txtType;
    }

    public int isStrCenter() {
        return isStrCenter;
    }

    public void setStrCenter(int strCenter) {
        isStrCenter = strCenter;
    }

    /**
     * Unlike isStrCenter, this flag is a real boolean and defaults to false.
     */
    public boolean isOnlyOneTxt() {
        return isOnlyOneTxt;
    }

    public void setOnlyOneTxt(boolean onlyOneTxt) {
        isOnlyOneTxt = onlyOneTxt;
    }

    public int getTxtBgColor() {
        return txtBgColor;
    }

    public void setTxtBgColor(int txtBgColor) {
        this.txtBgColor = txtBgColor;
    }

    public int getTxtSpeed() {
        return txtSpeed;
    }

    public void setTxtSpeed(int txtSpeed) {
        this.txtSpeed = txtSpeed;
    }

    public int getBeginX() {
        return beginX;
    }

    public void setBeginX(int beginX) {
        this.beginX = beginX;
    }

    public int getBeginY() {
        return beginY;
    }

    public void setBeginY(int beginY) {
        this.beginY = beginY;
    }

    public long getOneTxtshowTime() {
        return oneTxtshowTime;
    }

    /**
     * Stored as a long while waitTxtTime is an int; the two are set separately and nothing here
     * relates them.
     */
    public void setOneTxtshowTime(long oneTxtshowTime) {
        this.oneTxtshowTime = oneTxtshowTime;
    }

    public int getRealTxtSize() {
        return realTxtSize;
    }

    public void setRealTxtSize(int realTxtSize) {
        this.realTxtSize = realTxtSize;
    }

    public int getWaitTxtTime() {
        return waitTxtTime;
    }

    public void setWaitTxtTime(int waitTxtTime) {
        this.waitTxtTime = waitTxtTime;
    }

    public String getTxtTypeName() {
        return txtTypeName;
    }

    public void setTxtTypeName(String txtTypeName) {
        this.txtTypeName = txtTypeName;
    }

    public int getTxtSize() {
        return txtSize;
    }

    public void setTxtSize(int txtSize) {
        this.txtSize = txtSize;
    }

    public String getTxtId() {
        return txtId;
    }

    public void setTxtId(String txtId) {
        this.txtId = txtId;
    }

    public int getIsAlpha() {
        return IsAlpha;
    }

    public void setIsAlpha(int isAlpha) {
        IsAlpha = isAlpha;
    }

    public String getNameTest() {
        return nameTest;
    }

    public void setNameTest(String nameTest) {
        this.nameTest = nameTest;
    }

    public int getAnimTime() {
        return animTime;
    }

    public void setAnimTime(int animTime) {
        this.animTime = animTime;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public int getTxtW() {
        return txtW;
    }

    public void setTxtW(int txtW) {
        this.txtW = txtW;
    }

    public int getTxtH() {
        return txtH;
    }

    public void setTxtH(int txtH) {
        this.txtH = txtH;
    }

    public int getViewObject() {
        return viewObject;
    }

    public void setViewObject(int viewObject) {
        this.viewObject = viewObject;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getTxtColor() {
        return txtColor;
    }

    public void setTxtColor(String txtColor) {
        this.txtColor = txtColor;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


}
