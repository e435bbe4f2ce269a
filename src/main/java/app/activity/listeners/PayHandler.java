/*
 * Drives the payment screen from messages posted by the pay worker runnables. Message 4098 shows
 * the progress dialog and, one second later, posts 4102, which starts a UserQueryRunnable on the
 * shared executor. Message 4104 carries the queried UserInfo and opens a result dialog. Message
 * 4097 shows a toast and closes the activity, while 4099 and 4103 close the progress dialog and
 * show a toast.
 */
package app.activity.listeners;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.PayActivity;

import app.ai.state.TaskExecutor;
import app.dialogs.WarningDialog;
import app.ui.util.AppUtils;
import app.model.UserInfo;

public class PayHandler extends Handler {
    public final PayActivity activity;

    /**
     * The no-argument Handler constructor binds this handler to the looper of the thread that
     * creates it, so that thread must have a looper.
     */
    public PayHandler(PayActivity PayActivity) {
        this.activity = PayActivity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            case 4097:
                AppUtils.showCustomToast("商品信息更新失败");
                activity.finish();
                break;
            case 4098:
                // The isShowing check means show is called only when the dialog is not already on
                // screen.
                if (!PayActivity.getProgressDialog(activity).dialog.isShowing())
                    PayActivity.getProgressDialog(activity).show();
                // The start time is recorded once here, before the 1000 ms delay, so it marks when
                // querying began.
                PayActivity.setQueryStartTime(activity,System.currentTimeMillis());//1秒后查询用户信息
                sendEmptyMessageDelayed(4102,1000);
                break;
            case 4103:
                PayActivity.getProgressDialog(activity).dismiss();
                AppUtils.showCustomToast("支付已取消");
                break;
            case 4099:
                PayActivity.getProgressDialog(activity).dismiss();
                AppUtils.showCustomToast("支付失败");
                break;
            case 4102:
                // The user query runs on the TaskExecutor pool instead of on this handler's
                // thread.
                TaskExecutor.getInstance().executor.execute(new UserQueryRunnable(this));
                break;
            case 4104:
                PayActivity.getProgressDialog(activity).dismiss();
                String vipExpireDate = "";
                try {
                    // If obj is null, the date stays empty; if obj is not a UserInfo, the cast
                    // throws and the catch below also leaves the date empty.
                    UserInfo userInfo = (UserInfo) msg.obj;
                    if (userInfo !=null){
                        vipExpireDate=userInfo.getVipExpireDate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppUtils.logError("查询到已开通vip：vipExpireDate="+vipExpireDate);
                // An empty expiry date leads to the contact-us warning with a
                // FeedBackDialogCallback; a non-empty date is placed in the success message with a
                // PayDialogCallback.
                if (TextUtils.isEmpty(vipExpireDate)){
                    //提示
                    WarningDialog warningDialog = new WarningDialog(activity,"",activity.getString(R.string.warning_pay_suc_charge_fail),activity.getString(R.string.warning_contact_us),"");
                    warningDialog.setDialogOptions(false,false,true);
                    warningDialog.show();
                    warningDialog.callback = new FeedBackDialogCallback(this);
                }else {
                    //提示
                    WarningDialog warningDialog = new WarningDialog(activity,"^_^",activity.getString(R.string.warning_pay_suc,vipExpireDate),activity.getString(R.string.warning_i_know),"");
                    warningDialog.setDialogOptions(false,false,false);
                    warningDialog.show();
                    warningDialog.callback = new PayDialogCallback(this);
                }

                break;
            default:
                break;
        }
    }
}
