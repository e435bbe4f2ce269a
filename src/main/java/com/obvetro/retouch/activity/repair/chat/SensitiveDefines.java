/*
 * Plain holder of five string settings, each with a getter and a setter and no checks or defaults.
 * Every field stays null until its setter runs. The accessor names keep the fields' underscores as
 * they are.
 */
package com.obvetro.retouch.activity.repair.chat;

public class SensitiveDefines {
    private String appid;
    private String asr_default_uri;
    private String cluster;
    private String default_address;
    private String token;

    public String getAppid() {
        return this.appid;
    }

    public String getAsr_default_uri() {
        return this.asr_default_uri;
    }

    public String getCluster() {
        return this.cluster;
    }

    public String getDefault_address() {
        return this.default_address;
    }

    public String getToken() {
        return this.token;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAsr_default_uri(String asr_default_uri) {
        this.asr_default_uri = asr_default_uri;
    }

    public void setCluster(String cluster) {
        this.cluster = cluster;
    }

    public void setDefault_address(String default_address) {
        this.default_address = default_address;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
