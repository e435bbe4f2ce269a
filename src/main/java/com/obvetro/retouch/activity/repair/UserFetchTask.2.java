package com.obvetro.retouch.activity.repair;

import androidx.activity.result.c_2;

import app.ai.state.AppState;
import app.user.UserHelper;
import util.RemoteApi;
import com.obvetro.retouch.model.User;

public final class UserFetchTask implements Runnable {
    public UserFetchTask() {
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            // Replaces AppState's user with a fresh copy. On any exception this is only logged and
            // the previous user stays.
            User user = RemoteApi.getInstance().loginUserById(UserHelper.getCurrentUser().getId());
            AppState.getInstance().user = user;
        } catch (Exception e) {
            c_2.g(e, new StringBuilder("异常："));
        }
    }
}
