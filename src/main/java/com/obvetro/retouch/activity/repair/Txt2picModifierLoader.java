package com.obvetro.retouch.activity.repair;

import app.ai.state.AppState;
import app.ai.state.TaskException;
import app.util.AiApiClient;

/**
 * Loads the modifier library (labels and words) into AppState, for the next tap on the modifier
 * button.
 */
public final class Txt2picModifierLoader implements Runnable {
    @Override
    public final void run() {
        try {
            AppState.favorites = AiApiClient.getInstance().getAnimeLabels();
            AppState.recentItems = AiApiClient.getInstance().getAnimeWords();
        } catch (TaskException e) {
            e.printStackTrace();
        }
    }
}
