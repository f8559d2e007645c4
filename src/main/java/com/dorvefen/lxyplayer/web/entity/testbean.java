/*
 * Holds a double comp, a string page and a boolean isUsed as plain properties.
 */
package com.dorvefen.lxyplayer.web.entity;

public class testbean {

    private double comp;
    private String page;
    private boolean isUsed;


    public double getComp() {
        return comp;
    }

    public void setComp(double comp) {
        this.comp = comp;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    /**
     * Once the is prefix is dropped, isIsUsed and setIsUsed both yield the bean property isUsed,
     * the same name as the field.
     */
    public boolean isIsUsed() {
        return isUsed;
    }

    public void setIsUsed(boolean isUsed) {
        this.isUsed = isUsed;
    }
}
