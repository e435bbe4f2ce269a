/*
 * Carries a style list result: whether an update is needed, the time of the latest update as text,
 * and the style items. Each item describes one style with its model version, description, rate,
 * tags, activation word, image link, and display order and row, all held as strings. Each item
 * also has a collected flag that the constructor does not take.
 */
package com.obvetro.retouch.model;

import java.io.Serializable;
import java.util.List;

public class StyleInfo implements Serializable {
    private boolean needUpdate;
    private String latestUpdateTime;
    /**
     * The list reference is stored as passed, with no copy, so later changes to the caller's list
     * show up here.
     */
    private List<Item> obj;

    /**
     * Sets all three fields at once. Nothing is checked, so null and empty values pass through
     * unchanged.
     */
    public StyleInfo(boolean needUpdate, String latestUpdateTime, List<Item> obj) {
        this.needUpdate = needUpdate;
        this.latestUpdateTime = latestUpdateTime;
        this.obj = obj;
    }

    public String getLatestUpdateTime() {
        return latestUpdateTime;
    }

    /**
     * Returns the stored list itself, so edits made by the caller change this object's list.
     */
    public List<Item> getObj() {
        return obj;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setLatestUpdateTime(String latestUpdateTime) {
        this.latestUpdateTime = latestUpdateTime;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public void setObj(List<Item> obj) {
        this.obj = obj;
    }

    /**
     * Every value is a String, including ones that look numeric such as hot, show_order and
     * show_row. Ordering by them therefore needs parsing: compared as text, "10" sorts before "9".
     */
    public static class Item implements Serializable {

        private String modelVersion;
        private String loraDescription;
        private String loraRate;
        private String hot;
        private String show_order;
        private String show_row;
        private String imageUrl;
        private String style;
        private String loraTag;
        private String activateWord;
        private String id;
        private String tagType;
        private String tagName;
        private String latest;

        /**
         * Takes all fourteen string fields in declaration order. Swapping two string arguments
         * still compiles, so callers must match the order exactly. isCollect is not set here and
         * starts false.
         */
        public Item(String modelVersion, String loraDescription, String loraRate, String hot, String show_order, String show_row, String imageUrl, String style, String loraTag, String activateWord, String id, String tagType, String tagName, String latest) {
            this.modelVersion = modelVersion;
            this.loraDescription = loraDescription;
            this.loraRate = loraRate;
            this.hot = hot;
            this.show_order = show_order;
            this.show_row = show_row;
            this.imageUrl = imageUrl;
            this.style = style;
            this.loraTag = loraTag;
            this.activateWord = activateWord;
            this.id = id;
            this.tagType = tagType;
            this.tagName = tagName;
            this.latest = latest;
        }

        @Override
        public String toString() {
            return "Item{" +
                    "modelVersion='" + modelVersion + '\'' +
                    ", loraDescription='" + loraDescription + '\'' +
                    ", loraRate='" + loraRate + '\'' +
                    ", hot='" + hot + '\'' +
                    ", show_order='" + show_order + '\'' +
                    ", show_row='" + show_row + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", style='" + style + '\'' +
                    ", loraTag='" + loraTag + '\'' +
                    ", activateWord='" + activateWord + '\'' +
                    ", id='" + id + '\'' +
                    ", tagType='" + tagType + '\'' +
                    ", tagName='" + tagName + '\'' +
                    ", latest='" + latest + '\'' +
                    '}';
        }

        public String getActivateWord() {
            return activateWord;
        }

        /**
         * hot is text like the other fields; nothing here turns it into a number or a boolean.
         */
        public String getHot() {
            return hot;
        }

        public String getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        /**
         * latest is stored as text, not as a boolean, so callers decide how to read it.
         */
        public String getLatest() {
            return latest;
        }

        public String getLoraDescription() {
            return loraDescription;
        }

        public String getLoraRate() {
            return loraRate;
        }

        public String getLoraTag() {
            return loraTag;
        }

        public String getModelVersion() {
            return modelVersion;
        }

        public String getShow_order() {
            return show_order;
        }

        public String getShow_row() {
            return show_row;
        }

        public String getStyle() {
            return style;
        }

        public String getTagName() {
            return tagName;
        }

        public String getTagType() {
            return tagType;
        }

        public void setActivateWord(String activateWord) {
            this.activateWord = activateWord;
        }

        public void setHot(String hot) {
            this.hot = hot;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setLatest(String latest) {
            this.latest = latest;
        }

        public void setLoraDescription(String loraDescription) {
            this.loraDescription = loraDescription;
        }

        public void setLoraRate(String loraRate) {
            this.loraRate = loraRate;
        }

        public void setLoraTag(String loraTag) {
            this.loraTag = loraTag;
        }

        public void setModelVersion(String modelVersion) {
            this.modelVersion = modelVersion;
        }

        public void setShow_order(String show_order) {
            this.show_order = show_order;
        }

        public void setShow_row(String show_row) {
            this.show_row = show_row;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public void setTagType(String tagType) {
            this.tagType = tagType;
        }


        /**
         * Starts false for every new item and changes only through setCollect. It is declared
         * after the setters but is an ordinary instance field, so it is serialized along with the
         * rest.
         */
        private boolean isCollect=false ;

        public boolean isCollect() {
            return isCollect;
        }

        /**
         * The parameter is named collect, so the assignment reaches isCollect without a this
         * prefix.
         */
        public void setCollect(boolean collect) {
            isCollect = collect;
        }
    }
}
