/*
 * Serializable, so a whole recommendation can travel in an Intent or Bundle extra; des and icon
 * have getters but no setters, so their values come in with the object as it is read in.
 */
package com.obvetro.retouch.model;

import java.io.Serializable;

/**
 * 推荐应用：名称、简介、图标、下载页地址和包名
 */
public class AppRecomm implements Serializable {
    private String name;
    private String des;
    private String icon;
    private String url;
    private String packagename;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDes() {
        return des;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }
}
