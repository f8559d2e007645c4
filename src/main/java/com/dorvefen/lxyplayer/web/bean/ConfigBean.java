/*
 * Holds three boolean settings that default to false, false and true. The no-argument constructor
 * keeps those defaults, the three-argument constructor replaces all of them, and setData
 * overwrites this instance in place from another one.
 */
package com.dorvefen.lxyplayer.web.bean;

public class ConfigBean {

    /**
     * local_calibrate_enable : false
     * is_server : false
     */
    private boolean local_calibrate_enable = false;
    private boolean is_server = false;
    private boolean autotime = true;

    public ConfigBean() {
    }

    public ConfigBean(boolean local_calibrate_enable, boolean is_server, boolean autotime) {
        this.local_calibrate_enable = local_calibrate_enable;
        this.is_server = is_server;
        this.autotime = autotime;
    }

    /**
     * Copies field by field instead of replacing the reference, so every holder of this object
     * sees the new values; a null argument throws NullPointerException.
     */
    public void setData(ConfigBean configBean) {
        this.local_calibrate_enable = configBean.local_calibrate_enable;
        this.is_server = configBean.is_server;
        this.autotime = configBean.autotime;
    }

    public boolean isLocal_calibrate_enable() {
        return local_calibrate_enable;
    }

    public void setLocal_calibrate_enable(boolean local_calibrate_enable) {
        this.local_calibrate_enable = local_calibrate_enable;
    }

    public boolean isIs_server() {
        return is_server;
    }

    public void setIs_server(boolean is_server) {
        this.is_server = is_server;
    }

    public boolean isAutotime() {
        return autotime;
    }

    public void setAutotime(boolean autotime) {
        this.autotime = autotime;
    }
}
