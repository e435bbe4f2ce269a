/*
 * Fetches the featured templates for the wait screen, then reads its two hint texts from the
 * blessing_wait_hint remote parameter. Both the list and the hints are then pushed to the views on
 * the UI thread.
 */
package app.blessing;

import android.text.TextUtils;

import app.ai.state.RemoteParams;
import app.ai.state.TaskException;
import app.util.AiApiClient;

import com.obvetro.retouch.activity.repair.video.BlessingVideoWaitActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class WaitActivityHintLoader implements Runnable {
    public final BlessingVideoWaitActivity activity;

    public WaitActivityHintLoader(BlessingVideoWaitActivity activity){
        this.activity = activity;
    }

    @Override
    public final void run() {
        boolean fetched = false;
        try {
            // beanList is written on this worker thread and read by the adapter only inside the
            // posted runnable.
            activity.beanList = AiApiClient.getInstance().getBlessingTemplates(1, "精选");
            fetched = true;
            // The hints are read only after the template fetch returns. A TaskException from the
            // fetch skips them, and no UI update is posted.
            String text = RemoteParams.loadParams().get("blessing_wait_hint");
            if (!TextUtils.isEmpty(text)) {
                JSONObject object = new JSONObject(text);
                // Only non-empty hint1 and hint2 values replace the activity's current texts, so a
                // missing key keeps the earlier text.
                if (!TextUtils.isEmpty(object.optString("hint1"))) {
                    activity.primaryHint = object.optString("hint1");
                }
                if (!TextUtils.isEmpty(object.optString("hint2"))) {
                    activity.secondaryHint = object.optString("hint2");
                }
            }
        } catch (TaskException | JSONException ignored) {
        }
        // Runs whenever the template fetch succeeded, even if the hint JSON could not be parsed.
        if (fetched) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    activity.adapter.videos = activity.beanList;
                    activity.adapter.notifyDataSetChanged();
                    activity.hint1View.setText(activity.primaryHint);
                    activity.hint2View.setText(activity.secondaryHint);
                }
            });
        }
    }
}
