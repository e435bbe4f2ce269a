/*
 * Verifies the signed-in user's phone by SMS code before opening SecretAlbumLoginActivity with
 * LOGINTYPE 1. onCreate shows the masked number, or closes the screen when none is bound; init()
 * then builds the dialogs and the main-thread Handler that both worker threads report to.
 * SendCodeThread requests a code and stores the server's reply in verifyResult, and a reply of "0"
 * starts a 60-second countdown on the send button. The login button starts VerifyCodeThread only
 * once verifyResult is "0" and a four-character code has been entered; its success message opens
 * the next screen.
 */
package com.obvetro.retouch.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvetro.retouch.R;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.ai.state.TaskException;
import app.ai.state.ToastHelper;
import app.dialog.LoadingDialog;
import app.dialog.WarningDialog2;
import app.user.UserHelper;
import app.util.AiApiClient;
import app.util.DeviceUtils;
import app.util.UrlUtils;

public class PhonePswActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Null until init() runs. Worker threads call handler.obtainMessage(), so they must not start
     * before init().
     */
    public Handler handler = null;
    public ConstraintLayout mainLayout;
    public TextView phoneText;
    public EditText vcodeInput;
    public TextView sendCodeButton;
    /**
     * Last reply from fetchSmsCode. It is written on SendCodeThread and read on the main thread in
     * onClick, and only "0" allows verification.
     */
    public String verifyResult = null;

    public LoadingDialog loadingDialog;
    public WarningDialog2 hintDialog;

    public String maskedPhone;

    @SuppressLint("HandlerLeak")
    public final void init() {
        loadingDialog = new LoadingDialog(this);
        // Its listener finishes the activity on confirm; cancel and close do nothing.
        hintDialog = new WarningDialog2(this, getString(R.string.warning_privacy_hint), "", getString(R.string.warning_agree), false, getString(R.string.warning_not_bind));
        hintDialog.setCloseVisible(false);
        hintDialog.setPrivacyLinks(this);
        hintDialog.resetMessage();
        hintDialog.listener = new WarningDialog2.Callback2() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {}

            @Override
            public void onClose() {

            }
        };

        // Created from onCreate via init(), so it is bound to the main thread's looper. All UI
        // updates from the worker threads arrive through the message codes below.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 8192: // 验证码发送成功，开始倒计时
                        // The countdown starts at 60, and each 8194 tick, queued one second apart,
                        // lowers it by one.
                        sendCodeButton.setText("60 S");
                        sendEmptyMessageDelayed(8194, 1000);
                        break;
                    case 8193: // 验证码发送失败
                        // obj holds either the server reply or a TaskException message. Only
                        // "50003" gets the too-frequent toast; every other value gets the generic
                        // failure toast.
                        if ("50003".equals((String) msg.obj)) {
                            ToastHelper.showToast("获取验证码太频繁，请稍后重试");
                        } else {
                            ToastHelper.showToast("获取验证码失败，请重试");
                        }
                        sendCodeButton.setEnabled(true);
                        sendCodeButton.setText("重新发送");
                        break;
                    case 8194: // 倒计时刷新
                        try {
                            String buttonText = sendCodeButton.getText().toString();
                            // Reads the remaining seconds back from the label itself. If the label
                            // "2 S" yields 2, sec becomes 1, so "1 S" is shown and another tick is
                            // queued; from 1, sec is 0 and the button is re-enabled for resending.
                            int sec = Integer.parseInt(UrlUtils.extractDigits(buttonText)) - 1;
                            if (sec > 0) {
                                sendCodeButton.setText(sec + " S");
                                sendEmptyMessageDelayed(8194, 1000);
                            } else {
                                sendCodeButton.setEnabled(true);
                                sendCodeButton.setText("重新发送");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 8195: // 显示错误提示对话框
                        // Hides the loading dialog first so that the error dialog is not shown
                        // over it. Closing the error dialog reopens the keyboard on the code
                        // field.
                        if (loadingDialog.showing) {
                            loadingDialog.hide();
                        }
                        WarningDialog2 dialog = new WarningDialog2(PhonePswActivity.this, "", (String) msg.obj, getString(R.string.warning_i_know), false, "");
                        dialog.show();
                        dialog.listener = new WarningDialog2.Callback2() {
                            @Override
                            public void onConfirm() {

                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onClose() {
                                DeviceUtils.showKeyboard(vcodeInput);
                            }
                        };
                        break;
                    case 8196: // 验证码校验通过
                        // This screen finishes after opening the next one, so back does not return
                        // here.
                        Intent intent1 = new Intent(PhonePswActivity.this, SecretAlbumLoginActivity.class);
                        intent1.putExtra("LOGINTYPE", 1);
                        startActivity(intent1);
                        finish();
                        break;
                    case 8197: // 验证码校验失败
                        // The toast text is fixed, so the msg.obj sent with 8197 is not shown.
                        ToastHelper.showToast("验证码错误，请重新输入");
                        break;
                }
            }
        };
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_psw);
        ImageView returnBack = findViewById(R.id.iv_back);
        returnBack.setOnClickListener(this);
        TextView title = findViewById(R.id.tv_title);
        phoneText = findViewById(R.id.et_phone);
        String phone = UserHelper.getCurrentUser().getPhoneNumber();
        // An empty number, or one shorter than 11 characters, closes the screen. finish() only
        // schedules the closing, so the rest of onCreate still runs.
        if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
            maskedPhone = phone;
            if(phone.startsWith("+86")){
                maskedPhone = phone.substring(3, phone.length()) ;
            }
            // Keeps the first three and last four digits of an 11-digit run. For example,
            // "+8612345678901" becomes "12345678901" and then "123****8901".
            maskedPhone = maskedPhone
                    .replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            GuideLog.e("当前手机号"+phone);
            phoneText.setText(maskedPhone);
        } else {
            ToastHelper.showToast("未绑定手机号~");
            finish();
        }
        vcodeInput = findViewById(R.id.et_vcode);
        sendCodeButton = findViewById(R.id.bt_send_vcode);

        mainLayout = findViewById(R.id.cli_main);
        //屏幕宽度大于1550时，缩放界面上的元素
        if (DeviceUtils.getDisplayWidth() > 1550) {
            float scale = 0.6f;  //缩放比例
            androidx.constraintlayout.widget.ConstraintSet cset = new androidx.constraintlayout.widget.ConstraintSet();
            cset.clone(mainLayout);
            // These percent widths replace the layout's own widths for just these two views. For
            // example, a parent 1600 px wide gives each view 960 px.
            cset.constrainPercentWidth(R.id.bt_login, scale);
            cset.constrainPercentWidth(R.id.ctl_ct_center, scale);
            cset.applyTo(mainLayout);
        }

        // Called before the click listeners are set, so the handler exists before any worker
        // thread can be started.
        init();
        findViewById(R.id.bt_send_vcode).setOnClickListener(this);
        findViewById(R.id.bt_login).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_send_vcode:
                // The check is made on the displayed masked text, while the request itself uses
                // the unmasked number from UserHelper.
                if (TextUtils.isEmpty(phoneText.getText().toString())) {
                    ToastHelper.showToast(getString(R.string.customtoast_phone_number_should_not_be_null));
                } else {
                    String phone = UserHelper.getCurrentUser().getPhoneNumber();
                    new SendCodeThread(phone).start();

                }

                break;

            case R.id.bt_login:
                phoneText.getText().toString();
                String verify = vcodeInput.getText().toString();
                // The code must be exactly four characters; for example, "123" or "12345" is
                // rejected and the keyboard is reopened.
                if (TextUtils.isEmpty(verify) || verify.length() != 4) {
                    ToastHelper.showToast(RetouchApp.instance.getString(R.string.customtoast_input_four_code));
                    DeviceUtils.showKeyboard(vcodeInput);
                } else if (TextUtils.isEmpty(verifyResult) || !"0".equals(verifyResult)) {
                    ToastHelper.showToast(RetouchApp.instance.getString(R.string.customtoast_input_code));
                } else {
                    new VerifyCodeThread(UserHelper.getCurrentUser().getPhoneNumber(), verify).start();
                }
                break;
            default:
                break;
        }
    }


    /**
     * The constructor runs on the main thread and disables the send button at once, so repeated
     * taps cannot start a second request. The handler re-enables the button on failure or when the
     * countdown ends.
     */
    public final class SendCodeThread extends Thread {
        public final String countryCode = "86";
        public String phoneNumber;

        public SendCodeThread(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            sendCodeButton.setEnabled(false);
        }

        @Override
        public final void run() {
            Message msg = handler.obtainMessage();

            try {
                // The "+86" prefix is stripped because the country code is sent separately as
                // "86".
                if (phoneNumber.startsWith("+86")) {
                    phoneNumber = phoneNumber.substring(3, phoneNumber.length());
                }
                // Stored in the outer field so that onClick can later check that a code was sent
                // successfully.
                verifyResult = AiApiClient.getInstance().fetchSmsCode(countryCode, phoneNumber);

                if (verifyResult != null && "0".equals(verifyResult)) {
                    msg.what = 8192;
                    msg.obj = verifyResult;

                } else {
                    msg.what = 8193;
                    msg.obj = verifyResult;
                }
            } catch (TaskException e) {
                e.printStackTrace();
                msg.what = 8193;
                // A TaskException is reported as a send failure, with its message in msg.obj.
                msg.obj = e.getMessage();
            }

            handler.sendMessage(msg);
        }
    }

    /**
     * Strips "+86" the same way as SendCodeThread. A reply of "0" posts 8196, while any other
     * reply or a TaskException posts 8197.
     */
    public final class VerifyCodeThread extends Thread {

        public final String countryCode = "86";
        public final String verifyCode;
        public String phoneNumber;

        public VerifyCodeThread(String phoneNumber, String verifyCode) {
            this.phoneNumber = phoneNumber;
            this.verifyCode = verifyCode;
        }


        @Override
        public final void run() {
            Message msg = handler.obtainMessage();
            try {
                if (phoneNumber.startsWith("+86")) {
                    phoneNumber = phoneNumber.substring(3, phoneNumber.length());
                }
                String result = AiApiClient.getInstance().verifySmsCode(countryCode, phoneNumber, verifyCode);

                if (result != null && "0".equals(result)) {
                    msg.what = 8196;
                    msg.obj = result;

                } else {
                    msg.what = 8197;
                    msg.obj = "验证码错误，请重新输入";
                }
            } catch (TaskException e) {
                e.printStackTrace();
                msg.what = 8197;
                msg.obj = e.getMessage();
            }

            handler.sendMessage(msg);
        }
    }

}
