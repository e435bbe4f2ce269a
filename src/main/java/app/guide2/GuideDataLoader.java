/*
 * Fetches the current user's sell packages through AiApiClient and stores them in the shared
 * AppState.localPics. On TaskException the stack trace is printed and nothing else happens.
 */
package app.guide2;

import app.ai.state.AppState;
import app.ai.state.TaskException;
import app.user.UserHelper;
import app.util.AiApiClient;

public final class GuideDataLoader implements Runnable {
    @Override
    public final void run() {
        try {
            // The list is cleared before the request, so a failed fetch leaves it empty rather
            // than holding earlier contents.
            AppState.localPics.clear();
            AiApiClient guideApiClient = AiApiClient.getInstance();
            String guideUserId = UserHelper.getCurrentUser().getId();
            AppState.localPics = guideApiClient.getSellPackages(guideUserId);
        } catch (TaskException e) {
            e.printStackTrace();
        }
    }
}
