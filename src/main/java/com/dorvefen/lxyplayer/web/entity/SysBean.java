/*
 * Holds the int I, the strings M and T, and a nested CommondData in B whose only content is an int
 * type.
 */
package com.dorvefen.lxyplayer.web.entity;

public class SysBean {

    private int I;
    private String M;
    private CommondData B;
    private String T;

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

    public CommondData getB() {
        return B;
    }

    public void setB(CommondData B) {
        this.B = B;
    }

    public String getT() {
        return T;
    }

    public void setT(String T) {
        this.T = T;
    }

    /**
     * This is a static nested class, so it can be created without a SysBean instance, and its type
     * defaults to 0.
     */
    public static class CommondData {

        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
