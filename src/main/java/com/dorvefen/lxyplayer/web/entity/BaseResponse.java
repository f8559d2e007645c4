/*
 * Groups the int I, the strings M, T and R and a BData body in B behind plain accessors, and lists
 * fixed string values in the nested MValue and RValue interfaces.
 */
package com.dorvefen.lxyplayer.web.entity;

public class BaseResponse {

    private int I;

    private String M;
    /**
     * B holds a BData, which carries a type code, a ProgramData, a terminal name and isTbYb; it
     * stays null until setB is called.
     */
    private BData B;
    private String T;
    private String R;

    /**
     * Interface fields are implicitly public static final, so these are compile-time string
     * constants. CHANNAL and CHANNAL2, like ISLEISURE and ISLEISURE2, are distinct values.
     */
    public static interface MValue {
        String COMMOND = "command";
        String SYS = "sys";
        String UPGRADE = "upgrade";
        String CHANNAL = "channel";
        String CHANNAL2 = "channel2";
        String RESPONSE = "publishResponse";
        String ISTBYB = "isTbYb";
        String ISLEISURE = "isLeisure";
        String ISLEISURE2 = "isLeisure2";
    }

    public static interface RValue {
        String CALL_SUCEESS = "call_success";
    }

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

    public BData getB() {
        return B;
    }

    public void setB(BData b) {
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
