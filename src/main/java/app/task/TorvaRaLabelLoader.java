/*
 * Reads four remote parameters and feeds each to the TorvaRaPage2's view: a label list, a list of
 * restore label names, an integer cost and a list of video configs. A missing key skips only its
 * own step. Each step reads host.view afresh and skips its callback when the view is null.
 */
package app.task;

import com.google.gson.Gson;
import com.obvetro.retouch.model.VideoConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ai.state.RemoteParams;
import app.brain.view.TorvaRaLabelCallback;
import app.mvp.GameView;

public final class TorvaRaLabelLoader implements Runnable {

    public final TorvaRaPage2 host;

    public TorvaRaLabelLoader(TorvaRaPage2 torvaRaPage2) {
        this.host = torvaRaPage2;
    }

    @Override
    public final void run() {
        HashMap<String, String> hashMap = RemoteParams.loadParams();
        String str1 = hashMap.get("get_torvara_label");
        String str2 = hashMap.get("get_restore_torvara_label");
        String str3 = hashMap.get("restore_motion_consume_diamonds");
        String str4 = hashMap.get("restore_motion_video");
        if (str1 != null) {
            // The type token keeps the element type, so Gson builds a list of TorvaRaLabelBean
            // rather than generic maps.
            List list = (List) new Gson().fromJson(str1, new TorvaRaLabelListType().getType());
            GameView gameView = this.host.view;
            if (gameView != null) {
                ((TorvaRaLabelCallback) gameView).onLabelsLoaded(list);
            }
        }
        if (str2 != null) {
            List list2 = (List) new Gson().fromJson(str2, new LabelNameListType().getType());
            GameView gameView2 = this.host.view;
            if (gameView2 != null) {
                ((TorvaRaLabelCallback) gameView2).onLabelsUpdated(list2);
            }
        }
        // The value must be a plain integer string. Anything else makes parseInt throw
        // NumberFormatException, which is not caught here and ends run before the video configs
        // are read.
        if (str3 != null && !str3.isEmpty()) {
            GameView gameView3 = this.host.view;
            if (gameView3 != null) {
                ((TorvaRaLabelCallback) gameView3).onLabelSelected(Integer.parseInt(str3));
            }
        }
        try {
            // Invalid JSON throws JSONException, which is swallowed, so the view simply gets no
            // video list.
            JSONArray jSONArray = new JSONArray(str4);
            ArrayList arrayList = new ArrayList();
            for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                // optJSONObject returns null for an element that is not an object, and that null
                // is still handed to resolve.
                JSONObject optJSONObject = jSONArray.optJSONObject(i2);
                VideoConfig videoConfig = new VideoConfig();
                videoConfig.resolve(optJSONObject);
                arrayList.add(videoConfig);
            }
            GameView gameView4 = this.host.view;
            if (gameView4 == null) {
                return;
            }
            ((TorvaRaLabelCallback) gameView4).onLabelItemsLoaded(arrayList);
        } catch (JSONException unused) {
        }
    }
}
