/*
 * Holds one template's data and is Serializable, so activities can pass it as the "BEAN" and
 * "EXTRA_PIC_BEAN" intent extras. The constructor turns each text field equal to "null" into an
 * empty string, which is what org.json's optString returns for a JSON null. It also derives
 * duration from costPointsKey. Setters store values as given, without that cleaning, and
 * PrilaTecDesActivity rewrites the prompt through setPrompt before passing the item on.
 */
package com.obvetro.retouch.activity.repair.draw;

import java.io.Serializable;

import app.util.HomeDataProvider;

public class NewPrilaTecModelItem implements Serializable {
    private  int id;
    private  boolean hot;

    
    private  boolean latest;

    
    /**
     * PrilaTecDesActivity compares this with a fixed label to choose which layout block to show.
     */
    private  String type;

    
    private  String imageUrl;

    
    private  String videoUrl;

    
    /**
     * Base generation prompt; NewPrilaTecDesActivity requires it to be non-empty, and
     * PrilaTecDesActivity may extend it.
     */
    private  String prompt;

    
    private  String coverImageUrl;

    
    private  String modelName;

    
    /**
     * Price compared with the user's diamond balance before model 3 starts.
     */
    private  int costPoints;

    
    private  String description;

    
    private  String title;

    private  String backgroundImageUrl;

    private  String peopleImageRatio;

    private  String copywriting;

    /**
     * JSON text; NewPrilaTecDesActivity reads its "model" key to choose the start flow.
     */
    private  String backgroundImagType;

    /**
     * Not read from JSON directly: the constructor derives it from costPointsKey and falls back to
     * 5.
     */
    private int duration;


    /**
     * costPointsKey is not kept; only the duration taken from it is stored.
     */
    public NewPrilaTecModelItem(int id, boolean hot, boolean latest, String type1, String imageUrl,
                                String videoUrl, String prompt, String coverImageUrl, String modelName,
                                int costPoints, String description, String title, String backgroundImageUrl,
                                String peopleImageRatio, String copywriting, String backgroundImagType,
                                String costPointsKey) {
        this.id = id;
        this.hot = hot;
        this.latest = latest;
        // Only the exact text "null" is replaced; a null argument fails the equals test and is
        // stored as null.
        this.type = "null".equals(type1)?"":type1;
        this.imageUrl = "null".equals(imageUrl)?"":imageUrl;
        this.videoUrl = "null".equals(videoUrl)?"":videoUrl;
        this.prompt = "null".equals(prompt)?"":prompt;
        this.coverImageUrl = "null".equals(coverImageUrl)?"":coverImageUrl;
        this.modelName = "null".equals(modelName)?"":modelName;
        this.costPoints = costPoints;
        this.description = "null".equals(description)?"":description;
        this.title = "null".equals(title)?"":title;
        this.backgroundImageUrl = "null".equals(backgroundImageUrl)?"":backgroundImageUrl;
        this.peopleImageRatio = "null".equals(peopleImageRatio)?"":peopleImageRatio;
        this.copywriting = "null".equals(copywriting)?"":copywriting;
        this.backgroundImagType = "null".equals(backgroundImagType)?"":backgroundImagType;
        // Missing, empty or "null" keys give 5; the literal equals tests come first, so the null
        // check is reached only when both of them fail.
        if ("null".equals(costPointsKey) || "".equals(costPointsKey) || costPointsKey == null) {
                duration = 5;
            } else {
                // The duration is the text after the first underscore, e.g. "points_10" gives 10.
                // With no underscore, indexOf returns -1, so the whole key is tested, and text
                // that HomeDataProvider.isInteger rejects falls back to 5.
                String substringDuration = costPointsKey.substring(costPointsKey.indexOf("_") + 1);
                if (HomeDataProvider.isInteger(substringDuration)) {
                    duration = Integer.parseInt(substringDuration);
                } else {
                    duration = 5;
                }
            }
    }

    public String getBackgroundImagType() {
        return backgroundImagType;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public String getCopywriting() {
        return copywriting;
    }

    public int getCostPoints() {
        return costPoints;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public String getDescription() {
        return description;
    }

    public int getDuration() {
        return duration;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getModelName() {
        return modelName;
    }

    public String getPeopleImageRatio() {
        return peopleImageRatio;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getTitle() {
        return title;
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

    public void setBackgroundImagType(String backgroundImagType) {
        this.backgroundImagType = backgroundImagType;
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public void setCopywriting(String copywriting) {
        this.copywriting = copywriting;
    }

    public void setCostPoints(int costPoints) {
        this.costPoints = costPoints;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLatest(boolean latest) {
        this.latest = latest;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setPeopleImageRatio(String peopleImageRatio) {
        this.peopleImageRatio = peopleImageRatio;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
