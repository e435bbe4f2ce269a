/*
 * Describes one media entry parsed from a JSON object by resolve: image and video links, a title,
 * a type and three further image values. resolve assigns every field, so a reused instance keeps
 * nothing from an earlier object.
 */
package com.obvetro.retouch.model;

import java.io.Serializable;

import org.json.JSONObject;

import app.util.JsonUtils;

public class VideoConfig implements Serializable {

    private String type;
    private String imgUrl;
    private String gifUrl;
    private String title;
    private String pic_image;
    private String more_left_image;
    private String more_right_image;

    /**
     * The label reads GifConfig, not VideoConfig, so log lines from this class appear under that
     * name.
     */
    @Override
    public String toString() {
        return "GifConfig{" +
                "type=" + type + ", " +
                "imgUrl='" + imgUrl + '\'' +
                ", gifUrl='" + gifUrl + '\'' +
                ", title='" + title + '\'' +
                ", pic_image='" + pic_image + '\'' +
                ", more_left_image='" + more_left_image + '\'' +
                ", more_right_image='" + more_right_image + '\'' +


                '}';
    }

    /**
     * For the links the JSON keys differ from the field names: imgUrl is read from imageUrl and
     * gifUrl from videoUrl. For the other fields, org.json's optString returns an empty string
     * when a key is missing.
     */
    public void resolve(JSONObject o) {
        imgUrl = JsonUtils.optStringOrEmpty(o, "imageUrl");
        gifUrl = JsonUtils.optStringOrEmpty(o, "videoUrl");
        type = o.optString("type");
        title = o.optString("title");
        pic_image = o.optString("pic_image");
        more_left_image = o.optString("more_left_image");
        more_right_image = o.optString("more_right_image");
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * type and gifUrl have no setters, so only resolve assigns them.
     */
    public String getType() {
        return type;
    }


    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public String getPic_image() {
        return pic_image;
    }

    public void setPic_image(String pic_image) {
        this.pic_image = pic_image;
    }

    public String getMore_left_image() {
        return more_left_image;
    }

    public void setMore_left_image(String more_left_image) {
        this.more_left_image = more_left_image;
    }

    public String getMore_right_image() {
        return more_right_image;
    }

    public void setMore_right_image(String more_right_image) {
        this.more_right_image = more_right_image;
    }


}
