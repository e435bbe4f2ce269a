/*
 * Fetches the model templates for the 高级上色 category in the background, parses the JSON into
 * AIModel objects, replaces the activity's model list with them and posts message 10 to the UI
 * handler. Any exception, including a parse error, clears the stored model colour data and posts
 * 404 instead.
 */
package com.obvetro.retouch.activity.repair;

import android.os.Message;

import com.google.gson.Gson;
import app.util.AiApiClient;
import app.util.SharedPrefsHelper;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.util.List;

public final class LoadAIModelsRunnable implements Runnable {

    public final RepairSeniorColorActivity activity;

    public LoadAIModelsRunnable(RepairSeniorColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            String data = AiApiClient.getInstance().getDouyinTemplates("高级上色");
            List<AIModel> models = new Gson().fromJson(data, new AIModelListToken().getType());
            // The list is cleared only after the fetch and parse return, so an exception thrown by
            // either leaves the earlier models in place.
            activity.models.clear();
            for (AIModel model : models) {
                GuideLog.log("AIModel.gender = " + model.gender + "," + model.title);
                GuideLog.log("AIModel.url = " + model.url);
                GuideLog.log("AIModel.maleUrl = " + model.maleUrl);
                activity.models.add(model);
            }
            activity.uiHandler.sendEmptyMessage(10);
        } catch (Exception e) {
            SharedPrefsHelper.removeAimodelColor(RepairSeniorColorActivity.getContextOne(activity));
            Message msg = activity.uiHandler.obtainMessage();
            msg.what = 404;
            activity.uiHandler.sendMessage(msg);
        }
    }
}
