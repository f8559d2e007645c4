/*
 * Describes one element placed on a program page: position and size, border and text styling,
 * animation, file and sub-item lists, scheduling times, and location or date properties, all kept
 * as plain fields behind accessors. Only two methods do more than store a value: compareTo orders
 * elements by zIndex, and setArriveTipsContent passes its input through XmlUtils before storing
 * it. Nested interfaces hold the string codes meant for ElementType and for the font and
 * decoration fields.
 */
package com.dorvefen.lxyplayer.web.bean;

import android.support.annotation.NonNull;

import com.dorvefen.lxyplayer.tools.XmlUtils;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 元素
 * <p>
 * 类型 1/2/3/4都是图片。 5/6都是视频。  7文本。 8网络页面。 9冰点。10/11/12暂停
 */
public class ElementBean implements Comparable<ElementBean> {
    private long ElementId;
    /**
     * A string code, where digit codes such as "7" and letter codes such as "v" share the same
     * field, so compare it with equals rather than parsing it as a number.
     */
    private String ElementType;
    private String Elementname;
    /**
     * Position is double and size is float; nothing here checks that the element fits inside its
     * page or screen.
     */
    private double ElementX;
    private double ElementY;
    private float ElementWidth;
    private float ElementHeight;
    private String color;
    private float borderWidth;
    private float borderRadius;
    private String borderColor;
    private String borderStyle;
    /**
     * A plain int with no range check, so whatever scale the document uses passes through
     * unchanged.
     */
    private int opacity;
    private long FileSize;
    /**
     * @param ElementId
     * @param ElementType
     * @param Elementname
     * @param ElementX
     * @param ElementY
     * @param ElementWidth
     * @param ElementHeight
     * @param zIndex
     * @param color         字体颜色
     * @param ElementSub
     * @param FileSize
     * @param backgroundColor  背景颜色
     * @param borderWidth
     * @param borderRadius
     * @param borderColor
     * @param borderStyle
     * @param opacity
     * @param textAlign  左还是右还是居中
     * @param letterSpacing  行间距
     * @param lineHeight  行高
     * @param fontSize  字体大小
     * @param textDecoration 字体加下划线
     * @param fontStyle 粗体 斜体 正常
     * @param fontWeight 粗正常
     * @param content 文本内容
     * @param Anim
     * @param fileName  文件名称
     */
    private int zIndex;
    /**
     * Each repeated ElementSub child element becomes one entry in document order, with no wrapping
     * element; there is no initializer, so the list is null until set.
     */
    @XStreamImplicit(itemFieldName = "ElementSub")
    private List<ElementSubBean> ElementSub;
    private String backgroundColor;
    private String textAlign;
    /**
     * letterSpacing is text while lineHeight is a double, so only lineHeight can be used directly
     * as a number.
     */
    private String letterSpacing;
    private double lineHeight;
    private int fontSize;
    private String textDecoration;
    private String fontStyle;
    private String content;
    private String fontWeight;
    private String fileName;

    /**
     * Orders elements by ascending zIndex, so sorting a page's list puts lower layers first. For
     * zIndex 3 against 1 it returns 2, which places the element with 1 before the one with 3.
     * Equal zIndex values return 0, so their relative order is left to the sort that is used.
     */
    @Override
    public int compareTo(@NonNull ElementBean o) {
        return this.zIndex - o.getZIndex();
    }

    public float getElementWidth() {
        return ElementWidth;
    }

    public void setElementWidth(float elementWidth) {
        ElementWidth = elementWidth;
    }

    public float getElementHeight() {
        return ElementHeight;
    }

    public void setElementHeight(float elementHeight) {
        ElementHeight = elementHeight;
    }


    /**
     * getzIndex/setzIndex and getZIndex/setZIndex read and write the same zIndex field; compareTo
     * uses getZIndex on the other element.
     */
    public int getzIndex() {
        return zIndex;
    }

    public void setzIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public String getAddParam() {
        return AddParam;
    }

    public void setAddParam(String addParam) {
        AddParam = addParam;

    }

    private String AddParam;

    /**
     * getFilename and setFilename further down share this fileName field, so both pairs see the
     * same value.
     */
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * 表示字幕滚动方式 0：固定 1：从左到右 2：从右到左
     */
    private int scrollStyle;
    /**
     * Kept as an int separate from scrollStyle; nothing here keeps the two consistent.
     */
    private int scrollDirection;
    /**
     * 滚动位距
     */

    private int scrollSpacing;

    public int getScrollStyle() {
        return scrollStyle;
    }

    public void setScrollStyle(int scrollStyle) {
        this.scrollStyle = scrollStyle;
    }

    public int getScrollDirection() {
        return scrollDirection;
    }

    public void setScrollDirection(int scrollDirection) {
        this.scrollDirection = scrollDirection;
    }

    public int getScrollSpacing() {
        return scrollSpacing;
    }

    public void setScrollSpacing(int scrollSpacing) {
        this.scrollSpacing = scrollSpacing;
    }
    public long getFileSize() {
        return FileSize;
    }

    public void setFileSize(long fileSize) {
        this.FileSize = fileSize;
    }

    public PropertiesBean getProperties() {
        return properties;
    }

    public void setProperties(PropertiesBean properties) {
        this.properties = properties;
    }

    /**
     * Holds location and date properties such as area, separator and date mode; it is null until
     * set.
     */
    private PropertiesBean properties;

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * 空闲结束时间或日期结束时间
     */

    private long endTime;
    /**
     * startTime and endTime are longs; nothing here states a unit or checks that endTime follows
     * startTime, so either is stored as given.
     */
    private long startTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    private long interval;

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
    /**
     *  图片样式类型 0--铺满全部 1--保持图片高宽比 2--保持图片原始尺寸
     */
    private String picStyle;

    public String getPicStyle() {
        return picStyle;
    }

    public void setPicStyle(String picStyle) {
        this.picStyle = picStyle;
    }
    /**
     * 元素内部次序
     */

    private int order;
    public String getPicSrc() {
        return picSrc;
    }

    public void setPicSrc(String picSrc) {
        this.picSrc = picSrc;
    }

    /**
     * A single source path kept apart from the ElementSub and FileSource lists; nothing here keeps
     * them in step.
     */
    private String picSrc;
    /**
     * Each repeated FileSource child element becomes one FileSourceBean entry in document order;
     * the list is null until set.
     */
    @XStreamImplicit(itemFieldName = "FileSource")
    private List<FileSourceBean> FileSource;
    /**
     * 国家信息 美国/中国 0为中国，1为美国
     */
    private String usOrCn;
    /**
     * timeZone and arriveTips are stored as given. arriveTips is separate from arriveTipsContent,
     * and only arriveTipsContent is converted when set.
     */
    private int timeZone;
    private String arriveTips;

    public List<FileSourceBean> getFileSource() {
        return FileSource;
    }

    public void setFileSource(List<FileSourceBean> FileSource) {
        this.FileSource = FileSource;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public String getArriveTips() {
        return arriveTips;
    }

    public void setArriveTips(String arriveTips) {
        this.arriveTips = arriveTips;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * Separate from the style field of PropertiesBean; nothing here copies one to the other.
     */
    private int style;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getUsOrCn() {
        return usOrCn;
    }

    public void setUsOrCn(String usOrCn) {
        this.usOrCn = usOrCn;
    }

    public String getElementType() {
        return ElementType;
    }

    public void setElementType(String elementType) {
        ElementType = elementType;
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

    public double getElementY() {
        return ElementY;
    }

    public void setElementY(double elementY) {
        ElementY = elementY;
    }

    public String getElementname() {
        return Elementname;
    }

    public void setElementname(String elementname) {
        Elementname = elementname;
    }

    public double getElementX() {
        return ElementX;
    }

    public void setElementX(double elementX) {
        ElementX = elementX;
    }

    public float getBorderRadius() {
        return borderRadius;
    }

    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public String getBorderStyle() {
        return borderStyle;
    }

    public void setBorderStyle(String borderStyle) {
        this.borderStyle = borderStyle;
    }

    /**
     * Animation settings for this element, held as one AnimBean; it is null until set.
     */
    private AnimBean Anim;

    public long getElementId() {
        return ElementId;
    }

    public void setElementId(long ElementId) {
        this.ElementId = ElementId;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public List<ElementSubBean> getElementSub() {
        return ElementSub;
    }

    public void setElementSub(List<ElementSubBean> ElementSub) {
        this.ElementSub = ElementSub;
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

    public String getLetterSpacing() {
        return letterSpacing;
    }

    public void setLetterSpacing(String letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public double getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(double lineHeight) {
        this.lineHeight = lineHeight;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getTextDecoration() {
        return textDecoration;
    }

    public void setTextDecoration(String textDecoration) {
        this.textDecoration = textDecoration;
    }

    public String getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFontWeight() {
        return fontWeight;
    }

    public void setFontWeight(String fontWeight) {
        this.fontWeight = fontWeight;
    }

    /**
     * Separate from PropertiesBean's mode; both are plain strings.
     */
    private String mode;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public AnimBean getAnim() {
        return Anim;
    }

    public void setAnim(AnimBean Anim) {
        this.Anim = Anim;
    }

    private String arriveTipsContent;

    public String getArriveTipsContent() {
        return arriveTipsContent;
    }

    /**
     * Stores the result of XmlUtils.replaceEscapeCharacter rather than the raw argument, so the
     * getter returns the converted text, not what was passed in.
     */
    public void setArriveTipsContent(String arriveTipsContent) {
        this.arriveTipsContent = XmlUtils.replaceEscapeCharacter(arriveTipsContent);
    }

    /**
     * A second accessor pair for fileName that differs only in the case of the n; setting through
     * either pair changes what both getters return.
     */
    public String getFilename() {
        return fileName;
    }

    public void setFilename(String fileName) {
        this.fileName = fileName;
    }

    /**
     * String codes meant for the ElementType field. TEXT and IMAGE are digit strings while the
     * others are letters or words, so match them as strings.
     */
    public interface ElementTypeConstant {
        /**
         * 文件
         */
        String FILE = "file";
        /**
         * 日期
         */
        String DATE = "r";
        /**
         * 文本
         */
        String TEXT = "7";
        /**
         * 网页
         */
        String WEB = "web";
        /**
         * 视频
         */
        String VIDEO = "v";
        /**
         * 照片
         */
        String PHOTOS = "p";
        /**
         * 天气
         */
        String WEATHER = "w";

        String IMAGE = "4";

        String TIMER_1 = "f";
        String TIMER_2 = "e";
    }
    /**
     * Values for fontStyle, fontWeight and textDecoration. NORMAL is the same string "normal" in
     * all three, so that value alone cannot show which field it came from.
     */
    public interface FontStyleType {
        /**
         * 正常
         */
        String NORMAL = "normal";
        /**
         * 斜体
         */
        String ITALIC = "italic";
    }
    public interface FontWeightType {
        /**
         * 正常
         */
        String NORMAL = "normal";
        /**
         * 粗体
         */
        String BOLD = "bold";
    }
    public interface TextDecorationType {
        /**
         * 正常
         */
        String NORMAL = "normal";
        /**
         * 下划线
         */
        String UNDERLINE = "underline";
    }
}
