/*
 * Fetches the photo-to-cartoon templates from AiApiClient and parses them with Gson into AIModel
 * objects. Copies are sorted into RepairCartoon2Activity's female, male and multiple-person maps,
 * keyed by style. Style names are appended to the matching group lists in first-seen order. Saved
 * favourites from RetouchDao are first loaded into activity.selections, so each copy's isCollect
 * can be set and favourites placed first. mHandler gets message 10 after a full load and 11 when
 * parsing yields null. A TaskException instead shows its message and finishes the activity 500 ms
 * later.
 */
package com.obvetro.retouch.activity.repair;

import android.text.TextUtils;

import app.ai.state.TaskException;
import app.ai.state.ToastHelper;
import app.data.RetouchDao;
import app.util.AiApiClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.model.CopyAIModel;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoadCartoonModelsTask implements Runnable {
   public final RepairCartoon2Activity activity;

   public LoadCartoonModelsTask(RepairCartoon2Activity activity) {
      this.activity = activity;
   }

   public final void run() {
      // Holds the caught exception for the failure path after the try; that path is reached only
      // through the catch.
      TaskException error = null;
      try {
         // 加载照片变卡通的模型
         String json = AiApiClient.getInstance().getDouyinTemplates("照片变卡通");
         // 解析数据
         List<AIModel> models = new Gson().fromJson(json, new TypeToken<List<AIModel>>() {
         }.getType());
         // An empty or null body parses to null; message 11 reports the failure and leaves.
         if (models == null) {
            activity.mHandler.sendEmptyMessage(11);
            return;
         }

         // Only the three item maps are cleared. femaleGroups, maleList and loversList are only
         // appended to.
         activity.femaleItems.clear();
         activity.maleItems.clear();
         activity.loversItems.clear();
         // 加载收藏数据
         String selectionJson = RetouchDao.getInstance().queryCollectMode(1);
         // With no saved favourites, selections is left as it was, and any model not found there
         // gets isCollect false.
         if (!TextUtils.isEmpty(selectionJson)) {
            try {
               // Expected shape: group key to a JSON object string mapping style to
               // comma-separated ids. For example {"FEMALE":{"anime":"12,15"}} puts, under
               // selections "FEMALE", a map whose "anime" entry is built by copyToList from
               // ["12","15"].
               JSONObject rootObj = new JSONObject(selectionJson);
               Iterator<?> keys = rootObj.keys();
               while (keys.hasNext()) {
                  Map<String, List<String>> map = new HashMap<>();
                  String key = keys.next().toString();
                  String valueJson = rootObj.getString(key);
                  JSONObject jsonObject = new JSONObject(valueJson);
                  Iterator<?> keys3 = jsonObject.keys();
                  while (keys3.hasNext()) {
                     String key1 = keys3.next().toString();
                     String value = jsonObject.getString(key1);
                     List<String> list = RepairCartoon2Activity.copyToList(this.activity, value.split(","));
                     map.put(key1, list);
                  }

                  activity.selections.put(key, map);
               }
            } catch (JSONException ignored) {

            }
         }

         // Each COMMON model is copied into both the female and male maps, each copy with its own
         // isCollect. MULTIPLE goes only to the lovers map, and other genders to none.
         for (AIModel model : models) {
            GuideLog.log("AIModel.gender = " + model.gender + "," + model.title);
            GuideLog.log("AIModel.url = " + model.url);
            GuideLog.log("AIModel.maleUrl = " + model.maleUrl);
            GuideLog.log("AIModel.model = " + model.model);
            // Style is the grouping key, so models without one are skipped.
            if(TextUtils.isEmpty(model.style)){
               continue;
            }
            // 女性和不分性别
            if (model.gender.equalsIgnoreCase("COMMON") || model.gender.equalsIgnoreCase("FEMALE")) {
               CopyAIModel model2 = new CopyAIModel(model);
               // 获取用户列表中的选择
               Map map = (Map) activity.selections.get("FEMALE");
               if (map != null) {
                  List items = (List) map.get(model2.style);
                  if (items != null) {
                     // Ids are compared as strings, so id 12 matches the saved "12".
                     model2.isCollect = items.contains("" + model2.id);
                  } else {
                     model2.isCollect = false;
                  }
               } else {
                  model2.isCollect = false;
               }
               // 保存模型数据
               if (activity.femaleItems.containsKey(model2.style)) {
                  List list = (List) activity.femaleItems.get(model2.style);
                  if (list == null) {
                     list = new ArrayList<>();
                  }
                  if (model2.isCollect) {
                     // Favourites are inserted at index 0, so later favourites precede earlier
                     // ones. Favourites A then B give [B, A, then non-favourites in arrival
                     // order].
                     list.add(0, model2);
                  } else {
                     list.add(model2);
                  }
               } else {
                  List list = new ArrayList<>();
                  if (model2.isCollect) {
                     list.add(0, model2);
                  } else {
                     list.add(model2);
                  }
                  activity.femaleItems.put(model2.style, list);
                  // Each style name is recorded once, the first time it appears, fixing the group
                  // order.
                  activity.femaleGroups.add(model2.style);
               }
            }
            // 男性和不分性别
            if (model.gender.equalsIgnoreCase("COMMON") || model.gender.equalsIgnoreCase("MALE")) {
               CopyAIModel model2 = new CopyAIModel(model);
               // 获取用户列表中的选择
               Map map = (Map) activity.selections.get("MALE");
               if (map != null) {
                  List items = (List) map.get(model2.style);
                  if (items != null) {
                     model2.isCollect = items.contains("" + model2.id);
                  } else {
                     model2.isCollect = false;
                  }
               } else {
                  model2.isCollect = false;
               }
               if (activity.maleItems.containsKey(model2.style)) {
                  List list = (List) activity.maleItems.get(model2.style);
                  if (list == null) {
                     list = new ArrayList<>();
                  }
                  if (model2.isCollect) {
                     list.add(0, model2);
                  } else {
                     list.add(model2);
                  }
               } else {
                  List list = new ArrayList<>();
                  if (model2.isCollect) {
                     list.add(0, model2);
                  } else {
                     list.add(model2);
                  }
                  activity.maleItems.put(model2.style, list);
                  // The male group list gets each new style once, in first-seen order.
                  activity.maleList.add(model2.style);
               }
            }

            if (model.gender.equalsIgnoreCase("MULTIPLE")) {
               CopyAIModel model2 = new CopyAIModel(model);
               // 获取用户列表中的选择
               Map map = (Map) activity.selections.get("MULTIPLE");
               if (map != null) {
                  List items = (List) map.get(model2.style);
                  if (items != null) {
                     model2.isCollect = items.contains("" + model2.id);
                  } else {
                     model2.isCollect = false;
                  }
               } else {
                  model2.isCollect = false;
               }

               if (activity.loversItems.containsKey(model2.style)) {
                  List list = (List) activity.loversItems.get(model2.style);
                  if (list == null) {
                     list = new ArrayList<>();
                  }
                  if (model2.isCollect) {
                     list.add(0, model2);
                  } else {
                     list.add(model2);
                  }
               } else {
                  List list = new ArrayList<>();
                  if (model2.isCollect) {
                     list.add(0, model2);
                  } else {
                     list.add(model2);
                  }
                  activity.loversItems.put(model2.style, list);
                  // The multiple-person group list gets each new style once, in first-seen order.
                  activity.loversList.add(model2.style);
               }
            }
         }

         // Sent only after every model has been sorted.
         activity.mHandler.sendEmptyMessage(10);
         return;
      } catch (TaskException e) {
         error = e;
      }

      // Copied into a final variable so the anonymous runnable can read it.
      final TaskException error2 = error;
      activity.runOnUiThread(new Runnable() {
         public void run() {
            ToastHelper.showToast(error2.getMessage());
         }
      });

      // Finishing is posted 500 ms after the toast is queued.
      activity.mHandler.postDelayed(new Runnable() {
         public void run() {
            activity.finish();
         }
      }, 500L);
   }
}
