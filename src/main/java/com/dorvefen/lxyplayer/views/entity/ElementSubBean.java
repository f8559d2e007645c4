/*
 * Holds one child entry of a playback element, which ElementBean reads as one item of its
 * ElementSub list: text and font style, durations and speeds, a file source, entry and exit
 * effects, background and video volume. Each getter returns its field and each setter assigns it
 * with no check or copy, so values arrive exactly as the XML or the caller gives them. Missing
 * values stay 0 for ints and null for Strings, Booleans and nested beans.
 */
package com.dorvefen.lxyplayer.views.entity;

public class ElementSubBean {
    private int ElementIsAlpha;
    private String ElementTablePicture;
    private String SpecialEffectColor;
    private int ElementDuration;

    //子元素 播放池
    private int ElementSubDuration;
    /**
     * ElementSubSpeed and TxtSpeed are separate ints, and both differ from ElementBean's
     * ElementSpeed; nothing here derives one from another.
     */
    private int ElementSubSpeed;
    private String ElementText;
    private String TxtFrontColor;
    /**
     * FileType is an int stored as given, while FileSource holds the name and path; nothing here
     * checks that the two match.
     */
    private int FileType;
    private FileSourceBean FileSource;
    /**
     * PlayTimes reads 0 when absent, the same as an explicit 0, so callers cannot tell the two
     * apart.
     */
    private int PlayTimes;
    /**
     * IsCenter has package access and is an int, while IsLeft and IsRight further down are
     * Booleans; its accessors are getCenter and setCenter.
     */
    int IsCenter;
    private int IsBold;
    private int IsItalic;
    private int IsUnderLine;
    private int TxtSpeed;
    /**
     * Stored as given, as in ElementBean.
     */
    private int TxtFrontSize;
    private int LineWidth;
    private int TextWidth;
    /**
     * ElementSubAlpha is text, separate from the int ElementIsAlpha above; neither is derived from
     * the other here.
     */
    private String ElementSubAlpha;
    /**
     * The entry effect is a plain int, while the exit effect is a nested OutEffectBean that is
     * null when its element is missing.
     */
    private int InEffectType;
    private OutEffectBean OutEffect;
    private int BgType;
    private int TextAlign;
    /**
     * SpecialEffect is an int here but a String in ElementBean, so copying between the two needs a
     * conversion.
     */
    int SpecialEffect;
    private String BgColor;
    private String ElementSubWeb;
    private int VideoVolume;

    /**
     * IsLeft, IsRight and IsBulleted are Boolean wrappers with package access; each is null when
     * not set, and unboxing a null one throws NullPointerException.
     */
    Boolean IsLeft;
    Boolean IsRight;
    Boolean IsBulleted;

    private String TxtFront;
    private String ElementSubName;

    private BgPictureBean BgPicture;

    public int getElementDuration() {
        return ElementDuration;
    }

    public void setElementDuration(int ElementDuration) {
        this.ElementDuration = ElementDuration;
    }

    public String getElementTablePicture() {
        return ElementTablePicture;
    }

    public void setElementTablePicture(String ElementTablePicture) {
        this.ElementTablePicture = ElementTablePicture;
    }

    public int getElementIsAlpha() {
        return ElementIsAlpha;
    }

    public void setElementIsAlpha(int ElementIsAlpha) {
        this.ElementIsAlpha = ElementIsAlpha;
    }

    public int getTextAlign() {
        return TextAlign;
    }

    public void setTextAlign(int TextAlign) {
        this.TextAlign = TextAlign;
    }

    public String getSpecialEffectColor() {
        return SpecialEffectColor;
    }

    public void setSpecialEffectColor(String SpecialEffectColor) {
        this.SpecialEffectColor = SpecialEffectColor;
    }

    public int getSpecialEffect() {
        return SpecialEffect;
    }

    public void setSpecialEffect(int SpecialEffect) {
        this.SpecialEffect = SpecialEffect;
    }

    public String getElementSubWeb() {
        return ElementSubWeb;
    }

    public void setElementSubWeb(String ElementSubWeb) {
        this.ElementSubWeb = ElementSubWeb;
    }

    /**
     * Returns the wrapper as stored, which may be null; the accessor name drops the Is prefix of
     * the field.
     */
    public Boolean getLeft() {
        return IsLeft;
    }

    public void setLeft(Boolean left) {
        IsLeft = left;
    }

    /**
     * Returns an int, unlike getLeft and getRight beside it, so alignment checks must treat center
     * differently from left and right.
     */
    public int getCenter() {
        return IsCenter;
    }

    public void setCenter(int center) {
        IsCenter = center;
    }

    public Boolean getRight() {
        return IsRight;
    }

    public void setRight(Boolean right) {
        IsRight = right;
    }

    public Boolean getBulleted() {
        return IsBulleted;
    }

    public void setBulleted(Boolean bulleted) {
        IsBulleted = bulleted;
    }

    public int getTextWidth() {
        return TextWidth;
    }

    public void setTextWidth(int TextWidth) {
        this.TextWidth = TextWidth;
    }

    public int getVideoVolume() {
        return VideoVolume;
    }

    public void setVideoVolume(int VideoVolume) {
        this.VideoVolume = VideoVolume;
    }

    public int getIsUnderLine() {
        return IsUnderLine;
    }

    public void setIsUnderLine(int IsUnderLine) {
        this.IsUnderLine = IsUnderLine;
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

    public String getElementSubName() {
        return ElementSubName;
    }

    public void setElementSubName(String ElementSubName) {
        this.ElementSubName = ElementSubName;
    }

    public int getTxtFrontSize() {
        return TxtFrontSize;
    }

    public void setTxtFrontSize(int TxtFrontSize) {
        this.TxtFrontSize = TxtFrontSize;
    }

    public int getTxtSpeed() {
        return TxtSpeed;
    }

    public void setTxtSpeed(int TxtSpeed) {
        this.TxtSpeed = TxtSpeed;
    }

    public String getTxtFrontColor() {
        return TxtFrontColor;
    }

    public void setTxtFrontColor(String TxtFrontColor) {
        this.TxtFrontColor = TxtFrontColor;
    }

    public int getLineWidth() {
        return LineWidth;
    }

    public void setLineWidth(int LineWidth) {
        this.LineWidth = LineWidth;
    }

    public String getElementText() {
        return ElementText;
    }

    public void setElementText(String ElementText) {
        this.ElementText = ElementText;
    }

    public int getIsItalic() {
        return IsItalic;
    }

    public void setIsItalic(int IsItalic) {
        this.IsItalic = IsItalic;
    }

    public int getElementSubDuration() {
        return ElementSubDuration;
    }

    public void setElementSubDuration(int ElementSubDuration) {
        this.ElementSubDuration = ElementSubDuration;
    }

    public int getElementSubSpeed() {
        return ElementSubSpeed;
    }

    public void setElementSubSpeed(int ElementSubSpeed) {
        this.ElementSubSpeed = ElementSubSpeed;
    }

    public int getInEffectType() {
        return InEffectType;
    }

    public void setInEffectType(int InEffectType) {
        this.InEffectType = InEffectType;
    }

    public int getFileType() {
        return FileType;
    }

    public void setFileType(int FileType) {
        this.FileType = FileType;
    }

    /**
     * Returns the stored FileSourceBean reference itself, or null when no FileSource was set.
     */
    public FileSourceBean getFileSource() {
        return FileSource;
    }

    public void setFileSource(FileSourceBean FileSource) {
        this.FileSource = FileSource;
    }

    public OutEffectBean getOutEffect() {
        return OutEffect;
    }

    public void setOutEffect(OutEffectBean outEffect) {
        this.OutEffect = outEffect;
    }

    public String getElementSubAlpha() {
        return ElementSubAlpha;
    }

    public void setElementSubAlpha(String ElementSubAlpha) {
        this.ElementSubAlpha = ElementSubAlpha;
    }

    public int getPlayTimes() {
        return PlayTimes;
    }

    public void setPlayTimes(int PlayTimes) {
        this.PlayTimes = PlayTimes;
    }

    public String getBgColor() {
        return BgColor;
    }

    public void setBgColor(String bgColor) {
        this.BgColor = bgColor;
    }

    public int getBgType() {
        return BgType;
    }

    public void setBgType(int bgType) {
        this.BgType = bgType;
    }

    public BgPictureBean getBgPicture() {
        return BgPicture;
    }

    public void setBgPicture(BgPictureBean bgPicture) {
        this.BgPicture = bgPicture;
    }


}
