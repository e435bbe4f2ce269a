/*
 * Deducts the given diamonds through the AI client, tagged as AI dynamic repair, and sets the
 * returned balance on the current user, the same steps as DiamondsRefreshTask.
 */
package app.restore;

import app.user.UserHelper;
import app.util.AiApiClient;

public final class DiamondsUpdateTask implements Runnable {

    public final int diamonds;

    public DiamondsUpdateTask(int diamonds) {
        this.diamonds = diamonds;
    }

    @Override
    public final void run() {
        AiApiClient client = AiApiClient.getInstance();
        String type = "AI动态修复";
        int newDiamonds = client.deductDiamonds(diamonds, type);
        UserHelper.getCurrentUser().setDiamonds(newDiamonds);
    }
}
