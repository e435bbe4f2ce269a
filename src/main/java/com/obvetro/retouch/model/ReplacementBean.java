/*
 * Turns a JSON array string into pictures grouped two ways: elements without a type become single
 * Item entries in list, and typed elements become ItemList groups whose own items string is parsed
 * the same way into Items. All parsing happens in the constructors, and a parse failure is
 * swallowed, leaving the lists empty or holding what was read before the failure.
 */
package com.obvetro.retouch.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplacementBean implements Serializable {
    private String items;
    private String type;
    private List<Item> list;
    private List<ItemList> itemLists;

    public ReplacementBean(String type, String items) {
        // The literal string "null" is stored as "", but the parsing below uses the raw items
        // argument, so "null" fails as JSON and both lists end up empty.
        this.type = "null".equals(type) ? "" : type;
        this.items = "null".equals(items) ? "" : items;
        List<Item> list = new ArrayList<>();//图片
        List<ItemList> itemLists = new ArrayList<>();//列表
        try {
            JSONArray ja = new JSONArray(items);
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.optJSONObject(i);
                // Example: [{"imageUrl":"a.png"},{"type":"g","items":[{"imageUrl":"b.png"}]}]
                // yields one Item for a.png in list and one ItemList "g" holding b.png; optString
                // turns the nested array back into text for ItemList to parse.
                if (jo.optString("type").isEmpty() || "null".equals(jo.optString("type"))) {
                    list.add(new Item(jo.optString("imageUrl"), jo.optBoolean("isLocal", false)));
                } else {
                    itemLists.add(new ItemList(jo.optString("type"), jo.optString("items")));
                }
            }
        } catch (JSONException e) {
        }

        this.list = list;
        this.itemLists = itemLists;
    }

    public List<ItemList> getItemLists() {
        return itemLists;
    }

    public String getItems() {
        return items;
    }

    public List<Item> getList() {
        return list;
    }

    public String getType() {
        return type;
    }

    public void setItemLists(List<ItemList> itemLists) {
        this.itemLists = itemLists;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public void setList(List<Item> list) {
        this.list = list;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static class ItemList implements Serializable {
        private String type;
        private List<Item> items;

        public ItemList(String type, String items) {
            this.type = "null".equals(type) ? "" : type;
            List<Item> itemList = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(items);
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws on a non-object element; the catch ends the loop, so
                    // items read before that element are kept.
                    JSONObject object = array.getJSONObject(i);
                    itemList.add(new Item(object.optString("imageUrl"), object.optBoolean("isLocal", false)));
                }
            } catch (JSONException e) {
            }
            this.items = itemList;
        }

        public List<Item> getItems() {
            return items;
        }

        public String getType() {
            return type;
        }

        public void setItems(List<Item> items) {
            this.items = items;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public static class Item implements Serializable {
        private int id;
        //本地图片为uri，网络为地址
        private String imageUrl;
        //本地图片为true，网络为false
        private boolean isLocal = false;

        public Item(String imageUrl, boolean isLocal) {
            // Only this constructor maps "null" to ""; the three-argument constructor stores
            // imageUrl unchanged.
            this.imageUrl = "null".equals(imageUrl) ? "" : imageUrl;
            this.isLocal = isLocal;
        }

        public Item() {
        }

        public Item(int id, String imageUrl, boolean isLocal) {
            this.id = id;
            this.imageUrl = imageUrl;
            this.isLocal = isLocal;
        }

        public int getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public boolean isLocal() {
            return isLocal;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setLocal(boolean local) {
            isLocal = local;
        }
    }
}
