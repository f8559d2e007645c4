/*
 * Holds one device's description as plain strings, from identifiers and addresses to storage
 * sizes, volume, HDMI mode, app version, time and a server flag. Every field is a String whose
 * getter and setter do no conversion or checks, so any number, time or flag format is set by the
 * code that fills it in. Only the default constructor exists, so each field is null until set.
 */
package com.jallafen.socket.socketserver.bean;

public class DeviceInfo {
    /**
     * The fields have package access, so other classes in the bean package can read and write them
     * directly, without the accessors.
     */
    String device_imei;//设备唯一标识码
    String mac;
    String ip;
    String device_name;
    String system_size;//系统大小
    String sdcard_size;//存储器大小
    String volume_info;//音量
    String hdmi_mode;//HDMI分辨率模式
    String app_version_info;//app版本信息
    String current_time;//当前时间
    String runtime;
    /**
     * It is kept as a String rather than a boolean, so its true/false encoding is whatever the
     * writer uses.
     */
    String is_server;//是否是服务端
    public String getDevice_imei() {
        return device_imei;
    }

    public void setDevice_imei(String device_imei) {
        this.device_imei = device_imei;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getSystem_size() {
        return system_size;
    }

    public void setSystem_size(String system_size) {
        this.system_size = system_size;
    }

    public String getSdcard_size() {
        return sdcard_size;
    }

    public void setSdcard_size(String sdcard_size) {
        this.sdcard_size = sdcard_size;
    }

    public String getVolume_info() {
        return volume_info;
    }

    public void setVolume_info(String volume_info) {
        this.volume_info = volume_info;
    }

    public String getHdmi_mode() {
        return hdmi_mode;
    }

    public void setHdmi_mode(String hdmi_mode) {
        this.hdmi_mode = hdmi_mode;
    }

    public String getApp_version_info() {
        return app_version_info;
    }

    public void setApp_version_info(String app_version_info) {
        this.app_version_info = app_version_info;
    }

    public String getCurrent_time() {
        return current_time;
    }

    public void setCurrent_time(String current_time) {
        this.current_time = current_time;
    }

    public String getRuntime() {
        return runtime;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }

    public String getIs_server() {
        return is_server;
    }

    public void setIs_server(String is_server) {
        this.is_server = is_server;
    }



}
