/*
 * Serializable record for one created item that carries text, an image URL, an audio URL, two
 * timestamps, two storage sizes and AI text. The constructor sets all nine fields at once, and
 * each has a plain getter and setter, so any field can be replaced later without touching the
 * rest.
 */
package com.obvetro.retouch.model;

import java.io.Serializable;

public class CreateCloudBean implements Serializable {
    private int id;
    private String text;
    private String imageUrl;
    private String audioUrl;
    /**
     * Both timestamps are kept as the strings supplied; nothing here parses, orders or validates
     * them.
     */
    private String createTime;
    private String updateTime;
    /**
     * Sizes are int, so a value past Integer.MAX_VALUE cannot be held; this class defines no unit
     * for them.
     */
    private int storageSize;
    private int audioStorageSize;
    private String aiText;

    /**
     * Parameter order matters: several Strings and two ints sit side by side, so swapping imageUrl
     * with audioUrl or storageSize with audioStorageSize still compiles.
     */
    public CreateCloudBean(int id, String text, String imageUrl, String audioUrl, String createTime, String updateTime, int storageSize, int audioStorageSize, String aiText) {
        this.id = id;
        this.text = text;
        this.imageUrl = imageUrl;
        this.audioUrl = audioUrl;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.storageSize = storageSize;
        this.audioStorageSize = audioStorageSize;
        this.aiText = aiText;
    }

    public String getAiText() {
        return aiText;
    }

    public int getAudioStorageSize() {
        return audioStorageSize;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getStorageSize() {
        return storageSize;
    }

    public String getText() {
        return text;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setAiText(String aiText) {
        this.aiText = aiText;
    }

    public void setAudioStorageSize(int audioStorageSize) {
        this.audioStorageSize = audioStorageSize;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setStorageSize(int storageSize) {
        this.storageSize = storageSize;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
