/*
 * Response carrying the client type, the command type and an untyped result; result is an Object,
 * so readers must cast it to whatever type the sender stored, and it is null until set.
 */
package com.jallafen.socket.socketserver.bean;

public class ResponsePacketBase {
    private String ClientType;// 字符串表示客户端型号
    private String CmdType; //命令执行类型
    private Object result;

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

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
