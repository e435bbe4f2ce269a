/*
 * Background job that calls loginUserById with the current user's id, then calls onReset on the
 * view through ToggleCallback whether the call succeeds or throws.
 */
package app.task;

import app.brain.view.ToggleCallback;
import app.user.UserHelper;
import app.util.AiApiClient;

public final class SignOutTask implements Runnable {
    public final HairPagingLoader presenter;

    public SignOutTask(HairPagingLoader presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        HairPagingLoader hairPagingLoader = this.presenter;
        try {
            // A null current user throws here and still leads to onReset, because every Exception
            // is caught.
            AiApiClient.getInstance().loginUserById(UserHelper.getCurrentUser().getId());
            if (hairPagingLoader.view != null) {
                ((ToggleCallback) hairPagingLoader.view).onReset();
            }
        } catch (Exception e) {
            if (hairPagingLoader.view != null) {
                ((ToggleCallback) hairPagingLoader.view).onReset();
            }
        }
    }
}
