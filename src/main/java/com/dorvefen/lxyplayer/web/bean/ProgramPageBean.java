/*
 * Describes one page of a program list: its duration, name, extra parameter, background colour or
 * picture, and the elements drawn on it. ProgramsBean holds pages in its ProgramPage list, and
 * each page holds ElementBean entries.
 */
package com.dorvefen.lxyplayer.web.bean;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 页下有元素 元素与窗口是一对多的关系 故用List别写BEAN
 */
public class ProgramPageBean {
    private String AddParam;

    public String getAddParam() {
        return AddParam;
    }

    public void setAddParam(String addParam) {
        AddParam = addParam;
    }

    private int PageDuration;

    public int getPageDuration() {
        return PageDuration;
    }

    public void setPageDuration(int pageDuration) {
        PageDuration = pageDuration;
    }

    private String PageName;

    public String getPageName() {
        return PageName;
    }

    public void setPageName(String pageName) {
        PageName = pageName;
    }

    public String getBgColor() {
        return BgColor;
    }

    public void setBgColor(String bgColor) {
        BgColor = bgColor;
    }

    public BgPictureBean getBgPicture() {
        return BgPicture;
    }

    public void setBgPicture(BgPictureBean bgPicture) {
        BgPicture = bgPicture;
    }

    private String BgColor;
    private BgPictureBean BgPicture;
    /**
     * Each repeated Element child element becomes one entry in document order; there is no
     * initializer, so the list stays null until set.
     */
    @XStreamImplicit(itemFieldName = "Element")
    private List<ElementBean> Element;

    public List<ElementBean> getElement() {
        return Element;
    }

    public void setElement(List<ElementBean> element) {
        Element = element;
    }
}
