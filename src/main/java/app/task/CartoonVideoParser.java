/*
 * Parses the custom_cartoon_video remote parameter as a JSON array, turns each entry into a
 * VideoConfig and sends the list to the EmptyPageFive view as a ListCallbackB.
 */
package app.task;

import com.obvetro.retouch.model.VideoConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ai.state.RemoteParams;
import app.brain.view.ListCallbackB;

public final class CartoonVideoParser implements Runnable {
    public final EmptyPageFive page;

    public CartoonVideoParser(EmptyPageFive loader) {
        page = loader;
    }

    @Override
    public void run() {
        String remoteJson = RemoteParams.loadParams().get("custom_cartoon_video");
        try {
            // Malformed JSON throws JSONException. That is logged, and the view gets an empty
            // list.
            JSONArray arr = new JSONArray(remoteJson);
            final ArrayList<VideoConfig> result = new ArrayList<>();
            // Each index yields one config, in array order; optJSONObject gives null for an entry
            // that is not an object, and that null is passed to resolve as it is.
            for (int i = 0; i < arr.length(); i++) {
                JSONObject jsonObj = arr.optJSONObject(i);
                VideoConfig config = new VideoConfig();
                config.resolve(jsonObj);
                result.add(config);
            }
            // An empty array still reaches the view, as an empty list.
            if (page.view != null) {
                ((ListCallbackB) page.view).onListCallbackB(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (page.view != null) {
                ((ListCallbackB) page.view).onListCallbackB(new ArrayList<VideoConfig>());
            }
        }
    }
}
