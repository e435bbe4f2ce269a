package com.obvetro.retouch.model;

/**
 * One row of a menu dialog: an icon and its title.
 */
public class MenuBean {
    private int resId;
    private String title;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
