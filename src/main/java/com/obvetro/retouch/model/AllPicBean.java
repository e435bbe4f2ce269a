package com.obvetro.retouch.model;

import java.io.Serializable;

/**
 * A tab of the all-in-one editors: the function type it opens and its title. The server list is
 * the "all_pic_make_list" / "all_video_make_list" parameter.
 */
public class AllPicBean implements Serializable {
    private int type;
    private String title;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
