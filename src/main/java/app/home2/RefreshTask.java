/*
 * Worker-thread half of the user screen's pull-to-refresh. It logs the current user in again by
 * id, then on the UI thread refreshes the displayed user info and stops the spinner.
 */
package app.home2;

import app.user.UserHelper;
import app.util.AiApiClient;

public final class RefreshTask implements Runnable {
    public final SwipeRefreshListener owner;

    public RefreshTask(SwipeRefreshListener listener) {
        this.owner = listener;
    }

    @Override
    public final void run() {
        try {
            // The catch covers any Exception, including one thrown if getCurrentUser() yields
            // null. The spinner still stops in that case.
            AiApiClient.getInstance().loginUserById(UserHelper.getCurrentUser().getId());
            owner.owner.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    owner.owner.refreshUserInfo();
                    owner.owner.swipeRefresh.setRefreshing(false);
                }
            });
        } catch (Exception e) {
            // On any failure the exception is printed and the spinner is stopped.
            e.printStackTrace();
            owner.owner.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    owner.owner.swipeRefresh.setRefreshing(false);
                }
            });
        }
    }
}
