/*
 * Background step that loads the sale packages for the current user into the shared
 * AppState.localPics list. It then returns control to PayActivity's UI thread, with
 * ConfigSuccessRunnable on success or ConfigFailureRunnable on a TaskException.
 */
package com.obvetro.retouch.activity;

import app.ai.state.AppState;
import app.ai.state.TaskException;
import app.user.UserHelper;
import app.util.AiApiClient;

public final class ConfigLoader implements Runnable {
    public final PayActivity activity;

    public ConfigLoader(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PayActivity activity = this.activity;

        try {
            // The old list is emptied before the fetch, so if the fetch throws, localPics is left
            // empty rather than holding stale packages.
            AppState.localPics.clear();
            AppState.localPics = AiApiClient.getInstance().getSellPackages(UserHelper.getCurrentUser().getId());
            activity.runOnUiThread(new ConfigSuccessRunnable(this));
        } catch (TaskException e) {
            activity.runOnUiThread(new ConfigFailureRunnable(this));
        }
    }
}
