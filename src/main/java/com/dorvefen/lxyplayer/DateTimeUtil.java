/*
 * Formats the current system time as yyyy-MM-dd HH:mm:ss in the default time zone and locale, with
 * a new formatter on each call.
 */
package com.dorvefen.lxyplayer;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 数字时钟的默认时间格式
 */
public class DateTimeUtil {

    /**
     * 当前时间，格式 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date());
    }
}
