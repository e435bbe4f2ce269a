/*
 * Describes one template: how many photos it takes, its preview url, and the ids for the male,
 * female and combined images. It is Serializable, so NewWeddingDesActivity can read it back with
 * getSerializableExtra.
 */
package com.obvetro.retouch.activity.repair.wedding;

import java.io.Serializable;

public class NewWeddingModelItem implements Serializable {
    /**
     * A count of 1 makes NewWeddingDesActivity keep a single selection, drop group photos and
     * disable the import button. Any other value allows a male and female pair.
     */
    private int count;
    private String url;
    private String maleId;//男id
    private String femaleId;//女id
    private String modelId;//合图id

    public NewWeddingModelItem(int count, String url, String maleId, String femaleId, String modelId) {
        this.count = count;
        this.url = url;
        this.maleId = maleId;
        this.femaleId = femaleId;
        this.modelId = modelId;
    }

    public int getCount() {
        return count;
    }

    public String getFemaleId() {
        return femaleId;
    }

    public String getMaleId() {
        return maleId;
    }

    public String getModelId() {
        return modelId;
    }

    public String getUrl() {
        return url;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFemaleId(String femaleId) {
        this.femaleId = femaleId;
    }

    public void setMaleId(String maleId) {
        this.maleId = maleId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
