/*
 * Holds one text-to-image result: an id, the content, a message with a separate integer msg, an
 * output video string, a list of image strings and an additional image string. All of these are
 * read and written through accessors.
 */
package com.obvetro.retouch.model;

import java.util.List;

public class TextToImagInfo {

    private String id;
    private String content ;
    private String message;
    /**
     * This is an int, so it reads 0 until setMsg is called.
     */
    private int msg;
    private String output_video;
    private List<String> image_list;
    private String additional_img;

    @Override
    public String toString() {
        return "TextToImagInfo{" +
                ", content='" + content + '\'' +
                '}';
    }

    public String getAdditional_img() {
        return additional_img;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the stored list itself, or null if none was set.
     */
    public List<String> getImage_list() {
        return image_list;
    }

    public String getMessage() {
        return message;
    }

    public int getMsg() {
        return msg;
    }

    public String getOutput_video() {
        return output_video;
    }

    public void setAdditional_img(String additional_img) {
        this.additional_img = additional_img;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage_list(List<String> image_list) {
        this.image_list = image_list;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsg(int msg) {
        this.msg = msg;
    }

    public void setOutput_video(String output_video) {
        this.output_video = output_video;
    }
}
