/*
 * Empties AppState.localPics and refills it with the sell packages AiApiClient returns for the
 * current user's id; on TaskException the trace is printed and the list stays cleared.
 */
package app.guide;

import app.ai.state.AppState;
import app.ai.state.TaskException;

import app.user.UserHelper;

import app.util.AiApiClient;

public final class UserInfoLoadTask implements Runnable {

    @Override
    public final void run() {
        try {
            AppState.localPics.clear();
            AiApiClient.getInstance();
            String id = UserHelper.getCurrentUser().getId();
            AppState.localPics = AiApiClient.getSellPackages(id);
        } catch (TaskException e) {
            e.printStackTrace();
        }
    }
}
