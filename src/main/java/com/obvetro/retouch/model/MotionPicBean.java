/*
 * Holds one motion picture entry: cover image and video URLs, display flags, display order, cost
 * and type. Its constructor maps the literal text "null" to an empty string for each text field,
 * and the getters and setters then give plain field access. Unlike the other beans here, it does
 * not implement Serializable.
 */
package com.obvetro.retouch.model;

public class MotionPicBean {

    private int id;
    private String coverImageUrl;
    private String videoUrl;
    private boolean show;
    private boolean hot;
    private boolean latest;
    private int showOrder;
    private String costPoint;
    private String type;

    /**
     * Ints and booleans are stored as given; each text argument equal to "null" becomes "", while
     * an actual null stays null. showOrder is an int here, not text as in InterestBean.Item.
     */
    public MotionPicBean(int id, String coverImageUrl, String videoUrl, boolean show, boolean hot, boolean latest, int showOrder, String costPoint,String type) {
        this.id = id;
        this.coverImageUrl = "null".equals(coverImageUrl) ? "" : coverImageUrl;
        this.videoUrl = "null".equals(videoUrl) ? "" : videoUrl;
        this.show = show;
        this.hot = hot;
        this.latest = latest;
        this.showOrder = showOrder;
        this.costPoint = "null".equals(costPoint) ? "" : costPoint;
        this.type = "null".equals(type) ? "" : type;
    }


    public String getCostPoint() {
        return costPoint;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public int getId() {
        return id;
    }

    public int getShowOrder() {
        return showOrder;
    }

    public String getType() {
        return type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isHot() {
        return hot;
    }

    public boolean isLatest() {
        return latest;
    }

    public boolean isShow() {
        return show;
    }

    /**
     * Setters store values as given, without the "null" mapping.
     */
    public void setCostPoint(String costPoint) {
        this.costPoint = costPoint;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLatest(boolean latest) {
        this.latest = latest;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setShowOrder(int showOrder) {
        this.showOrder = showOrder;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
