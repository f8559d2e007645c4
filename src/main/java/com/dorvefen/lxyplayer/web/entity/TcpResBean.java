package com.dorvefen.lxyplayer.web.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * JSONField on each getter pins the key to its single upper-case letter, so renaming a getter does
 * not change the JSON keys.
 */
public class TcpResBean {
    public int I;
    public String M;
    public String T;
    public String R;

    @JSONField(name = "I")
    public int getI() {
        return I;
    }

    public void setI(int i) {
        this.I = i;
    }

    @JSONField(name = "M")
    public String getM() {
        return M;
    }

    public void setM(String m) {
        this.M = m;
    }

    @JSONField(name = "T")
    public String getT() {
        return T;
    }

    public void setT(String t) {
        this.T = t;
    }

    @JSONField(name = "R")
    public String getR() {
        return R;
    }

    public void setR(String r) {
        this.R = r;
    }
}
