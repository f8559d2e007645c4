/*
 * Holds a result string, an int alertType and a terminalMac string as plain properties. Setters
 * store values unchanged, and unset fields read null or 0.
 */
package com.dorvefen.lxyplayer.web.entity;

public class InfionSuccessNewBean {

    private String result;
    private int alertType;
    private String terminalMac;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getAlertType() {
        return alertType;
    }

    public void setAlertType(int alertType) {
        this.alertType = alertType;
    }

    public String getTerminalMac() {
        return terminalMac;
    }

    public void setTerminalMac(String terminalMac) {
        this.terminalMac = terminalMac;
    }
}
