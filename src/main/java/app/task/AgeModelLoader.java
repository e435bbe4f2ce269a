/*
 * Background task that fetches one category of templates as JSON from AiApiClient, turns it into
 * AIModel objects with Gson and AgeModelListToken, and hands the list to the presenter's view
 * through onAgeModelsLoaded. The view is read from the presenter at delivery time, and delivery is
 * skipped if no view is attached.
 */
package app.task;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obvetro.retouch.model.AIModel;

import java.util.ArrayList;
import java.util.List;

import app.ai.state.TaskException;
import app.brain.view.AiModelCallback;
import app.util.AiApiClient;

public final class AgeModelLoader implements Runnable {
    public final AllPicEditPanel presenter;

    public AgeModelLoader(AllPicEditPanel p) {
        this.presenter = p;
    }

    @Override
    public final void run() {
        // TaskException and Gson parse errors both notify the view with an empty list.
        try {
            String jsonData = AiApiClient.getInstance().getDouyinTemplates("年龄变化");
            // An empty or null response ends the task without any callback, so the view gets no
            // list at all (not even an empty one) in that case.
            if (!TextUtils.isEmpty(jsonData)) {
                java.lang.reflect.Type type = new AgeModelListToken().getType();
                Gson gson = new Gson();
                final List<AIModel> models = (List) gson.fromJson(jsonData, type);
                // The view is read only after the network call and parse finish, so a view that
                // detached meanwhile is skipped instead of receiving stale results.
                AiModelCallback view = (AiModelCallback) this.presenter.view;
                if (view != null) {
                    view.onAgeModelsLoaded(models);
                }
            }
        } catch (TaskException | JsonParseException e) {
            AiModelCallback view = (AiModelCallback) this.presenter.view;
            if (view != null) {
                view.onAgeModelsLoaded(new ArrayList<>());
            }
        }
    }
}
