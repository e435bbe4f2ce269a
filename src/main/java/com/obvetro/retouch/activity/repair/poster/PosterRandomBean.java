package com.obvetro.retouch.activity.repair.poster;

/**
 * One random poster text from poster-content-libraries/getRandom (read by Gson).
 */
public class PosterRandomBean {
    private String title;
    private String content;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
