/*
 * Receives the DoodleView's callbacks for the senior colourization screen. When onSaved gets a
 * bitmap, it shows the loading dialog and commits the drawing. It then builds the control and
 * model JSON from the model at selectedIndex and submits a RepairTaskRunnable. onBrushReady sets a
 * fixed brush size of 75.
 */
package com.obvetro.retouch.activity.repair;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import doodle.DoodleCallback;
import doodle.DoodleView;
import sticker.DoodleElement;
import app.util.ImageUtils2;

public final class SeniorColorDoodleCallback implements DoodleCallback {
    public final RepairSeniorColorActivity activity;

    public SeniorColorDoodleCallback(RepairSeniorColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSaved(Bitmap bitmap) {
        GuideLog.log("onSaved");
        // cachedBitmap is replaced even when the bitmap is null.
        activity.cachedBitmap = bitmap;
        if (bitmap != null) {
            activity.loadingDialog.setMessage("正在制作中");
            activity.loadingDialog.show();
            activity.drawView.commit();
            ArrayList models = activity.models;
            JSONObject controlNetJson;
            JSONObject modelJson;
            try {
                // selectedIndex must be a valid index into models, and controlNet and model must
                // be JSON object strings.
                controlNetJson = new JSONObject(((AIModel) models.get(activity.selectedIndex)).controlNet);

                modelJson = new JSONObject(((AIModel) models.get(activity.selectedIndex)).model);
                if (controlNetJson.length() > 0) {
                    JSONArray argsArray = controlNetJson.optJSONArray("args");
                    if (argsArray != null && !TextUtils.isEmpty(argsArray.toString()) && argsArray.length() > 0) {
                        // The original photo at originalPath is encoded, not the doodled bitmap.
                        // It is encoded once, and every entry in "args" gets the same text as
                        // "input_image".
                        String base64InputImage = ImageUtils2.encodeBitmapToBase64(ImageUtils2.loadBitmapWithOrientation(activity.originalPath));
                        for (int i = 0; i < argsArray.length(); i++) {
                            JSONObject argJson = argsArray.getJSONObject(i);
                            argJson.put("input_image", base64InputImage);
                        }
                    }
                }

            } catch (JSONException e) {
                // A malformed controlNet or model string ends onSaved with a RuntimeException, so
                // no task is submitted.
                throw new RuntimeException(e);
            }
            // similarity is stored as text and must parse as a double. cfg_scale is widened to
            // double.
            double similarity = Double.parseDouble(((AIModel)models.get(activity.selectedIndex)).similarity);
            double scale = (double) ((AIModel) models.get(activity.selectedIndex)).cfg_scale;
            TaskExecutor.getInstance().submit(new RepairTaskRunnable(activity, bitmap, controlNetJson, modelJson, similarity, scale));
        } else {
            ToastHelper.showToast("修复的图片路径为空，请重新尝试");
        }
    }

    @Override
    public final void onBrushReady(DoodleElement element) {
        ((DoodleView) element).setSize(75.0f);
    }
}
