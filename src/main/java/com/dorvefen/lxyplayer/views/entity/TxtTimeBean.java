/*
 * Holds text time display options as int fields: year, row and hour modes, show flags for the
 * year, month, day, lunar year, month and day, week, half-day, hour, minute and second, and bold
 * and italic flags. Each accessor reads or writes one private field with no checks. It shares
 * TimeTypeBean's show flags but has no font, colour or transparency fields.
 */
package com.dorvefen.lxyplayer.views.entity;

public class TxtTimeBean {


    /**
     * Every int declared here defaults to 0 until its setter is called.
     */
    private int YearMode, RowMode, IsYear, IsMon, IsDay, IsLunarYear, IsLunarDay, IsWeek, IsHDay, IsHour, IsMin, IsSec;

    /**
     * HourMode is a mode code like YearMode and RowMode, while IsBold and IsItalic are style flags
     * that TimeTypeBean does not have.
     */
    private int HourMode, IsLunarMon, IsBold, IsItalic;

    /**
     * IsBold and IsItalic are plain ints, so values other than 0 and 1 are stored as given.
     */
    public int getIsItalic() {
        return IsItalic;
    }

    public void setIsItalic(int isItalic) {
        IsItalic = isItalic;
    }

    public int getIsBold() {
        return IsBold;
    }

    public void setIsBold(int isBold) {
        IsBold = isBold;
    }

    public int getHourMode() {
        return HourMode;
    }

    public void setHourMode(int hourMode) {
        HourMode = hourMode;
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

    public int getIsLunarMon() {
        return IsLunarMon;
    }

    public void setIsLunarMon(int isLunarMon) {
        IsLunarMon = isLunarMon;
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

}
