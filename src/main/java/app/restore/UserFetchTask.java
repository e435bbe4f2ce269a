package app.restore;

import com.obvetro.retouch.model.User;

import app.ai.state.AppState;
import app.user.UserHelper;
import app.util.AiApiClient;

/**
 * Fetches the current user off the main thread and stores it in {@link AppState}.
 */
public final class UserFetchTask implements Runnable
{
    public UserFetchTask()
    {
    }

    @Override
    public void run()
    {
        // On any failure the assignment is skipped, so AppState keeps its previous user.
        try
        {
            User user = AiApiClient.getInstance().fetchUser(UserHelper.getCurrentUser().getId());
            AppState.getInstance().user = user;
        }
        catch (Exception e)
        {
            androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("异常："));
        }
    }
}
