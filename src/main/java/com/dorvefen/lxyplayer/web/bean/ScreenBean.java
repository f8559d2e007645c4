/*
 * Describes one display canvas by width, height and name, and holds the single channel whose
 * schedules play on it. ScreensBean keeps these in its Screen list.
 */
package com.dorvefen.lxyplayer.web.bean;

/**
 * 硬件展示类型
 */
public class ScreenBean {
    private float ScreenWidth;
    private float ScreenHeight;
    /*
    *   画布显示信息名称
    */
    private String ScreenName;
    /**
     * Has no annotation, so it maps to one Channel child element by field name rather than to a
     * list.
     */
    private ChannelBean Channel;

    public ChannelBean getChannel() {
        return Channel;
    }

    public void setChannel(ChannelBean Channel) {
        this.Channel = Channel;
    }

    public float getScreenWidth() {
        return ScreenWidth;
    }

    public void setScreenWidth(float ScreenWidth) {
        this.ScreenWidth = ScreenWidth;
    }

    public String getScreenName() {
        return ScreenName;
    }

    public void setScreenName(String ScreenName) {
        this.ScreenName = ScreenName;
    }

    public float getScreenHeight() {
        return ScreenHeight;
    }

    public void setScreenHeight(float ScreenHeight) {
        this.ScreenHeight = ScreenHeight;
    }

}
