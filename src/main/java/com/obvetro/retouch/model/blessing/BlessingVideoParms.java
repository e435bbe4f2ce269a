package com.obvetro.retouch.model.blessing;

import java.util.List;

/**
 * The "blessing_video_parms" setting (JSON): which template classification the daily popup of
 * the blessing video list recommends — a dated campaign first, then the time of day, then the
 * universal classification.
 */
public class BlessingVideoParms {
    private DateBean date;
    private List<TimeBean> time;
    private String universal;

    public DateBean getDate() {
        return date;
    }

    public List<TimeBean> getTime() {
        return time;
    }

    public String getUniversal() {
        return universal;
    }
}
