/*
 * Turns a type label plus the text of a JSON array into a list of Item values, one per array
 * element, kept in array order. The constructor does all the parsing: it reads each element's keys
 * with defaults and passes them to the Item constructor, which maps the literal text "null" to an
 * empty string. A JSON error stops parsing but is swallowed, so the bean still gets a list holding
 * whatever was read before the error. After construction the list and type are plain fields that
 * the getters and setters expose directly.
 */
package com.obvetro.retouch.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterestBean implements Serializable {

    private String type;
    private List<Item> items;

    /**
     * data must be the text of a JSON array. If it is not an array, the JSONArray constructor
     * throws and items ends up empty; if, say, element 2 is not an object, getJSONObject throws
     * there and items keeps elements 0 and 1.
     */
    public InterestBean(String type, String data) {
        this.type = "null".equals(type) ? "" : type;
        List<Item> interestlist = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Missing or unreadable keys fall back to defaults: "" for strings, false for
                // booleans, 0 for most ints, but 83 for modelId.
                Item itemBean = new Item(
                        jsonObject.optInt("id"),
                        jsonObject.optString("imageUrl"),
                        jsonObject.optString("prompt"),
                        jsonObject.optString("type"),
                        jsonObject.optString("introduction"),
                        jsonObject.optString("functionName"),
                        jsonObject.optInt("modelId",83),
                        jsonObject.optString("showOrder"),
                        jsonObject.optBoolean("show"),
                        jsonObject.optBoolean("hot"),
                        jsonObject.optBoolean("latest"),
                        jsonObject.optString("application"),
                        jsonObject.optInt("costPoints", 0),
                        jsonObject.optInt("imageWidth", 0),
                        jsonObject.optInt("imageHeight", 0)
                );
                interestlist.add(itemBean);
            }
        } catch (JSONException e) {
        }
        // Assigned after the try block, so items is never null after construction, even when
        // nothing parsed.
        this.items = interestlist;
    }

    public List<Item> getItems() {
        return items;
    }

    public String getType() {
        return type;
    }

    /**
     * Replaces the list reference as passed, without the parsing or "null" mapping that the
     * constructor applies.
     */
    public void setItems(List<Item> items) {
        this.items = items;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * One entry of the array; its ints and booleans are copied as given, and each text field is
     * normalized in the constructor.
     */
    public static class Item implements Serializable {
        private int id;
        private String imageUrl;
        private String prompt;
        private String type;
        private String introduction;
        private String functionName;
        private int modelId;
        private String showOrder;
        private  boolean show;
        private  boolean hot;
        private  boolean latest;
        private String application;
        private int costPoints;
        private int imageWidth;
        private int imageHeight;


        /**
         * Each text argument equal to "null" becomes "", while an actual null stays null. For
         * example, imageUrl "null" is stored as "" while prompt "hello" is kept.
         */
        public Item(int id, String imageUrl, String prompt, String type, String introduction, String functionName, int modelId, String showOrder,  boolean show, boolean hot, boolean latest, String application, int costPoints,  int imageWidth, int imageHeight) {
            this.id = id;
            this.imageUrl = "null".equals(imageUrl) ? "" : imageUrl;
            this.prompt = "null".equals(prompt) ? "" : prompt;
            this.type = "null".equals(type) ? "" : type;
            this.introduction = "null".equals(introduction) ? "" : introduction;
            this.functionName = "null".equals(functionName) ? "" : functionName;
            this.modelId = modelId;
            this.showOrder = "null".equals(showOrder) ? "" : showOrder;
            this.show = show;
            this.hot = hot;
            this.latest = latest;
            this.application = "null".equals(application) ? "" : application;
            this.costPoints = costPoints;
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
        }

        public String getApplication() {
            return application;
        }

        public int getCostPoints() {
            return costPoints;
        }

        public String getFunctionName() {
            return functionName;
        }

        public int getId() {
            return id;
        }

        public int getImageHeight() {
            return imageHeight;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        /**
         * Returns 0 when the JSON had no readable imageWidth, because of the parsing default;
         * getImageHeight behaves the same.
         */
        public int getImageWidth() {
            return imageWidth;
        }

        public String getIntroduction() {
            return introduction;
        }

        /**
         * Returns 83 when the source object had no readable modelId, from the default in the outer
         * parsing loop.
         */
        public int getModelId() {
            return modelId;
        }

        public String getPrompt() {
            return prompt;
        }

        public String getShowOrder() {
            return showOrder;
        }

        public String getType() {
            return type;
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

        public void setApplication(String application) {
            this.application = application;
        }

        public void setCostPoints(int costPoints) {
            this.costPoints = costPoints;
        }

        public void setFunctionName(String functionName) {
            this.functionName = functionName;
        }

        public void setHot(boolean hot) {
            this.hot = hot;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImageHeight(int imageHeight) {
            this.imageHeight = imageHeight;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setLatest(boolean latest) {
            this.latest = latest;
        }

        public void setModelId(int modelId) {
            this.modelId = modelId;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public void setShowOrder(String showOrder) {
            this.showOrder = showOrder;
        }

        /**
         * Setters store values as given and skip the "null" mapping.
         */
        public void setType(String type) {
            this.type = type;
        }
    }
}
