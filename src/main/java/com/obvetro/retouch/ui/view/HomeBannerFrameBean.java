/*
 * Plain data holder for a list of frame strings and an int named show_frame, with getters and
 * setters and no logic of its own.
 */
package com.obvetro.retouch.ui.view;

import java.util.List;

public class HomeBannerFrameBean {
    private List<String> banner_frame;
    private int show_frame;

    public List<String> getBanner_frame() {
        return banner_frame;
    }

    public int getShow_frame() {
        return show_frame;
    }

    public void setBanner_frame(List<String> banner_frame) {
        this.banner_frame = banner_frame;
    }

    public void setShow_frame(int show_frame) {
        this.show_frame = show_frame;
    }
}
