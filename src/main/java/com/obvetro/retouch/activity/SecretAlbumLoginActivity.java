/*
 * Gates the secret album behind one password. onCreate makes two folders under the SecretAlbum
 * external app directory and reads every USER row, newest first, into users. It then shows either
 * the sign-in panel or the register panel. In onClick, bt_next either registers or, in mode 1,
 * replaces the stored password. bt_next_sign hashes the input and compares it with each stored
 * user's hash, and tv_forget_psw opens SecretProtectionActivity in recovery mode. Each child
 * screen launched with startActivityForResult uses request code 11, and onActivityResult closes
 * this screen when such a result comes back.
 */
package com.obvetro.retouch.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.UserInfo;

import app.ai.state.ToastHelper;
import app.data.RetouchDao;
import app.util.DeviceUtils;
import app.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class SecretAlbumLoginActivity extends BaseActivity implements View.OnClickListener {
    public ConstraintLayout mainLayout;
    public ConstraintLayout signLayout;
    public EditText signPassword;
    public TextView forgetPassword;

    public ConstraintLayout registerLayout;
    public EditText password;
    public EditText confirmPassword;
    public CheckBox checkBox1;
    public CheckBox checkBox2;
    public CheckBox checkBox3;

    //0.登录或注册  1.修改密码
    public int loginType = 0;

    /**
     * Raw list of UserInfo built once in onCreate, ordered by createTime descending. The sign-in
     * check iterates it, and nothing here reloads it after a user is inserted or a password is
     * updated.
     */
    public ArrayList users;
    /**
     * Swaps the transformation method between plain text and masked dots. The selection start and
     * end are read before the swap and set again afterwards, so the caret or highlighted range the
     * user had, e.g. 2..5, is put back at 2..5.
     */
    public static void setPasswordVisible(EditText edittext, boolean visible) {//显示或隐藏密码
        int pos = edittext.getSelectionEnd();
        int posstart = edittext.getSelectionStart();
        HideReturnsTransformationMethod method1 = HideReturnsTransformationMethod.getInstance();
        PasswordTransformationMethod method2 = PasswordTransformationMethod.getInstance();
        if (visible){ //选中状态 显示明文--设置为可见的密码
            edittext.setTransformationMethod(method1);
        } else { //默认状态显示密码--设置文本 要一起
            edittext.setTransformationMethod(method2);
        }
        edittext.setSelection(posstart,pos);
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_album);

        // Defaults to 0 (sign in or register). SecretProtectionActivity passes 1 after a correct
        // security-question check, which forces the register panel and makes bt_next update the
        // existing password instead of inserting a user.
        loginType = getIntent().getIntExtra("LOGINTYPE",0);
        mainLayout = findViewById(R.id.lin_main);

        View signNext = findViewById(R.id.bt_next_sign);
        signNext.setOnClickListener(this);

        View next = findViewById(R.id.bt_next);
        next.setOnClickListener(this);

        ConstraintLayout topbar = findViewById(R.id.ct_topbar);
        ConstraintLayout topLeft = findViewById(R.id.ctl_top_left);
        topLeft.setOnClickListener(this);

        TextView title = findViewById(R.id.tv_title);

        signLayout = findViewById(R.id.cli_sign);
        signPassword = findViewById(R.id.et_sign_password);

        forgetPassword = findViewById(R.id.tv_forget_psw);
        forgetPassword.setOnClickListener(this);
        forgetPassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

        registerLayout = findViewById(R.id.cli_register);

        password = findViewById(R.id.et_password);
        confirmPassword = findViewById(R.id.et_confirm_password);

        checkBox3 = findViewById(R.id.checkbox_3);
        checkBox1 = findViewById(R.id.checkbox_1);
        checkBox2 = findViewById(R.id.checkbox_2);
        //创建存储信息
        File file = new File(FileUtils.getExternalAppDir("SecretAlbum").getAbsolutePath() + File.separator + "证件照");
        // Both folders are created before anything is read; mkdirs also creates missing parent
        // directories, and its boolean result is not checked.
        if (!file.exists()) {
            //如果文件夹不存在
            new File(FileUtils.getExternalAppDir("SecretAlbum").getAbsolutePath() + File.separator + "证件照").mkdirs();
        }

        file = new File(FileUtils.getExternalAppDir("SecretAlbum").getAbsolutePath() + File.separator + "私密相册");
        if (!file.exists()) {
            //如果文件夹不存在
            new File(FileUtils.getExternalAppDir("SecretAlbum").getAbsolutePath() + File.separator + "私密相册").mkdirs();
        }

        //读取已保存的用户，按创建时间倒序
        RetouchDao dao = RetouchDao.getInstance();
        ArrayList list = new ArrayList<>();
        // Null columns, selection and grouping return every column of every row, sorted by
        // createTime with the newest first.
        Cursor cursor = dao.database.query("USER", null, null, null, null, null, "createTime desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                UserInfo info = new UserInfo();
                // If a column is absent, getColumnIndex returns -1 and the getter throws, so only
                // this row is dropped and the loop goes on with the next one.
                try {
                    info.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
                    info.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
                    info.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
                    info.setPassWord(cursor.getString(cursor.getColumnIndex("passWord")));
                } catch (Exception e) {
                    androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("cursor转为RepairedPIC异常："));
                    info = null;
                }
                if (info != null) {
                    list.add(info);
                }
            }
            // The cursor is closed only after the loop has copied every row out of it.
            cursor.close();
        }
        users = list;

        androidx.constraintlayout.widget.ConstraintSet cons = new androidx.constraintlayout.widget.ConstraintSet();
        cons.clone(mainLayout);

        // Sign-in appears only when at least one stored user exists and the mode is 0. An empty
        // table or mode 1 shows the two-field register panel instead, with every password field
        // masked to start with.
        if (users!=null&&users.size()!=0&&loginType == 0) {
            registerLayout.setVisibility(View.GONE);
            signLayout.setVisibility(View.VISIBLE);
            setPasswordVisible(signPassword,false);

        }else{
            registerLayout.setVisibility(View.VISIBLE);
            signLayout.setVisibility(View.GONE);
            setPasswordVisible(password,false);
            setPasswordVisible(confirmPassword,false);
        }

        checkBox1.setOnCheckedChangeListener(new SecretAlbumFirstToggleListener(this));
        checkBox2.setOnCheckedChangeListener(new SecretAlbumSecondToggleListener(this));

        checkBox3.setOnCheckedChangeListener(new SecretAlbumThirdToggleListener(this));
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ctl_top_left:
                finish();
                break;

            case R.id.bt_next:

                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                View v = this.getWindow().peekDecorView();
                if (null != v) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                // Both fields must be non-empty before they are compared, so an empty pair gets
                // the empty-password toast rather than a match.
                if (androidx.fragment.app.ActivityAndLevelHelpers.isTextEmpty(password)||androidx.fragment.app.ActivityAndLevelHelpers.isTextEmpty(confirmPassword)){
                    ToastHelper.showToast("密码不能为空~");
                }else{
                    if (password.getText().toString().equals(confirmPassword.getText().toString())){
                        //先设置密保
                        if (loginType == 0) {
                            // If at least three security questions are already stored, the USER
                            // row is inserted here with the device id as userName and the hashed
                            // password, and the album opens. With fewer than three, the hash goes
                            // to SecretProtectionActivity in setup mode (0), which stores the
                            // questions and inserts the user itself.
                            if (RetouchDao.getInstance().queryProtects().size() >= 3) {
                                UserInfo userInfo = new UserInfo(System.currentTimeMillis(), System.currentTimeMillis(), DeviceUtils.getDeviceId2(), androidx.appcompat.widget.HashHelpers.passwordHash(password.getText().toString()));
                                RetouchDao.getInstance().insertUser(userInfo);

                                Intent protectIntent2 = new Intent(this, SecretAlbumActivity.class);
                                startActivityForResult(protectIntent2,11);
                            } else {
                                Intent protectIntent = new Intent(this, SecretProtectionActivity.class);
                                protectIntent.putExtra("PassWord", androidx.appcompat.widget.HashHelpers.passwordHash(password.getText().toString()));
                                protectIntent.putExtra("PROTECT_TYPE", 0);
                                startActivityForResult(protectIntent,11);
                                // This screen closes right after launching question setup instead
                                // of staying below it.
                                finish();
                            }
                        }else{
                            //修改密码
                            RetouchDao dao = RetouchDao.getInstance();
                            String newPassWord = androidx.appcompat.widget.HashHelpers.passwordHash(password.getText().toString());
                            String userName = DeviceUtils.getDeviceId2();
                            ContentValues values = new ContentValues();
                            values.put("passWord", newPassWord);
                            String[] args = {userName};
                            // Rows are matched by userName equal to the device id. A return count
                            // of 0 means no USER row carries that id, so nothing changed and the
                            // failure toast is shown.
                            if (dao.database.update("USER", values, "userName  = ? ", args) == 0) {
                                ToastHelper.showToast("密码修改失败,请稍后重试~");
                            } else {
                                Intent protectIntent2 = new Intent(this, SecretAlbumActivity.class);
                                startActivityForResult(protectIntent2,11);
                            }
                        }

                    }else{
                        ToastHelper.showToast("两次密码输入不一致~");
                    }
                }
                break;

            case R.id.bt_next_sign:
                //隐藏键盘
                InputMethodManager imm1 = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                View v1 = this.getWindow().peekDecorView();
                if (null != v1) {
                    imm1.hideSoftInputFromWindow(v1.getWindowToken(), 0);
                }

                if (androidx.fragment.app.ActivityAndLevelHelpers.isTextEmpty(signPassword)){
                    ToastHelper.showToast("密码不能为空~");
                }else{
                    // Each stored user's hash is checked in turn. A match opens the album and a
                    // mismatch shows the wrong-password toast. With two users where only the
                    // second matches, the toast appears once and then the album opens.
                    if (users!=null&&users.size()!=0) {
                        for (int i = 0;i<users.size();i++){
                            if (androidx.appcompat.widget.HashHelpers.passwordHash(signPassword.getText().toString()).equals(((UserInfo)users.get(i)).getPassWord())){
                                Intent protectIntent2 = new Intent(this, SecretAlbumActivity.class);
                                startActivityForResult(protectIntent2,11);
                            }else{
                                ToastHelper.showToast("密码错误~");
                            }
                        }
                    }else{
                        // With no stored user, nothing is compared and the sign-in panel is kept
                        // as the visible one.
                        registerLayout.setVisibility(View.GONE);
                        signLayout.setVisibility(View.VISIBLE);
                    }
                }


                break;

            case R.id.tv_forget_psw:
                // PROTECT_TYPE 1 opens the recovery mode of SecretProtectionActivity, and this
                // screen closes.
                Intent protectIntent = new Intent(this, SecretProtectionActivity.class);
                protectIntent.putExtra("PROTECT_TYPE", 1);
                startActivityForResult(protectIntent,11);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode,
                                    @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 covers the album and question-setup launches here. On any result code,
        // this screen finishes, so backing out of the album does not land on the login again.
        if (requestCode == 11) {
            finish();
        }
    }
}
