/*
 * Initialises the activity's views, then fills its hint adapter with the strings in the
 * torvara_hint_text JSON array from AppState.configMap and refreshes the list.
 */
package torvara;

import com.obvetro.retouch.activity.repair.torvara.TorvaRaActivity;
import com.obvetro.retouch.activity.repair.torvara.HintAdapter;

import app.ai.state.AppState;

import java.util.ArrayList;

import org.json.JSONArray;

public final class LoadHintsTask implements Runnable {

    public final TorvaRaActivity activity;

    public LoadHintsTask(TorvaRaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        TorvaRaActivity.initViews(activity);

        ArrayList<String> hints = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(AppState.configMap.get("torvara_hint_text"));
            for (int i = 0; i < array.length(); i++) {
                hints.add(array.getString(i));
            }
        } catch (Exception ignore) {
        }
        // Parse errors are swallowed above; when no hint was read, for either reason, three
        // built-in hints are used instead.
        if (hints.isEmpty()) {
            hints.add("人物微笑摆手打招呼");
            hints.add("人物微笑着向前走");
            hints.add("人物说话开心聊天");
        }
        HintAdapter hintAdapter = activity.picHintAdapter;
        hintAdapter.items = hints;
        hintAdapter.notifyDataSetChanged();
    }
}
