/*
 * Refreshes the cached user by logging in with the given id through the API client, logging the
 * result and replacing DataCache's user. A failure is only printed, and the previously cached user
 * stays in place.
 */
package app.activity.listeners;

import com.obvetro.retouch.activity.SplashActivity;

import app.cache.DataCache;
import app.core.RestoreApiClient;
import app.model.UserInfo;
import app.ui.util.AppUtils;

public class UserInfoUpdateTask implements Runnable {
    public final String userId;

    public UserInfoUpdateTask(SplashActivity activity, String userId) {
        this.userId = userId;
    }

    @Override
    public void run() {
        try {
            UserInfo loader = RestoreApiClient.getInstance().loginById(userId);
            AppUtils.logInfo("启动更新最新用户信息：" + loader.toString());
            DataCache.getInstance().loader = loader;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
