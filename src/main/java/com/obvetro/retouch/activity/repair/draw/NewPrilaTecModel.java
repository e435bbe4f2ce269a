/*
 * Parses a JSON array of template objects into NewPrilaTecModelItem instances under a type label.
 * The opt readers turn missing keys into 0, false or empty text, and the item constructor then
 * cleans any "null" text values.
 */
package com.obvetro.retouch.activity.repair.draw;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewPrilaTecModel {

    private List<NewPrilaTecModelItem> item;
    private String type;

    /**
     * If jsonStr is not a valid JSON array, the exception is swallowed and item stays null, so
     * getItem can return null; a valid empty array gives an empty list.
     */
    public NewPrilaTecModel(String type, String jsonStr){
        this.type = type;
        try {
            JSONArray array = new JSONArray(jsonStr);
            item = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object1 = array.optJSONObject(i);
                // Keys are read by name; costPointsKey is passed only so the item can derive its
                // duration from it.
                item.add(new NewPrilaTecModelItem(
                        object1.optInt("id"),
                        object1.optBoolean("hot"),
                        object1.optBoolean("latest"),
                        object1.optString("type"),
                        object1.optString("imageUrl"),
                        object1.optString("videoUrl"),
                        object1.optString("prompt"),
                        object1.optString("coverImageUrl"),
                        object1.optString("modelName"),
                        object1.optInt("costPoints"),
                        object1.optString("description"),
                        object1.optString("title"),
                        object1.optString("backgroundImageUrl"),
                        object1.optString("peopleImageRatio"),
                        object1.optString("copywriting"),
                        object1.optString("backgroundImagType"),
                        object1.optString("costPointsKey")
                        ));
            }
        } catch (JSONException e) {
        }

    }

    public List<NewPrilaTecModelItem> getItem() {
        return item;
    }

    public String getType() {
        return type;
    }

    public void setItem(List<NewPrilaTecModelItem> item) {
        this.item = item;
    }

    public void setType(String type) {
        this.type = type;
    }
}
