/*
 * Age-change screen built on RepairBaseActivity: it supplies the layout and crop options (whole
 * image, not square) and binds the base class's repair views. It offers two choices, a younger and
 * an older look, tracked in selectedIndex. Tapping the repair button checks for a user, an access
 * condition and phone binding, then re-encodes the current picture into a new file and starts face
 * detection on it. A remotely enabled switch leaves for RepairAgeActivityNew with the current
 * picture.
 */
package com.obvetro.retouch.activity.repair;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ai.state.AppState;
import app.ai.state.RemoteParams;
import app.ai.state.ToastHelper;
import app.user.FeatureUtils;
import app.user.UserHelper;
import app.util.FileUtils;
import app.util.ImageUtils2;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.ui.RepairSelectView;

import android.support.v4.media.StringHelpers;

import java.io.File;

/**
 * 年龄变化页
 */
public class RepairAgeActivity extends RepairBaseActivity {

    public RepairSelectView boxLeft;
    public RepairSelectView boxRight;
    public int selectedIndex = 0;
    public ConstraintLayout switchLayout;

    /**
     * Crop options for the base class: keep the whole image and do not force a square crop.
     */
    @Override
    public final boolean setNeedWhole() {
        return true;
    }

    @Override
    public final boolean setNeedSquare() {
        return false;
    }

    @Override
    public final int getContentLayoutId() {
        return R.layout.act_repair_age;
    }

    @Override
    public final void onCreate() {
        // Fills the inherited ctl_repair, iv_repair and related fields from this layout before
        // switchPage runs.
        ctl_repair = findViewById(R.id.ctl_repair);
        ctl_repair_finish = findViewById(R.id.ctl_repair_finish);
        iv_repair = findViewById(R.id.iv_repair);
        ivpc_repair = findViewById(R.id.ivpc_repair);
        ctl_repair_pic = findViewById(R.id.ctl_repair_pic);

        switchLayout = findViewById(R.id.ctl_switch);
        // The switch shows only when the remote param show_age_switch is exactly "1"; a missing
        // value hides it.
        if ("1".equals(RemoteParams.loadParams().get("show_age_switch"))) {
            switchLayout.setVisibility(View.VISIBLE);
        } else {
            switchLayout.setVisibility(View.GONE);
        }

        switchPage(65538);
        getTopTitleView().setText("年龄变化");
        findViewById(R.id.bt_repair).setOnClickListener(this);
        findViewById(R.id.ctl_save_pic).setOnClickListener(this);
        findViewById(R.id.ctl_share_pic).setOnClickListener(this);
        boxLeft = findViewById(R.id.rsv_repair_box_left);
        boxRight = findViewById(R.id.rsv_repair_box_right);
        boxLeft.setPic(R.mipmap.icon_age_left);
        boxLeft.setText("童颜");
        boxRight.setPic(R.mipmap.icon_age_right);
        boxRight.setText("变老");
        // The left (younger) box starts selected, so selectedIndex 0 matches the initial UI.
        boxLeft.setSelected(true);
        boxRight.setSelected(false);
        selectedIndex = 0;
        boxLeft.setOnClickListener(this);
        boxRight.setOnClickListener(this);
        switchLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first; the save and share ids registered in onCreate are not matched
        // below, so any handling for them comes from the base class.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_repair: {
                if (UserHelper.getCurrentUser() == null) {
                    ToastHelper.showToast(getString(R.string.have_no_user_hint));
                    return;
                }
                // A user who is neither logged in nor VIP goes to the pay screen with origin
                // PHOTO_CARTOON; either condition alone is enough to continue.
                if (!AppState.loggedIn && !UserHelper.isVip()) {
                    PayActivity.startWithOrigin(this, "PHOTO_CARTOON");
                    return;
                }
                if (FeatureUtils.shouldRequireBind()){
                    bindPhone(this);
                    return;
                }
                showProgressLoading(getString(R.string.progress_hint_making));
                // Loads currentPath scaled within the given limits and writes it as JPEG at
                // quality 100 to a new timestamped file under repaired_befor. That file then
                // becomes currentPath, so face detection and later steps use the copy.
                String s = new File(FileUtils.getExternalAppDir("repaired_befor"), StringHelpers.timeStampedName(new StringBuilder(), ".png")).getAbsolutePath();
                Bitmap resize = ImageUtils2.loadFileBitmapLimited(1024, 921600, currentPath);
                FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, resize, s);
                currentPath = s;
                detectFace(new FaceCheckCallback(this));
                break;
            }

            case R.id.rsv_repair_box_left: {
                // The guard makes a tap on the already-selected box do nothing; otherwise the two
                // boxes swap states like radio buttons.
                if(!boxLeft.isSelected()) {
                    selectedIndex = 0;
                    boxLeft.setSelected(true);
                    boxRight.setSelected(false);
                }
                break;
            }

            case R.id.rsv_repair_box_right: {
                if(!boxRight.isSelected()) {
                    selectedIndex = 1;
                    boxRight.setSelected(true);
                    boxLeft.setSelected(false);
                }
                break;
            }

            case R.id.ctl_switch: {
                // Hands the current picture to RepairAgeActivityNew with type 7 and finishes this
                // screen, so back navigation does not return here.
                Intent intent = new Intent(this, RepairAgeActivityNew.class);
                intent.putExtra("extra_current_path", currentPath);
                intent.putExtra("extra_type", 7);
                startActivity(intent);
                finish();
                break;
            }
        }
    }
}
