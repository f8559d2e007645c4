/*
 * Request carried as three strings: the client type, the command type and that command's value,
 * each read and written through plain accessors with no checks.
 */
package com.jallafen.socket.socketserver.bean;

public class RequstPacketBase {
    private String ClientType;// 字符串表示客户端型号
    private String CmdType;    //命令执行类型
    private String Value;     //对应命令的值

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
