/*
 * Fetches templates for a fixed category string, parses the JSON into AIModel objects and delivers
 * only those with a non-empty url to the view's item list. A TaskException shows its own message,
 * and any other exception, such as malformed JSON, shows a fixed failure text instead.
 */
package app.task;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obvetro.retouch.model.AIModel;

import java.util.ArrayList;
import java.util.List;

import app.ai.state.TaskException;
import app.brain.view.RepairResultCallback;
import app.util.AiApiClient;

public final class TemplateLoader2 implements Runnable {
    public final WarmupStarter presenter;

    public TemplateLoader2(WarmupStarter warmupstarter) {
        presenter = warmupstarter;
    }

    @Override
    public final void run() {
        try {
            String response = AiApiClient.getInstance().getDouyinTemplates("表情包制作");
            // An empty response makes Gson return null, which the null check below turns into an
            // empty list rather than an error.
            List<AIModel> modelList = new Gson().fromJson(response, new TemplateListType().getType());

            ArrayList<AIModel> filteredModels = new ArrayList<>();
            if (modelList != null) {
                for (AIModel model : modelList) {
                    // Example: three parsed entries, one null, one with an empty url and one with
                    // a url, leave a single model in filteredModels.
                    if (model != null && !TextUtils.isEmpty(model.url)) {
                        filteredModels.add(model);
                    }
                }
            }

            RepairResultCallback repairResultView = (RepairResultCallback) presenter.view;
            if (repairResultView != null) {
                repairResultView.onRepairItems(filteredModels);
            }
        } catch (TaskException e) {
            RepairResultCallback repairResultView = (RepairResultCallback) presenter.view;
            if (repairResultView != null) {
                repairResultView.showMessage(e.getMessage());
            }
        } catch (Exception e) {
            RepairResultCallback repairResultView = (RepairResultCallback) presenter.view;
            if (repairResultView != null) {
                repairResultView.showMessage("模板加载失败~");
            }
        }
    }
}
