/*
 * Fetches the coin packages on a worker thread, stores them in AppState.listV and then posts
 * InitOnLoadedTask to the UI thread; a TaskException posts ConfigErrorTask instead.
 */
package com.obvetro.retouch.activity;

import app.ai.state.AppState;
import app.ai.state.TaskException;
import app.util.AiApiClient;

import com.obvetro.retouch.model.DiamondsSellPackage;

import java.util.ArrayList;

public final class ProductLoader implements Runnable {

    public final DiaMondsActivity activity;

    public ProductLoader(DiaMondsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // Cleared first, so after a failed fetch the old packages are gone and the list stays
            // empty.
            AppState.listV.clear();
            AiApiClient api = AiApiClient.getInstance();
            ArrayList<DiamondsSellPackage> packages = api.getDiamondsPackages();
            // Assigned before the UI task is posted, because that task reads it to choose between
            // setup and the error path.
            AppState.listV = packages;
            activity.runOnUiThread(new InitOnLoadedTask(this));
        } catch (TaskException invokeEx) {
            activity.runOnUiThread(new ConfigErrorTask(this));
        }
    }
}
