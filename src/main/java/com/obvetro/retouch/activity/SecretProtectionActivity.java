/*
 * Handles security questions in two modes chosen by the PROTECT_TYPE extra. In mode 0 (setup),
 * three spinners offer fixed question lists. Submitting three non-empty answers inserts three
 * Protect rows, then a USER row with the device id and the password hash received from the login
 * screen, and then opens the album. In mode 1 (recovery), the stored questions are shown as text.
 * When all three answers match exactly, SecretAlbumLoginActivity reopens with LOGINTYPE 1 so a new
 * password can be set. In recovery, a link checks for a phone number of at least 11 characters,
 * offering phone login if none is bound and opening PhonePswActivity if one is.
 */
package com.obvetro.retouch.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.Protect;
import com.obvetro.retouch.model.UserInfo;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.ai.state.ToastHelper;
import app.data.RetouchDao;
import app.dialog.WarningDialog2;
import app.user.UserHelper;
import app.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

import org.angmarch.views.NiceSpinner;

public class SecretProtectionActivity extends BaseActivity implements View.OnClickListener {

    public NiceSpinner spinner1;
    public EditText answer1;

    public NiceSpinner spinner2;
    public EditText answer2;

    public NiceSpinner spinner3;
    public EditText answer3;

    /**
     * Question lists behind the three spinners, filled only in mode 0. onClick reads each
     * spinner's selected index back into the matching list, so each list and its spinner must hold
     * the same entries.
     */
    public LinkedList problems1;
    public LinkedList problems2;
    public LinkedList problems3;

    public TextView title;
    public TextView protectionView;

    public TextView answerView1;
    public TextView answerView2;
    public TextView answerView3;

    /**
     * 0 means setup and 1 means recovery. Any other value matches neither branch in onCreate, and
     * onClick then treats it like recovery.
     */
    public int protectType = 0;
    /**
     * Password hash handed over by the login screen's "PassWord" extra. It is null when this
     * screen is opened from the forgotten-password link, and it is used only when mode 0 inserts
     * the user.
     */
    public String passWord = null;
    /**
     * Stored questions loaded only in recovery mode. Only the first three entries are used,
     * matched by position to answer1..answer3.
     */
    public ArrayList protects;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_protection);

        protectType = getIntent().getIntExtra("PROTECT_TYPE",0);

        passWord = getIntent().getStringExtra("PassWord");
        // Logs only whether a password was passed; the value itself is masked.
        GuideLog.e("密码"+(passWord == null ? null : "******"));

        RelativeLayout topbar = findViewById(R.id.ct_topbar);
        ConstraintLayout topLeft = findViewById(R.id.ctl_top_left);
        topLeft.setOnClickListener(this);
        ImageView back = findViewById(R.id.iv_back);

        title = findViewById(R.id.tv_title);
        TextView delete = findViewById(R.id.tv_delete);

        LinearLayout lin1 = findViewById(R.id.lin1);
        TextView problem1 = findViewById(R.id.problem);

        spinner1 = (NiceSpinner) findViewById(R.id.nice_spinner);

        answer1 = findViewById(R.id.et_answer);

        LinearLayout lin2 = findViewById(R.id.lin2);
        spinner2 = (NiceSpinner) findViewById(R.id.nice_spinner2);
        answer2 = findViewById(R.id.et_answer2);

        LinearLayout lin3 = findViewById(R.id.lin3);
        spinner3 = (NiceSpinner) findViewById(R.id.nice_spinner3);
        answer3 = findViewById(R.id.et_answer3);

        TextView next = findViewById(R.id.bt_next_sign);
        next.setOnClickListener(this);

        protectionView = findViewById(R.id.tv_protection);
        protectionView.setOnClickListener(this);
        protectionView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

        answerView1 = findViewById(R.id.tv_answer);
        answerView2 = findViewById(R.id.tv_answer2);
        answerView3 = findViewById(R.id.tv_answer3);

        if (protectType == 0){
            spinner1.setVisibility(View.VISIBLE);
            spinner2.setVisibility(View.VISIBLE);
            spinner3.setVisibility(View.VISIBLE);

            answerView1.setVisibility(View.GONE);
            answerView2.setVisibility(View.GONE);
            answerView3.setVisibility(View.GONE);

            title.setText("设置密保问题");

            problems1 = new LinkedList<>(Arrays.asList("您父亲的姓名是？",
                    "您母亲的姓名是？",
                    "您配偶的姓名是？",
                    "您的出生地是？"));

            problems2 = new LinkedList<>(Arrays.asList("您高中班主任的名字是？",
                    "您初中班主任的名字是？",
                    "您小学班主任的名字是？",
                    "您的小学校名是？"));

            problems3 = new LinkedList<>(Arrays.asList("您的学号（或工号）是？",
                    "您父亲的生日是？",
                    "您母亲的生日是？",
                    "您配偶的生日是？"));

            spinner1.f(problems1);
            spinner2.f(problems2);
            spinner3.f(problems3);

            protectionView.setVisibility(View.GONE);
        }else if (protectType == 1){
            spinner1.setVisibility(View.GONE);
            spinner2.setVisibility(View.GONE);
            spinner3.setVisibility(View.GONE);

            answerView1.setVisibility(View.VISIBLE);
            answerView2.setVisibility(View.VISIBLE);
            answerView3.setVisibility(View.VISIBLE);

            title.setText("找回密码");
            protects = RetouchDao.getInstance().queryProtects();
            // Recovery needs at least three stored questions. With fewer, a toast is shown and the
            // screen closes before anything can be answered.
            if (protects.size()>=3){
                answerView1.setText(((Protect)protects.get(0)).getProblem());
                answerView2.setText(((Protect)protects.get(1)).getProblem());
                answerView3.setText(((Protect)protects.get(2)).getProblem());
                protectionView.setVisibility(View.VISIBLE);
            }else{
                ToastHelper.showToast("密保初始化失败~");
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ctl_top_left:
                finish();
                break;
            case R.id.bt_next_sign:
                if (protectType == 0) {
                    // All three answers must be non-empty before any row is written, so a partial
                    // form stores nothing.
                    if (!androidx.fragment.app.ActivityAndLevelHelpers.isTextEmpty(answer1) && !androidx.fragment.app.ActivityAndLevelHelpers.isTextEmpty(answer2) && !androidx.fragment.app.ActivityAndLevelHelpers.isTextEmpty(answer3)) {
                        Protect protect = new Protect();
                        protect.setCreateTime(System.currentTimeMillis());
                        protect.setUpdateTime(System.currentTimeMillis());
                        // The stored question is the list entry at the spinner's selected index;
                        // for example, index 2 in spinner1 stores the third question of problems1.
                        // The answer is stored exactly as typed.
                        protect.setProblem((String) problems1.get(spinner1.getSelectedIndex()));
                        protect.setAnswer(answer1.getText().toString());

                        // The questions are inserted before the user row. Afterwards the login
                        // screen finds at least three stored questions and skips this setup step
                        // on its next registration.
                        RetouchDao.getInstance().insertProtect(protect);

                        Protect protect2 = new Protect();
                        protect2.setCreateTime(System.currentTimeMillis());
                        protect2.setUpdateTime(System.currentTimeMillis());
                        protect2.setProblem((String) problems2.get(spinner2.getSelectedIndex()));
                        protect2.setAnswer(answer2.getText().toString());

                        RetouchDao.getInstance().insertProtect(protect2);

                        Protect protect3 = new Protect();
                        protect3.setCreateTime(System.currentTimeMillis());
                        protect3.setUpdateTime(System.currentTimeMillis());
                        protect3.setProblem((String) problems3.get(spinner3.getSelectedIndex()));
                        protect3.setAnswer(answer3.getText().toString());

                        RetouchDao.getInstance().insertProtect(protect3);

                        // The device id becomes the userName. passWord is stored as received,
                        // which is already the hash produced by the login screen.
                        UserInfo userInfo = new UserInfo(System.currentTimeMillis(), System.currentTimeMillis(), DeviceUtils.getDeviceId2(), passWord);
                        RetouchDao.getInstance().insertUser(userInfo);

                        Intent protectIntent2 = new Intent(this, SecretAlbumActivity.class);
                        startActivityForResult(protectIntent2,11);
                    } else {
                        ToastHelper.showToast("请完善密保问题~");
                    }
                }else{
                    if (!androidx.fragment.app.ActivityAndLevelHelpers.isTextEmpty(answer1) && !androidx.fragment.app.ActivityAndLevelHelpers.isTextEmpty(answer2) && !androidx.fragment.app.ActivityAndLevelHelpers.isTextEmpty(answer3)) {
                        //与已保存的密保比对
                        if (protects!=null&&protects.size()>=3){
                           // The comparison is exact and case-sensitive with no trimming, so an
                           // answer typed with an extra trailing space fails.
                           if (answer1.getText().toString().equals(((Protect)protects.get(0)).getAnswer())
                                   &&answer2.getText().toString().equals(((Protect)protects.get(1)).getAnswer())
                                   &&answer3.getText().toString().equals(((Protect)protects.get(2)).getAnswer())){
                               Intent protectIntent2 = new Intent(this, SecretAlbumLoginActivity.class);
                               // LOGINTYPE 1 makes the login screen show the register panel and
                               // update the stored password. That screen is started without
                               // waiting for a result, and this one closes.
                               protectIntent2.putExtra("LOGINTYPE",1);
                               startActivity(protectIntent2);
                               finish();
                           }else{
                               ToastHelper.showToast("密保问题验证失败~");
                           }
                        }else{
                            ToastHelper.showToast("密保初始化失败~");
                            finish();
                        }
                    } else {
                        ToastHelper.showToast("请完善密保问题~");
                    }
                }

                break;
            case R.id.tv_protection:
                //先判断是否手机号绑定
                String phone = UserHelper.getCurrentUser().getPhoneNumber();
                // An empty phone number or one shorter than 11 characters counts as not bound.
                // onConfirm only dismisses the dialog, while onClose dismisses it and starts phone
                // login with request code 101, whose result comes back to onActivityResult.
                if (TextUtils.isEmpty(phone) || phone.length() < 11) {
                    WarningDialog2 dialog = new WarningDialog2(mContext, "手机号绑定", "检测到当前账户尚未绑定手机号，是否前往绑定", "确定", false, "取消");
                    dialog.listener = new WarningDialog2.Callback2() {
                        @Override
                        public void onConfirm() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onClose() {
                            dialog.dismiss();
                            com.xiaomi.push.service.PhoneLoginStarter.startPhoneLogin(101, SecretProtectionActivity.this,SecretProtectionActivity.this);
                        }

                        @Override
                        public void onCancel() {
                        }
                    };
                    dialog.show();
                }else{
                    // With a phone number present, recovery continues in PhonePswActivity and this
                    // screen closes.
                    Intent intent = new Intent(this, PhonePswActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode,
                                    @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After phone login returns RESULT_OK, the number is read again and a toast shows if it is
        // still missing or too short. On success, the user stays on this screen, and any other
        // result code is ignored.
        if (requestCode == 101){
            if (resultCode == RESULT_OK) {//绑定手机号
                String phone = UserHelper.getCurrentUser().getPhoneNumber();
                if (TextUtils.isEmpty(phone) || phone.length() < 11) {
                  ToastHelper.showToast("绑定手机号失败~");
                }
            }
        }

        // Request code 11 comes from the album opened after setup; when it returns, this screen
        // closes too.
        if (requestCode == 11) {
            finish();
        }
    }

}
