/*
 * Takes the photo at currentPath and, after user, free-use and payment checks, hands it to
 * MotionActivity once face detection finds exactly one face. onClick gates entry to dealPic.
 * dealPic may first divert to phone binding; otherwise it writes a re-encoded copy of the picture
 * and points currentPath at it. detectFace then reports a face count to a callback, which either
 * opens MotionActivity or shows a warning dialog.
 */
package com.obvetro.retouch.activity.repair;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.MotionActivity;
import com.obvetro.retouch.activity.PayActivity;
import app.ai.state.AppState;
import app.ai.state.ConfirmCallback;
import app.ai.state.ToastHelper;
import app.dialog.CommonDialog;
import app.dialog.WarningDialog2;
import app.user.FeatureUtils;
import app.user.UserHelper;
import app.util.FileUtils;
import app.util.FreeCountUtil;
import app.util.ImageUtils2;

import java.io.File;

public class RepairMotionActivity extends RepairBaseActivity {

    public static final int DEFAULT_MOTION_INDEX = 0;

    @Override
    public final void onCreate() {


        ctl_repair = findViewById(R.id.ctl_repair);
        ctl_repair_finish = findViewById(R.id.ctl_repair_finish);

        iv_repair = findViewById(R.id.iv_repair);

        ctl_repair_pic = findViewById(R.id.ctl_repair_pic);
        switchPage(65538);

        getTopTitleView().setText("动态照片");

        findViewById(R.id.bt_repair).setOnClickListener(this);
        findViewById(R.id.ctl_save_pic).setOnClickListener(this);
        findViewById(R.id.ctl_share_pic).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Gates run in order. With no user, a toast shows. A non-VIP with free uses left gets a
        // confirm dialog that calls dealPic only on confirm, and the method returns either way.
        // Otherwise a logged-in or VIP user proceeds, and everyone else goes to PayActivity with
        // origin PHOTO_MOTION. Example: a non-VIP with zero free uses who is not logged in ends at
        // the pay screen.
        if (v.getId() == R.id.bt_repair) {
            if (UserHelper.getCurrentUser() == null) {
                ToastHelper.showToast(getString(R.string.have_no_user_hint));
                return;
            }

            if (!UserHelper.isVip() && FreeCountUtil.getRemainingFreeCount() > 0) {
                new CommonDialog(this, "提示", android.support.v4.media.TextAndBitmapHelpers.appendFreeCountLeft(new StringBuilder("当前还可以免费试用"), "次"), new ConfirmCallback() {

                    @Override
                    public void onConfirm() {
                        dealPic();
                    }

                    @Override
                    public void onCancel() {
                    }

                }).show();
                return;
            }

            if (AppState.loggedIn || UserHelper.isVip()) {
                dealPic();
            } else {

                PayActivity.startWithOrigin(this, "PHOTO_MOTION");
            }
        }
    }


    @Override
    public final boolean setNeedWhole() {
        return true;
    }

    @Override
    public final boolean setNeedSquare() {
        return true;
    }

    @Override
    public final int getContentLayoutId() {
        return R.layout.act_repair_motion;
    }


    /**
     * @desc function :我的照片制作
     */
    public final void dealPic() {


        // When binding is required, the user is sent to bindPhone and no file is written.
        if (FeatureUtils.shouldRequireBind()) {
            bindPhone(this);
            return;
        }


        //原图路径
        String orgiPathAfter = new File(FileUtils.getExternalAppDir("repaired_befor"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".png")).getAbsolutePath();
        // The picture is loaded with limits of 1024 and 921600 and saved as a quality-100 JPEG
        // under repaired_befor. currentPath is then moved to this copy, so both face detection and
        // MotionActivity use it.
        Bitmap originBitmap = ImageUtils2.loadFileBitmapLimited(1024, 921600, currentPath);
        FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, originBitmap, orgiPathAfter);
        currentPath = orgiPathAfter;

        detectFace(new FaceDetectCallback() {
            @Override
            public void onFaceDetected(int n) {
                // Only a count of exactly 1 continues. A count of 0 or below gives the no-face
                // message, and 2 or more gives the too-many-faces message. Only this failure
                // branch dismisses the loading dialog.
                if (n == 1) {
                    Intent i = new Intent(RepairMotionActivity.this, MotionActivity.class);
                    i.putExtra("path", currentPath);
                    startActivity(i);
                } else {
                    String msg = null;
                    dialogProgress.dismissLoading();
                    if (n < 1)
                        msg = getString(R.string.warning_no_face_detected);
                    else
                        msg = getString(R.string.warning_face_morethan);
                    WarningDialog2 dialog = new WarningDialog2(RepairMotionActivity.this, "", msg, getString(R.string.warning_i_know), false, "");

                    dialog.show();
                    dialog.listener = new WarningDialog2.Callback2() {

                        @Override
                        public void onConfirm() {
                        }

                        @Override
                        public void onCancel() {
                            // Cancelling the warning closes this screen, while confirm and close
                            // leave it open.
                            finish();
                        }

                        @Override
                        public void onClose() {
                        }
                    };
                }
            }
        });


    }

}
