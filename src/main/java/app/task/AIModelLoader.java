/*
 * Fetches cartoon templates for a fixed category string, parses the JSON into AIModel objects and
 * sorts them into female, male and multiple-person lists for the edit panel's view. Models with an
 * empty style are skipped. A COMMON model lands in both the female and the male list, and MULTIPLE
 * models go to the third list. Any exception from the request, the parsing or the sorting replaces
 * the results with three empty lists, so a partly sorted result is never delivered.
 */
package app.task;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.model.CopyAIModel;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.util.ArrayList;
import java.util.List;

import app.brain.view.AiModelCallback;
import app.util.AiApiClient;

public final class AIModelLoader implements Runnable {
    public final AllPicEditPanel editPanel;

    public AIModelLoader(AllPicEditPanel allpiceditpanel) {
        editPanel = allpiceditpanel;
    }

    @Override
    public final void run() {
        ArrayList<CopyAIModel> femaleModels = new ArrayList<>();
        ArrayList<CopyAIModel> maleModels = new ArrayList<>();
        ArrayList<CopyAIModel> triplesModels = new ArrayList<>();
        try {
            String jsonResponse = AiApiClient.getInstance().getDouyinTemplates("照片变卡通");
            // An empty response makes Gson return null, and iterating that null list throws, which
            // leads to the empty-list path in the catch.
            List<AIModel> allModels = new Gson().fromJson(jsonResponse, new AIModelListType().getType());


            femaleModels.clear();
            maleModels.clear();
            triplesModels.clear();

            for (AIModel model : allModels) {
                GuideLog.log("AIModel.gender = " + model.gender + "," + model.title);
                GuideLog.log("AIModel.url = " + model.url);
                GuideLog.log("AIModel.maleUrl = " + model.maleUrl);
                if (TextUtils.isEmpty(model.style)) {
                    continue;
                }
                // Example: gender "common" passes this check and the next, so the model is copied
                // into both lists as two separate CopyAIModel objects. "FEMALE" passes only this
                // one. A null gender throws here and discards everything sorted so far.
                if (model.gender.equalsIgnoreCase("COMMON") || model.gender.equalsIgnoreCase("FEMALE")) {
                    femaleModels.add(new CopyAIModel(model));
                }
                if (model.gender.equalsIgnoreCase("COMMON") || model.gender.equalsIgnoreCase("MALE")) {
                    maleModels.add(new CopyAIModel(model));
                }
                if (model.gender.equalsIgnoreCase("MULTIPLE")) {
                    triplesModels.add(new CopyAIModel(model));
                }
            }

            // A null view means nothing is attached, and the sorted lists are dropped.
            AiModelCallback callback = (AiModelCallback) editPanel.view;
            if (callback != null) {
                callback.onCartoonAvatarLoaded(femaleModels, maleModels, triplesModels);
            }

        } catch (Exception e) {
            // The failure path sends new empty lists rather than the partly filled locals.
            AiModelCallback callback = (AiModelCallback) editPanel.view;
            if (callback != null) {
                callback.onCartoonAvatarLoaded(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
            }
        }
    }
}
