/*
 * Holds one template group: a title and the templates parsed from the group's item JSON text.
 */
package com.obvetro.retouch.activity.repair.wedding;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewWeddingModel {
    private String title;
    private List<NewWeddingModelItem> item;

    /**
     * Parses json as an array of objects, and missing fields fall back to org.json defaults. For
     * example, [{"count":2,"url":"u"}] gives one item with count 2, url u and empty id strings.
     */
    public NewWeddingModel(String title,String json) {
        this.title=title;
        // On malformed JSON, item is set to an empty list. A non-object
        // entry throws NullPointerException, which is not caught here.
        try {
            JSONArray jsonArray=new JSONArray(json);
            // Items are built into a local list and assigned only once every entry has been read.
            List<NewWeddingModelItem> items=new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
              NewWeddingModelItem newWeddingModelItem=new NewWeddingModelItem(jsonObject.optInt("count"),jsonObject.optString("url"),jsonObject.optString("maleId"),jsonObject.optString("femaleId"),jsonObject.optString("modelId"));
                items.add(newWeddingModelItem);
            }
            this.item=items;
        } catch (JSONException e) {
            this.item = new ArrayList<>();

        }
    }

    public List<NewWeddingModelItem> getItem() {
        return item;
    }

    public String getTitle() {
        return title;
    }

    public void setItem(List<NewWeddingModelItem> item) {
        this.item = item;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
