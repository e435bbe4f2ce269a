/*
 * Loads what RepairRestoreActivity needs before a restore: the first restore template with its
 * point cost, then the AI model list and the pro model within it. It makes blocking network calls,
 * then starts runRepairTask on the UI thread if the activity's makeFlag is set.
 */
package com.obvetro.retouch.activity.repair;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obvetro.retouch.activity.repair.draw.NewPrilaTecModelItem;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.ai.state.AppState;
import app.ai.state.TaskException;
import app.util.AiApiClient;
import app.util.NewPrilaTecListTypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class RestoreTemplateLoader implements Runnable {
    public final RepairRestoreActivity activity;

    public RestoreTemplateLoader(RepairRestoreActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        NewPrilaTecModelItem item = null;
        try {
            GuideLog.e("开始请求=https://api.example/api/image-restore-templates/getAll");
            String response = AiApiClient.httpGet("https://api.example/api/image-restore-templates/getAll");
            GuideLog.e("checkSensitiveWords:返回结果result=" + response);
            JSONObject rootJson = new JSONObject(response);
            String resultCode = rootJson.optString("resultCode");
            // A resultCode of "-1" fails with the server's reason, and any code other than "0"
            // fails with a fixed message; both land in the catch below and leave item null.
            if ("-1".equals(resultCode)) {
                throw new TaskException(rootJson.optString("reason"));
            }
            String code = rootJson.optString("code");
            if (!"0".equals(code)) {
                throw new TaskException("获取模板失败~");
            }
            String content = rootJson.optString("obj");
            List<NewPrilaTecModelItem> list = new ArrayList<>();
            if (!TextUtils.isEmpty(content)) {
                Gson gson = new Gson();
                NewPrilaTecListTypeToken token = new NewPrilaTecListTypeToken();
                list = gson.fromJson(content, token.getType());
            }
            if (list != null && !list.isEmpty()) {
                item = list.get(0);
            }

        } catch (Exception io) {
            io.printStackTrace();
        }

        // Always assigned, so a failed fetch clears motionModel; costPoints changes only when a
        // template was found and otherwise keeps its previous value.
        activity.motionModel = item;
        if (item != null) {
            activity.costPoints = item.getCostPoints();
        }

        try {
            // The model list is cached in AppState and fetched only while that list is empty, so
            // later loaders reuse it.
            if (AppState.aiModels.isEmpty()) {
                String result = AiApiClient.getInstance().getAiModels("照片修复");
                Gson gson2 = new Gson();
                AIModelListToken tok = new AIModelListToken();
                AppState.aiModels = gson2.fromJson(result, tok.getType());
            }
            activity.aiModels = AppState.aiModels;
            Iterator iter = activity.aiModels.iterator();
            while (iter.hasNext()) {
                AIModel model = (AIModel) iter.next();
                // The first model with this exact title becomes magicProModel; if none matches,
                // the field is left unchanged.
                if ("AI魔法修复-pro".equals(model.title)) {
                    activity.magicProModel = model;
                    break;
                }
            }
        } catch (TaskException ignore) {
        }
        // Checked even when the lookups above failed, so the repair task may start without a
        // template or a pro model.
        if (activity.makeFlag) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.runRepairTask();
                }
            });
        }
    }
}
