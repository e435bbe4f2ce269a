/*
 * Fetches comments from AiApiClient into AppState.commends and signals PayActivity's handler. On a
 * null or empty result it bumps unusedCounter and sends message 2 after 1000 ms; otherwise it
 * sorts the list through sortCommends and sends message 3.
 */
package com.obvetro.retouch.activity;

import app.ai.state.AppState;
import app.util.AiApiClient;

public final class CommendLoadTask implements Runnable {
    public final PayActivity activity;

    public CommendLoadTask(PayActivity payActivity) {
        this.activity = payActivity;
    }

    @Override
    public final void run() {
        PayActivity payActivity;
        AppState.commends = AiApiClient.getInstance().getComments();
        if (AppState.commends == null || AppState.commends.isEmpty()) {
            this.activity.unusedCounter++;
            payActivity = this.activity;
            payActivity.handler.sendEmptyMessageDelayed(2, 1000);
            return;
        }
        payActivity = this.activity;
        payActivity.sortCommends(AppState.commends);
        payActivity = this.activity;
        payActivity.handler.sendEmptyMessage(3);
    }
}
