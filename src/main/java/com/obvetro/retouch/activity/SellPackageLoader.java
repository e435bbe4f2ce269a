/*
 * Fetches the current user's sell packages into AppState.localPics, refills
 * PayActivity.sellPackages and sends message 13 to the activity's handler. A null or empty
 * cachedPics keeps the server order; otherwise cachedPics picks the packages and their order. A
 * TaskException only prints its stack trace and sends nothing.
 */
package com.obvetro.retouch.activity;

import app.ai.state.AppState;
import app.ai.state.TaskException;
import app.user.UserHelper;
import app.util.AiApiClient;

import com.obvetro.retouch.model.SellPackage;

public final class SellPackageLoader implements Runnable {
    public final PayActivity activity;

    public SellPackageLoader(PayActivity payActivity) {
        this.activity = payActivity;
    }

    @Override
    public final void run() {
        PayActivity payActivity;
        try {
            // Clearing before reassigning also empties the previous list object for anyone still
            // holding it.
            AppState.localPics.clear();
            AppState.localPics = AiApiClient.getInstance().getSellPackages(UserHelper.getCurrentUser().getId());
            this.activity.sellPackages.clear();
            if (AppState.cachedPics == null || AppState.cachedPics.size() == 0) {
                for (int i = 0; i < AppState.localPics.size(); i++) {
                    this.activity.sellPackages.add((SellPackage) AppState.localPics.get(i));
                }
                this.activity.handler.sendEmptyMessage(13);
                return;
            }
            // Each cached entry appends every package whose sortId equals it. For example,
            // cachedPics [B, A] over packages A, B, C gives [B, A] and drops C, and a repeated
            // entry adds its package twice.
            int i2 = 0;
            while (i2 < AppState.cachedPics.size()) {
                int i3 = 0;
                while (i3 < AppState.localPics.size()) {
                    if (((SellPackage) AppState.localPics.get(i3)).getSortId().equals(AppState.cachedPics.get(i2))) {
                        this.activity.sellPackages.add((SellPackage) AppState.localPics.get(i3));
                    }
                    i3++;
                }
                i2++;
            }
            payActivity = this.activity;
            payActivity.handler.sendEmptyMessage(13);
        } catch (TaskException e) {
            e.printStackTrace();
        }
    }
}
