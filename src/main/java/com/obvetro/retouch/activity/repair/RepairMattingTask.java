/*
 * Registers a user through AiApiClient, passing the context that RepairMattingActivity.contextOf
 * returns for the held matting activity.
 */
package com.obvetro.retouch.activity.repair;

import app.util.AiApiClient;

public final class RepairMattingTask implements Runnable {

    public final RepairMattingActivity activity;

    public RepairMattingTask(RepairMattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AiApiClient.getInstance().registerUser(RepairMattingActivity.contextOf(this.activity));
    }
}
