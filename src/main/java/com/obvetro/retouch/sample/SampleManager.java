/*
 * Process-wide holder, created lazily under a class lock, that maps result paths to cache files
 * and parses the sample model once from the sampleUrl remote parameter, keeping it in sampleBean.
 */
package com.obvetro.retouch.sample;

import com.google.gson.Gson;

import app.ai.state.RemoteParams;
import app.util.FileUtils;

import java.io.File;

public class SampleManager {

    public static SampleManager instance;

    public SampleBean sampleBean = null;

    public static SampleManager get() {
        synchronized (SampleManager.class) {
            if (instance == null) {
                instance = new SampleManager();
            }
            return instance;
        }
    }

    private SampleManager() {
    }

    public File getLoacalFileByUrl(String url) {
        // Each slash becomes an underscore, e.g. "a/b.jpg" becomes "a_b.jpg" in the sample_pic
        // cache folder; a null url throws NullPointerException.
        return FileUtils.getCacheFile("sample_pic", url.replace("/", "_"), "", false);
    }

    public boolean isExists(String url) {
        return getLoacalFileByUrl(url).exists();
    }

    public SampleBean getSampleBean() {
        if (sampleBean != null) return sampleBean;
        String json = RemoteParams.loadParams().get("sampleUrl");
        return sampleBean = new Gson().fromJson(json, SampleBean.class);
    }

    public String getUrlPreFix() {
        // Until getSampleBean has run, a fixed fallback prefix is returned.
        if (sampleBean != null) {
            return sampleBean.getUrlPrefix();
        }
        return "https://cdn.example/sample/";
    }
}
