/*
 * Root object of the communication XML: by its alias annotation XStream maps it to a Screens
 * element, reads each Screen child into the Screen list, and reads ScreenID and Version as ints.
 */
package com.dorvefen.lxyplayer.views.entity;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.List;

/**
 * <pre>
 *     desc   :通信xml封装类
 * </pre>
 */
@XStreamAlias("Screens")
public class MoreProgramXmlBean implements Serializable {
    /**
     * Items sit directly under Screens with no wrapper element; the list is null until set, and
     * Java serialization of this object needs each ScreenBean in it to be serializable too.
     */
    @XStreamImplicit(itemFieldName = "Screen")
    private List<ScreenBean> Screen;
    private int ScreenID;
    private int Version;

    public int getScreenID() {
        return ScreenID;
    }

    public void setScreenID(int ScreenID) {
        this.ScreenID = ScreenID;
    }

    public int getVersion() {
        return Version;
    }

    public void setVersion(int Version) {
        this.Version = Version;
    }


    public List<ScreenBean> getScreen() {
        return Screen;
    }

    public void setScreen(List<ScreenBean> Screen) {
        this.Screen = Screen;
    }



}
