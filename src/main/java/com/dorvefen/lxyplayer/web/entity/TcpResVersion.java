/*
 * Holds the int I, the strings M and T and a VersionBean in B. The fields are public yet also have
 * accessors, so a value can be set either way with the same effect.
 */
package com.dorvefen.lxyplayer.web.entity;

public class TcpResVersion {
    public int I;
    public String M;
    public String T;
    public VersionBean B;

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

    public String getT() {
        return T;
    }

    public void setT(String T) {
        this.T = T;
    }

    public VersionBean getB() {
        return B;
    }

    public void setB(VersionBean B) {
        this.B = B;
    }
}
