/*
 * Polls the server for the cached user's payment state. If the user is unpaid and the pay screen
 * started less than 60 seconds ago, message 4102 is scheduled on the host handler after 2 seconds.
 * Otherwise the fresh user replaces the cached one and is sent with code 4104.
 */
package app.activity.listeners;

import android.os.Message;

import app.cache.DataCache;
import app.core.RestoreApiClient;
import app.model.UserInfo;
import app.ui.util.AppUtils;
import com.obvetro.retouch.activity.PayActivity;

public class UserQueryRunnable implements Runnable
{
    public final PayHandler host;

    public UserQueryRunnable(PayHandler paymentHelper)
    {
        this.host = paymentHelper;
    }

    @Override
    public void run()
    {
        try
        {
            UserInfo userInfo = RestoreApiClient.getInstance().loginById(DataCache.getInstance().loader.userId);
            AppUtils.logError("查询user:" + userInfo.toString());
            // For example, an unpaid result 45 s after start is retried, but at 61 s it is
            // delivered as unpaid.
            if (!userInfo.paid && System.currentTimeMillis() - PayActivity.getStartTime(host.activity) < 60 * 1000)
            {
                host.sendEmptyMessageDelayed(4102, 2000);
            }
            else
            {
                DataCache.getInstance().loader = userInfo;

                Message msg = host.obtainMessage();
                msg.obj = userInfo;
                msg.what = 4104;
                host.sendMessage(msg);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppUtils.logError("异常：" + e.getMessage());
            // A failure also schedules 4102 after 2 seconds, without the 60-second check made
            // above.
            host.sendEmptyMessageDelayed(4102, 2000);
        }
    }
}
