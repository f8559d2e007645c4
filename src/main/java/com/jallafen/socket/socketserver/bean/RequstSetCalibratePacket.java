/*
 * Calibration request: the three request strings plus a local-calibration switch, a server flag,
 * an automatic calibration time, the server IP and the current time, all kept as strings behind
 * plain accessors.
 */
package com.jallafen.socket.socketserver.bean;

/**
 * It repeats ClientType, CmdType and Value instead of extending RequstPacketBase, so it cannot be
 * passed where that type is expected.
 */
public class RequstSetCalibratePacket {
    private String ClientType;// 字符串表示客户端型号
    private String CmdType;    //命令执行类型
    private String Value;     //对应命令的值
    private String local_calibrate_enable;//本地校准使能
    private String is_server;//是否是服务端
    /**
     * Times and flags stay strings, so whoever builds or parses the packet fixes their format.
     */
    private String autotime;//自动校准时间
    private String ip;//服务端ip
    private String time;//当前时间

    public String getLocal_calibrate_enable() {
        return local_calibrate_enable;
    }

    public void setLocal_calibrate_enable(String local_calibrate_enable) {
        this.local_calibrate_enable = local_calibrate_enable;
    }

    public String getIs_server() {
        return is_server;
    }

    public void setIs_server(String is_server) {
        this.is_server = is_server;
    }

    public String getAutotime() {
        return autotime;
    }

    public void setAutotime(String autotime) {
        this.autotime = autotime;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getClientType() {
        return ClientType;
    }

    public void setClientType(String clientType) {
        ClientType = clientType;
    }

    public String getCmdType() {
        return CmdType;
    }

    public void setCmdType(String cmdType) {
        CmdType = cmdType;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
