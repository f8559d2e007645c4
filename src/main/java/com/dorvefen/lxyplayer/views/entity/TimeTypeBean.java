/*
 * Holds formatting options for a date and time display: a transparency flag, font colour, size and
 * name, a loaded Typeface, year and row modes, and int flags for which parts to show, from the
 * year and the lunar date parts to the week, half-day, hour, minute and second. Unlike TxtTimeBean
 * it carries font and colour data, but it has no hour mode and no bold or italic flags. Every
 * field has package access, so code in the same package can bypass the accessors.
 */
package com.dorvefen.lxyplayer.views.entity;

import android.graphics.Typeface;

public class TimeTypeBean {

    /**
     * The flags are ints rather than booleans, and any flag that is never set reads as 0.
     */
    int ElementIsAlpha; // 背景是否透明

    /**
     * The colour is held as an int, while MoveTxtViewBean keeps its colours as strings.
     */
    int TxtFrontColor;// 字体颜色

    int TxtFrontSize;// 字体大小

    /**
     * TxtFront holds the font as a name string and txtType holds a Typeface object; they are set
     * separately, so nothing keeps the two in step.
     */
    String TxtFront; // 字体

    /**
     * YearMode and RowMode are int codes rather than on or off flags, and this class stores them
     * without range checks.
     */
    int YearMode; // 年份格式

    int IsYear; // 是否显示年

    int IsMon;

    int IsDay;

    int RowMode;// 排列方式

    int IsLunarYear;// 是否阴历年

    int IsLunarMon;// 是否为阴历月

    int IsLunarDay;// 是否为阴历日

    int IsWeek;//是否加入星期

    int IsHDay;// 是否显示上午/下午

    int IsHour;// 是否显示小时

    int IsMin;// 是否显示分钟

    int IsSec;// 是否显示秒



    /**
     * Typeface comes from android.graphics, which ties this bean to the Android platform; the
     * field stays null until setTxtType is called.
     */
    Typeface txtType; //字体格式

    public int getElementIsAlpha() {
        return ElementIsAlpha;
    }

    public void setElementIsAlpha(int elementIsAlpha) {
        ElementIsAlpha = elementIsAlpha;
    }

    public int getTxtFrontColor() {
        return TxtFrontColor;
    }

    public void setTxtFrontColor(int txtFrontColor) {
        TxtFrontColor = txtFrontColor;
    }

    public int getYearMode() {
        return YearMode;
    }

    public void setYearMode(int yearMode) {
        YearMode = yearMode;
    }

    public int getRowMode() {
        return RowMode;
    }

    public void setRowMode(int rowMode) {
        RowMode = rowMode;
    }

    public int getIsYear() {
        return IsYear;
    }

    public void setIsYear(int isYear) {
        IsYear = isYear;
    }

    public int getIsMon() {
        return IsMon;
    }

    public void setIsMon(int isMon) {
        IsMon = isMon;
    }

    public int getIsDay() {
        return IsDay;
    }

    public void setIsDay(int isDay) {
        IsDay = isDay;
    }

    public int getIsLunarYear() {
        return IsLunarYear;
    }

    public void setIsLunarYear(int isLunarYear) {
        IsLunarYear = isLunarYear;
    }

    public int getIsLunarDay() {
        return IsLunarDay;
    }

    public void setIsLunarDay(int isLunarDay) {
        IsLunarDay = isLunarDay;
    }

    public int getIsWeek() {
        return IsWeek;
    }

    public void setIsWeek(int isWeek) {
        IsWeek = isWeek;
    }

    public int getIsHDay() {
        return IsHDay;
    }

    public void setIsHDay(int isHDay) {
        IsHDay = isHDay;
    }

    public int getIsHour() {
        return IsHour;
    }

    public void setIsHour(int isHour) {
        IsHour = isHour;
    }

    public int getIsMin() {
        return IsMin;
    }

    public void setIsMin(int isMin) {
        IsMin = isMin;
    }

    public int getIsSec() {
        return IsSec;
    }

    public void setIsSec(int isSec) {
        IsSec = isSec;
    }

    public Typeface getTxtType() {
        return txtType;
    }

    public void setTxtType(Typeface txtType) {
        this.txtType = txtType;
    }

    public String getTxtFront() {
        return TxtFront;
    }

    public void setTxtFront(String txtFront) {
        TxtFront = txtFront;
    }

    public int getTxtFrontSize() {
        return TxtFrontSize;
    }

    public void setTxtFrontSize(int txtFrontSize) {
        TxtFrontSize = txtFrontSize;
    }

    public int getIsLunarMon() {
        return IsLunarMon;
    }

    public void setIsLunarMon(int isLunarMon) {
        IsLunarMon = isLunarMon;
    }
}
