/*
 * Screen for the gender-change repair. The user picks male or female from two selectable boxes,
 * then taps the repair button. That button checks the user, payment and phone-binding state,
 * copies the current image and runs face detection. RepairBaseActivity supplies the shared views,
 * page switching, progress dialog, currentPath and detectFace. The view fields are assigned only
 * in onCreate(), so onClick relies on onCreate() having run. RepairGenderFaceCallback is handed
 * this activity, so it can reach the chosen gender.
 */
package com.obvetro.retouch.activity.repair;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.ui.RepairSelectView;

import app.ai.state.AppState;
import app.ai.state.ToastHelper;
import app.user.FeatureUtils;
import app.user.UserHelper;
import app.util.FileUtils;
import app.util.ImageUtils2;

import java.io.File;

/**
 * 修复性别自定义类
 */

public class RepairGenderActivity extends RepairBaseActivity {


    /**
     * Two mutually exclusive boxes: onCreate and the click handler always select one and clear the
     * other, so exactly one is selected at any time after onCreate.
     */
    public RepairSelectView maleBox;
    public RepairSelectView femaleBox;

    // 男性为1 女性为0
    public int gender = 1;

    @Override
    public void onClick(View v) {
        // The base class gets every click first; the cases below handle only the repair button and
        // the two gender boxes.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_repair:
                if (UserHelper.getCurrentUser() == null) {
                    ToastHelper.showToast(getString(R.string.have_no_user_hint));
                    return;
                }

                // A user who is neither logged in per AppState nor VIP goes to the pay screen with
                // origin PHOTO_GENDER and nothing is processed; everyone else continues to the
                // bind check and processing.
                if (!AppState.loggedIn && UserHelper.isVip() == false) {
                    PayActivity.startWithOrigin(this, "PHOTO_GENDER");

                    return;
                } else {
                    // 解析脸部 显示框
                    if (FeatureUtils.shouldRequireBind()) {
                        bindPhone(this);
                        return;
                    }
                    showProgressLoading(getString(R.string.progress_hint_making));
                    // 修改保存的文件
                    File file = new File(FileUtils.getExternalAppDir("repaired_befor"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".png"));
                    String filePath = file.getAbsolutePath();
                    Bitmap bmpChoose = ImageUtils2.loadFileBitmapLimited(1024, 1024 * 900, this.currentPath);
                    FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, bmpChoose, filePath);
                    currentPath = filePath;
                    detectFace(new RepairGenderFaceCallback(this));
                }
                break;
            case R.id.rsv_repair_box_left:
                // Clicking the box that is already selected does nothing, so the gender does not
                // change on repeated taps; choosing male sets gender to 1 and clears the female
                // box.
                if (!maleBox.isSelected()) {
                    // 选中男性
                    gender = 1;
                    maleBox.setSelected(true);
                    femaleBox.setSelected(false);
                }
                break;
            case R.id.rsv_repair_box_right:
                if (!femaleBox.isSelected()) {
                    // 选中女性
                    gender = 0;
                    femaleBox.setSelected(true);
                    maleBox.setSelected(false);
                }
                break;
        }
    }

    @Override
    public final void onCreate() {
        ctl_repair = findViewById(R.id.ctl_repair);
        ctl_repair_finish = findViewById(R.id.ctl_repair_finish);
        iv_repair = findViewById(R.id.iv_repair);
        ivpc_repair = findViewById(R.id.ivpc_repair);
        ctl_repair_pic = findViewById(R.id.ctl_repair_pic);
        switchPage(65538);

        TextView textView = getTopTitleView();
        textView.setText("性别变化");
        // 拿到处理按钮
        Button button_repair = findViewById(R.id.bt_repair);
        button_repair.setOnClickListener(this);
        // 拿到保存按钮
        findViewById(R.id.ctl_save_pic).setOnClickListener(this);
        // 拿到 分享按钮
        findViewById(R.id.ctl_share_pic).setOnClickListener(this);
        // 拿到 性别选择框
        maleBox = findViewById(R.id.rsv_repair_box_left);
        femaleBox = findViewById(R.id.rsv_repair_box_right);
        maleBox.setPic(R.mipmap.icon_gender_left);
        maleBox.setText("男性");
        femaleBox.setPic(R.mipmap.icon_gender_right);
        femaleBox.setText("女性");
        // Male is the default: its box starts selected and gender is set to 1 to match, keeping
        // the field and the boxes in step.
        maleBox.setSelected(true);
        femaleBox.setSelected(false);
        gender = 1;
        maleBox.setOnClickListener(this);
        femaleBox.setOnClickListener(this);

    }

    @Override
    public final int getContentLayoutId() {
        return R.layout.act_repair_gender;
    }


    /**
     * Both image-mode answers are fixed for this screen: not square, and the whole image.
     */
    @Override
    public final boolean setNeedSquare() {
        return false;
    }

    @Override
    public final boolean setNeedWhole() {
        return true;
    }


}
