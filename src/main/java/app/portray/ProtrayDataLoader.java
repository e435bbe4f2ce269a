/*
 * Fetches the portrait templates as JSON, parses them into AIModel objects and groups them. It
 * then sends the group list to the activity's portrayHandler as message 10, where
 * ProtrayResultHandler builds the pager and tabs. If the request throws TaskException, the error
 * is toasted on the UI thread and the activity is finished 500 ms later.
 */
package app.portray;

import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obvetro.retouch.activity.repair.portray.ProtrayActivity;
import com.obvetro.retouch.model.AIModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ai.state.TaskException;
import app.util.AiApiClient;

public final class ProtrayDataLoader implements Runnable {
    public final ProtrayActivity activity;

    public ProtrayDataLoader(ProtrayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ProtrayActivity protrayActivity = activity;
        try {
            AiApiClient protrayApiClient = AiApiClient.getInstance();
            String protrayJson = protrayApiClient.getDouyinTemplates("写真");
            List<AIModel> allModels =
                    new Gson().fromJson(protrayJson, new AIModelListType().getType());
            // First group holds all models, the following ones group them by style
            List<List<AIModel>> groups = new ArrayList<>();
            groups.add(allModels);
            HashMap<String, List<AIModel>> styleMap = new HashMap<>();
            // The first model of each style opens a new group, which is put in styleMap and
            // appended to groups. Later models of that style join the same list, so tab order
            // follows first appearance. Example: styles A, B, A give [all], [A1, A3], [B2]. Models
            // with a null or empty style appear only in the first group.
            for (AIModel model : allModels) {
                if (TextUtils.isEmpty(model.style)) continue;
                if (styleMap.containsKey(model.style)) {
                    List<AIModel> group = styleMap.get(model.style);
                    if (group == null) group = new ArrayList<>();
                    group.add(model);
                } else {
                    List<AIModel> group = new ArrayList<>();
                    group.add(model);
                    styleMap.put(model.style, group);
                    groups.add(group);
                }
            }
            // Sending the groups by message moves the pager and tab setup onto the handler's
            // looper instead of this runnable's thread.
            Message msg = protrayActivity.portrayHandler.obtainMessage();
            msg.what = 10;
            msg.obj = groups;
            protrayActivity.portrayHandler.sendMessage(msg);
        } catch (TaskException e) {
            protrayActivity.runOnUiThread(new ErrorMessageRunnable(e));
            // The finish is posted on portrayHandler with a 500 ms delay instead of being called
            // right after the toast is posted.
            protrayActivity.portrayHandler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    activity.finish();
                }
            }, 500L);
        }
    }
}
