/*
 * As a Runnable, it rebuilds the activity's femaleModels and maleModels lists in place from a
 * remote JSON template list. Each model is marked collected when its id is stored under its gender
 * in the collection record, which is kept in the activity's modelCache. The activity's handler
 * then gets message 10 once every model is placed, or 404 when any step throws.
 */
package app.cartoon;

import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obvetro.retouch.activity.repair.StringCollector;
import com.obvetro.retouch.activity.repair.cartoon.RepairNewCartoonActivity;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import app.util.RemoteApi;
import app.util.SharedPrefsHelper;
import app.data.RetouchDao;

/**
 * Fetches the cartoon template list, splits it into male/female sets,
 * merges the user's collection flags, and notifies the activity of the result.
 */
public final class CartoonModelLoader implements Runnable {
    public final RepairNewCartoonActivity activity;

    public CartoonModelLoader(RepairNewCartoonActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            String modelsJson = RemoteApi.getInstance().getDouyinTemplates("卡通分身");
            List<AIModel> models = new Gson().fromJson(modelsJson, new ModelListToken().getType());
            // Each list restarts with one blank AIModel at index 0, and collected models are later
            // inserted at index 1, right after it.
            this.activity.femaleModels.clear();
            this.activity.femaleModels.add(new AIModel());
            this.activity.maleModels.clear();
            this.activity.maleModels.add(new AIModel());
            String collectModeRaw = RetouchDao.getInstance().queryCollectMode(0);
            // The record is a JSON object from a gender key to comma-separated ids, for example
            // {"FEMALE":"3,7"}; when it is empty, modelCache is left as it is.
            if (!TextUtils.isEmpty(collectModeRaw)) {
                JSONObject json = new JSONObject(collectModeRaw);
                Iterator<?> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next().toString();
                    String value = json.getString(key);
                    String[] ids = value.split(",");
                    ArrayList<String> idList = new ArrayList();
                    // Arrays.stream needs API 24, so on older versions StringCollector is never
                    // called and the key maps to an empty list.
                    if (Build.VERSION.SDK_INT >= 24) {
                        Arrays.stream(ids).forEach(
                                new StringCollector(1, idList)
                        );
                    }

                    this.activity.modelCache.put(key, idList);
                }
            }

            for (AIModel model : models) {
                GuideLog.debug("AIModel.gender = " + model.gender + "," + model.title);
                GuideLog.debug("AIModel.url = " + model.url);
                GuideLog.debug("AIModel.maleUrl = " + model.maleUrl);
                // The lookup uses the gender string as it is, while the checks below ignore case;
                // ids are compared as text, so id 7 matches "7".
                List<String> list = this.activity.modelCache.get(model.gender);
                if (list != null) {
                    model.isCollect = list.contains("" + model.id);
                } else {
                    model.isCollect = false;
                }

                // COMMON models go to both lists. Since each collected model is put at index 1,
                // collecting A then B gives [blank, B, A, ...], while the others keep source order
                // at the end.
                if (model.gender.equalsIgnoreCase("COMMON") || model.gender.equalsIgnoreCase("FEMALE")) {
                    if (model.isCollect) {
                        this.activity.femaleModels.add(1, model);
                    } else {
                        this.activity.femaleModels.add(model);
                    }
                }

                if (model.gender.equalsIgnoreCase("COMMON") || model.gender.equalsIgnoreCase("MALE")) {
                    if (model.isCollect) {
                        this.activity.maleModels.add(1, model);
                    } else {
                        this.activity.maleModels.add(model);
                    }
                }
            }

            this.activity.handler.sendEmptyMessage(10);
        } catch (Exception ignored) {
            // A failure in the fetch, in parsing or from a null gender lands here, and the lists
            // may already be cleared or partly filled when 404 goes out.
            SharedPrefsHelper.removeAimodelColor(RepairNewCartoonActivity.getHostContext(this.activity));
            Message msg = this.activity.handler.obtainMessage();
            msg.what = 404;
            this.activity.handler.sendMessage(msg);
        }
    }
}
