/*
 * Loads the remote params and parses the AI_MOTION_TYPE_VIDEO entry as a JSON array, then appends
 * one resolved VideoConfig per element to the activity's videoConfigs. The outcome goes to the
 * activity's previewHandler: what 2 on success, or what 3 with the TaskException message as obj.
 */
package com.obvetro.retouch.activity.repair.torvara;

import android.os.Message;

import app.ai.state.RemoteParams;
import app.ai.state.TaskException;

import com.obvetro.retouch.model.VideoConfig;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载视频配置
 * 
 */
public final class ModelLoadTask implements Runnable {

	public final TorvaRaPreviewActivity activity;
	
	public ModelLoadTask(TorvaRaPreviewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Obtained before the try so the same message carries either outcome to the single
		// sendMessage at the end.
		Message message = activity.previewHandler.obtainMessage();
		try {
			ArrayList<String> errors = new ArrayList<>();
			HashMap<String, String> remoteParams = RemoteParams.loadParams();
			if(!errors.isEmpty()) {
				throw new TaskException(errors.get(0));
			}
			
			String modelParams = remoteParams.get("AI_MOTION_TYPE_VIDEO");
			JSONArray modelArray = null;
			try {
				// A missing key goes down the JSONException path, so it is reported the same way
				// as malformed JSON.
				if(modelParams == null) {
					throw new JSONException("null");
				}
				modelArray = new JSONArray(modelParams);
			} catch (JSONException ex) {
				ex.printStackTrace();
				throw new TaskException("解析异常");
			}
			// An empty array counts as failure, so a what 2 message follows at least one added
			// config.
			if(modelArray.length() <= 0) {
				throw new TaskException("无数据");
			}
			
			for(int i = 0; i < modelArray.length(); i++) {
				JSONObject itemJson = modelArray.optJSONObject(i);
				VideoConfig config = new VideoConfig();
				config.resolve(itemJson);
				activity.videoConfigs.add(config);
			}
			
			message.what = 2;
		} catch (TaskException ex) {
			ex.printStackTrace();
			message.what = 3;
			message.obj = ex.getMessage();
		}
		activity.previewHandler.sendMessage(message);
	}
}
