/*
 * Holds a GIF entry that resolve fills from a JSON object: its URL, an int type and titles in
 * three languages. getTitle then picks one of the titles from the device locale.
 */
package com.obvetro.retouch.model;

import com.obvetro.retouch.client.RetouchApp;

import java.io.Serializable;

import org.json.JSONObject;

import app.util.UrlUtils;

//gif配置
public class GifConfig implements Serializable {
    private String gifUrl;
    private int type;
    private String titleZh;//中文
    private String titleHant;//繁体中文
    private String titleEh;//英文

    public String getGifUrl() {
        return gifUrl;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        // A TW country wins first and returns the traditional title. Otherwise a language ending
        // in "zh" gives titleZh and anything else gives titleEh; for example zh-TW gives
        // titleHant, zh-CN gives titleZh and en-US gives titleEh.
        if (RetouchApp.instance.getResources().getConfiguration().locale.getCountry().equals("TW")) {
            return titleHant;
        } else if (RetouchApp.instance.getResources().getConfiguration().locale.getLanguage().endsWith("zh")) {
            return titleZh;
        } else {
            return titleEh;
        }
    }

    @Override
    public String toString() {
        return "GifConfig{" +
                "type=" + type +
                ", gifUrl='" + gifUrl + '\'' +
                ", titleZh='" + titleZh + '\'' +
                ", titleHant='" + titleHant + '\'' +
                ", titleEh='" + titleEh + '\'' +
                '}';
    }

    public String getTitleZh(){
        // Returns the first non-null title in the order simplified, traditional, English.
        if(null != titleZh) return titleZh;
        if(null != titleHant) return titleHant;
        return titleEh;
    }

    public void resolve(JSONObject obj) {
        gifUrl = UrlUtils.optStringOrEmpty(obj,"gifUrl");
        // optInt yields 0 when the key is missing or not numeric.
        type = obj.optInt("type");
        JSONObject title = obj.optJSONObject("title");
        // Without a title object, the three title fields keep whatever values they held before.
        if (title != null) {
            titleZh = UrlUtils.optStringOrEmpty(title,"zh_CN");
            titleHant=UrlUtils.optStringOrEmpty(title,"zh_Hant");
            titleEh = UrlUtils.optStringOrEmpty(title,"en");
        }
    }
}
