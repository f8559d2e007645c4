/*
 * Holds the animation settings of one element as plain fields read and written through getters and
 * setters. ElementBean keeps one instance in its Anim field. No method here checks or converts a
 * value, so ranges such as the documented direction codes are kept only by whoever fills the
 * object.
 */
package com.dorvefen.lxyplayer.web.bean;

/**
 * 动画参数和效果
 * <p>
 * 四种动画参数
 * <p>
 * 轮播频道下的节目单下的节目页表下的元素的动画属性
 */
public class AnimBean {
    // 方向0-5取值方式不同动画名称不同 0左，1右，2上，3下，4放大，5缩小
    private String AnimDirection;
    /**
     * Kept as text rather than a number, so a caller must parse it before timing anything; this
     * class does no parsing.
     */
    private String AnimDuration;
    // 动画种类 0左右滑动; 1上下滑动; 2轻松出现;3渐变色变换(背景色和字体色);4锁定显示(无效果); 5左右翻页; 6上下翻页;
    private int AnimType;
    // 轮播次数
    private int AnimCountNum;
    // 整体动画播放次数
    private int AnimCount;
    // 窗口间隔时间/分钟
    private int AnimInterval;
    // 延时播放时间/秒
    private double AnimDelay;

    public String getAnimDirection() {
        return AnimDirection;
    }

    public void setAnimDirection(String animDirection) {
        AnimDirection = animDirection;
    }

    public String getAnimDuration() {
        return AnimDuration;
    }

    public void setAnimDuration(String animDuration) {
        AnimDuration = animDuration;
    }

    public int getAnimType() {
        return AnimType;
    }

    public void setAnimType(int animType) {
        AnimType = animType;
    }

    public int getAnimCountNum() {
        return AnimCountNum;
    }

    public void setAnimCountNum(int animCountNum) {
        AnimCountNum = animCountNum;
    }

    public int getAnimCount() {
        return AnimCount;
    }

    public void setAnimCount(int animCount) {
        AnimCount = animCount;
    }

    public int getAnimInterval() {
        return AnimInterval;
    }

    public void setAnimInterval(int animInterval) {
        AnimInterval = animInterval;
    }

    public double getAnimDelay() {
        return AnimDelay;
    }

    public void setAnimDelay(double animDelay) {
        AnimDelay = animDelay;
    }

}
