/*
 * Holds a day's minimum and maximum temperature as raw strings.
 */
package com.dorvefen.lxyplayer.web.bean.weather;

/**
 * 最低/最高温度
 */
public class TmpBean {

    private String min;
    private String max;

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }
}
