/*
 * Holds how a clock draws its solar or lunar date text: an output format, a font size, a colour,
 * and bold, italic and underline flags. Each setting is a plain field behind a get/set pair, and
 * no setter validates its value.
 */
package com.dorvefen.lxyplayer.views.entity;

/**
 * 时钟公历/农历
 */
public class ClockDateOrLunarCalendarPropertyBean {
    /**
     * 公历/农历输出格式
     */
    private String DateOrLunarCalendarFront;
    /**
     * 公历/农历字体大小
     */
    private int DateOrLunarCalendarFrontSize;
    /**
     * ：0:不加粗，1：加粗
     */
    private int DateOrLunarCalendarIsBold;
    /**
     * 0-否，1-是
     */
    private int DateOrLunarCalendarIsItalic;
    /**
     * 公历/农历字体颜色
     */
    private String DateOrLunarCalendarFrontColor;
    /**
     * 0-否，1-是
     */
    private int DateOrLunarCalendarIsUnderLine;

    /*****************方法******************/


    public int getDateOrLunarCalendarIsItalic() {
        return DateOrLunarCalendarIsItalic;
    }

    /**
     * Expects 0 for no and 1 for yes, per the field note; any other int is stored unchanged.
     */
    public void setDateOrLunarCalendarIsItalic(int dateOrLunarCalendarIsItalic) {
        DateOrLunarCalendarIsItalic = dateOrLunarCalendarIsItalic;
    }

    public String getDateOrLunarCalendarFrontColor() {
        return DateOrLunarCalendarFrontColor;
    }

    /**
     * The colour is kept as text; nothing here parses it or checks its format.
     */
    public void setDateOrLunarCalendarFrontColor(String dateOrLunarCalendarFrontColor) {
        DateOrLunarCalendarFrontColor = dateOrLunarCalendarFrontColor;
    }

    public int getDateOrLunarCalendarIsUnderLine() {
        return DateOrLunarCalendarIsUnderLine;
    }

    public void setDateOrLunarCalendarIsUnderLine(int dateOrLunarCalendarIsUnderLine) {
        DateOrLunarCalendarIsUnderLine = dateOrLunarCalendarIsUnderLine;
    }

    public String getDateOrLunarCalendarFront() {
        return DateOrLunarCalendarFront;
    }

    /**
     * The format string is stored exactly as given, with no check on its content.
     */
    public void setDateOrLunarCalendarFront(String dateOrLunarCalendarFront) {
        DateOrLunarCalendarFront = dateOrLunarCalendarFront;
    }

    public int getDateOrLunarCalendarIsBold() {
        return DateOrLunarCalendarIsBold;
    }

    /**
     * Takes 0 for not bold and 1 for bold; italic and underline follow the same 0/1 convention.
     */
    public void setDateOrLunarCalendarIsBold(int dateOrLunarCalendarIsBold) {
        DateOrLunarCalendarIsBold = dateOrLunarCalendarIsBold;
    }

    public int getDateOrLunarCalendarFrontSize() {
        return DateOrLunarCalendarFrontSize;
    }

    /**
     * A plain int with no unit or range enforced here.
     */
    public void setDateOrLunarCalendarFrontSize(int dateOrLunarCalendarFrontSize) {
        DateOrLunarCalendarFrontSize = dateOrLunarCalendarFrontSize;
    }
}
