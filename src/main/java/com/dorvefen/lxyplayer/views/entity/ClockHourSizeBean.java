/*
 * Holds the look of a clock's hour hand: colour, shape and centre X and Y. All four are strings
 * behind plain get/set pairs.
 */
package com.dorvefen.lxyplayer.views.entity;

/**
 * 时钟  时针操作
 */
public class ClockHourSizeBean {
    /**
     * 时针颜色
     */
    private String HourColor;
    /**
     * 时针形状
     */
    private String HourShape;
    /**
     * 时针中心点X坐标
     */
    private String HourX;
    /**
     * 时针中心点Y坐标
     */
    private String HourY;

    /***************方法************/
    public String getHourColor() {
        return HourColor;
    }

    public void setHourColor(String hourColor) {
        HourColor = hourColor;
    }

    public String getHourShape() {
        return HourShape;
    }

    public void setHourShape(String hourShape) {
        HourShape = hourShape;
    }

    public String getHourX() {
        return HourX;
    }

    /**
     * Coordinates are stored as text, and nothing here checks that they are numeric.
     */
    public void setHourX(String hourX) {
        HourX = hourX;
    }

    public String getHourY() {
        return HourY;
    }

    public void setHourY(String hourY) {
        HourY = hourY;
    }
}
