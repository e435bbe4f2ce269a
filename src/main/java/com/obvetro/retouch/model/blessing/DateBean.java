package com.obvetro.retouch.model.blessing;

/**
 * The dated campaign of the "blessing_video_parms" setting: between startDate and endDate
 * (yyyy-MM-dd) the daily popup recommends a template of classification type.
 */
public class DateBean {
    private String type;
    private String startDate;
    private String endDate;

    public String getType() {
        return type;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
