/*
 * Holds how a clock draws its weekday text: a format string, a font size, a colour, and bold,
 * italic and underline flags. Each setting is a plain field behind a get/set pair with no
 * validation.
 */
package com.dorvefen.lxyplayer.views.entity;

/**
 * 时钟 星期一二三
 */
public class ClockWeekPropertyBean {
    /**
     * 星期格式，
     * 佚名，[,WEEK,]，[WEEK,]
     */
    private String WeekFront;
    /**
     * 星期字体大小
     */
    private int WeekFrontSize;
    /**
     * ：0:不加粗，1：加粗
     */
    private int WeekIsBold;
    /**
     * 0-否，1-是
     */
    private int WeekIsItalic;
    /**
     * 星期字体颜色
     */
    private String WeekFrontColor;
    /**
     * 0-否，1-是
     */
    private int WeekIsUnderLine;

    /*************方法***********/


    public String getWeekFront() {
        return WeekFront;
    }

    /**
     * The field note lists the accepted format patterns; this setter stores any string unchanged.
     */
    public void setWeekFront(String weekFront) {
        WeekFront = weekFront;
    }

    public int getWeekIsUnderLine() {
        return WeekIsUnderLine;
    }

    /**
     * 0 means no underline and 1 means underline; other values are not rejected.
     */
    public void setWeekIsUnderLine(int weekIsUnderLine) {
        WeekIsUnderLine = weekIsUnderLine;
    }

    public String getWeekFrontColor() {
        return WeekFrontColor;
    }

    public void setWeekFrontColor(String weekFrontColor) {
        WeekFrontColor = weekFrontColor;
    }

    public int getWeekIsItalic() {
        return WeekIsItalic;
    }

    /**
     * Uses the same 0/1 convention as the bold and underline flags.
     */
    public void setWeekIsItalic(int weekIsItalic) {
        WeekIsItalic = weekIsItalic;
    }

    public int getWeekFrontSize() {
        return WeekFrontSize;
    }

    /**
     * A plain int; no unit or bounds are applied here.
     */
    public void setWeekFrontSize(int weekFrontSize) {
        WeekFrontSize = weekFrontSize;
    }

    public int getWeekIsBold() {
        return WeekIsBold;
    }

    /**
     * 0 means not bold and 1 means bold, per the field note.
     */
    public void setWeekIsBold(int weekIsBold) {
        WeekIsBold = weekIsBold;
    }
}
