/*
 * Collects a phone number and a four-character SMS code, requests the code and then logs in.
 * Clicking the send button validates the number and starts SendCodeTask, a thread that reports
 * back through the handler built in init; that handler then runs a per-second countdown on the
 * button. Clicking login runs attemptLogin, which checks the number, the code and the terms
 * checkbox before submitting BindPhoneTask to TaskExecutor. BindPhoneTask later posts
 * BindSuccessTask or BindFailureTask back to the UI thread.
 */
package com.obvetro.retouch.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.ActivityAndLevelHelpers;

import app.ai.state.TaskException;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.dialog.AgreementDialog;
import app.ai.state.ConfirmCallback;
import app.dialog.LoadingDialog;
import app.dialog.WarningDialog2;
import app.util.AiApiClient;
import app.util.DeviceUtils;
import app.util.UrlUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.client.RetouchApp;

public class LoginActivity extends BaseTopbarActivity {
    public static final int DEFAULT_CODE = 0;
    public EditText phoneEdit;
    public EditText vcodeEdit;
    public ImageView termsCheckbox;
    public TextView sendCodeButton;
    /**
     * Hidden again by BindSuccessTask, by BindFailureTask and, when showing, by the
     * ERROR_LOGIN_FAILED branch of the handler.
     */
    public LoadingDialog loadingDialog;
    public ConstraintLayout mainLayout;
    public AgreementDialog termsDialog;
    public WarningDialog2 privacyDialog;


    /**
     * Background thread that asks the server to send an SMS code and reports the outcome to the
     * handler as SEND_CODE_SUCCESS or SEND_CODE_FAILURE.
     */
    public final class SendCodeTask extends Thread {
        public final String phone;
        public final String countryCode;
        public SendCodeTask(String phone) {
            this.phone = phone;
            this.countryCode = "86";
            // The constructor runs on the caller's thread, which is the UI thread when called from
            // onClick, so the button is disabled before the request starts. It is enabled again
            // only by a send failure or by the end of the countdown.
            sendCodeButton.setEnabled(false);
        }

        @Override
        public void run() {
            // Needs handler to be set, which happens in init; a SendCodeTask created before init
            // would find handler still null here.
            Message message = handler.obtainMessage();
            try {
                // Here the country code is passed as a separate argument without a plus sign,
                // unlike the "+86" prefix that BindPhoneTask builds for login.
                AiApiClient.getInstance().verifySmsCode(countryCode, phone);
                message.what = SEND_CODE_SUCCESS;
            } catch (TaskException e) {
                e.printStackTrace();
                message.what = SEND_CODE_FAILURE;
                message.obj = e.getMessage();
            }
            // Sending the message hands the outcome to the thread the handler was created on, so
            // the button changes happen on the UI thread.
            handler.sendMessage(message);
        }
    }

    /**
     * These are constant variables (final with constant initializers), which is what allows the
     * handler to use them as case labels.
     */
    private final int             SEND_CODE_SUCCESS   = 0x2000;
    private final int             SEND_CODE_FAILURE   = 0x2001;
    private final int             COUNT_DOWN          = 0x2002;
    private final int             ERROR_LOGIN_FAILED  = 0x2003;

    /**
     * Stays null until init runs.
     */
    public Handler handler = null;

    /**
     * Static accessors that read fields of the given activity; getVcodeInput returns the current
     * text of the code field.
     */
    public static ImageView getTermsView(LoginActivity activity) {
        return activity.termsCheckbox;
    }

    public static TextView getSendVcodeButton(LoginActivity activity) {
        return activity.sendCodeButton;
    }

    public static LoadingDialog getLoginHelper(LoginActivity activity) {
        return activity.loadingDialog;
    }

    public static String getVcodeInput(LoginActivity activity) {
        return activity.vcodeEdit.getText().toString();
    }

    /**
     * Builds the loading dialog, the privacy and terms dialogs and the message handler; onCreate
     * calls it once the views are bound.
     */
    @SuppressLint("HandlerLeak")
    public final void init() {
        loadingDialog = new LoadingDialog(this);
        privacyDialog = new WarningDialog2(this, getString(R.string.warning_privacy_hint), "", getString(R.string.warning_agree), false, getString(R.string.warning_not_bind));
        privacyDialog.setCloseVisible(false);
        privacyDialog.setPrivacyLinks(this);
        privacyDialog.resetMessage();
        // Confirming the privacy dialog closes the activity, while cancel and close do nothing.
        privacyDialog.listener = new WarningDialog2.Callback2() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onClose() {
            }
        };

        termsDialog = new AgreementDialog(this, new ConfirmCallback() {
            @Override
            public void onConfirm() {
            }

            // Declining the terms dialog behaves like pressing back.
            @Override
            public void onCancel() {
                onBackPressed();
            }
        });

        // A Handler made with no arguments binds to the Looper of the thread that creates it. init
        // runs from onCreate on the main thread, so handleMessage may update views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case SEND_CODE_SUCCESS:
                        // Starts the countdown label at 60 and schedules the first tick one second
                        // later.
                        sendCodeButton.setText("60 S");
                        this.sendEmptyMessageDelayed(COUNT_DOWN, 1000);
                        break;
                    case COUNT_DOWN:
                        try {
                            // Each tick reads the number back from the button text. "60 S" gives
                            // 59 and shows "59 S", and so on until "1 S" gives 0, which re-enables
                            // the button and stops rescheduling, about sixty seconds in all.
                            String temp = UrlUtils.extractDigits(sendCodeButton.getText().toString());
                            int value = Integer.parseInt(temp) - 1;
                            int i = value;
                            if (i > 0) {
                                sendCodeButton.setText(i + " S");
                                this.sendEmptyMessageDelayed(COUNT_DOWN, 1000);
                            } else {
                                sendCodeButton.setEnabled(true);
                                sendCodeButton.setText("重新发送");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // The user can request a new code at once, without waiting for a countdown.
                    case SEND_CODE_FAILURE:
                        ToastHelper.showToast("获取验证码失败，请重试");
                        sendCodeButton.setEnabled(true);
                        sendCodeButton.setText("重新发送");
                        break;
                    // Shows the text carried in msg.obj in a dialog; closing that dialog reopens
                    // the keyboard on the code field.
                    case ERROR_LOGIN_FAILED: {
                        if (loadingDialog.showing)
                            loadingDialog.hide();
                        WarningDialog2 dialog = new WarningDialog2(LoginActivity.this, "", (String)msg.obj, getString(R.string.warning_i_know), false,"");
                        dialog.show();
                        dialog.listener = new WarningDialog2.Callback2() {
                            @Override
                            public void onConfirm() {

                            }

                            @Override
                            public void onClose() {
                                DeviceUtils.showKeyboard(vcodeEdit);
                            }

                            @Override
                            public void onCancel() {

                            }
                        };
                        break;
                    }
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_login_terms:
                termsDialog.show();
                break;
            case R.id.iv_login_terms:
                // The selected state of this view counts as agreement to the terms, and
                // attemptLogin requires it before logging in.
                if (termsCheckbox.isSelected()) {
                    termsCheckbox.setSelected(false);
                } else {
                    termsCheckbox.setSelected(true);
                }
                break;
            case R.id.bt_send_vcode:
                // 获取手机号并验证是否合法
                String phone = phoneEdit.getText().toString();
                // A number is accepted only if it has 11 characters, starts with "1" and does not
                // start with "10". So "12345678901" passes, while "10345678901" and "1234567890"
                // are rejected.
                boolean isPhoneLegal = false;
                if (TextUtils.isEmpty(phone)) {
                    ToastHelper.showToast(getString(R.string.customtoast_phone_number_should_not_be_null));
                    // An empty field only shows a toast and does not reopen the keyboard, unlike
                    // the wrong-format case below.
                    break;
                } else if (phone.length() == 11 && phone.startsWith("1") && ! phone.startsWith("10")) {
                    isPhoneLegal = true;
                }
                if (! isPhoneLegal) {
                    ToastHelper.showToast(getString(R.string.customtoast_phone_number_wrong));
                    DeviceUtils.showKeyboard(phoneEdit);
                    break;
                }
                // The constructor has already disabled the button, and a disabled view gets no
                // clicks, so another request cannot start until the button is re-enabled.
                new SendCodeTask(phone).start();
                break;
            case R.id.bt_login:
                attemptLogin();
                break;
            default:
                break;
        }
    }

    /**
     * Runs the same phone checks as the send-code click, then checks the code. It stops at the
     * first failure with a toast, and for field errors it puts the keyboard on the field at fault.
     */
    public final void attemptLogin() {
        String phone = phoneEdit.getText().toString();
        boolean isPhoneLegal = false;
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showToast("手机号码不能为空");
            DeviceUtils.showKeyboard(phoneEdit);
            return;
        } else if (phone.length() == 11 && phone.startsWith("1") && ! phone.startsWith("10")) {
            isPhoneLegal = true;
        }
        if (! isPhoneLegal) {
            ToastHelper.showToast("手机号码格式不正确");
            DeviceUtils.showKeyboard(phoneEdit);
            return;
        }
        String code = vcodeEdit.getText().toString();
        // The code must be exactly four characters, so "123" and "12345" are both rejected.
        if (TextUtils.isEmpty(code) || code.length() != 4) {
            ToastHelper.showToast(RetouchApp.instance.getString(R.string.customtoast_input_four_code));
            DeviceUtils.showKeyboard(vcodeEdit);
            return;
        }
        // The login is submitted only when the terms checkbox is selected. BindPhoneTask then runs
        // off the UI thread, and its result tasks hide the loading dialog.
        if (termsCheckbox.isSelected()) {
            TaskExecutor.getInstance().submit(new BindPhoneTask(this, code, phone));
        } else {
            ToastHelper.showToast("请阅读并同意服务条款和隐私政策");
        }
    }

    @Override
    public final int getContentLayoutId() {
        return R.layout.act_login;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteStatusBar();

        phoneEdit = findViewById(R.id.et_phone);
        vcodeEdit = findViewById(R.id.et_vcode);
        termsCheckbox = findViewById(R.id.iv_login_terms);
        sendCodeButton = findViewById(R.id.bt_send_vcode);
        mainLayout = findViewById(R.id.cli_main);

        // When DeviceUtils reports a display width over 1550, the login button and the centre
        // container are limited to 60 percent of the layout width.
        if (DeviceUtils.getDisplayWidth() > 1550) {
            ConstraintSet set = new ConstraintSet();
            set.clone(mainLayout);
            set.constrainPercentWidth(R.id.bt_login, 0.6f);
            set.constrainPercentWidth(R.id.ctl_ct_center, 0.6f);
            set.applyTo(mainLayout);
        }

        phoneEdit.addTextChangedListener(new PhoneInputWatcher(this));
        vcodeEdit.addTextChangedListener(new AgreementInputWatcher(this));

        // If the phone field is empty, it takes focus and the keyboard task is posted to run 300
        // ms later.
        if(ActivityAndLevelHelpers.isTextEmpty(phoneEdit)) {
            phoneEdit.requestFocus();
            new Handler().postDelayed(new LoginShowKeyboardTask(this), 300);
        }

        // init runs before the click listeners are set, so the handler and dialogs exist by the
        // time any click arrives.
        init();
        termsCheckbox.setOnClickListener(this);
        findViewById(R.id.bt_send_vcode).setOnClickListener(this);
        findViewById(R.id.bt_login).setOnClickListener(this);
        findViewById(R.id.tv_login_terms).setOnClickListener(this);
    }
}
