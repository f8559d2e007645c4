/*
 * Describes one program as mapped by XStream: an id, wait, global and duration ints, a name, a
 * background picture, background audio, a background colour string and a list of elements. By
 * default XStream maps each field to an element of the same name, so renaming a field changes the
 * XML it reads and writes.
 */
package com.dorvefen.lxyplayer.views.entity;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

public class ProgramBean {

    private int ProgramID;
    private int ProgramIsWait;
    private int ProgramGlobal;
    private int ProgramDuration;
    private String ProgramName;
    // 背景图片
    private BgPictureBean BgPicture;

    // 背景音频
    private BgAudiosBean BgAudios;
    // 背景颜色
    private String BgColor;

    /**
     * XStreamImplicit makes each ElementBean appear as a repeated Element child directly inside
     * the program, with no wrapping list element; when no such child is present the list can stay
     * null rather than empty, so callers of getElement should check for null.
     */
    @XStreamImplicit(itemFieldName = "Element")
    private List<ElementBean> Element;


    public int getProgramID() {
        return ProgramID;
    }

    public void setProgramID(int programID) {
        ProgramID = programID;
    }

    public int getProgramIsWait() {
        return ProgramIsWait;
    }

    public void setProgramIsWait(int programIsWait) {
        ProgramIsWait = programIsWait;
    }

    public int getProgramGloble() {
        return ProgramGlobal;
    }

    public void setProgramGloble(int programGloble) {
        ProgramGlobal = programGloble;
    }

    public int getProgramDuration() {
        return ProgramDuration;
    }

    public void setProgramDuration(int programDuartion) {
        ProgramDuration = programDuartion;
    }


    public BgAudiosBean getBgAudios() {
        return BgAudios;
    }

    public void setBgAudios(BgAudiosBean bgAudios) {
        BgAudios = bgAudios;
    }

    public String getBgColor() {
        return BgColor;
    }

    public void setBgColor(String bgColor) {
        BgColor = bgColor;
    }

    public String getProgramName() {
        return ProgramName;
    }

    public void setProgramName(String programName) {
        ProgramName = programName;
    }

    public BgPictureBean getBgPicture() {
        return BgPicture;
    }

    public void setBgPicture(BgPictureBean bgPicture) {
        BgPicture = bgPicture;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it alter this
     * program.
     */
    public List<ElementBean> getElement() {
        return Element;
    }

    public void setElement(List<ElementBean> element) {
        Element = element;
    }


}
