/*
 * Screen that starts the doodle-to-image flow: it sizes the preview area to the display, lets the
 * user pick a photo from the camera or album through a popup, and chains activities by request
 * code. Album (1000) and camera (1001) results both go through startCropActivityForResult, whose
 * crop result (1002) opens GraffitiActivity for result 1003. An OK or 511 result from that closes
 * this screen. The filePath field is overwritten at each step, so it holds the path carried by the
 * most recent album, camera or crop result. The start button instead opens GraffitiActivity
 * directly once storage write permission is granted.
 */
package com.obvetro.retouch.activity.repair;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.v4.media.StringHelpers;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.dialog.SelectPicPopup;
import app.user.PermissionUtils;
import app.user.UserHelper;
import app.util.DeviceUtils;
import app.util.FileUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.CameraActivity;
import com.obvetro.retouch.activity.CropActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.io.File;
import java.io.IOException;

public class GraffitiPreviewActivity extends BaseActivity implements View.OnClickListener {

    public TextView titleView;
    public SelectPicPopup selectDialog;
    /**
     * Starts at 0, but onCreate sets it to 1 when a user is present; it is passed to
     * CameraActivity as extra_camera_id.
     */
    public int cameraId = 0;
    public ConstraintLayout contentLayout;
    public String filePath;
    /**
     * Forwarded to the crop screen as need_whole; onCreate sets it to true again, matching its
     * initial value.
     */
    public boolean needWhole = true;

    public GraffitiPreviewActivity() {
        int screenWidth = (int) (DeviceUtils.getDisplayWidth() * 0.85);
        int screenHeigt = screenWidth * 114 / 100;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteStatusBar();
        setContentView(R.layout.act_graffiti_preview);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentLayout = (ConstraintLayout) findViewById(R.id.fl_content);
        // With no current user it shows a toast asking to check the network and finishes each
        // activity in the app's tracked list; selectDialog, the title and cameraId stay unset in
        // that case.
        if (UserHelper.getCurrentUser() == null) {
            ToastHelper.showToast("数据加载失败，请检查网络后重试~");
            for (int i = 0; i < RetouchApp.instance.activities.size(); i++) {
                RetouchApp.instance.activities.get(i).finish();
            }
        } else {
            // Wide displays get narrower previews: above 1550 px the three preview views take 50%
            // of the parent width, otherwise 85%. For example, a 1600 px display uses 0.5 and a
            // 1080 px display uses 0.85.
            if (DeviceUtils.getDisplayWidth() > 1550) {
                ConstraintSet set = new ConstraintSet();
                set.clone(contentLayout);
                int screenWidth = (int) (DeviceUtils.getDisplayWidth() * 0.5);
                int screenHeigt = screenWidth * 114 / 100;
                set.constrainPercentWidth(R.id.ivpc_showpic, (float) 0.5);
                set.constrainPercentWidth(R.id.ctl_showgif, (float) 0.5);
                set.constrainPercentWidth(R.id.iv_showpic, (float) 0.5);
                // Anchors doodleView's right (2) and left (1) edges to the parent so it is
                // centered horizontally in the wide layout.
                set.connect(R.id.doodleView, 2, ConstraintSet.PARENT_ID, 2);
                set.connect(R.id.doodleView, 1, ConstraintSet.PARENT_ID, 1);
                // applyTo must run after all changes on the cloned set; until then the layout
                // keeps its XML constraints.
                set.applyTo(contentLayout);
            } else {
                ConstraintSet set = new ConstraintSet();
                set.clone(contentLayout);
                int screenWidth = (int) (DeviceUtils.getDisplayWidth() * 0.85);
                int screenHeigt = screenWidth * 114 / 100;
                set.constrainPercentWidth(R.id.iv_showpic, (float) 0.85);
                set.constrainPercentWidth(R.id.ivpc_showpic, (float) 0.85);
                set.constrainPercentWidth(R.id.ctl_showgif, (float) 0.85);
                set.applyTo(contentLayout);
            }
            titleView.setText("涂鸦生图");
            needWhole = true;
            cameraId = 1;
            // The popup is given this activity as its click listener, which is why onClick also
            // handles tv_camera, tv_alumselect and tv_cancel.
            selectDialog = new SelectPicPopup(this);
            selectDialog.setClickListeners(this);
        }
        findViewById(R.id.tv_selectPic).setOnClickListener(this);
        findViewById(R.id.tv_start).setOnClickListener(this);
        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        findViewById(R.id.ctl_top_right).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_selectPic: {
                selectDialog.show(view);
                break;
            }
            // VipText.counter is set to 1 for the camera path and 0 for the album path before
            // launching; the camera result comes back as request 1001 with the file in the path
            // extra.
            case R.id.tv_camera: {
                VipText.counter=1;
                if (selectDialog != null) {
                    selectDialog.dismiss();
                }
                Intent intent = new Intent(this, CameraActivity.class);
                intent.putExtra("extra_camera_id", cameraId);
                intent.putExtra("extra_show_outline", false);
                intent.putExtra("extra_show_type", 26);
                startActivityForResult(intent, 1001);
                break;
            }
            case R.id.tv_alumselect: {
                VipText.counter=0;
                if (selectDialog != null) {
                    selectDialog.dismiss();
                }
                Intent intent = new Intent(this, AlbumActivity.class);
                intent.putExtra("selectCount", 0);
                intent.putExtra("only_restore", true);
                // The album result returns as request 1000 with the chosen file in single_path.
                startActivityForResult(intent, 1000);
                break;
            }
            case R.id.tv_cancel: {
                if (selectDialog != null) {
                    selectDialog.dismiss();
                }
                break;
            }
            case R.id.tv_start: {
                // Without write storage permission it only requests it and returns, without
                // opening GraffitiActivity.
                if (!PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionUtils.requestPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, "涂鸦生图功能需要读取您的文件存储权限");
                    return;
                }
                startActivity(new Intent(this, GraffitiActivity.class));
                break;
            }
            // Both top corner controls close this screen.
            case R.id.ctl_top_left:
            case R.id.ctl_top_right: {
                finish();
                break;
            }
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes form a chain; each branch checks RESULT_OK and non-null data before
        // reading its extra, so a cancelled step leaves the user on this screen.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    filePath = data.getStringExtra("single_path");
                    // An empty or missing single_path stops the chain here without opening the
                    // crop screen.
                    if (!TextUtils.isEmpty(filePath)) {
                        startCropActivityForResult(filePath);
                    }
                }
            }

        }
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    filePath = data.getStringExtra("path");
                    // degrees stays 0 for a normal, missing or unlisted orientation tag, or when
                    // the file cannot be read; for example, ORIENTATION_ROTATE_90 yields 90. The
                    // value goes only to the log, and the crop screen gets the same path.
                    int degrees = 0;
                    try {
                        ExifInterface exifInterface = new ExifInterface(filePath);
                        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_NORMAL:
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                degrees = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                degrees = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                degrees = 270;
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    GuideLog.e("旋转角度" + degrees);
                    startCropActivityForResult(filePath);
                }
            }
        }

        // The crop screen returns its output file in savePath, the same key this activity sent in
        // startCropActivityForResult; that file is handed to GraffitiActivity with type 26.
        if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    filePath = data.getStringExtra("savePath");
                    Intent intent = new Intent(this, GraffitiActivity.class);
                    intent.putExtra("extra_current_path", filePath);
                    intent.putExtra("extra_type", 26);
                    startActivityForResult(intent, 1003);
                }
            }
        }

        // GraffitiActivity finishing with RESULT_OK or the code 511 closes this screen too; any
        // other result keeps it open.
        if (requestCode == 1003) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
            if (resultCode == 511) {
                finish();
            }
        }
    }

    /**
     * Builds a fresh timestamped .png path in the external repaired_befor directory as the crop
     * destination, so each crop writes a new file. It then launches CropActivity for request 1002
     * with needWhole and type 26.
     */
    public final void startCropActivityForResult(String filePath) {
        String savePath = new File(FileUtils.getExternalAppDir("repaired_befor"),
                StringHelpers.timeStampedName(new StringBuilder(), ".png")).getAbsolutePath();
        Intent intent = new Intent(GraffitiPreviewActivity.this, CropActivity.class);
        intent.putExtra("path", filePath);
        intent.putExtra("savePath", savePath);
        intent.putExtra("need_square", false);
        intent.putExtra("need_whole", needWhole);
        intent.putExtra("EXTRA_TYPE", 26);
        intent.putExtra("isFlag", false);
        startActivityForResult(intent, 1002);
    }
}
