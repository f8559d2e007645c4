/*
 * Holds the look of a clock's minute marks: a colour string, a shape code and the X and Y centre
 * of the mark image. It mirrors the hour-mark bean field for field.
 */
package com.dorvefen.lxyplayer.views.entity;

/**
 * 时钟  分标操作
 */
public class ClockMinuteSignBean {
    /**
     * 分标颜色
     */
    private String MinuteSignColor;
    /**
     * 分标样式,小时标点样式，0-小圆点，大样式
     */
    private int MinuteSignShape;
    /**
     * 分标点图中心X坐标
     */
    private int MinuteSignX;
    /**
     * 分标点图中心Y坐标
     */
    private int MinuteSignY;

    /*******方法*****************/
    public int getMinuteSignX() {
        return MinuteSignX;
    }

    /**
     * The centre coordinates are ints, unlike the string coordinates of the hand beans.
     */
    public void setMinuteSignX(int minuteSignX) {
        MinuteSignX = minuteSignX;
    }

    public int getMinuteSignY() {
        return MinuteSignY;
    }

    public void setMinuteSignY(int minuteSignY) {
        MinuteSignY = minuteSignY;
    }

    public String getMinuteSignColor() {
        return MinuteSignColor;
    }

    public void setMinuteSignColor(String minuteSignColor) {
        MinuteSignColor = minuteSignColor;
    }

    public int getMinuteSignShape() {
        return MinuteSignShape;
    }

    /**
     * Per the field note, 0 selects the small dot style; any other int is stored as given.
     */
    public void setMinuteSignShape(int minuteSignShape) {
        MinuteSignShape = minuteSignShape;
    }
}
