/*
 * Carries the same style property names as BasePramaTimeBean, but every numeric value is a double,
 * so fractional sizes, positions, radii and opacity survive. It also adds writingMode and has no
 * fontSize. Each setter stores its argument and each getter returns it with no conversion or
 * validation, so unset doubles read 0.0 and unset Strings read null.
 */
package com.dorvefen.lxyplayer.web.entity;

public class ElementCssBean {

    /**
     * Colour, border style, shadow, alignment, transform and writing-mode values are kept as raw
     * strings, and nothing here checks their format.
     */
    private String backgroundColor;
    /**
     * No radius value is derived from another. borderRadiusPerc is not converted into the corner
     * radii, and setting borderRadius leaves the four corners untouched.
     */
    private double borderBottomLeftRadius;
    private double borderBottomRightRadius;
    private String borderColor;
    private double borderRadius;
    private double borderRadiusPerc;
    private String borderStyle;
    private double borderTopLeftRadius;
    private double borderTopRightRadius;
    private double borderWidth;
    private String boxShadow;
    /**
     * boxShadowDirection and boxShadowSize are doubles while boxShadow stays a string, and the
     * three are never synchronised.
     */
    private double boxShadowDirection;
    private double boxShadowSize;
    private String color;
    private double height;
    private double left;
    /**
     * Because opacity is a double, a value such as 0.5 is held exactly. No clamping is done, so
     * out-of-range values such as 2.0 or -1.0 are kept as given.
     */
    private double opacity;
    private double paddingBottom;
    private double paddingTop;
    private String textAlign;
    private double top;
    private String transform;
    private double width;
    /**
     * writingMode exists only in this class, not in BasePramaTimeBean, so an instance filled only
     * with that class's properties leaves it null.
     */
    private String writingMode;
    /**
     * zIndex is a double, so a value such as 2.7 is stored unchanged rather than rounded. Its
     * accessors getZIndex and setZIndex map to the bean property ZIndex under java.beans naming,
     * so getter-based and field-based binding see different names.
     */
    private double zIndex;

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

    public String getWritingMode() {
        return writingMode;
    }

    public void setWritingMode(String writingMode) {
        this.writingMode = writingMode;
    }

    public String getTransform() {
        return transform;
    }

    public void setTransform(String transform) {
        this.transform = transform;
    }

    /**
     * Padding exists only for top and bottom.
     */
    public double getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(double paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public double getTop() {
        return top;
    }

    public void setTop(double top) {
        this.top = top;
    }

    public double getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(double borderWidth) {
        this.borderWidth = borderWidth;
    }

    public double getBorderBottomRightRadius() {
        return borderBottomRightRadius;
    }

    public void setBorderBottomRightRadius(double borderBottomRightRadius) {
        this.borderBottomRightRadius = borderBottomRightRadius;
    }

    public double getBorderTopRightRadius() {
        return borderTopRightRadius;
    }

    public void setBorderTopRightRadius(double borderTopRightRadius) {
        this.borderTopRightRadius = borderTopRightRadius;
    }

    public double getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(double paddingTop) {
        this.paddingTop = paddingTop;
    }

    public String getBorderStyle() {
        return borderStyle;
    }

    public void setBorderStyle(String borderStyle) {
        this.borderStyle = borderStyle;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getZIndex() {
        return zIndex;
    }

    public void setZIndex(double zIndex) {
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

    public double getBorderTopLeftRadius() {
        return borderTopLeftRadius;
    }

    public void setBorderTopLeftRadius(double borderTopLeftRadius) {
        this.borderTopLeftRadius = borderTopLeftRadius;
    }

    public double getBoxShadowDirection() {
        return boxShadowDirection;
    }

    public void setBoxShadowDirection(double boxShadowDirection) {
        this.boxShadowDirection = boxShadowDirection;
    }

    public double getBoxShadowSize() {
        return boxShadowSize;
    }

    public void setBoxShadowSize(double boxShadowSize) {
        this.boxShadowSize = boxShadowSize;
    }

    public double getBorderRadius() {
        return borderRadius;
    }

    public void setBorderRadius(double borderRadius) {
        this.borderRadius = borderRadius;
    }

    public double getLeft() {
        return left;
    }

    public void setLeft(double left) {
        this.left = left;
    }

    public double getBorderBottomLeftRadius() {
        return borderBottomLeftRadius;
    }

    public void setBorderBottomLeftRadius(double borderBottomLeftRadius) {
        this.borderBottomLeftRadius = borderBottomLeftRadius;
    }

    public double getBorderRadiusPerc() {
        return borderRadiusPerc;
    }

    public void setBorderRadiusPerc(double borderRadiusPerc) {
        this.borderRadiusPerc = borderRadiusPerc;
    }

    /**
     * width and height are not checked against left and top or against each other, so negative or
     * zero sizes are kept.
     */
    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getOpacity() {
        return opacity;
    }

    public void setOpacity(double opacity) {
        this.opacity = opacity;
    }
}
