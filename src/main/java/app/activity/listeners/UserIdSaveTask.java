/*
 * Creates a user through the API client on the running thread, logs it and stores it in DataCache.
 * It then persists the user's id in shared preferences under KEY_STR_USERID.
 */
package app.activity.listeners;

import android.content.SharedPreferences;

import com.obvetro.retouch.activity.SplashActivity;

import app.cache.DataCache;
import app.core.AppPrefs;
import app.core.RestoreApiClient;
import app.model.UserInfo;
import app.ui.util.AppUtils;

public class UserIdSaveTask implements Runnable {
    public UserIdSaveTask(SplashActivity activity) {
    }

    @Override
    public void run() {
        UserInfo loader = RestoreApiClient.getInstance().createUser();
        AppUtils.logInfo("" + loader.toString());
        DataCache.getInstance().loader = loader;
        AppPrefs prefs = AppPrefs.getInstance();
        String strUserId = loader.userId;
        SharedPreferences.Editor editor = prefs.prefs.edit();
        editor.putString("KEY_STR_USERID", strUserId);
        // commit writes synchronously, so the id is saved by the time run returns.
        editor.commit();
    }
}
