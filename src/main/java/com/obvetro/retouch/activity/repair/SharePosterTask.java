/*
 * Reports the repair poster share click through the AI API client.
 */
package com.obvetro.retouch.activity.repair;

import app.util.AiApiClient;

public final class SharePosterTask implements Runnable {

    @Override
    public void run() {
        AiApiClient.getInstance().reportClickEvent("修复海报分享");
    }
}
