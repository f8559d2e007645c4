/*
 * Holds one message's display settings, with every value a string apart from the int type,
 * including play time, font size and height. Constants give fixed unit words (minute, hour, day)
 * and speed words (slowest through fast). No setter compares against them, so any string or null
 * is stored.
 */
package com.dorvefen.lxyplayer.web.entity;

public class InterrupteMessageBData {

    /**
     * The unit words carry no numeric scale, and no conversion of playTime plus a unit into a
     * duration happens in this class.
     */
    public static final String PLAY_TIME_MINUTE = "minute";
    public static final String PLAY_TIME_HOURS = "hour";
    public static final String PLAY_TIME_DAY = "day";
    //很慢
    public static final String SPEED_SLOWEST = "slowest";
    //慢
    public static final String SPEED_SLOW = "slow";
    //一般
    public static final String SPEED_GENERAL = "general";
    //快
    public static final String SPEED_FAST = "fast";

    /**
     * playTime, fontSize and height are strings with no numeric check, so "abc" is accepted as
     * readily as "30".
     */
    private String playTime;
    private String fgColor;
    private String bgColor;
    private String fireTime;
    private String fontSize;
    /**
     * type is the only int field, and it reads 0 until set.
     */
    private int type;
    private String playTimeUnit;
    private String content;
    private String playSpeed;

    private String height;

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getFgColor() {
        return fgColor;
    }

    public void setFgColor(String fgColor) {
        this.fgColor = fgColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getFireTime() {
        return fireTime;
    }

    public void setFireTime(String fireTime) {
        this.fireTime = fireTime;
    }

    public String getFontSize() {
        return fontSize;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPlayTimeUnit() {
        return playTimeUnit;
    }

    public void setPlayTimeUnit(String playTimeUnit) {
        this.playTimeUnit = playTimeUnit;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPlaySpeed() {
        return playSpeed;
    }

    public void setPlaySpeed(String playSpeed) {
        this.playSpeed = playSpeed;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
