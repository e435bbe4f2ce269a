/*
 * Fetches the ID-photo clothing categories and passes the result to the UI thread.
 * ClothesTabsRunnable builds tabs on success, and ClothesLoadFailRunnable shows a toast on
 * TaskException.
 */
package com.obvetro.retouch.activity;

import com.obvetro.retouch.activity.repair.idphoto.ClothesBean;

import app.ai.state.TaskException;
import app.util.AiApiClient;

import java.util.List;

public final class ClothesLoadRunnable implements Runnable {
    // reference to host instance
    public final IDPhotoActivity activity;

    public ClothesLoadRunnable(IDPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // The fetch runs on whatever thread executes this runnable; only the follow-up work is
            // posted with runOnUiThread.
            final List<ClothesBean> clothes = AiApiClient.getInstance().getIdPhotoClothes();
            activity.runOnUiThread(new ClothesTabsRunnable(this, clothes));
        } catch (TaskException e) {
            activity.runOnUiThread(new ClothesLoadFailRunnable());
        }
    }
}
