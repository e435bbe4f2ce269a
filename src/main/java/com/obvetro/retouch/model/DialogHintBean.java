package com.obvetro.retouch.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The waiting-dialog hints of the "make_dialog_hint" parameter, a JSON object with one list of
 * texts per feature, e.g. {"hair":["…","…"]}. Text that is not such an object gives empty lists.
 */
public class DialogHintBean {
    private final List<String> hair = new ArrayList<>();

    public DialogHintBean(String json) {
        try {
            JSONArray array = new JSONObject(json).optJSONArray("hair");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    hair.add(array.optString(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<String> getHair() {
        return hair;
    }
}
