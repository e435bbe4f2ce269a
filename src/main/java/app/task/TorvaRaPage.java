/*
 * Looks through a list of model descriptions for the one named pika. It turns that model into what
 * the video-style view needs: a parsed style list, a price, model and display names, and a
 * duration. If no pika model with a non-empty style string exists, the view gets an empty list
 * with zero price and zero duration.
 */
package app.task;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obvetro.retouch.activity.repair.torvara.TorvaRaModelBean;
import com.obvetro.retouch.activity.repair.torvara.TorvaRaVideoStyleBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.mvp.BasePresenter;
import app.brain.view.TorvaRaVideoCallback;
import app.util.HomeDataProvider;

public final class TorvaRaPage extends BasePresenter {
    @Override
    public void onEnter() {
    }

    public void loadMotionModels(List<TorvaRaModelBean> models ){
        for (int i = 0; i < models.size(); i++) {
            if ("pika".equals(models.get(i).getModelName())) {
                TorvaRaModelBean modelBean = models.get(i);
                String videoStyle = modelBean.getVideoStyle();
                String costPoints = modelBean.getCostPoints();
                int videDuration = 5;
                String duration = modelBean.getVideoDuration();
                // The duration is the first comma-separated entry when it is an integer; for
                // example, "10,5" gives 10. Otherwise it stays 5.
                if ( !TextUtils.isEmpty(duration) && HomeDataProvider.isInteger(duration.split(",")[0])) {
                    videDuration = Integer.parseInt(duration.split(",")[0]);
                }
                if (!TextUtils.isEmpty(videoStyle)) {   //视频风格
                    if (view != null) {//风格,价格,模型，showname,视频时长
                        List<TorvaRaVideoStyleBean> videoStyleList = new Gson().fromJson(videoStyle, new TorvaRaStyleToken().getType());
                        int price = 0;
                        if (!TextUtils.isEmpty(costPoints)) {
                            try {
                                JSONObject jsonObject = new JSONObject(costPoints);
                                String costValue = jsonObject.optString("restore");
                                if (!TextUtils.isEmpty(costValue)&&!"null".equals(costValue)) {
                                    JSONObject costObject = new JSONObject(costValue);
                                    // The price key is basic_ plus the duration, so a 5-second
                                    // video reads restore.basic_5. A missing key, a missing or
                                    // "null" restore value, or unparsable JSON leaves the price at
                                    // 0.
                                    String restorePrice = "basic_" + videDuration;
                                    price = costObject.optInt(restorePrice);
                                }
                            } catch (JSONException e) {
                            }
                        }
                        String modelName = modelBean.getModelName();
                        String showName = modelBean.getShowName();
                        JSONObject json = null;
                        try {
                            json = new JSONObject(showName);
                        } catch (JSONException e) {
                        }
                        // showName is parsed as JSON. If it is not JSON or has no restore entry,
                        // the display name is empty; otherwise only its first comma-separated part
                        // is kept.
                        String showRestoreName = json != null ? json.optString("restore") : "";
                        if (!TextUtils.isEmpty(showRestoreName)) {
                            String[] restore = showRestoreName.split(",");
                            showRestoreName = restore[0];
                        }
                        ((TorvaRaVideoCallback) view).onVideoStyleSelected(videoStyleList,price,modelName,showRestoreName,videDuration);
                    }
                    // Returning here means a matching model with styles never also triggers the
                    // empty fallback below, even when there is no view.
                    return;
                }
            }
        }
        if (view != null) {
            ArrayList<TorvaRaVideoStyleBean> videoStyleList =new ArrayList<TorvaRaVideoStyleBean>();
            ((TorvaRaVideoCallback) view).onVideoStyleSelected(videoStyleList,0,"","",0);
        }
    }
}
