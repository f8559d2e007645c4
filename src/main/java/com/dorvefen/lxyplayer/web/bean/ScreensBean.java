/*
 * Root of the parsed tree: XStream maps the Screens root element to this class. It carries a
 * system time string, a version string and the list of canvases, and each canvas leads down
 * through channel, schedules, programs and pages to elements.
 */
package com.dorvefen.lxyplayer.web.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 硬件展示类型
 */

@XStreamAlias("Screens")
public class ScreensBean {
    private String SystemTime;

    public String getSystemTime() {
        return SystemTime;
    }

    public void setSystemTime(String SystemTime) {
        this.SystemTime = SystemTime;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String Version) {
        this.Version = Version;
    }

    private String Version;

    public List<ScreenBean> getScreen() {
        return Screen;
    }

    public void setScreen(List<ScreenBean> Screen) {
        this.Screen = Screen;
    }

    // 一个硬件包含1（单屏）和n（多屏）个画布
    @XStreamImplicit(itemFieldName = "Screen")
    private List<ScreenBean> Screen;


}
