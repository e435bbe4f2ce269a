package com.obvetro.retouch.model;

import java.io.Serializable;

/**
 * A function the coins page lists (the "diamonds_function_list" parameter): its picture, title and
 * the function type a tap opens.
 */
public class DiamondsFunctionBean implements Serializable {
    private String pic_path;
    private String title;
    private int type;

    public String getPic_path() {
        return pic_path;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
