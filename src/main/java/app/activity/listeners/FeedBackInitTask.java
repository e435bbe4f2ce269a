/*
 * Refreshes the upload token through RestoreApiClient; a failure is only printed and not reported,
 * as the constructor keeps no reference to the activity.
 */
package app.activity.listeners;

import com.obvetro.retouch.activity.FeedBackActivity;

import app.cache.AppException;
import app.core.RestoreApiClient;

public class FeedBackInitTask implements Runnable {

    public FeedBackInitTask(FeedBackActivity activity) {
    }

    @Override
    public void run() {
        try {
            RestoreApiClient.getInstance().refreshUploadToken();
        } catch (AppException e) {
            e.printStackTrace();
        }
    }
}
