/*
 * Reloads the current user by id on TaskExecutor, stores the result in AppState, and then
 * refreshes the diamond count on the UI thread.
 */
package com.obvetro.retouch.activity.repair;

import app.ai.state.AppState;
import app.ai.state.TaskExecutor;
import app.user.UserHelper;
import app.util.AiApiClient;

import com.obvetro.retouch.model.User;

public final class LoadUserRunnable implements Runnable {

    public final Txt2picActivity activity;

    public LoadUserRunnable(Txt2picActivity txt2picActivity) {
        this.activity = txt2picActivity;
    }

    @Override
    public void run() {
        // run only submits the work and returns at once; the network call happens inside the
        // submitted task.
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    User user = AiApiClient.getInstance().loginUserById(UserHelper.getCurrentUser().getId());
                    AppState.getInstance().user = user;
                    // The refresh is posted only after AppState holds the new user, so the count
                    // it reads is up to date.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.refreshDiamondCount();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("异常："));
                }
            }
        });
    }
}
