/*
 * Holds an int type, a nested ProgramData, a terminal name and the int isTbYb as plain mutable
 * properties, with no checks or links between them.
 */
package com.dorvefen.lxyplayer.web.entity;

public class BData {
    /**
     * These fixed codes, 1013 and 1014, sit beside type, but no setter compares type against them,
     * so any int can be stored.
     */
    public static final int TYPE_SYS_UPGARADE = 1013;
    public static final int TYPE_SYS_UP_PROGRAM = 1014;


    private int type;
    private ProgramData program;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public ProgramData getProgram() {
        return program;
    }

    public void setProgram(ProgramData program) {
        this.program = program;
    }

    private String terminalName;

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    private int isTbYb;

    public int getIsTbYb() {
        return isTbYb;
    }

    public void setIsTbYb(int isTbYb) {
        this.isTbYb = isTbYb;
    }


}
