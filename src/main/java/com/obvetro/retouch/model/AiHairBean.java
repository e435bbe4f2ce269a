/*
 * Builds a typed group of hair items from a JSON array string. The constructor reads each array
 * element into a HairItemBean and can put one blank placeholder item in front. It turns a type or
 * item string equal to "null" into "" and ignores parse errors, so a group always ends up with a
 * list. Both classes are Serializable, so a group can travel as one Serializable value.
 */
package com.obvetro.retouch.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AiHairBean implements Serializable {
    private List<HairItemBean> list;

    public List<HairItemBean> getList() {
        return list;
    }

    public void setList(List<HairItemBean> list) {
        this.list = list;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String type;

    /**
     * One hair item: source and result image URLs, display text, prompt, gender, model id, coin
     * cost and hot/latest flags.
     */
    public static class HairItemBean implements Serializable{

        private boolean hot;
        private boolean latest;
        private int modelId;
        private int gender;

        private String showInfo;


        public String getOriginalImageUrl() {
            return originalImageUrl;
        }

        public void setOriginalImageUrl(String originalImageUrl) {
            this.originalImageUrl = originalImageUrl;
        }

        public int getCostRestoreCoins() {
            return costRestoreCoins;
        }

        public void setCostRestoreCoins(int costRestoreCoins) {
            this.costRestoreCoins = costRestoreCoins;
        }

        public String getResultImageUrl() {
            return resultImageUrl;
        }

        public void setResultImageUrl(String resultImageUrl) {
            this.resultImageUrl = resultImageUrl;
        }

        /**
         * Any string that equals the text "null" is stored as "". On Android, org.json's optString
         * yields that text for a JSON null, so such values come out empty; a Java null passes
         * through unchanged.
         */
        public HairItemBean(int id, String originalImageUrl, String showInfo, int gender, String resultImageUrl, int modelId, int costRestoreCoins, boolean hot, String prompt, boolean latest) {
            this.id = id;
            if ("null".equals(originalImageUrl)){
                originalImageUrl ="";
            }
            this.originalImageUrl = originalImageUrl;
            if ("null".equals(showInfo)){
                showInfo ="";
            }
            this.showInfo = showInfo;
            this.gender = gender;
            if ("null".equals(resultImageUrl)){
                resultImageUrl ="";
            }
            this.resultImageUrl = resultImageUrl;
            this.modelId = modelId;
            this.costRestoreCoins = costRestoreCoins;
            this.hot = hot;
            if ("null".equals(prompt)){
                prompt ="";
            }
            this.prompt = prompt;
            this.latest = latest;
        }

        private String originalImageUrl;
        private int costRestoreCoins;
        private String resultImageUrl;
        private String prompt;
        private int id;

        public int getModelId() {
            return modelId;
        }

        public void setModelId(int modelId) {
            this.modelId = modelId;
        }

        public boolean isHot() {
            return hot;
        }

        public void setHot(boolean hot) {
            this.hot = hot;
        }

        public String getPrompt() {
            return prompt;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }

        public boolean isLatest() {
            return latest;
        }

        public void setLatest(boolean latest) {
            this.latest = latest;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getShowInfo() {
            return showInfo;
        }

        public void setShowInfo(String showInfo) {
            this.showInfo = showInfo;
        }


    }

    /**
     * isAdd puts a placeholder item at index 0 with id 0, modelId -1, empty strings, zero cost and
     * both flags false, before any parsed item.
     */
    public AiHairBean(String type, String typeInfo, boolean isAdd) {

        if ("null".equals(type)){
            type = "";
        }
        this.type = type;
        List<HairItemBean> list = new ArrayList<>();
        if (isAdd) {
            HairItemBean hairItemBean = new HairItemBean(0,"", "",0, "",-1,0,false, "",false);
            list.add(hairItemBean);
        }
        // Items are added one at a time, so if typeInfo is not a JSON array nothing is added, and
        // if a later element is not an object, the items parsed before it are kept.
        try {
            JSONArray jsonArray = new JSONArray(typeInfo);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject_i = jsonArray.getJSONObject(i);
                // Absent keys get opt* defaults: "" for strings, 0 for numbers and false for
                // flags. With isAdd true, [{"id":5,"gender":1}] gives two items: the placeholder,
                // then id 5, gender 1, cost 0 and empty URLs.
                String originalImageUrl = jsonObject_i.optString("originalImageUrl");
                String showInfo = jsonObject_i.optString("showInfo");
                int id = jsonObject_i.optInt("id");
                int gender = jsonObject_i.optInt("gender");
                int costRestoreCoins = jsonObject_i.optInt("costRestoreCoins");
                String resultImageUrl = jsonObject_i.optString("resultImageUrl");
                int modelId = jsonObject_i.optInt("modelId");
                boolean hot = jsonObject_i.optBoolean("hot");
                String prompt = jsonObject_i.optString("prompt");
                boolean latest = jsonObject_i.optBoolean("latest");
                HairItemBean hairItemBean = new HairItemBean(id, originalImageUrl, showInfo,gender, resultImageUrl,modelId,costRestoreCoins,hot, prompt,latest);
                list.add(hairItemBean);
            }


        } catch (JSONException e) {

        }
        // Set in every case, so getList() returns a list after construction, possibly empty, until
        // setList replaces it.
        this.list = list;
    }
}
