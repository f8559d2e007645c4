package com.dorvefen.lxyplayer.web.entity;

/**
 * ClientType and CmdType start with a capital letter, unlike mac and result. Under bean rules
 * their getters still expose them as clientType and cmdType, which differ from the field names.
 */
public class IsLeisureData {

    private String mac;
    private String ClientType;
    private String CmdType;
    private String result;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getClientType() {
        return ClientType;
    }

    public void setClientType(String ClientType) {
        this.ClientType = ClientType;
    }

    public String getCmdType() {
        return CmdType;
    }

    public void setCmdType(String CmdType) {
        this.CmdType = CmdType;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
