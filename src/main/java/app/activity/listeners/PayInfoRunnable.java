/*
 * Calls getSellPackages on RestoreApiClient when run, and does not keep the returned value here.
 * An AppException posts 4097 to the activity's handler, which shows a toast and finishes the
 * activity.
 */
package app.activity.listeners;

import com.obvetro.retouch.activity.PayActivity;

import app.cache.AppException;
import app.core.RestoreApiClient;

public class PayInfoRunnable implements Runnable {
    public final PayActivity activity;

    public PayInfoRunnable(PayActivity PayActivity) {
        this.activity = PayActivity;
    }

    @Override
    public void run() {
        try {
            RestoreApiClient.getInstance().getSellPackages();
        } catch (AppException e) {
            e.printStackTrace();
            PayActivity.getHandler(activity).sendEmptyMessage(4097);
        }
    }
}
