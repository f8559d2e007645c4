/*
 * Holds the settings of one playback element as plain fields: position, size and rotation,
 * duration and speed, text font and style, clock, date and timer options, background, and a list
 * of ElementSubBean children. Its XStream annotation ties it to XStream, which by default matches
 * each field to a child element of the same name and sets fields directly by reflection rather
 * than through the setters. Each getter returns its field and each setter assigns it with no
 * check, conversion or copy, so no order of calls matters and no field depends on another. Fields
 * missing from the XML stay 0, false or null.
 */
package com.dorvefen.lxyplayer.views.entity;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * <pre>
 *     desc   :播放元素（如滚动条、计时器、图片、等）
 * </pre>
 */

public class ElementBean {

    /**
     * A nested bean read from its own child element; it stays null when that element is absent, so
     * its properties can only be read after a null check.
     */
    private ClockDateOrLunarCalendarPropertyBean ClockDateOrLunarCalendarProperty;
    private ClockWeekPropertyBean ClockWeekProperty;
    /**
     * ClockIsDate, ClockIsWeek and ClockIsLunarCalendar keep the XML text exactly as given, while
     * the IsYear to IsSec switches further down are ints; a missing element leaves these three
     * null rather than empty.
     */
    private String ClockIsDate;
    private String ClockIsWeek;
    private String ClockIsLunarCalendar;
    /**
     * The lag, the zone text and the offset are only stored; nothing in this class applies them to
     * a time, so their units and format come from the XML and from whatever reads them.
     */
    private int ElementTimeLag;
    private String ElementTimeZone;
    private int ElementOffSet;
    /**
     * TimerShowType and TimerType are separate ints stored as given; which display each value
     * selects is decided outside this class.
     */
    private int TimerShowType;
    /**
     * StartDate is the raw text of the XML value; no date parsing happens here, so any format
     * check has to come from the code that uses it.
     */
    private String StartDate;
    private int IsSecond;
    private int IsMinute;
    /**
     * IsMutiLine is an int and is separate from the String IsMultiLine declared further down; each
     * is matched to its own element name, so setting one leaves the other unchanged.
     */
    private int IsMutiLine;
    private int IsMinus;
    private int TimerType;
    private int RowMode;
    /**
     * BgColor and ElementBgColor are two separate String fields, and BgType is separate from both;
     * no code here derives one from another.
     */
    private String BgColor;
    private int ElementType;
    private int BgType;
    /**
     * IsExternalFile is text, while ElementIsExtFile further down is an int and ExternalFilePath
     * holds the path; the three are stored independently and nothing here checks that they agree.
     */
    private String IsExternalFile;
    private int ElementIsInvert;
    private int EffectType;
    /**
     * Starts false on a new instance; its accessors are isFristLooperOver and setFristLooperOver,
     * following the JavaBeans boolean pattern rather than the get and set names used for the other
     * fields.
     */
    private boolean isFristLooperOver;
    /**
     * YearMode and HourMode are stored as given; nothing here ties them to the IsYear or IsHour
     * switches below.
     */
    private int YearMode;
    /**
     * IsYear through IsSec are independent int switches; a missing element reads as 0, the same as
     * an explicit 0.
     */
    private int IsYear;
    private int IsMon;
    private int IsDay;
    private int IsLunarYear;
    private int IsLunarMon;
    private int IsLunarDay;
    private int IsWeek;
    private int IsHDay;
    private int HourMode;
    private int IsHour;
    private int IsMin;
    private int IsSec;
    /**
     * The left, center and right Cust flags are separate ints; nothing here keeps them mutually
     * exclusive, so several can be set at once and whoever reads the bean decides which one wins.
     */
    private int IsBulletedCust;
    private String TextBgColorCust;
    private int IsRightCust;
    private int IsCenterCust;
    private int IsLeftCust;
    private int IsBoldCust;
    private int IsItalicCust;
    /**
     * IsUnderLineCust is a String, unlike the int IsBoldCust and IsItalicCust beside it and the
     * int IsUnderLine further down, so comparing it with a number needs a parse first.
     */
    private String IsUnderLineCust;
    /**
     * The Cust text fields parallel TxtFront, TxtFrontColor and TxtFrontSize below but are stored
     * apart.
     */
    private String TxtFrontColorCust;
    private int TxtFrontSizeCust;
    private String TxtFrontCust;
    private String ElementBgColor;
    private int ElementExistVedio;
    private int ElementIsRepeat;
    private int ElementIsAlpha;
    /**
     * ElementRotate is the only float field; XStream converts the XML text to a float, and an
     * absent element leaves 0.0.
     */
    private float ElementRotate;
    /**
     * Height, width and the X and Y position are stored as given with no bounds check, so zero and
     * negative values pass through unchanged.
     */
    private int ElementHeight;
    private int ElementWidth;
    private int ElementX;
    private int ElementY;
    /**
     * Duration and speed read 0 when missing, and nothing here substitutes a fallback, so code
     * that divides by or loops on them must handle zero itself.
     */
    private int ElementDuration;
    private int ElementSpeed;
    /**
     * ElementId is an int, so an element without an id reads as 0 and cannot be told apart from
     * one whose id really is 0.
     */
    private int ElementId;
    /**
     * A Boolean wrapper with package access, so other classes in this package can read it
     * directly; it is null when not set, and unboxing it into a boolean then throws
     * NullPointerException.
     */
    Boolean ElementIsLastPlayWnd;
    private BgPictureBean BgPicture;

    /**
     * XStream reads each ElementSub child element that sits directly inside this element's node as
     * one ElementSubBean in this list, with no wrapping list element; the field has no
     * initializer, so it is null until something sets it.
     */
    @XStreamImplicit(itemFieldName = "ElementSub")
    private List<ElementSubBean> ElementSub;
    /**
     * XStream matches field names case-sensitively by default, so this field pairs with an element
     * spelled Elementname, with a lower-case n.
     */
    private String Elementname;
    /**
     * This ElementSubDuration belongs to the element itself and is separate from the field of the
     * same name in each ElementSubBean; neither is copied into the other here.
     */
    private int ElementSubDuration;
    private String IsMultiLine;
    private int LineWidth;
    private int TextWidth;
    private String ElementText;
    private String SolidText;
    private String ExternalFilePath;
    private int ElementIsExtFile;
    private String ElementLineColor;
    /**
     * The hour and minute sizes and signs are nested beans, each null when its element is missing,
     * while the clock colors beside them are plain Strings.
     */
    private ClockHourSizeBean ClockHourSize;
    private ClockMinuteSizeBean ClockMinuteSize;
    private int IsItalic;
    private int IsUnderLine;
    private String ClockSecondColor;
    /**
     * ClockType is an int stored as given; which clock style each value picks is decided outside
     * this class.
     */
    private int ClockType;
    private String ClockHourColor;
    private ClockHourSignBean ClockHourSign;
    private ClockMinuteSignBean ClockMinuteSign;
    private String CityName;
    private String ElementLineType;
    /**
     * SpecialEffect is a String here but an int in ElementSubBean, so copying it between the two
     * needs a conversion.
     */
    private String SpecialEffect;
    private String SpecialEffectColor;
    private String ClockMinuteColor;
    private String TxtFront;
    private String TxtFrontColor;
    /**
     * Holds what setTxtFrontSize stored or the XML value when filled by XStream, both as given.
     */
    private int TxtFrontSize;
    private int IsBold;


    /**
     * Returns the stored reference itself, not a copy, or null when the element was absent.
     */
    public ClockDateOrLunarCalendarPropertyBean getClockDateOrLunarCalendarProperty() {
        return ClockDateOrLunarCalendarProperty;
    }

    public void setClockDateOrLunarCalendarProperty(ClockDateOrLunarCalendarPropertyBean ClockDateOrLunarCalendarProperty) {
        this.ClockDateOrLunarCalendarProperty = ClockDateOrLunarCalendarProperty;
    }

    public ClockWeekPropertyBean getClockWeekProperty() {
        return ClockWeekProperty;
    }

    public void setClockWeekProperty(ClockWeekPropertyBean ClockWeekProperty) {
        this.ClockWeekProperty = ClockWeekProperty;
    }


    public float getElementRotate() {
        return ElementRotate;
    }

    public void setElementRotate(float ElementRotate) {
        this.ElementRotate = ElementRotate;
    }

    public int getElementTimeLag() {
        return ElementTimeLag;
    }

    public void setElementTimeLag(int ElementTimeLag) {
        this.ElementTimeLag = ElementTimeLag;
    }

    public String getElementTimeZone() {
        return ElementTimeZone;
    }

    public void setElementTimeZone(String ElementTimeZone) {
        this.ElementTimeZone = ElementTimeZone;
    }

    public int getElementOffSet() {
        return ElementOffSet;
    }

    public void setElementOffSet(int ElementOffSet) {
        this.ElementOffSet = ElementOffSet;
    }

    public int getTimerShowType() {
        return TimerShowType;
    }

    public void setTimerShowType(int TimerShowType) {
        this.TimerShowType = TimerShowType;
    }


    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String StartDate) {
        this.StartDate = StartDate;
    }

    public int getIsMinute() {
        return IsMinute;
    }

    public void setIsMinute(int IsMinute) {
        this.IsMinute = IsMinute;
    }

    public int getIsSecond() {
        return IsSecond;
    }

    public void setIsSecond(int IsSecond) {
        this.IsSecond = IsSecond;
    }

    public int getIsMutiLine() {
        return IsMutiLine;
    }

    public void setIsMutiLine(int IsMutiLine) {
        this.IsMutiLine = IsMutiLine;
    }

    public int getIsMinus() {
        return IsMinus;
    }

    public void setIsMinus(int IsMinus) {
        this.IsMinus = IsMinus;
    }



    public int getIsStop() {
        return IsStop;
    }

    public void setIsStop(int IsStop) {
        this.IsStop = IsStop;
    }

    public int getTimerType() {
        return TimerType;
    }

    public void setTimerType(int TimerType) {
        this.TimerType = TimerType;
    }

    /**
     * Declared among the accessors rather than with the other fields, but it is an ordinary field
     * that XStream maps like the rest, and it defaults to 0.
     */
    private int IsStop;


    public String getSolidText() {
        return SolidText;
    }

    public void setSolidText(String SolidText) {
        this.SolidText = SolidText;
    }


    public String getElementBgColor() {
        return ElementBgColor;
    }

    public void setElementBgColor(String ElementBgColor) {
        this.ElementBgColor = ElementBgColor;
    }

    public int getElementExistVedio() {
        return ElementExistVedio;
    }

    public void setElementExistVedio(int ElementExistVedio) {
        this.ElementExistVedio = ElementExistVedio;
    }

    /**
     * Returns the wrapper unchanged, which is null when nothing set it; Boolean.TRUE.equals on the
     * result avoids the NullPointerException that unboxing a null would throw.
     */
    public Boolean getElementIsLastPlayWnd() {
        return ElementIsLastPlayWnd;
    }

    public void setElementIsLastPlayWnd(Boolean ElementIsLastPlayWnd) {
        this.ElementIsLastPlayWnd = ElementIsLastPlayWnd;
    }


    public int getIsBulletedCust() {
        return IsBulletedCust;
    }

    public void setIsBulletedCust(int IsBulletedCust) {
        this.IsBulletedCust = IsBulletedCust;
    }

    public String getTextBgColorCust() {
        return TextBgColorCust;
    }

    public void setTextBgColorCust(String TextBgColorCust) {
        this.TextBgColorCust = TextBgColorCust;
    }

    public int getIsRightCust() {
        return IsRightCust;
    }

    public void setIsRightCust(int IsRightCust) {
        this.IsRightCust = IsRightCust;
    }

    public int getIsCenterCust() {
        return IsCenterCust;
    }

    public void setIsCenterCust(int IsCenterCust) {
        this.IsCenterCust = IsCenterCust;
    }

    public int getIsLeftCust() {
        return IsLeftCust;
    }

    public void setIsLeftCust(int IsLeftCust) {
        this.IsLeftCust = IsLeftCust;
    }

    public int getIsBoldCust() {
        return IsBoldCust;
    }

    public void setIsBoldCust(int IsBoldCust) {
        this.IsBoldCust = IsBoldCust;
    }

    public int getIsItalicCust() {
        return IsItalicCust;
    }

    public void setIsItalicCust(int IsItalicCust) {
        this.IsItalicCust = IsItalicCust;
    }

    public String getIsUnderLineCust() {
        return IsUnderLineCust;
    }

    public void setIsUnderLineCust(String IsUnderLineCust) {
        this.IsUnderLineCust = IsUnderLineCust;
    }

    public String getTxtFrontColorCust() {
        return TxtFrontColorCust;
    }

    public void setTxtFrontColorCust(String TxtFrontColorCust) {
        this.TxtFrontColorCust = TxtFrontColorCust;
    }

    public int getTxtFrontSizeCust() {
        return TxtFrontSizeCust;
    }

    public void setTxtFrontSizeCust(int TxtFrontSizeCust) {
        this.TxtFrontSizeCust = TxtFrontSizeCust;
    }

    public String getTxtFrontCust() {
        return TxtFrontCust;
    }

    public void setTxtFrontCust(String TxtFrontCust) {
        this.TxtFrontCust = TxtFrontCust;
    }

    public int getRowMode() {
        return RowMode;
    }

    public void setRowMode(int RowMode) {
        this.RowMode = RowMode;
    }


    public int getIsYear() {
        return IsYear;
    }

    public void setIsYear(int IsYear) {
        this.IsYear = IsYear;
    }

    public int getIsMon() {
        return IsMon;
    }

    public void setIsMon(int IsMon) {
        this.IsMon = IsMon;
    }

    public int getIsDay() {
        return IsDay;
    }

    public void setIsDay(int IsDay) {
        this.IsDay = IsDay;
    }

    public int getIsLunarYear() {
        return IsLunarYear;
    }

    public void setIsLunarYear(int IsLunarYear) {
        this.IsLunarYear = IsLunarYear;
    }

    public int getIsLunarMon() {
        return IsLunarMon;
    }

    public void setIsLunarMon(int IsLunarMon) {
        this.IsLunarMon = IsLunarMon;
    }

    public int getIsLunarDay() {
        return IsLunarDay;
    }

    public void setIsLunarDay(int IsLunarDay) {
        this.IsLunarDay = IsLunarDay;
    }

    public int getIsWeek() {
        return IsWeek;
    }

    public void setIsWeek(int IsWeek) {
        this.IsWeek = IsWeek;
    }

    public int getIsHDay() {
        return IsHDay;
    }

    public void setIsHDay(int IsHDay) {
        this.IsHDay = IsHDay;
    }

    public int getIsHour() {
        return IsHour;
    }

    public void setIsHour(int IsHour) {
        this.IsHour = IsHour;
    }

    public int getIsMin() {
        return IsMin;
    }

    public void setIsMin(int IsMin) {
        this.IsMin = IsMin;
    }

    public int getIsSec() {
        return IsSec;
    }

    public void setIsSec(int IsSec) {
        this.IsSec = IsSec;
    }

    public int getYearMode() {
        return YearMode;
    }

    public void setYearMode(int YearMode) {
        this.YearMode = YearMode;
    }

    public int getHourMode() {
        return HourMode;
    }

    public void setHourMode(int HourMode) {
        this.HourMode = HourMode;
    }


    public ClockHourSignBean getClockHourSign() {
        return ClockHourSign;
    }

    public void setClockHourSign(ClockHourSignBean ClockHourSign) {
        this.ClockHourSign = ClockHourSign;
    }

    public ClockMinuteSignBean getClockMinuteSign() {
        return ClockMinuteSign;
    }

    public void setClockMinuteSign(ClockMinuteSignBean ClockMinuteSign) {
        this.ClockMinuteSign = ClockMinuteSign;
    }

    public int getElementIsExtFile() {
        return ElementIsExtFile;
    }

    public void setElementIsExtFile(int ElementIsExtFile) {
        this.ElementIsExtFile = ElementIsExtFile;
    }

    public boolean isFristLooperOver() {
        return isFristLooperOver;
    }

    public void setFristLooperOver(boolean fristLooperOver) {
        isFristLooperOver = fristLooperOver;
    }

    public String getIsMultiLine() {
        return IsMultiLine;
    }

    public void setIsMultiLine(String IsMultiLine) {
        this.IsMultiLine = IsMultiLine;
    }

    public int getElementSubDuration() {
        return ElementSubDuration;
    }

    public void setElementSubDuration(int ElementSubDuration) {
        this.ElementSubDuration = ElementSubDuration;
    }

    public int getLineWidth() {
        return LineWidth;
    }

    public void setLineWidth(int LineWidth) {
        this.LineWidth = LineWidth;
    }

    public int getTextWidth() {
        return TextWidth;
    }

    public void setTextWidth(int TextWidth) {
        this.TextWidth = TextWidth;
    }

    public String getElementText() {
        return ElementText;
    }

    public void setElementText(String ElementText) {
        this.ElementText = ElementText;
    }

    public int getElementIsRepeat() {
        return ElementIsRepeat;
    }

    public void setElementIsRepeat(int ElementIsRepeat) {
        this.ElementIsRepeat = ElementIsRepeat;
    }

    public int getBgType() {
        return BgType;
    }

    public void setBgType(int BgType) {
        this.BgType = BgType;
    }

    public String getIsExternalFile() {
        return IsExternalFile;
    }

    public void setIsExternalFile(String IsExternalFile) {
        this.IsExternalFile = IsExternalFile;
    }

    public int getElementIsInvert() {
        return ElementIsInvert;
    }

    public void setElementIsInvert(int ElementIsInvert) {
        this.ElementIsInvert = ElementIsInvert;
    }

    public int getEffectType() {
        return EffectType;
    }

    public void setEffectType(int EffectType) {
        this.EffectType = EffectType;
    }


    public String getExternalFilePath() {
        return ExternalFilePath;
    }

    public void setExternalFilePath(String ExternalFilePath) {
        this.ExternalFilePath = ExternalFilePath;
    }

    public String getBgColor() {
        return BgColor;
    }

    public void setBgColor(String BgColor) {
        this.BgColor = BgColor;
    }


    /**
     * Returns the stored list itself, so adding or removing items through it changes this element;
     * it is null when no list was set.
     */
    public List<ElementSubBean> getElementSub() {
        return ElementSub;
    }

    /**
     * Keeps the caller's list reference without copying, so later changes to that list are seen
     * here.
     */
    public void setElementSub(List<ElementSubBean> ElementSub) {
        this.ElementSub = ElementSub;
    }

    public int getElementIsAlpha() {
        return ElementIsAlpha;
    }

    public void setElementIsAlpha(int ElementIsAlpha) {
        this.ElementIsAlpha = ElementIsAlpha;
    }

    public String getClockSecondColor() {
        return ClockSecondColor;
    }

    public void setClockSecondColor(String ClockSecondColor) {
        this.ClockSecondColor = ClockSecondColor;
    }

    public String getElementLineType() {
        return ElementLineType;
    }

    public void setElementLineType(String ElementLineType) {
        this.ElementLineType = ElementLineType;
    }

    public String getClockIsLunarCalendar() {
        return ClockIsLunarCalendar;
    }

    public void setClockIsLunarCalendar(String ClockIsLunarCalendar) {
        this.ClockIsLunarCalendar = ClockIsLunarCalendar;
    }

    public String getElementname() {
        return Elementname;
    }

    public void setElementname(String elementname) {
        this.Elementname = elementname;
    }

    public String getSpecialEffectColor() {
        return SpecialEffectColor;
    }

    public void setSpecialEffectColor(String SpecialEffectColor) {
        this.SpecialEffectColor = SpecialEffectColor;
    }

    public int getTxtFrontSize() {
        return TxtFrontSize;
    }

    public void setTxtFrontSize(int TxtFrontSize) {
        this.TxtFrontSize = TxtFrontSize;
    }

    public int getElementHeight() {
        return ElementHeight;
    }

    public void setElementHeight(int ElementHeight) {
        this.ElementHeight = ElementHeight;
    }

    public String getClockHourColor() {
        return ClockHourColor;
    }

    public void setClockHourColor(String ClockHourColor) {
        this.ClockHourColor = ClockHourColor;
    }

    public int getElementId() {
        return ElementId;
    }

    public void setElementId(int ElementId) {
        this.ElementId = ElementId;
    }


    public int getIsItalic() {
        return IsItalic;
    }

    public void setIsItalic(int IsItalic) {
        this.IsItalic = IsItalic;
    }

    public String getClockIsDate() {
        return ClockIsDate;
    }

    public void setClockIsDate(String ClockIsDate) {
        this.ClockIsDate = ClockIsDate;
    }


    public BgPictureBean getBgPicture() {
        return BgPicture;
    }

    public void setBgPicture(BgPictureBean BgPicture) {
        this.BgPicture = BgPicture;
    }


    public int getIsUnderLine() {
        return IsUnderLine;
    }

    public void setIsUnderLine(int IsUnderLine) {
        this.IsUnderLine = IsUnderLine;
    }


    public ClockMinuteSizeBean getClockMinuteSize() {
        return ClockMinuteSize;
    }

    public void setClockMinuteSize(ClockMinuteSizeBean ClockMinuteSize) {
        this.ClockMinuteSize = ClockMinuteSize;
    }

    public int getElementWidth() {
        return ElementWidth;
    }

    public void setElementWidth(int ElementWidth) {
        this.ElementWidth = ElementWidth;
    }

    public int getElementType() {
        return ElementType;
    }

    public void setElementType(int ElementType) {
        this.ElementType = ElementType;
    }


    public int getElementDuration() {
        return ElementDuration;
    }

    public void setElementDuration(int ElementDuration) {
        this.ElementDuration = ElementDuration;
    }

    public int getElementY() {
        return ElementY;
    }

    public void setElementY(int ElementY) {
        this.ElementY = ElementY;
    }

    public int getElementX() {
        return ElementX;
    }

    public void setElementX(int ElementX) {
        this.ElementX = ElementX;
    }

    public String getTxtFront() {
        return TxtFront;
    }

    public void setTxtFront(String TxtFront) {
        this.TxtFront = TxtFront;
    }

    public int getIsBold() {
        return IsBold;
    }

    public void setIsBold(int IsBold) {
        this.IsBold = IsBold;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String CityName) {
        this.CityName = CityName;
    }

    public String getClockIsWeek() {
        return ClockIsWeek;
    }

    public void setClockIsWeek(String ClockIsWeek) {
        this.ClockIsWeek = ClockIsWeek;
    }

    public String getSpecialEffect() {
        return SpecialEffect;
    }

    public void setSpecialEffect(String SpecialEffect) {
        this.SpecialEffect = SpecialEffect;
    }

    public String getTxtFrontColor() {
        return TxtFrontColor;
    }

    public void setTxtFrontColor(String TxtFrontColor) {
        this.TxtFrontColor = TxtFrontColor;
    }

    public String getElementLineColor() {
        return ElementLineColor;
    }

    public void setElementLineColor(String ElementLineColor) {
        this.ElementLineColor = ElementLineColor;
    }

    public ClockHourSizeBean getClockHourSize() {
        return ClockHourSize;
    }

    public void setClockHourSize(ClockHourSizeBean ClockHourSize) {
        this.ClockHourSize = ClockHourSize;
    }

    public int getElementSpeed() {
        return ElementSpeed;
    }

    public void setElementSpeed(int ElementSpeed) {
        this.ElementSpeed = ElementSpeed;
    }

    public int getClockType() {
        return ClockType;
    }

    public void setClockType(int ClockType) {
        this.ClockType = ClockType;
    }

    public String getClockMinuteColor() {
        return ClockMinuteColor;
    }

    public void setClockMinuteColor(String ClockMinuteColor) {
        this.ClockMinuteColor = ClockMinuteColor;
    }


}
