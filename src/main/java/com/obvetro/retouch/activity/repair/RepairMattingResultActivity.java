/*
 * Result screen of the matting flow: it shows the image at extra_path and lets the user save it to
 * the pictures directory, share it, go back, or finish. onCreate calls successEvent(13), adjusts
 * widths on wide displays and loads the image. The finish button sets result 511; callers such as
 * RepairMattingFActivity pass that on to their own caller, closing the chain of matting screens.
 */
package com.obvetro.retouch.activity.repair;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.ai.state.ToastHelper;
import app.user.PermissionUtils;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.ImageUtils2;

import java.io.File;

public class RepairMattingResultActivity extends BaseActivity implements View.OnClickListener {

    public ConstraintLayout finishLayout;
    public ConstraintLayout topLeftLayout;
    public ConstraintLayout topRightLayout;

    public String picPath;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        successEvent(13);
        setContentView(R.layout.act_repair_matting_result);
        picPath = getIntent().getStringExtra("extra_path");

        finishLayout = findViewById(R.id.ctl_repair_finish);
        topLeftLayout = findViewById(R.id.ctl_top_left);
        topRightLayout = findViewById(R.id.ctl_top_right);

        // On displays wider than 1550, one ConstraintSet is reused for three layouts. Each clone
        // reloads it from the target layout before a single percentage width is changed (50%, 70%
        // and 50%) and applied back.
        if (DeviceUtils.getDisplayWidth() > 1550) {

            // 重置中间部分的布局位置
            androidx.constraintlayout.widget.ConstraintSet constraintSet = new androidx.constraintlayout.widget.ConstraintSet();
            constraintSet.clone(finishLayout);
            constraintSet.constrainPercentWidth(R.id.ctn_ctl_repair_finish_show, 0.5f);
            constraintSet.applyTo(finishLayout);

            // 重置左上角返回部分的布局位置
            constraintSet.clone(topLeftLayout);
            constraintSet.constrainPercentWidth(R.id.iv_top_left, 0.7f);
            constraintSet.applyTo(topLeftLayout);

            // 重置右上角完成部分的布局位置
            constraintSet.clone(topRightLayout);
            constraintSet.constrainPercentWidth(R.id.iv_top_right, 0.5f);
            constraintSet.applyTo(topRightLayout);
        }

        ImageView imageView = findViewById(R.id.iv);
        // The image is loaded with 5000 and 5000 as the helper's limits, and its size and byte
        // count are logged.
        Bitmap path = ImageUtils2.loadScaledBitmap(5000, 5000, picPath);
        GuideLog.log("bmp = "+path.getWidth()+","+path.getHeight()+","+path.getByteCount());
        imageView.setImageBitmap(path);

        TextView textView = findViewById(R.id.tv_title);
        textView.setText("抠图换背景");
        findViewById(R.id.ctl_save_pic).setOnClickListener(this);
        findViewById(R.id.ctl_share_pic).setOnClickListener(this);
        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        findViewById(R.id.ctl_top_right).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctl_save_pic:
                String sourceFile = picPath;
                // Without write permission the request is made and the click ends with nothing
                // saved, so the user has to tap save again after granting it.
                if (!PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "");
                    return;
                }
                // The image is copied to a new timestamped .png in the pictures directory. The
                // helper returns the media-scanner Intent, whose data is set to the copy's file
                // URI before it is broadcast.
                String destFile = new File(FileUtils.getPicturesDir(), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".png")).getAbsolutePath();
                Intent intent = android.support.v4.media.FileAndLevelHelpers.copyFileWithIntent(sourceFile, destFile, Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(new File(destFile)));
                sendBroadcast(intent);
                ToastHelper.showToast(getString(R.string.customtoast_save_suc));
                break;
            case R.id.ctl_share_pic:
                SharePic(picPath);
                break;

            case R.id.ctl_top_left:
                finish();
                break;

            case R.id.ctl_top_right:
                // Returning 511 rather than RESULT_OK tells the caller to close as well.
                setResult(511);
                finish();

                break;
        }
    }
}
