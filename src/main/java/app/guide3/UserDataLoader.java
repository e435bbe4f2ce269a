/*
 * Runnable that replaces AppState.localPics with the current user's sell packages from RemoteApi;
 * a TaskException is only printed.
 */
package app.guide3;

import app.ai.state.AppState;
import app.ai.state.TaskException;

import app.util.RemoteApi;

import app.user.UserHelper;

public final class UserDataLoader implements Runnable {

    @Override
    public void run() {
        try {
            AppState.localPics.clear();
            AppState.localPics = RemoteApi.getInstance().getSellPackages(UserHelper.getCurrentUser().getId());
        } catch (TaskException e) {
            e.printStackTrace();
        }
    }
}
