/*
 * Deducts the given number of diamonds through the AI client under the AI dynamic-repair type. It
 * then stores the balance that call returns on the current user.
 */
package app.restore;

import app.user.UserHelper;
import app.util.AiApiClient;

public final class DiamondsRefreshTask implements Runnable {

    public final int diamonds;

    public DiamondsRefreshTask(int diamonds) {
        this.diamonds = diamonds;
    }

    @Override
    public final void run() {
        AiApiClient client = AiApiClient.getInstance();
        int newDiamonds = client.deductDiamonds(diamonds, "AI动态修复");
        UserHelper.getCurrentUser().setDiamonds(newDiamonds);
    }
}
