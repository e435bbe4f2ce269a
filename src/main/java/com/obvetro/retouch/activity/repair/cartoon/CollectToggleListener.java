/*
 * Toggles the collected flag of one style model and keeps the activity's per-gender cache of
 * collected ids in step. It then writes the whole cache out as JSON and moves the model within the
 * list. The cache maps a gender string to a list of id strings. The saved JSON maps each gender to
 * that gender's non-empty ids joined by commas. A collected model moves to index 1, an uncollected
 * one moves to the end, and the adapter is redrawn.
 */
package com.obvetro.retouch.activity.repair.cartoon;

import android.text.TextUtils;
import android.view.View;

import com.obvetro.retouch.model.AIModel;

import app.data.RetouchDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class CollectToggleListener implements View.OnClickListener {
    public final RepairNewCartoonActivity.CartoonAdapter adapter;
    public final int position;
    public final AIModel model;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.adapter.models.get(this.position).isCollect = !this.model.isCollect;
        String gender = this.model.gender;
        String mid = this.model.id + "";
        boolean isCollect = this.adapter.models.get(this.position).isCollect;
        HashMap<String, List<String>> modelCache = this.adapter.activity.modelCache;
        List modes = (List) modelCache.get(gender);
        // Adding an id that is already present adds a second copy; removing an absent id leaves
        // the list unchanged.
        if (modes != null) {
            if (isCollect) {
                modes.add(mid);
            } else {
                modes.remove(mid);
            }
        } else {
            // The first id for a gender with no list yet starts that gender's list.
            List newModes = new ArrayList();
            newModes.add(mid);
            modelCache.put(gender, newModes);
        }
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, List<String>> entry : modelCache.entrySet()) {
                String gender1 = entry.getKey();
                List<String> modes1 = entry.getValue();
                StringBuilder builder = new StringBuilder();
                // Example: the ids ["12", "7"] give "12,7". Empty entries after the first are
                // skipped together with their comma.
                for (int i = 0; i < modes1.size(); i++) {
                    if (i == 0) {
                        if (!TextUtils.isEmpty(modes1.get(i))) {
                            builder.append(modes1.get(i));
                        }
                    } else if (!TextUtils.isEmpty(modes1.get(i))) {
                        builder.append(",");
                        builder.append(modes1.get(i));
                    }
                }
                json.put(gender1, builder.toString());
            }
            // The whole cache is saved on every toggle, not just the gender that changed.
            RetouchDao.getInstance().saveCollectMode(0, json.toString());
            // Removing first shifts the later items down, so adding at size() puts the model last.
            // A collected model goes to index 1, behind whatever sits at position 0.
            if (this.adapter.models.get(this.position).isCollect) {
                this.adapter.models.remove(this.position);
                this.adapter.models.add(1, this.model);
            } else {
                this.adapter.models.remove(this.position);
                this.adapter.models.add(this.adapter.models.size(), this.model);
            }
            this.adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            // A JSONException is rethrown unchecked, so it propagates out of onClick.
            throw new RuntimeException(e);
        }
    }

    public CollectToggleListener(RepairNewCartoonActivity.CartoonAdapter adapter, int position, AIModel model) {
        this.adapter = adapter;
        this.position = position;
        this.model = model;
    }
}
