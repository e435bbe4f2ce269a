/*
 * Groups Model entries into male, female and group lists, and getList picks one of them by an
 * integer type. Model holds a URL, a count and three id strings as plain values.
 */
package com.obvetro.retouch.model;

import java.util.List;

public class WeddingModel {

    private List<Model> male;
    private List<Model> female;
    private List<Model> group;

    /**
     * Type 2 returns group and type 1 returns male; any other value, including 0 or a negative
     * number, returns female. The result is null if that list was never set.
     */
    public List<Model> getList(int type){
        if (type == 2){
            return group;
        }else if (type == 1){
            return male;
        }else {
            return female;
        }
    }

    public List<Model> getFemale() {
        return female;
    }

    public List<Model> getGroup() {
        return group;
    }

    public List<Model> getMale() {
        return male;
    }

    public void setFemale(List<Model> female) {
        this.female = female;
    }

    public void setGroup(List<Model> group) {
        this.group = group;
    }

    public void setMale(List<Model> male) {
        this.male = male;
    }

    /**
     * Stores values only, with getters and setters; count defaults to 0, and the url and ids
     * default to null.
     */
    public static class Model {

        private String url;
        private int count;
        private String femaleId;
        private String modelId;
        private String maleId;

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
}
