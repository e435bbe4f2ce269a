/*
 * Shows the result of a cartoon-style repair. onCreate reads a RepairedPIC from the intent and
 * loads the original and repaired images into a comparison view. It then routes clicks from the
 * close, delete, shape, save and make buttons. Both the shape and save buttons call needAiPic with
 * a time-stamped JPEG path in the pictures directory, differing only in the final flag. Save asks
 * for write-storage permission when it is missing, and onRequestPermissionsResult later repeats
 * the save with the same arguments.
 */
package com.obvetro.retouch.activity.repair.cartoon;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.media.StringHelpers;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.user.PermissionUtils;
import app.user.RepairNavigator;

import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.ImageUtils2;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.IVPicConstract;

import java.io.File;

public class CartoonResultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Comes from the is_history extra. It decides whether the delete button is shown and is also
     * passed to the delete call.
     */
    public boolean isHistory = false;
    public FrameLayout deleteButton;
    /**
     * Decode bounds are the full display width and 70% of the display height, so a 2400 px tall
     * display gives 1680 px.
     */
    public final int imageWidth = DeviceUtils.getDisplayWidth();
    public final int imageHeight = (int) (DeviceUtils.getDisplayHeight() * 0.7);
    public IVPicConstract repairView;
    public RepairedPIC picBean = null;
    public String originalPath;
    public String repairedPath;
    public File originalFile;
    public File repairedFile;

    @Override
    public final void onRequestPermissionsResult(int action, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(action, permissions, grantResults);
        // Runs on every permission result regardless of request code. It saves only when write
        // access is granted.
        if (PermissionUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            // Uses the same path scheme and true flag as the save button's callback.
            String savePath = new File(FileUtils.getPicturesDir(), StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
            needAiPic(picBean.getPath(), savePath, true);
        }
    }

    @Override
    public void onClick(View v) {
        // The ids are distinct resource ids, so at most one of these independent if blocks runs
        // per click.
        if (v.getId() == R.id.fl_delete) {
            // Passes the dialog title and message, the history flag, and code 33, the same code
            // the make button uses.
            deleteRepairedPIC(picBean, "删除画作", "删除画作后，画作数据无法恢复", true, isHistory, 33);
        }
        if (v.getId() == R.id.fl_close) {
            onBackPressed();
        }
        if (v.getId() == R.id.fl_shape) {
            File file = new File(FileUtils.getPicturesDir(), StringHelpers.timeStampedName(new StringBuilder(), ".jpg"));
            String savePath = file.getAbsolutePath();
            needAiPic(picBean.getPath(), savePath, false);
        }
        if (v.getId() == R.id.cl_save) {
            // The callback handed to the popup either requests permission and returns, leaving the
            // save to onRequestPermissionsResult, or saves at once.
            showCloudPopAndListener(picBean.getPath(), this, () -> {
                if (!PermissionUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    // 去请求权限
                    PermissionUtils.requestPermission(CartoonResultActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE", "");
                    return;
                }

                File file = new File(FileUtils.getPicturesDir(), StringHelpers.timeStampedName(new StringBuilder(), ".jpg"));
                String savePath = file.getAbsolutePath();
                needAiPic(picBean.getPath(), savePath, true);
            });
        }
        if (v.getId() == R.id.cl_make) {
            // Restarts the repair flow with code 33 on the original image. finish then closes this
            // result screen so it does not stay underneath.
            RepairNavigator.startRepairActivity(33, this, picBean.getOriginal_path(), true);
            finish();
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteStatusBar();
        setContentView(R.layout.act_cartoon_result);
        Intent intent = getIntent();
        picBean = (RepairedPIC) intent.getSerializableExtra("extra_pic_bean");
        isHistory = getIntent().getBooleanExtra("is_history", false);
        // Without a pic bean, the screen finishes before any view is bound or any path is read.
        if (picBean == null) {
            finish();
            return;
        }
        findViewById(R.id.fl_close).setOnClickListener(this);
        findViewById(R.id.fl_shape).setOnClickListener(this);
        findViewById(R.id.cl_save).setOnClickListener(this);
        findViewById(R.id.cl_make).setOnClickListener(this);
        deleteButton = (FrameLayout) findViewById(R.id.fl_delete);
        // Deletion is offered only for history entries.
        deleteButton.setVisibility(isHistory ? View.VISIBLE : View.GONE);
        deleteButton.setOnClickListener(this);
        repairView = (IVPicConstract) findViewById(R.id.ivpc_repair);
        originalPath = picBean.getOriginal_path();
        originalFile = new File(originalPath);
        repairedPath = picBean.getPath();
        repairedFile = new File(repairedPath);
        // If the repaired file is missing or empty, the screen stays open but the comparison view
        // receives no bitmaps.
        if (!repairedFile.exists() || repairedFile.length() <= 0L) {
            return;
        }
        if (originalFile != null && originalFile.exists() && originalFile.length() > 0L) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) repairView.getLayoutParams();
            // Both images are decoded to fit the same bounds. When either decode returns null, the
            // view keeps its laid-out size and has no images.
            Bitmap original = ImageUtils2.loadBitmapFitSize(imageWidth, imageHeight,
                    originalPath);
            Bitmap repaired = ImageUtils2.loadBitmapFitSize(imageWidth, imageHeight,
                    repairedPath);
            if (repaired != null && original != null) {
                repairView.setBitmaps(original, repaired, repaired.getWidth(), repaired.getHeight());
                // The view is resized to the repaired bitmap's decoded size before the intro
                // animation plays.
                layoutParams.width = repaired.getWidth();
                layoutParams.height = repaired.getHeight();
                repairView.setLayoutParams(layoutParams);
                repairView.playIntroAnimation();
            }
        }
    }
}
