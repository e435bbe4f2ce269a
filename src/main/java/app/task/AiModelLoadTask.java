/*
 * Background job that fetches the colorization model templates, caches the raw JSON and parses it
 * with AiModelListType. It hands the first model to the presenter's view through AiModelCallback.
 * When the list parses as null or empty, nothing is delivered. When any step throws, the view
 * receives null instead.
 */
package app.task;

import app.brain.view.AiModelCallback;
import app.mvp.BasePresenter;
import app.mvp.GameView;
import app.util.AiApiClient;
import app.util.SharedPrefsHelper;
import com.google.gson.Gson;
import com.obvetro.retouch.model.AIModel;

import java.util.List;

public final class AiModelLoadTask implements Runnable {
    public final AllPicEditPanel presenter;

    public AiModelLoadTask(AllPicEditPanel presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        BasePresenter api = this.presenter;
        try {
            String json = AiApiClient.getInstance().getDouyinTemplates("照片上色");
            // This runs before parsing, so a response Gson later rejects is still passed to
            // putValue with the key AIMODEL_COLOR.
            SharedPrefsHelper.putValue(json, "AIMODEL_COLOR");
            List<AIModel> models = (List) new Gson().fromJson(json, new AiModelListType().getType());
            if (models != null && !models.isEmpty()) {
                // The view may be detached, and then the result is dropped.
                GameView gameView = api.view;
                if (gameView != null) {
                    ((AiModelCallback) gameView).onColorModelLoaded(models.get(0));
                }
            }
        } catch (Exception e) {
            GameView gameView2 = api.view;
            if (gameView2 != null) {
                ((AiModelCallback) gameView2).onColorModelLoaded(null);
            }
        }
    }
}
