/*
 * Carries an element's extra display properties for location and date: an area and its parent
 * location, a separator, a date mode and style, an order, and an update value. ElementBean holds
 * one in its properties field, and nothing here interprets the values.
 */
package com.dorvefen.lxyplayer.web.bean;

/**
 * Properties是元素下的属性
 */
public class PropertiesBean {
    /**
     * 城市、年
     */
    private String adminArea;
    /**
     * 所属
     */
    private String parentLocation;
    /**
     * 分割
     */
    private String split;
    /**
     * 表示日期风格 “1”-- “1986/1/30” “2”-- “1986,1,30” “3”-- “Thursday, January 30, 1986” “4”-- “1986/01/30” “5”-- “1986年1月30日” “6”-- “86/1/30”
     */
    private String mode;

    public String getAdminArea() {
        return adminArea;
    }

    public void setAdminArea(String adminArea) {
        this.adminArea = adminArea;
    }

    public String getParentLocation() {
        return parentLocation;
    }

    public void setParentLocation(String parentLocation) {
        this.parentLocation = parentLocation;
    }

    /**
     * ElementBean has its own style, order and mode fields; these are separate copies, and nothing
     * keeps the two in step.
     */
    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getUpdateTate() {
        return updateTate;
    }
    /**
     * 代表日期的不同显示风格
     */
    private int style;
    private String updateTate;

    public void setUpdateTate(String updateTate) {
        this.updateTate = updateTate;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Stored only; nothing in this class sorts by it.
     */
    private int order;

    public String getSplit() {
        return split;
    }

    public void setSplit(String split) {
        this.split = split;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
