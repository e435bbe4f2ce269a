/*
 * Background task that loads two template lists, a Gson-parsed category list and a hair template
 * list, and delivers them together through onHairLoaded. Any exception in either step replaces
 * both lists with empty ones, so the view never gets one list without the other.
 */
package app.task;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obvetro.retouch.model.AIModel;

import app.brain.view.AiModelCallback;
import app.util.AiApiClient;

import java.util.ArrayList;
import java.util.List;

public final class ModelLoader implements Runnable {
    public final AllPicEditPanel presenter;

    public ModelLoader(AllPicEditPanel p) {
        this.presenter = p;
    }

    @Override
    public final void run() {
        try {
            List<AIModel> ageModels;
            ArrayList styleModels;
            String jsonData = AiApiClient.getInstance().getDouyinTemplates("换发色");

            // An empty response becomes an empty list instead of skipping delivery, so the second
            // request still runs and the view is still called.
            if (TextUtils.isEmpty(jsonData)) {
                ageModels = new ArrayList<>();
            } else {
                java.lang.reflect.Type type = new AiModelListToken().getType();
                Gson gson = new Gson();
                ageModels = (List) gson.fromJson(jsonData, type);
            }

            // This second request runs only after the first one succeeds; if it throws, the
            // already parsed first list is discarded by the catch.
            styleModels = AiApiClient.getInstance().getHairTemplates();

            AiModelCallback view = (AiModelCallback) this.presenter.view;
            if (view != null) {
                view.onHairLoaded(ageModels, styleModels);
            }
        } catch (Exception e) {
            AiModelCallback view = (AiModelCallback) this.presenter.view;
            if (view != null) {
                // Each of the two lists is a fresh empty list, so the view can rely on non-null
                // arguments on this path.
                view.onHairLoaded(new ArrayList<>(), new ArrayList<>());
            }
        }
    }
}
