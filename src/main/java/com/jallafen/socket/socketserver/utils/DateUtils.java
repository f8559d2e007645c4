package com.jallafen.socket.socketserver.utils;

import com.blankj.utilcode.util.TimeUtils;

public class DateUtils {

    /**
     * 当前时间，格式 "yyyy-MM-dd HH:mm:ss"。
     */
    public static String getStringDate() {
        return TimeUtils.getNowString();
    }
}
