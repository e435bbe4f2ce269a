/*
 * Settings screen that sends taps on its rows to other screens and runs two account actions
 * against the server. onCreate reads stored flags to fill in the certification status text, the
 * push switch and whether the push and sign-out rows are shown. It also makes the activity the
 * click listener for each row. onClick branches on the view id. The phone unbinding runs its
 * request on TaskExecutor, and both it and LogoutTask post their toasts and dialog changes back
 * through runOnUiThread. Dialogs are built once and kept in fields, so later taps reuse the same
 * instance.
 */
package com.obvetro.retouch.activity;

import android.Manifest;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.VideoPushActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.User;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.ai.state.AppState;
import app.ai.state.ConfirmCallback;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.data.RetouchDao;
import app.dialog.AuthenticationDialog;
import app.dialog.CommonDialog;
import app.dialog.LoadingDialog;
import app.dialog.LogoutDialog;
import app.user.UserHelper;
import app.util.AiApiClient;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.FileUtils;
import app.util.SharedPrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.content.ContextCompat;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	public Switch switchAccept;
	/**
	 * Built on the first sign-out tap while a phone number is bound, then reused for later taps.
	 */
	public CommonDialog confirmDialog;

	public LogoutDialog withdrawDialog;//注销
	public LoadingDialog loadingDialog;//loading框
    public TextView authStatusText; // 认证状态文本
    public ConstraintLayout logoutLayout; // 退出登录布局

    /**
     * Stays null until the certification row is first tapped while not yet certified; the same
     * dialog is shown again after that.
     */
    public AuthenticationDialog authDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting);
        switchAccept = findViewById(R.id.switch_button);
        // Every row id wired here has a matching case in onClick; an id without one would fall to
        // default and do nothing.
        this.findViewById(R.id.ctl_revocation).setOnClickListener(this);
        this.findViewById(R.id.ctl_about).setOnClickListener(this);
        this.findViewById(R.id.ctl_authentication).setOnClickListener(this);
        this.findViewById(R.id.ctl_filings).setOnClickListener(this);
        // 设置视频推送点击事件
        this.findViewById(R.id.ctl_video_push).setOnClickListener(this);

        // 初始化认证状态显示
        authStatusText = findViewById(R.id.tv_statue_authentication);
        // The flag defaults to false when it was never stored, so a fresh install shows the
        // not-certified text. It is read only once here; later changes reach the label through the
        // dialog callback.
        boolean hasAuth = (boolean) SharedPrefsHelper.getValue(false, "B_HAS_AUTHENTICATION");
        if (hasAuth) {
            authStatusText.setText("已提交");
        } else {
            authStatusText.setText("未认证");
        }

        ConstraintLayout debugItemConsLayout = findViewById(R.id.ctl_push);
        // On the huawei channel the push row is hidden and gets no click listener, so its
        // PushActivity case in onClick cannot fire there.
        if(AppUtils.getChannelName().equals("huawei")) {
            debugItemConsLayout.setVisibility(View.GONE);
        } else {
            debugItemConsLayout.setOnClickListener(this);
        }

        this.findViewById(R.id.ctl_withdraw).setOnClickListener(this);
        boolean bolvalue = AppPreferences.getInstance().getBoolean("KEY_BOL_ACCEPT_TUISONG");
        switchAccept.setChecked(bolvalue);
        // The listener is attached after setChecked, so restoring the stored state does not
        // trigger it.
        switchAccept.setOnCheckedChangeListener(new AcceptPushToggleListener());
        this.findViewById(R.id.iv_base_close).setOnClickListener(this);
        logoutLayout = (ConstraintLayout) this.findViewById(R.id.ctl_logout);
        // The logout dialog is handed a LogoutTask, and that task uses loadingDialog, so both are
        // created here before any tap can reach them.
        withdrawDialog = new LogoutDialog(this, new LogoutTask());
        loadingDialog = new LoadingDialog(this);
        // The sign-out row is shown and takes clicks only when HashHelpers.isSignedIn returns
        // true; otherwise it is hidden.
        if(androidx.appcompat.widget.HashHelpers.isSignedIn()) {
            logoutLayout.setVisibility(View.VISIBLE);
            logoutLayout.setOnClickListener(this);
        } else {
            logoutLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_base_close://返回
                onBackPressed();
                break;
            case R.id.ctl_about://关于我们
                intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.ctl_authentication: // 用户认证
                // The stored flag is checked again on every tap. Once it is true the dialog no
                // longer opens and a toast says the certification was already submitted.
                boolean hasAuth = (boolean) SharedPrefsHelper.getValue(false, "B_HAS_AUTHENTICATION");
                if (hasAuth) {
                    ToastHelper.showToast("实名认证已提交");
                } else {
                    if (authDialog == null) {
                        // The callback only changes the label; it does not write the stored flag
                        // here, so the label and the flag can differ until the next onCreate.
                        authDialog = new AuthenticationDialog(this, new AuthenticationDialog.AuthenticationCallback() {
                            @Override
                            public void onAuthenticationSubmitted() {
                                // 更新界面显示
                                authStatusText.setText("已提交");
                            }
                        });
                    }
                    authDialog.show();
                }
                break;
            case R.id.ctl_filings:
                intent = new Intent(this, FilingsActivity.class);
                startActivity(intent);
                break;
            case R.id.ctl_video_push:
                intent = new Intent(this, VideoPushActivity.class);
                startActivity(intent);
                break;
            case R.id.ctl_logout:
                // TextUtils.isEmpty treats a null or empty phone number as not signed in, so the
                // flow stops with a toast before any dialog is built.
                if(TextUtils.isEmpty(UserHelper.getCurrentUser().getPhoneNumber())) {
                    ToastHelper.showToast("当前尚未登录");
                } else {
                    if(confirmDialog == null) confirmDialog = new CommonDialog(this, "提示", "确定解除当前绑定的手机号吗？", new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            // The request runs on TaskExecutor, so the synchronous post does not
                            // run on the main thread; the toasts are sent back through
                            // runOnUiThread.
                            TaskExecutor.getInstance().submit(new Runnable() {
                                @Override
                                public void run() {
                                    final User curUser = UserHelper.getCurrentUser();
                                    AiApiClient client = AiApiClient.getInstance();
                                    String id = curUser.getId();
                                    final User newCurUser = UserHelper.getCurrentUser();
                                    // 清空手机号并提交到服务端
                                    try {
                                        // The body keeps the user's id and sets phoneNumber to an
                                        // empty string to unbind it. userId and label are added
                                        // only when a current user is present.
                                        JSONObject object = new JSONObject();
                                        object.put("id", id);
                                        object.put("phoneNumber", "");
                                        if (UserHelper.getCurrentUser() != null) {
                                            object.put("userId", UserHelper.getCurrentUser().getId());
                                            object.put("label", UserHelper.getCurrentUser().getLabel());
                                        }
                                        GuideLog.log("【http】userdapteUser user = " + object);
                                        String result = client.postJsonForResult_bak("https://api.example/api/users/createAndUpd", object.toString(), null);
                                        GuideLog.log("【http】userdapteUser result = " + result);
                                        // The server reply is parsed into the user and then
                                        // persisted. Any exception from building the request, the
                                        // call or the parse shows a failure message, and the
                                        // stored user stays as it was.
                                        newCurUser.resolve(result);
                                        // The raw reply is saved together with the user object
                                        // that was just updated from it.
                                        UserHelper.saveUser(newCurUser, result);
                                    } catch (Exception e) {
                                        GuideLog.log("【http】userdapteUser error = " + e);
                                        SettingActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastHelper.showToast("解除绑定失败，请检查网络后重试");
                                            }
                                        });
                                        return;
                                    }
                                    // The success toast shows only when the phone number parsed
                                    // from the reply is empty; a reply that still carries a number
                                    // ends without any message.
                                    if (newCurUser != null && TextUtils.isEmpty(newCurUser.getPhoneNumber())) {
                                        SettingActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastHelper.showToast("已退出当前账号");
                                                }
                                            }); }
                                }
                            });
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                        confirmDialog.show();
                }
                break;
            case R.id.ctl_revocation://执行撤销操作
                intent = new Intent(this, RevocationActivity.class);
                startActivity(intent);
                break;
            case R.id.ctl_push:
                intent = new Intent(this, PushActivity.class);
                startActivity(intent);
                break;
            case R.id.ctl_withdraw:
                // Confirming this dialog runs the LogoutTask that was built in onCreate.
                withdrawDialog.show();//注销弹窗
                break;
            default:
                break;
        }
    }

    /**
     * 注销线程
     */
    public final class LogoutTask implements Runnable {

        /**
         * Shows the loading dialog, posts the cancellation request and treats the reply as success
         * only when it parses as a JSON object whose resultCode is 0. optInt also gives 0 when the
         * key is absent. A reply that is not a JSON object throws JSONException, which is logged
         * and leaves bol false.
         */
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    loadingDialog.show();
                }
            });
            AiApiClient client = AiApiClient.getInstance();
            User user = UserHelper.getCurrentUser();
            // The URL joins the logout path with the user id, a slash and the register uuid; for
            // example, ids u1 and r9 give a path ending in logout/u1/r9.
            String url = com.huawei.agconnect.config.impl.ViewHelpers.concat("https://api.example/api/users/logout/", user.getId(), "/", user.getRegisterUuid());
            GuideLog.log("注销用户url=" + url);
            // The request is sent with no body; only the URL identifies the account.
            String result = client.postJsonForResult_bak(url, null, null);
            GuideLog.log("注销用户result=" + result);
            boolean bol = false;
            try {
                JSONObject json = new JSONObject(result);
                int op1 = json.optInt("resultCode");
                if(op1 == 0) bol = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(bol) {
                AppPreferences pp = AppPreferences.getInstance();
                // On success, local account state is wiped: the agreement flag, the .ACC file
                // content, the in-memory user, the stored head image path, the repaired directory
                // and every row of the two tables. A null where clause makes delete remove all
                // rows.
                pp.putBoolean("KEY_BOL_ACCEPT_AGREEMENT", false);
                ContextCompat.checkSelfPermission(RetouchApp.instance, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                FileUtils.writeText("", ".ACC");
                AppState.getInstance().user = null;
                AppPreferences.getInstance().putString("user_head_path", "");
                FileUtils.deleteRecursively(FileUtils.getExternalAppDir("repaired"), true);
                SQLiteDatabase database = RetouchDao.getInstance().database;
                database.delete("REPAIRED_PIC", null, null);
                database.delete("COLLECT_MODE", null, null);
                // LauncherActivity is started before the tracked activities are finished, so the
                // task still has an activity to show once they close.
                startActivity(new Intent(SettingActivity.this, LauncherActivity.class));
                RetouchApp app = RetouchApp.instance;
                // Each activity held in the app's activities list is finished, and then this one
                // is too.
                for (int i = 0; i < app.activities.size(); i++) {
                    app.activities.get(i).finish();
                }
                finish();
            } else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // On failure the loading dialog is hidden and the screen stays open, so
                        // the user can try the cancellation again.
                        loadingDialog.hide();
                        ToastHelper.showToast("注销失败，请检查网络后重试");
                    }
                });
            }
        }
    }
}
