/*
 * Holds a command message as five strings: client type, command type, net command, pack size and
 * value. Every field, including the size, is kept as text, so any numeric conversion is left to
 * the caller, and each setter stores its argument unchecked, null included.
 */
package com.dorvefen.lxyplayer.views.entity;

public class ProgramPlayerInquireBean {


    private String ClientType;
    private String CmdType;
    private String NetCmd;
    private String PackSize;
    private String Value;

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

    public String getNetCmd() {
        return NetCmd;
    }

    public void setNetCmd(String netCmd) {
        NetCmd = netCmd;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getPackSize() {
        return PackSize;
    }

    public void setPackSize(String packSize) {
        PackSize = packSize;
    }


}
