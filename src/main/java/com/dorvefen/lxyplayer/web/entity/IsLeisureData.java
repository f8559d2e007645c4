package com.dorvefen.lxyplayer.web.entity;

/**
 * Body of the isLeisure reply. Gson writes it by field name, so the JSON keys are mac, ClientType,
 * CmdType and result.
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
