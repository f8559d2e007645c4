/*
 * Holds the int I, the string M and a nested BBean carrying a mac string.
 */
package com.dorvefen.lxyplayer.web.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class TcpReqSucBean {

    private BBean B;
    private int I;
    private String M;

    @JSONField(name = "B")
    public BBean getB() {
        return B;
    }

    public void setB(BBean B) {
        this.B = B;
    }

    @JSONField(name = "I")
    public int getI() {
        return I;
    }

    public void setI(int I) {
        this.I = I;
    }

    @JSONField(name = "M")
    public String getM() {
        return M;
    }

    public void setM(String M) {
        this.M = M;
    }

    public static class BBean {

        private String mac;

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }
    }
}
