/*
 * An immutable holder for one template. All five values are fixed by the constructor and exposed
 * only through getters. Serializable lets a template be written whole with Java serialization.
 */
package com.obvetro.retouch.model.blessing;

import java.io.Serializable;

/**
 * One blessing-video template, as video-templates/getTemplates lists it.
 */
public class BlessingVideoBean implements Serializable {
    private String result_image_url;
    private String result_video_url;
    private String video_def;
    private String classification;
    private int used_count;

    /**
     * Arguments are taken in field order and nothing is checked, so null URLs or a null
     * classification are kept as given.
     */
    public BlessingVideoBean(String result_image_url, String result_video_url, String video_def, String classification, int used_count) {
        this.result_image_url = result_image_url;
        this.result_video_url = result_video_url;
        this.video_def = video_def;
        this.classification = classification;
        this.used_count = used_count;
    }

    public String getResult_image_url() {
        return result_image_url;
    }

    public String getResult_video_url() {
        return result_video_url;
    }

    public String getVideo_def() {
        return video_def;
    }

    public String getClassification() {
        return classification;
    }

    public int getUsed_count() {
        return used_count;
    }
}
