/*
 * Asks the API client for update information and sends the result to the about screen's handler as
 * a message with what code 4096. That handler, not this runnable, acts on the result.
 */
package app.activity.listeners;

import android.os.Message;

import app.core.RestoreApiClient;
import app.model.VersionInfo;
import com.obvetro.retouch.activity.AboutActivity;

public class UserInfoRunnable implements Runnable
{
    public final AboutActivity activity;

    public UserInfoRunnable(AboutActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        VersionInfo update = RestoreApiClient.getInstance().checkUpdate();

        Message msg = AboutActivity.getHandler(activity).obtainMessage();
        msg.what = 4096;
        msg.obj = update;
        AboutActivity.getHandler(activity).sendMessage(msg);
    }
}
