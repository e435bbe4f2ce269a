package com.obvetro.retouch.model;

import java.io.Serializable;

/**
 * 推荐应用：名称、简介、图标、下载页地址和包名，由系统参数的 JSON 列表读出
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

    public String getDes() {
        return des;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getPackagename() {
        return packagename;
    }
}
