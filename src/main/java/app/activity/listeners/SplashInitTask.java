/*
 * Loads client parameters into DataCache for SplashActivity and sets the trial flag from them, or
 * asks the activity to retry when the result is empty.
 */
package app.activity.listeners;

import com.obvetro.retouch.activity.SplashActivity;

import java.util.ArrayList;

import app.cache.AppConstants;
import app.cache.DataCache;
import app.core.RestoreApiClient;

public class SplashInitTask implements Runnable {
    public final SplashActivity activity;

    public SplashInitTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The counter is raised on every attempt, before the request is made.
        SplashActivity.incrementRetryCount(this.activity);
        DataCache.cache = RestoreApiClient.getInstance().fetchClientParams(new ArrayList());
        if (!DataCache.cache.isEmpty()) {
            // loaded becomes true only when the trialVersionKey entry equals "1".
            DataCache.loaded = DataCache.cache.get(AppConstants.trialVersionKey).equals("1");
            return;
        }
        SplashActivity.retryLoad(this.activity);
    }
}
