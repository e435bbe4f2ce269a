/*
 * Holds one review record as plain bean fields with a getter and setter for each. The class is
 * Serializable, so an instance and its picture array can be written whole with Java serialization.
 */
package com.obvetro.retouch.model;

import java.io.Serializable;

/**
 * A user review shown on the pay page (BE comments/getAll). label holds comma-separated function
 * names; picUrls the review's pictures.
 */
public class Commend implements Serializable {
    private int id;
    private String label;
    private String author;
    private String content;
    private String imageUrl;
    /**
     * setPicUrls stores the caller's array itself, not a copy, so later changes to that array show
     * through getPicUrls.
     */
    private String[] picUrls;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String[] getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(String[] picUrls) {
        this.picUrls = picUrls;
    }
}
