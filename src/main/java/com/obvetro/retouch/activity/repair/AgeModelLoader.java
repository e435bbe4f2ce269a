/*
 * Fetches the age-change model list as JSON, parses it with Gson into the activity's ageModels,
 * and sends message 304 so the activity's handler rebinds the adapter; a TaskException is shown as
 * a toast on the UI thread.
 */
package com.obvetro.retouch.activity.repair;

import android.text.TextUtils;

import app.ai.state.TaskException;
import app.util.AiApiClient;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public final class AgeModelLoader implements Runnable {
    public final RepairAgeActivityNew activity;

    @Override
    public void run() {
        RepairAgeActivityNew activity = this.activity;
        try {
            String data = AiApiClient.getInstance().getModelList("年龄变化");
            // An empty response leaves ageModels untouched and sends nothing.
            if (!TextUtils.isEmpty(data)) {
                Type type = new AgeModelTypeToken().getType();
                activity.ageModels = (List) new Gson().fromJson(data, type);
                activity.handler.sendEmptyMessage(304);
            }

        } catch (TaskException e) {
            activity.runOnUiThread(new ErrorToastRunnable(e));
        }
    }

    public AgeModelLoader(RepairAgeActivityNew activity) {
        this.activity = activity;
    }
}
