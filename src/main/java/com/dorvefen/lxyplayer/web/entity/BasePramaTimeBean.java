/*
 * Holds one set of style values, mostly CSS-like, as plain mutable properties: whole-number sizes,
 * positions and radii in int fields, and colours, border style, alignment, shadow and transform as
 * strings. Nothing is computed or checked. Each setter stores its argument as given and each
 * getter returns it, so an unset int reads 0 and an unset String reads null.
 */
package com.dorvefen.lxyplayer.web.entity;

public class BasePramaTimeBean {
    /**
     * String fields are kept verbatim, with no colour or format parsing, so any text, including
     * null, is accepted.
     */
    private String backgroundColor;
    /**
     * The four corner radii, borderRadius and borderRadiusPerc are separate fields. Setting one
     * never changes another, so a caller that reads only the corners sees 0 when just borderRadius
     * was set.
     */
    private int borderBottomLeftRadius;
    private int borderBottomRightRadius;
    private String borderColor;
    private int borderRadius;
    private int borderRadiusPerc;
    private String borderStyle;
    private int borderTopLeftRadius;
    private int borderTopRightRadius;
    private int borderWidth;
    /**
     * The boxShadow text and the boxShadowDirection and boxShadowSize numbers are not kept in
     * step, so changing one leaves the others as they were.
     */
    private String boxShadow;
    private int boxShadowDirection;
    private int boxShadowSize;
    private String color;
    private int fontSize;
    private int height;
    private int left;
    /**
     * opacity is an int, so only whole numbers fit. A fractional value such as 0.5 cannot be held
     * here, unlike the double field of the same name in ElementCssBean.
     */
    private int opacity;
    /**
     * Only top and bottom padding exist; there is no left or right padding field.
     */
    private int paddingBottom;
    private int paddingTop;
    private String textAlign;
    private int top;
    private String transform;
    private int width;
    /**
     * The field is zIndex, but its accessors are getZIndex and setZIndex, which java.beans
     * introspection maps to the property ZIndex. Getter-based and field-based binding can
     * therefore use different key names.
     */
    private int zIndex;

    public String getBoxShadow() {
        return boxShadow;
    }

    public void setBoxShadow(String boxShadow) {
        this.boxShadow = boxShadow;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getTransform() {
        return transform;
    }

    public void setTransform(String transform) {
        this.transform = transform;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public int getBorderBottomRightRadius() {
        return borderBottomRightRadius;
    }

    public void setBorderBottomRightRadius(int borderBottomRightRadius) {
        this.borderBottomRightRadius = borderBottomRightRadius;
    }

    public int getBorderTopRightRadius() {
        return borderTopRightRadius;
    }

    public void setBorderTopRightRadius(int borderTopRightRadius) {
        this.borderTopRightRadius = borderTopRightRadius;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public String getBorderStyle() {
        return borderStyle;
    }

    public void setBorderStyle(String borderStyle) {
        this.borderStyle = borderStyle;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getTextAlign() {
        return textAlign;
    }

    public void setTextAlign(String textAlign) {
        this.textAlign = textAlign;
    }

    public int getBorderTopLeftRadius() {
        return borderTopLeftRadius;
    }

    public void setBorderTopLeftRadius(int borderTopLeftRadius) {
        this.borderTopLeftRadius = borderTopLeftRadius;
    }

    public int getBoxShadowDirection() {
        return boxShadowDirection;
    }

    public void setBoxShadowDirection(int boxShadowDirection) {
        this.boxShadowDirection = boxShadowDirection;
    }

    public int getBoxShadowSize() {
        return boxShadowSize;
    }

    public void setBoxShadowSize(int boxShadowSize) {
        this.boxShadowSize = boxShadowSize;
    }

    public int getBorderRadius() {
        return borderRadius;
    }

    public void setBorderRadius(int borderRadius) {
        this.borderRadius = borderRadius;
    }

    /**
     * left and top are independent of width and height. No bounds or overlap checks are made, so
     * negative or zero values are kept as given.
     */
    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getBorderBottomLeftRadius() {
        return borderBottomLeftRadius;
    }

    public void setBorderBottomLeftRadius(int borderBottomLeftRadius) {
        this.borderBottomLeftRadius = borderBottomLeftRadius;
    }

    public int getBorderRadiusPerc() {
        return borderRadiusPerc;
    }

    public void setBorderRadiusPerc(int borderRadiusPerc) {
        this.borderRadiusPerc = borderRadiusPerc;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * fontSize is an int here, while ElementCssBean has no fontSize field at all.
     */
    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }
}
