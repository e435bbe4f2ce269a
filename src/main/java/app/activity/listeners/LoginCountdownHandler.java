/*
 * Drives LoginActivity's verification-code button through handler messages. Message 8192 starts a
 * countdown at "60 S" and schedules 8194, which lowers the number each second until the button is
 * enabled again; 8193 shows a failure toast and re-enables the button; 8195 hides the login helper
 * if it is showing and opens a warning dialog with the text in msg.obj.
 */
package app.activity.listeners;

import android.os.Handler;
import android.os.Message;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.LoginActivity;

import app.util.JsonUtils;
import app.dialogs.WarningDialog;
import app.ui.util.AppUtils;

public class LoginCountdownHandler extends Handler {
    public final LoginActivity activity;

    public LoginCountdownHandler(LoginActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 8192:
                LoginActivity.getSendVcodeButton(this.activity).setText("60 S");
                sendEmptyMessageDelayed(8194, 1000);
                return;
            case 8193:
                AppUtils.showCustomToast("获取验证码失败，请重试");
                LoginActivity.getSendVcodeButton(this.activity).setEnabled(true);
                LoginActivity.getSendVcodeButton(this.activity).setText("重新发送");
                return;
            case 8194:
                // One countdown tick: decrease the seconds shown on the button
                try {
                    // The count is read back from the button label on each tick instead of being
                    // kept in a field, so the label is the only countdown state.
                    int count = Integer.parseInt(JsonUtils.parseText(LoginActivity.getSendVcodeButton(this.activity).getText().toString())) - 1;
                    if (count > 0) {
                        LoginActivity.getSendVcodeButton(this.activity).setText(count + " S");
                        sendEmptyMessageDelayed(8194, 1000);
                        return;
                    }
                    // At 0 no further 8194 is scheduled, which ends the chain, and the button can
                    // be pressed again.
                    LoginActivity.getSendVcodeButton(this.activity).setEnabled(true);
                    LoginActivity.getSendVcodeButton(this.activity).setText("重新发送");
                    return;
                } catch (Exception e) {
                    // If the label cannot be parsed the countdown stops and the button stays
                    // disabled.
                    e.printStackTrace();
                    return;
                }
            case 8195:
                if (LoginActivity.getLoginHelper(this.activity).showing) {
                    LoginActivity.getLoginHelper(this.activity).hide();
                }
                WarningDialog dialog = new WarningDialog(this.activity, "", (String) msg.obj, this.activity.getString(R.string.warning_i_know), "");
                dialog.show();
                dialog.callback = new LoginErrorCallback(this);
                return;
            default:
                return;
        }
    }
}
