/*
 * Refreshes the API client's cloud upload token on an executor thread; a TaskException is only
 * printed.
 */
package com.obvetro.retouch.activity;

import app.ai.state.TaskException;
import app.util.AiApiClient;

public final class ResetEngineTask implements Runnable {

    @Override
    public final void run() {
        try {
            AiApiClient.getInstance().refreshCloudUploadToken();
        } catch (TaskException e) {
            e.printStackTrace();
        }
    }
}
