/*
 * Maps the JSON reply of a TCP address lookup: a success flag plus an obj holding the host and
 * port.
 */
package com.dorvefen.lxyplayer.web.entity;

/**
 * TCP 服务地址查询的返回 (fastjson)：{"success":true,"obj":{"localAddr":"1.2.3.4","localPort":6666}}
 */
public class GetWebAddressRsp {

    /**
     * A reply without "success" leaves this false.
     */
    private boolean success;
    private ObjBean obj;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        private String localAddr;
        /**
         * A reply without localPort leaves this 0, which callers must treat as no usable port.
         */
        private int localPort;

        public String getLocalAddr() {
            return localAddr;
        }

        public void setLocalAddr(String localAddr) {
            this.localAddr = localAddr;
        }

        public int getLocalPort() {
            return localPort;
        }

        public void setLocalPort(int localPort) {
            this.localPort = localPort;
        }
    }
}
