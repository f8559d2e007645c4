/*
 * Carries version data in both directions: setters fill the mac, company id, version code and
 * version name for outgoing messages, and the only getter reads download_url from an incoming one.
 */
package com.dorvefen.lxyplayer.web.entity;

/**
 * 升级心跳/升级指令里的版本信息 (Gson，字段名即 JSON 键)。
 */
public class VersionBean {

    private String mac;
    private String company_id;
    private String version_code;
    private String version;
    private String download_url;

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Null when the parsed JSON has no download_url key.
     */
    public String getDownload_url() {
        return download_url;
    }
}
