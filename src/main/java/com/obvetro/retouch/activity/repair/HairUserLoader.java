/*
 * Refreshes the signed-in user's account from the server on TaskExecutor, stores it in AppState,
 * then updates the diamond display on the UI thread.
 */
package com.obvetro.retouch.activity.repair;

import app.ai.state.AppState;
import app.ai.state.TaskExecutor;
import app.user.UserHelper;
import app.util.AiApiClient;

import com.obvetro.retouch.model.User;

public final class HairUserLoader implements Runnable {
    public final RepairHair2Activity activity;

    public HairUserLoader(RepairHair2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // run only schedules the fetch, so the caller's thread is not blocked by the request.
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    User user = AiApiClient.getInstance().getUserInfo(
                            UserHelper.getCurrentUser().getId());
                    AppState.getInstance().user = user;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.refreshDiamonds();
                        }
                    });
                } catch (Exception e) {
                    // Any failure is only logged; AppState and the display keep their old values.
                    androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("异常："));
                }
            }
        });
    }
}
