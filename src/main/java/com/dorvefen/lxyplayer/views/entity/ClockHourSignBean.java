/*
 * Holds the look of a clock's hour marks: a colour string, a shape code and the X and Y centre of
 * the mark image. Each is a plain field behind a get/set pair with no validation.
 */
package com.dorvefen.lxyplayer.views.entity;

/**
 * 时钟  时标操作
 */
public class ClockHourSignBean {
    /**
     * 时标颜色
     */
    private String HourSignColor;
    /**
     * 时标样式,小时标点样式，0-小圆点，大样式
     */
    private int HourSignShape;
    /**
     * 小时标点图中心X坐标
     */
    private int HourSignX;
    /**
     * 小时标点图中心Y坐标
     */
    private int HourSignY;

    /******方法*********/
    public int getHourSignX() {
        return HourSignX;
    }

    /**
     * These coordinates are ints, while the hand beans keep theirs as strings.
     */
    public void setHourSignX(int hourSignX) {
        HourSignX = hourSignX;
    }

    public int getHourSignY() {
        return HourSignY;
    }

    public void setHourSignY(int hourSignY) {
        HourSignY = hourSignY;
    }

    public String getHourSignColor() {
        return HourSignColor;
    }

    public void setHourSignColor(String hourSignColor) {
        HourSignColor = hourSignColor;
    }

    public int getHourSignShape() {
        return HourSignShape;
    }

    /**
     * Per the field note, 0 selects the small dot style; other values are stored unchecked.
     */
    public void setHourSignShape(int hourSignShape) {
        HourSignShape = hourSignShape;
    }

}
