/*
 * Parses a type name and a JSON array of picture entries into a list of items. Each item holds
 * original and result image links, a prompt, display text, a coin cost, a model id, hot and latest
 * flags, the image size, and a flag taken from the result link. All parsing happens in the
 * constructor, and later changes go through setters with no checks.
 */
package com.obvetro.retouch.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePictureBean  implements Serializable {
    private String type;
    private List<Item> list;

    public UpdatePictureBean(String type, String listJson) {
        // Only the exact text "null" is replaced; an actual null type is kept as null.
        this.type = "null".equals(type)?"":type;
        // Built locally and assigned to the field only after parsing, so the field receives the
        // partial list when parsing stops early.
        List<Item> list = new ArrayList<>();

        JSONArray jsonArray;
        try {
        // If listJson is not a JSON array, or an element is not an object, the JSONException is
        // swallowed. list then keeps only the items read before the failure, possibly none, but it
        // is never null.
        jsonArray = new JSONArray(listJson);
        // Items are read in array order, so the list keeps the order of the JSON.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
             // Missing keys fall back to defaults: text fields to empty strings, costRestoreCoins,
             // imageWidth and imageHeight to 0, modelId to 59, and hot and latest to false. A JSON
             // null read by optString comes back as the text "null", which the Item constructor
             // turns into an empty string.
             list.add( new Item(jsonObject.optString("originalImageUrl"),jsonObject.optString("resultImageUrl"),
                        jsonObject.optString("prompt"),jsonObject.optString("showInfo"),
                        jsonObject.optInt("costRestoreCoins",0), jsonObject.optInt("modelId",59),
                        jsonObject.optBoolean("hot"), jsonObject.optBoolean("latest"),jsonObject.optInt("imageWidth",0),
                         jsonObject.optInt("imageHeight",0)));

        }
        }catch (JSONException e){

        }
        this.list =list;
    }


    public List<Item> getList() {
        return list;
    }

    public String getType() {
        return type;
    }

    public void setList(List<Item> list) {
        this.list = list;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static class Item   implements Serializable {
        private String originalImageUrl;
        private String resultImageUrl;
        private String prompt;
        private String showInfo;
        private int costRestoreCoins;
        private int modelId;
        private boolean hot;
        private boolean latest;
        private int imageWidth;
        private int imageHeight;
        private String flag ;

        /**
         * Numbers and flags are stored as given, with no range check. Only the four text fields go
         * through the mapping from "null" to an empty string.
         */
        public Item(String originalImageUrl, String resultImageUrl, String prompt, String showInfo, int costRestoreCoins, int modelId, boolean hot, boolean latest, int imageWidth, int imageHeight) {
            this.originalImageUrl = "null".equals(originalImageUrl)?"":originalImageUrl;
            this.resultImageUrl = "null".equals(resultImageUrl)?"":resultImageUrl;
            this.prompt = "null".equals(prompt)?"":prompt;
            this.showInfo = "null".equals(showInfo)?"":showInfo;
            this.costRestoreCoins = costRestoreCoins;
            this.modelId = modelId;
            this.hot = hot;
            this.latest = latest;
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
            // flag is the result image's file name without its extension, else a timestamp
            if(!TextUtils.isEmpty(resultImageUrl)
                    && resultImageUrl.lastIndexOf(".")>resultImageUrl.lastIndexOf("/")){
                // Uses the raw argument, not the mapped field. For example, "img/a/photo_01.jpg"
                // gives "photo_01". "photo.jpg" has no slash, so lastIndexOf("/") is -1, the name
                // starts at index 0, and the result is "photo".
                flag=resultImageUrl.substring(resultImageUrl.lastIndexOf("/")+1,resultImageUrl.lastIndexOf("."));
            }else{
                // Taken when the link is null or empty, or has no dot after its last slash, as
                // with "img/photo" or the text "null", where both indexes are -1. Two items that
                // fall back in the same millisecond get the same flag.
                flag= String.valueOf(System.currentTimeMillis());
            }
        }

        public int getCostRestoreCoins() {
            return costRestoreCoins;
        }

        public String getFlag() {
            return flag;
        }

        public int getImageHeight() {
            return imageHeight;
        }

        public int getImageWidth() {
            return imageWidth;
        }

        public int getModelId() {
            return modelId;
        }

        public String getOriginalImageUrl() {
            return originalImageUrl;
        }

        public String getPrompt() {
            return prompt;
        }

        public String getResultImageUrl() {
            return resultImageUrl;
        }

        public String getShowInfo() {
            return showInfo;
        }

        public boolean isHot() {
            return hot;
        }

        public boolean isLatest() {
            return latest;
        }

        public void setCostRestoreCoins(int costRestoreCoins) {
            this.costRestoreCoins = costRestoreCoins;
        }

        /**
         * Replaces the derived value. Calling setResultImageUrl later does not recompute it.
         */
        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setHot(boolean hot) {
            this.hot = hot;
        }

        public void setImageHeight(int imageHeight) {
            this.imageHeight = imageHeight;
        }

        public void setImageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
        }

        public void setLatest(boolean latest) {
            this.latest = latest;
        }

        public void setModelId(int modelId) {
            this.modelId = modelId;
        }

        public void setOriginalImageUrl(String originalImageUrl) {
            this.originalImageUrl = originalImageUrl;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }

        public void setResultImageUrl(String resultImageUrl) {
            this.resultImageUrl = resultImageUrl;
        }

        public void setShowInfo(String showInfo) {
            this.showInfo = showInfo;
        }
    }
}
