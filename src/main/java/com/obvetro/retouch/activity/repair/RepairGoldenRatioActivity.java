/*
 * Screen for the golden-ratio face repair, built on RepairBaseActivity. Tapping the repair button
 * runs a chain of checks that ends in dealPic: a current user, a special-type shortcut, a
 * free-trial confirmation and the pay screen. dealPic checks phone binding, copies the current
 * image to a new file and repoints currentPath at it. It then runs face detection, whose callback
 * either submits EnhanceTask or shows a no-face warning. onCreate assigns the inherited views and,
 * on wide displays, narrows the result preview area.
 */
package com.obvetro.retouch.activity.repair;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.PayActivity;

import app.dialog.CommonDialog;
import app.dialog.WarningDialog2;
import app.ai.state.AppState;
import app.ai.state.ConfirmCallback;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.user.FeatureUtils;
import app.user.RepairNavigator;
import app.user.UserHelper;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.FreeCountUtil;
import app.util.ImageUtils2;

import java.io.File;

public class RepairGoldenRatioActivity extends RepairBaseActivity {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_repair:
                // 上传当前路径的图片
                if (UserHelper.getCurrentUser() == null) {
                    ToastHelper.showToast(getString(R.string.have_no_user_hint));
                    return;
                }
                // When RepairNavigator.isSpecialType(18) is true, processing starts at once with
                // no trial or payment check.
                if (RepairNavigator.isSpecialType(18)) {
                    dealPic();
                } else if (!(UserHelper.isVip() || FreeCountUtil.getRemainingFreeCount() <= 0)) {
                    CommonDialog dialog = new CommonDialog(this, "提示",
                            android.support.v4.media.TextAndBitmapHelpers.appendFreeCountLeft(new StringBuilder("当前还可以免费试用"), "次"),
                            new ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    dealPic();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                    dialog.show();
                } else if (!AppState.loggedIn && !UserHelper.isVip() && !hasVideoFreeTime) {
                    PayActivity.startWithOrigin(this, "TYPE_ELIMINATE");
                } else {
                    dealPic();
                }

                break;
            default:
                break;
        }
    }


    /**
     * Shared processing entry for every path of the repair click. The bind check returns before
     * the progress dialog is shown, so no dialog is left open when binding is required.
     */
    public final void dealPic() {
        if (FeatureUtils.shouldRequireBind()) {
            bindPhone(this);
            return;
        }

        showProgressLoading(getString(R.string.progress_hint_making));
        // 修改保存的文件
        File file = new File(FileUtils.getExternalAppDir("repaired_befor"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".png"));
        String filePath = file.getAbsolutePath();

        // Same copy-then-repoint order as the other repair screens: the limited bitmap is saved at
        // quality 100 to a timestamped file, and currentPath moves to it before detectFace reads
        // the state.
        Bitmap bmpChoose = ImageUtils2.loadFileBitmapLimited(1024, 1024 * 900, this.currentPath);
        FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, bmpChoose, filePath);
        currentPath = filePath;
        detectFace(new FaceDetectCallback() {
            @Override
            public void onFaceDetected(int count) {
                // Only a positive face count submits EnhanceTask. Zero faces closes the progress
                // dialog and shows the no-face warning instead.
                if (count > 0) {
                    TaskExecutor.getInstance().submit(new EnhanceTask());
                } else {
                    dialogProgress.dismiss();
                    final WarningDialog2 tip = new
                            WarningDialog2(RepairGoldenRatioActivity.this, "",
                            RepairGoldenRatioActivity.this.getString(R.string.warning_no_face_detected),
                            RepairGoldenRatioActivity.this.getString(R.string.warning_i_know),
                            false, "");
                    tip.show();
                    // Only onCancel acts, closing this whole screen; confirm and close leave the
                    // user on the page with the progress dialog already dismissed.
                    tip.listener = new WarningDialog2.Callback2() {
                        @Override
                        public void onConfirm() {
                        }

                        @Override
                        public void onCancel() {
                            RepairGoldenRatioActivity.this.finish();
                        }

                        @Override
                        public void onClose() {

                        }
                    };
                }
            }
        });
    }


    @Override
    public final void onCreate() {
        ctl_repair = findViewById(R.id.ctl_repair);
        ctl_repair_finish = findViewById(R.id.ctl_repair_finish);
        iv_repair = findViewById(R.id.iv_repair);
        sticker_repair = findViewById(R.id.sticker_repair);
        ivpc_repair = findViewById(R.id.ivpc_repair);
        ctl_repair_pic = findViewById(R.id.ctl_repair_pic);
        iv_originalpic = findViewById(R.id.iv_originalpic);
        switchPage(65538);

        TextView textView = getTopTitleView();
        textView.setText("黄金比例脸");
        // 拿到处理按钮
        Button button_repair = findViewById(R.id.bt_repair);
        button_repair.setOnClickListener(this);
        // 拿到保存按钮
        findViewById(R.id.ctl_save_pic).setOnClickListener(this);
        // 拿到 分享按钮
        findViewById(R.id.ctl_share_pic).setOnClickListener(this);

        // When the display width reported by DeviceUtils exceeds 1550, the finish panel's show
        // area is limited to 20% of its parent width. Cloning first copies the existing
        // constraints, so applyTo changes only that width.
        if (DeviceUtils.getDisplayWidth() > 1550) {
            androidx.constraintlayout.widget.ConstraintSet constraintSet = new androidx.constraintlayout.widget.ConstraintSet();
            constraintSet.clone(ctl_repair_finish);
            constraintSet.constrainPercentWidth(R.id.ctn_ctl_repair_finish_show, 0.2f);
            constraintSet.applyTo(ctl_repair_finish);
        }

    }

    @Override
    public final int getContentLayoutId() {
        return R.layout.activity_repair_golden_ratio;
    }


    @Override
    public final boolean setNeedSquare() {
        return false;
    }

    @Override
    public final boolean setNeedWhole() {
        return true;
    }


}
