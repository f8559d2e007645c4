package com.jallafen.socket.socketserver.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.SPUtils;

/**
 * 盒子设备信息（10302 应答、注册时上报）。
 */
public class DeviceInfoUtils {
    private static final String KEY_DEVICE_NAME = "device_name";

    /**
     * 云端设置的终端名称，未设置时为 ""。
     */
    public static String getName() {
        return SPUtils.getInstance().getString(KEY_DEVICE_NAME, "");
    }

    public static void setName(String name) {
        SPUtils.getInstance().put(KEY_DEVICE_NAME, name);
    }

    /**
     * 读厂商 sysfs 的显示模式（如 "1080p60hz"）：0 号显示 /sys/class/display/mode，
     * n 号显示 /sys/class/display(n+1)/mode；读不到返回 ""。
     */
    public static String get_hdmi_mode(int index) {
        String path = index == 0 ? "/sys/class/display/mode" : "/sys/class/display" + (index + 1) + "/mode";
        String mode = FileIOUtils.readFile2String(path);
        return mode == null ? "" : mode.trim();
    }

    /**
     * 外部存储 "可用/总共"，例如 "3.2GB/7.8GB"。
     */
    public static String getSdcardSize() {
        return ConvertUtils.byte2FitMemorySize(SDCardUtils.getExternalAvailableSize())
                + "/" + ConvertUtils.byte2FitMemorySize(SDCardUtils.getExternalTotalSize());
    }

    /**
     * 内部存储（/data）"可用/总共"。
     */
    public static String getSystemSize() {
        return ConvertUtils.byte2FitMemorySize(SDCardUtils.getInternalAvailableSize())
                + "/" + ConvertUtils.byte2FitMemorySize(SDCardUtils.getInternalTotalSize());
    }

    /**
     * 媒体音量当前值。
     */
    public static String get_volume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return String.valueOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * 没有电话模块或没有权限时返回 ""。
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 开机以来的时间，单位秒。
     */
    public static long getRunnintTime() {
        return SystemClock.elapsedRealtime() / 1000;
    }
}
