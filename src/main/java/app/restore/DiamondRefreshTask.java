package app.restore;

import app.user.UserHelper;
import app.util.AiApiClient;

/**
 * Deducts the given amount of diamonds and stores the returned balance on the
 * current user.
 */
public final class DiamondRefreshTask implements Runnable
{
    public final int amount;

    /**
     * The label sent with the deduction is fixed here, whatever style was used.
     */
    public DiamondRefreshTask(int amount)
    {
        this.amount = amount;
    }

    @Override
    public void run()
    {
        // The stored balance is the value the server returns, not a local subtraction.
        UserHelper.getCurrentUser().setDiamonds(AiApiClient.getInstance().deductDiamonds(amount, "高清修复"));
    }
}
