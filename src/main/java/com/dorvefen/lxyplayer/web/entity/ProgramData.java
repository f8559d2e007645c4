/*
 * Holds program XML text with an xmlMd5 string, a terminal name and an int terminal id. Nothing
 * here computes xmlMd5 or checks it against programXml, so the two can disagree.
 */
package com.dorvefen.lxyplayer.web.entity;

public class ProgramData {

    private String xmlMd5;


    private String terminalName;
    private String programXml;
    /**
     * terminalId is an int and reads 0 until set.
     */
    private int terminalId;

    public String getXmlMd5() {
        return xmlMd5;
    }

    public void setXmlMd5(String xmlMd5) {
        this.xmlMd5 = xmlMd5;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public String getProgramXml() {
        return programXml;
    }

    public void setProgramXml(String programXml) {
        this.programXml = programXml;
    }

    public int getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(int terminalId) {
        this.terminalId = terminalId;
    }
}
