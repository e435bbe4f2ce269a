/*
 * Fetches the hair model configuration through AiApiClient, parses it with Gson into
 * RepairHair2Activity.models, and then sends code 10 so that the handler refreshes the hair list.
 */
package com.obvetro.retouch.activity.repair;

import android.text.TextUtils;

import com.google.gson.Gson;
import app.ai.state.TaskException;
import app.util.AiApiClient;

import java.util.List;

public final class RepairHair2ModelLoader implements Runnable {

    public final RepairHair2Activity activity;

    public RepairHair2ModelLoader(RepairHair2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            String result = AiApiClient.getInstance().getModelConfig("换发色");
            // A null or empty response leaves models unchanged and sends no message.
            if (!TextUtils.isEmpty(result)) {
                activity.models = (List) new Gson().fromJson(
                        result,
                        new ModelListTypeToken().getType());
                activity.handler.sendEmptyMessage(10);
            }
        } catch (TaskException e) {
            // On TaskException the message is toasted on the UI thread, and the activity's handler
            // finishes the activity 500 ms later.
            activity.runOnUiThread(new ModelErrorToast(e));
            activity.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            }, 500L);
        }
    }
}
