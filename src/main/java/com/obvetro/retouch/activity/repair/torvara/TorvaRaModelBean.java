/*
 * Serializable data holder for one video model entry, with a no-argument constructor and a getter
 * and setter for each of its nineteen fields. Lists of these beans are what the model adapter
 * holds and what ModelClickListener passes to TorvaRaActivity.applyModel.
 */
package com.obvetro.retouch.activity.repair.torvara;

import java.io.Serializable;

public class TorvaRaModelBean implements Serializable {
    /**
     * Cost values are stored as strings, so anything that adds or compares them has to parse them
     * first; an unset value is null.
     */
    private String basicCostPoints;
    private String costPoints;
    private String description;
    /**
     * Boolean flags default to false, so a flag that was never set reads as off.
     */
    private boolean enableHr;
    private boolean endImage;
    private boolean extendable;
    private boolean hot;
    private String hrCostPoints;
    /**
     * id is 0 until it is set.
     */
    private int id;
    private boolean latest;
    private String modelImage;
    private String modelName;
    private boolean show;
    private String showName;
    /**
     * showOrder is a string, so ordering by it directly is lexical: "10" sorts before "9".
     */
    private String showOrder;
    private boolean startImage;
    /**
     * Duration and percent are kept as raw strings; no format is checked or parsed here.
     */
    private String videoDuration;
    private String videoPercent;
    private String videoStyle;

    /**
     * Leaves every reference field null and every number and flag at its zero value.
     */
    public TorvaRaModelBean() {
    }

    /**
     * Each getter and setter stores or returns the value unchanged, with no validation.
     */
    public String getBasicCostPoints() {
        return basicCostPoints;
    }

    public String getCostPoints() {
        return costPoints;
    }

    public String getDescription() {
        return description;
    }

    public String getHrCostPoints() {
        return hrCostPoints;
    }

    public int getId() {
        return id;
    }

    public String getModelImage() {
        return modelImage;
    }

    public String getModelName() {
        return modelName;
    }

    public String getShowName() {
        return showName;
    }

    public String getShowOrder() {
        return showOrder;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public String getVideoPercent() {
        return videoPercent;
    }

    public String getVideoStyle() {
        return videoStyle;
    }

    public boolean isEnableHr() {
        return enableHr;
    }

    public boolean isEndImage() {
        return endImage;
    }

    public boolean isExtendable() {
        return extendable;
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

    public boolean isStartImage() {
        return startImage;
    }

    public void setBasicCostPoints(String basicCostPoints) {
        this.basicCostPoints = basicCostPoints;
    }

    public void setCostPoints(String costPoints) {
        this.costPoints = costPoints;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnableHr(boolean enableHr) {
        this.enableHr = enableHr;
    }

    public void setEndImage(boolean endImage) {
        this.endImage = endImage;
    }

    public void setExtendable(boolean extendable) {
        this.extendable = extendable;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public void setHrCostPoints(String hrCostPoints) {
        this.hrCostPoints = hrCostPoints;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLatest(boolean latest) {
        this.latest = latest;
    }

    public void setModelImage(String modelImage) {
        this.modelImage = modelImage;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setShowOrder(String showOrder) {
        this.showOrder = showOrder;
    }

    public void setStartImage(boolean startImage) {
        this.startImage = startImage;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoPercent(String videoPercent) {
        this.videoPercent = videoPercent;
    }

    public void setVideoStyle(String videoStyle) {
        this.videoStyle = videoStyle;
    }
}
