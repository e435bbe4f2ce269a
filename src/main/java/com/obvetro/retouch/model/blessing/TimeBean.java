package com.obvetro.retouch.model.blessing;

/**
 * One time-of-day window of the "blessing_video_parms" setting: between startTime and endTime
 * (HH:mm) the daily popup recommends a template of classification type.
 */
public class TimeBean {
    private String type;
    private String startTime;
    private String endTime;

    public String getType() {
        return type;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
