/*
 * Describes one screen: an id, a rotation, an x and y position, a width and a height as ints, a
 * name, and a ProgramsBean that leads through its schedules to the program list. The accessors
 * store values as given, with no checks on size or rotation range.
 */
package com.dorvefen.lxyplayer.views.entity;

public class ScreenBean  {

    /**
     * These six ints are declared in one statement and all start at zero, so an unset width or
     * height reads as 0.
     */
    private int ScreenID, ScreenRotate, ScreenX, ScreenY, ScreenWidth, ScreenHeight;
    private String ScreenName;
    private ProgramsBean Programs;

    public int getScreenID() {
        return ScreenID;
    }

    public void setScreenID(int screenID) {
        ScreenID = screenID;
    }

    public int getScreenRotate() {
        return ScreenRotate;
    }

    public void setScreenRotate(int screenRotate) {
        ScreenRotate = screenRotate;
    }

    public int getScreenX() {
        return ScreenX;
    }

    public void setScreenX(int screenX) {
        ScreenX = screenX;
    }

    public int getScreenY() {
        return ScreenY;
    }

    public void setScreenY(int screenY) {
        ScreenY = screenY;
    }

    public int getScreenWidth() {
        return ScreenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        ScreenWidth = screenWidth;
    }

    public String getScreenName() {
        return ScreenName;
    }

    public void setScreenName(String screenName) {
        ScreenName = screenName;
    }

    public ProgramsBean getPrograms() {
        return Programs;
    }

    public void setPrograms(ProgramsBean programs) {
        Programs = programs;
    }

    public int getScreenHeight() {
        return ScreenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        ScreenHeight = screenHeight;
    }
}
