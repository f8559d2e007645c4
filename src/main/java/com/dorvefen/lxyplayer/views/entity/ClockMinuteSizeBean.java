/*
 * Holds the look of a clock's minute hand: colour, shape and centre X and Y. All four are strings
 * behind plain get/set pairs, matching the hour-hand bean.
 */
package com.dorvefen.lxyplayer.views.entity;

/**
 * 时钟  分针操作
 */
public class ClockMinuteSizeBean {
    /**
     * 分针颜色
     */
    private String MinuteColor;
    /**
     * 分针形状
     */
    private String MinuteShape;
    /**
     * 分针中心点X坐标
     */
    private String MinuteX;
    /**
     * 分针中心点Y坐标
     */
    private String MinuteY;

    /************方法**********/
    public String getMinuteY() {
        return MinuteY;
    }

    public void setMinuteY(String minuteY) {
        MinuteY = minuteY;
    }

    public String getMinuteShape() {
        return MinuteShape;
    }

    public void setMinuteShape(String minuteShape) {
        MinuteShape = minuteShape;
    }

    public String getMinuteX() {
        return MinuteX;
    }

    /**
     * X and Y are text, so any numeric use needs parsing; nothing here checks them.
     */
    public void setMinuteX(String minuteX) {
        MinuteX = minuteX;
    }

    public String getMinuteColor() {
        return MinuteColor;
    }

    public void setMinuteColor(String minuteColor) {
        MinuteColor = minuteColor;
    }
}
