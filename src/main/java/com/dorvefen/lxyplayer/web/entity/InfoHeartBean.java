/*
 * Pairs a VersionBean in B with a string M through plain accessors, storing whatever is set.
 */
package com.dorvefen.lxyplayer.web.entity;

public class InfoHeartBean {

    private VersionBean B;
    private String M;

    public String getM() {
        return M;
    }

    public void setM(String m) {
        M = m;
    }

    public VersionBean getB() {
        return B;
    }

    public void setB(VersionBean b) {
        B = b;
    }


}
