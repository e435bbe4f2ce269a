/*
 * Reloads the current user from AiApiClient by the stored user's id and saves the result in
 * AppState. On any exception the error is printed and logged, and AppState keeps its previous
 * user.
 */
package com.obvetro.retouch.activity.repair;

import com.obvetro.retouch.model.User;

import app.ai.state.AppState;
import app.user.UserHelper;
import app.util.AiApiClient;

public final class UserFetchTask implements Runnable {
    public UserFetchTask() {
    }

    @Override
    public final void run() {
        try {
            User user = AiApiClient.getInstance()
                    .loginUserById(UserHelper.getCurrentUser().getId());
            AppState.getInstance().user = user;
        } catch (Exception e) {
            e.printStackTrace();
            androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("异常："));
        }
    }
}
