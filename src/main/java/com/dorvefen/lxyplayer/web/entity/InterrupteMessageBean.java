package com.dorvefen.lxyplayer.web.entity;

public class InterrupteMessageBean {

    private int I;
    private String M;
    /**
     * B stays null until setB is called, so getB().getContent() on a fresh instance throws a
     * NullPointerException.
     */
    private InterrupteMessageBData B;
    private String T;
    private String R;

    public int getI() {
        return I;
    }

    public void setI(int I) {
        this.I = I;
    }

    public String getM() {
        return M;
    }

    public void setM(String M) {
        this.M = M;
    }

    public InterrupteMessageBData getB() {
        return B;
    }

    public void setB(InterrupteMessageBData b) {
        B = b;
    }

    public String getT() {
        return T;
    }

    public void setT(String t) {
        T = t;
    }

    public String getR() {
        return R;
    }

    public void setR(String r) {
        R = r;
    }
}
