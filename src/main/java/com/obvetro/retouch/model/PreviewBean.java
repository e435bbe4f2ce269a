/*
 * Holds one theme picture path plus two lists, picture paths and titles, each stored as the
 * reference passed in.
 */
package com.obvetro.retouch.model;

import java.util.List;

public class PreviewBean {
    private String theme_pic;
    /**
     * Nothing here keeps pic_path and title the same length, so code that pairs them by index must
     * check both sizes.
     */
    private List<String> pic_path;

    private List<String> title;

    public PreviewBean(String theme_pic,List<String> pic_path,List<String> title) {
        this.theme_pic = theme_pic;
        this.pic_path = pic_path;
        this.title = title;
    }

    public List<String> getPic_path() {
        return pic_path;
    }

    public String getTheme_pic() {
        return theme_pic;
    }

    public List<String> getTitle() {
        return title;
    }

    public void setPic_path(List<String> pic_path) {
        this.pic_path = pic_path;
    }

    public void setTheme_pic(String theme_pic) {
        this.theme_pic = theme_pic;
    }

    public void setTitle(List<String> title) {
        this.title = title;
    }
}
