/*
 * Holds one home-screen function group: two flags, two colour strings, a type name and icon, and
 * its list of function entries. The full constructor takes the entries as raw JSON array text,
 * filters them by channel and turns each one into a Bean. Each Bean then parses its own image and
 * icon URL lists from JSON array text. Both classes turn the exact text "null" into an empty
 * string for their text fields, so getters return "" instead of that word. Both classes implement
 * Serializable, so every field type must stay serializable for Java serialization to work.
 */
package com.obvetro.retouch.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;

/**
 * 功能类数据
 */
public class NewHomeFunction implements Serializable {

    private String endColor;
    /**
     * Holds only the entries that passed the channel filter; getItems hands out this same list, so
     * a caller that changes it changes this object.
     */
    private List<Bean> items;
    private String startColor;
    private boolean showFunction;
    private String typeIcon;
    private String typeName;
    private boolean showHome;

    /**
     * Leaves items and every string null, unlike the parsing constructor, which sets items to a
     * list whenever parsing ends normally or with a JSONException.
     */
    public NewHomeFunction() {}

    /**
     * items is a JSON array of function entries; entries whose "blockChannel" list
     * contains the current channel are skipped.
     */
    public NewHomeFunction( boolean showFunction, boolean showHome, String startColor, String endColor, String typeName, String typeIcon, String items) {
        this.showFunction = showFunction;
        this.showHome = showHome;
        // Only the exact lowercase text "null" becomes an empty string; a null reference and any
        // other text are stored unchanged.
        this.startColor = "null".equals(startColor)?"":startColor;
        this.endColor = "null".equals(endColor)?"":endColor;
        this.typeName = "null".equals(typeName)?"":typeName;
        this.typeIcon = "null".equals(typeIcon)?"":typeIcon;
        // Created before the try so that entries parsed before a JSONException are still kept when
        // the loop stops early.
        List<Bean> beans = new ArrayList<>();
        try {
            // If the items text is not a valid JSON array, this throws and items ends up as an
            // empty list.
            JSONArray jsonArray = new JSONArray(items);
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws if element i is not an object; that ends the whole loop
                // there, keeping earlier entries and dropping all later ones.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                boolean canShow = true;
                // optString gives an empty string when the key is missing, so an entry without
                // blockChannel is always shown.
                String blockChannel = jsonObject.optString("blockChannel");
                if (!TextUtils.isEmpty(blockChannel)) {
                    // blockChannel must itself be JSON array text; if it is not, the JSONException
                    // stops every remaining entry, not just this one. Example: ["a","B"] with
                    // current channel "b" matches, because the test ignores case, and the entry is
                    // hidden.
                    JSONArray jsonArray1 = new JSONArray(jsonObject.optString("blockChannel"));
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        if (AppUtils.getChannelName().equalsIgnoreCase(jsonArray1.optString(j))) {
                            canShow = false;
                            break;
                        }
                    }
                }
                if (canShow) {
                    // optInt gives 0 and optBoolean gives false for missing keys. imageUrl and
                    // iconUrl are passed on as raw text for Bean to parse into lists.
                    beans.add(new Bean(
                            jsonObject.optInt("id"),
                            jsonObject.optString("functionName"),
                            jsonObject.optString("imageUrl"),
                            jsonObject.optString("iconUrl"),
                            jsonObject.optString("borderImageUrl"),
                            jsonObject.optString("functionIconUrl"),
                            jsonObject.optBoolean("hot"),
                            jsonObject.optBoolean("latest"),
                            jsonObject.optBoolean("free"),
                            jsonObject.optString("content"),
                            jsonObject.optInt("typeId")));
                }
            }
        } catch (JSONException ignored) {

        }
        this.items = beans;
    }

    public String getEndColor() {
        return endColor;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<Bean> getItems() {
        return items;
    }

    public String getStartColor() {
        return startColor;
    }

    public String getTypeIcon() {
        return typeIcon;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isShowFunction() {
        return showFunction;
    }

    public boolean isShowHome() {
        return showHome;
    }

    public void setEndColor(String endColor) {
        this.endColor = endColor;
    }

    public void setItems(List<Bean> items) {
        this.items = items;
    }

    public void setShowFunction(boolean showFunction) {
        this.showFunction = showFunction;
    }

    public void setShowHome(boolean showHome) {
        this.showHome = showHome;
    }

    public void setStartColor(String startColor) {
        this.startColor = startColor;
    }

    public void setTypeIcon(String typeIcon) {
        this.typeIcon = typeIcon;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * One function entry. Its two URL lists are parsed from JSON array text in the constructor,
     * and its other text fields get the same "null"-to-empty mapping as the outer class.
     */
    public static class Bean implements Serializable {
        private int id;
        private String functionName;
        private List<String> imageUrl;
        private List<String> iconUrl;
        private String borderImageUrl;
        private String functionIconUrl;
        private boolean hot;
        private boolean latest;
        private boolean free;
        private String content;
        private int typeId;

        public Bean(int id, String functionName, String imageUrl, String iconUrl,  String borderImageUrl, String functionIconUrl, boolean hot, boolean latest, boolean free, String content, int typeId) {
            this.id = id;
            this.functionName = "null".equals(functionName)?"":functionName;
            List<String> imageUrlList = new ArrayList<>();
            try {
                // Invalid array text sends control to the catch and leaves the list empty. Once
                // the array parses, opt does not throw, so the list is either empty or holds every
                // string element.
                JSONArray jsonArray = new JSONArray(imageUrl);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Elements must be JSON strings. Any other element is skipped.
                    Object element = jsonArray.opt(i);
                    if (element instanceof String) {
                        imageUrlList.add((String) element);
                    }
                }
            } catch (JSONException ignored) {}
            this.imageUrl = imageUrlList;

            List<String> iconList = new ArrayList<>();
            try {
                // Parsed the same way as imageUrl: invalid text gives an empty list and non-string
                // elements are dropped.
                JSONArray jsonArray = new JSONArray(iconUrl);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object element = jsonArray.opt(i);
                    if (element instanceof String) {
                        iconList.add((String) element);
                    }
                }
            } catch (JSONException ignored) {}
            this.iconUrl = iconList;

            this.borderImageUrl = "null".equals(borderImageUrl)?"":borderImageUrl;
            this.functionIconUrl = "null".equals(functionIconUrl)?"":functionIconUrl;
            this.hot = hot;
            this.latest = latest;
            this.free = free;
            this.content = "null".equals(content)?"":content;
            this.typeId = typeId;
        }

        public String getBorderImageUrl() {
            return borderImageUrl;
        }

        public String getContent() {
            return content;
        }

        public String getFunctionIconUrl() {
            return functionIconUrl;
        }

        public String getFunctionName() {
            return functionName;
        }

        public List<String> getIconUrl() {
            return iconUrl;
        }

        public int getId() {
            return id;
        }

        public List<String> getImageUrl() {
            return imageUrl;
        }

        public int getTypeId() {
            return typeId;
        }

        public boolean isFree() {
            return free;
        }

        public boolean isHot() {
            return hot;
        }

        public boolean isLatest() {
            return latest;
        }

        public void setBorderImageUrl(String borderImageUrl) {
            this.borderImageUrl = borderImageUrl;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setFree(boolean free) {
            this.free = free;
        }

        public void setFunctionIconUrl(String functionIconUrl) {
            this.functionIconUrl = functionIconUrl;
        }

        public void setFunctionName(String functionName) {
            this.functionName = functionName;
        }

        public void setHot(boolean hot) {
            this.hot = hot;
        }

        public void setIconUrl(List<String> iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImageUrl(List<String> imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setLatest(boolean latest) {
            this.latest = latest;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        /**
         * Leaves both URL lists null, while the parsing constructor builds them as lists.
         */
        public Bean() {}

    }
}
