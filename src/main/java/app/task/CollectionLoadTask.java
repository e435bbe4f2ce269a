/*
 * Background job that loads the cartoon templates, marks the ones the user has collected, and
 * splits them into a female list and a male list for the presenter's view through
 * AiModelCallback.onCartoonLoaded. Collected ids come from RetouchDao as a JSON object whose
 * values are comma-separated id strings. They are grouped per key into collectedByGender, and each
 * model is looked up by its gender. The caller owns the two lists and the map, and they are
 * refilled in place, so on success the view receives the same list instances the presenter holds.
 */
package app.task;

import android.os.Build;
import android.text.TextUtils;
import app.brain.view.AiModelCallback;
import app.data.RetouchDao;
import app.mvp.BasePresenter;
import app.mvp.GameView;
import app.util.AiApiClient;
import com.google.gson.Gson;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class CollectionLoadTask implements Runnable {
    public final Map<String, List<String>> collectedByGender;
    public final List<AIModel> femaleModels;
    public final List<AIModel> maleModels;
    public final AllPicEditPanel presenter;

    /**
     * arrayList receives FEMALE and COMMON models and arrayList2 receives MALE and COMMON models.
     * hashMap is never cleared here, so it keeps ids from earlier runs.
     */
    public CollectionLoadTask(AllPicEditPanel presenter, ArrayList<AIModel> arrayList, ArrayList<AIModel> arrayList2, HashMap<String, List<String>> hashMap) {
        this.presenter = presenter;
        this.femaleModels = arrayList;
        this.maleModels = arrayList2;
        this.collectedByGender = hashMap;
    }

    @Override
    public final void run() {
        BasePresenter api = this.presenter;
        List<AIModel> males = this.maleModels;
        List<AIModel> females = this.femaleModels;
        try {
            String json = AiApiClient.getInstance().getDouyinTemplates("卡通分身");
            // Gson returns null for an empty response. The loop below then throws, and the catch
            // path reports two empty lists.
            List<AIModel> models = (List) new Gson().fromJson(json, new ModelListType().getType());
            // The lists are cleared only after the fetch and parse succeed, so a failed request
            // leaves the old contents in the caller's lists.
            females.clear();
            males.clear();
            String res = RetouchDao.getInstance().queryCollectMode(0);
            Map<String, List<String>> collectedByGender = this.collectedByGender;
            if (!TextUtils.isEmpty(res)) {
                JSONObject jsonObject = new JSONObject(res);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    // Each key is later matched against model.gender. Its value is a
                    // comma-separated string, and split turns "12,40" into ["12","40"].
                    String key = iterator.next().toString();
                    String gender = jsonObject.getString(key);
                    String[] list = gender.split(",");
                    ArrayList<String> selectedIds = new ArrayList<>();
                    // Below API 24 the stream step is skipped, so the key maps to an empty list
                    // and no model of that gender counts as collected.
                    if (Build.VERSION.SDK_INT >= 24) {
                        Arrays.stream(list).forEach(new StringCollector(selectedIds));
                    }
                    // put replaces any list a previous run stored under the same key, and keys
                    // absent from this response keep their old ids.
                    collectedByGender.put(key, selectedIds);
                }
            }
            for (AIModel model : models) {
                GuideLog.log("AIModel.gender = " + model.gender + "," + model.title);
                GuideLog.log("AIModel.url = " + model.url);
                GuideLog.log("AIModel.maleUrl = " + model.maleUrl);
                // A model whose gender has no entry is never marked collected. A null gender
                // throws at the equalsIgnoreCase checks below and ends in the catch path.
                List<String> ids = collectedByGender.get(model.gender);
                if (ids != null) {
                    StringBuilder sb = new StringBuilder();
                    // The id is compared in its string form, the same form the split ids have.
                    sb.append(model.id);
                    model.isCollect = ids.contains(sb.toString());
                } else {
                    model.isCollect = false;
                }
                // COMMON models go into both lists, so the same instance can appear in each.
                if (model.gender.equalsIgnoreCase("COMMON") || model.gender.equalsIgnoreCase("FEMALE")) {
                    if (model.isCollect) {
                        // Collected models are inserted at index 1, or at index 0 when the list is empty. The model at index 0 stays
                        // first, and each later collected model goes ahead of earlier ones.
                        females.add(Math.min(1, females.size()), model);
                    } else {
                        females.add(model);
                    }
                }
                if (model.gender.equalsIgnoreCase("COMMON") || model.gender.equalsIgnoreCase("MALE")) {
                    if (model.isCollect) {
                        males.add(Math.min(1, males.size()), model);
                    } else {
                        males.add(model);
                    }
                }
            }
            GameView gameView = api.view;
            if (gameView != null) {
                ((AiModelCallback) gameView).onCartoonLoaded(females, males);
            }
        } catch (Exception e) {
            // On failure the view gets fresh empty lists, while the caller's lists may already be
            // cleared or partly filled.
            GameView gameView2 = api.view;
            if (gameView2 != null) {
                new HashMap<>();
                ((AiModelCallback) gameView2).onCartoonLoaded(new ArrayList(), new ArrayList());
            }
        }
    }
}
