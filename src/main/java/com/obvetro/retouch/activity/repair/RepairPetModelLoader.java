/*
 * Fetches the pet model configuration through AiApiClient, parses it with Gson, and copies each
 * AIModel into RepairPetActivity.models. It then sends code 10 so that RepairPetHandler refreshes
 * the adapter. If the fetch throws TaskException, the error is toasted on the UI thread and the
 * activity finishes 500 ms later.
 */
package com.obvetro.retouch.activity.repair;

import com.google.gson.Gson;
import app.ai.state.TaskException;
import app.util.AiApiClient;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.util.List;

public final class RepairPetModelLoader implements Runnable {

    public final RepairPetActivity activity;

    public RepairPetModelLoader(RepairPetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            String result = AiApiClient.getInstance().getModelConfig("宠物变身");
            List<AIModel> modelList = (List<AIModel>) new Gson().fromJson(
                    result,
                    new PetModelListTypeToken().getType());

            // The existing list is cleared and refilled in place, so anything holding this same
            // list object sees the new models.
            activity.models.clear();
            int i = 0;
            for (AIModel model : modelList) {
                // The counter i only numbers the log lines; each model's controlNet length is
                // logged before that model is added.
                GuideLog.logErrorMessage("wordArtBean.controlNet = " + i + "," + model.controlNet.length());
                activity.models.add(model);
                i++;
            }
            activity.handler.sendEmptyMessage(10);
        } catch (TaskException e) {
            activity.runOnUiThread(new PetModelErrorToast(e));
            activity.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            }, 500L);
        }
    }
}
