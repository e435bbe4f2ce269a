/*
 * Fetches the sell packages through RestoreApiClient into DataCache.items; on AppException the
 * stack trace is printed and the previous items stay in place.
 */
package app.activity.listeners;

import com.obvetro.retouch.activity.HomeActivity;

import app.cache.AppException;
import app.cache.DataCache;
import app.core.RestoreApiClient;

public class UserInfoLoadTask implements Runnable {

    public UserInfoLoadTask(HomeActivity activity) {
    }

    @Override
    public void run() {
        try {
            DataCache.items = RestoreApiClient.getInstance().getSellPackages();
        } catch (AppException e) {
            e.printStackTrace();
        }
    }
}
