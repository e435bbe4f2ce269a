/*
 * Runnable that fetches the coupon list for the current user's id and stores it in the owning
 * QuestionnaireDialog's coupons field, on whichever thread runs it.
 */
package app.dialog;

import app.util.AiApiClient;
import app.user.UserHelper;

public final class LoadListTask implements Runnable {
    public final QuestionnaireDialog owner;

    public LoadListTask(QuestionnaireDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AiApiClient.getInstance();
        String id = UserHelper.getCurrentUser().getId();
        owner.coupons = AiApiClient.getCouponList(id);
    }
}
