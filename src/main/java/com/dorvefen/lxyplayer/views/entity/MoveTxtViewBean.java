/*
 * Holds plain display settings for a text view: a font size, the width and height of the area it
 * is shown in, and text and background colours kept as strings. Each getter and setter reads or
 * writes one field without checks.
 */
package com.dorvefen.lxyplayer.views.entity;

public class MoveTxtViewBean {

    /**
     * Fields have package access, so other classes in this package can read or write them without
     * going through the accessors.
     */
    int textSize; // 字体大小
    int mRectShowWidth;// 屏幕的范围
    int mRectShowHeight;
    /**
     * The colour strings are returned exactly as set, with no parsing or validation here.
     */
    String txtColor; // 视图文字颜色
    String viewBackGroundColor;// 背景颜色

    public String getTxtColor() {
        return txtColor;
    }

    public void setTxtColor(String txtColor) {
        this.txtColor = txtColor;
    }

    public String getViewBackGroundColor() {
        return viewBackGroundColor;
    }

    public void setViewBackGroundColor(String viewBackGroundColor) {
        this.viewBackGroundColor = viewBackGroundColor;
    }

    public int getmRectShowWidth() {
        return mRectShowWidth;
    }

    public void setmRectShowWidth(int mRectShowWidth) {
        this.mRectShowWidth = mRectShowWidth;
    }

    public int getmRectShowHeight() {
        return mRectShowHeight;
    }

    public void setmRectShowHeight(int mRectShowHeight) {
        this.mRectShowHeight = mRectShowHeight;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }


}
