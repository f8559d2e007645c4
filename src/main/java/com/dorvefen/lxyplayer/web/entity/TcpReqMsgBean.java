/*
 * Builds the device authentication message sent over TCP. The outer object carries the payload
 * under "B" and the message type under "M", and BBean holds the device's identity, status and
 * settings. Callers fill it through setters, and fastjson writes it out through the getters.
 */
package com.dorvefen.lxyplayer.web.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 设备认证消息 (fastjson 按 getter 输出)：{"B":{devId, mac, name, free, res, verified, verifyState,
 * memory, version, volume, syIsAsy},"M":"auth"}
 */
public class TcpReqMsgBean {

    private BBean B;
    private String M;

    /**
     * The annotation pins the key to "B" instead of the name fastjson would otherwise derive from
     * the getter, which need not keep the upper case.
     */
    @JSONField(name = "B")
    public BBean getB() {
        return B;
    }

    public void setB(BBean B) {
        this.B = B;
    }

    /**
     * Likewise pins the message type key to "M", e.g. "auth".
     */
    @JSONField(name = "M")
    public String getM() {
        return M;
    }

    public void setM(String M) {
        this.M = M;
    }

    /**
     * The payload keys come from the getter names: getDevId gives devId, and the boolean getter
     * isVerified gives verified.
     */
    public static class BBean {
        /**
         * Unset int fields are written as 0 and unset booleans as false, while unset Strings stay
         * null, and fastjson leaves null values out by default.
         */
        private int devId;
        private String mac;
        private String name;
        private String free;
        private String res;
        private boolean verified;
        private int verifyState;
        private String memory;
        private String version;
        private int volume;
        private int syIsAsy;

        public int getDevId() {
            return devId;
        }

        public void setDevId(int devId) {
            this.devId = devId;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFree() {
            return free;
        }

        public void setFree(String free) {
            this.free = free;
        }

        public String getRes() {
            return res;
        }

        public void setRes(String res) {
            this.res = res;
        }

        public boolean isVerified() {
            return verified;
        }

        public void setVerified(boolean verified) {
            this.verified = verified;
        }

        public int getVerifyState() {
            return verifyState;
        }

        public void setVerifyState(int verifyState) {
            this.verifyState = verifyState;
        }

        public String getMemory() {
            return memory;
        }

        public void setMemory(String memory) {
            this.memory = memory;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public int getVolume() {
            return volume;
        }

        public void setVolume(int volume) {
            this.volume = volume;
        }

        public int getSyIsAsy() {
            return syIsAsy;
        }

        public void setSyIsAsy(int syIsAsy) {
            this.syIsAsy = syIsAsy;
        }
    }
}
