/*
 * Shows the result of an AI matting job, taken from the RepairedPIC in the intent. A comparison
 * view shows the original and the result, and a panel shows the original's file size, resolution
 * and the options parsed from the job's JSON params. Buttons delete, share, save, toggle details
 * and start a new repair. Saving first shows the cloud popup and then needs write-storage
 * permission. If the permission is missing, it is requested, and onRequestPermissionsResult runs
 * the save once it is granted.
 */
package com.obvetro.retouch.activity.repair.matting;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.media.StringHelpers;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.IVPicConstract;

import app.dialog.SimpleCallback;
import app.media.MediaSizeUtil;
import app.user.PermissionUtils;
import app.user.RepairNavigator;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.ImageUtils2;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AiMattingResultActivity extends BaseActivity implements View.OnClickListener {
    public String originalPath;
    public String resultPath;
    public File originalFile;
    public File resultFile;
    public IVPicConstract repairView;
    public boolean isHistory = false;
    public RepairedPIC picBean = null;
    public TextView sizeText;
    public TextView resolutionText;
    public TextView hdDetailText;
    public TextView moreDetailText;
    public TextView restoreFacesText;
    public TextView faceEditorText;
    public ConstraintLayout infoLayout;
    /**
     * Bitmaps are decoded to fit the full display width and 70% of the display height; on a
     * 1080×2400 screen that is 1080×1680.
     */
    public final int targetWidth = DeviceUtils.getDisplayWidth();
    public final int targetHeight = (int) (DeviceUtils.getDisplayHeight() * 0.7d);

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteStatusBar();
        setContentView(R.layout.act_ai_matting_result);
        picBean = (RepairedPIC) getIntent().getSerializableExtra("extra_pic_bean");
        isHistory = getIntent().getBooleanExtra("is_history", false);
        // Without the pic extra there is nothing to show, so the activity closes before any view
        // is bound.
        if (picBean == null) {
            finish();
            return;
        }
        findViewById(R.id.fl_close).setOnClickListener(this);
        findViewById(R.id.fl_shape).setOnClickListener(this);
        findViewById(R.id.cl_save).setOnClickListener(this);
        findViewById(R.id.cl_make).setOnClickListener(this);
        findViewById(R.id.fl_details).setOnClickListener(this);
        infoLayout = findViewById(R.id.cl_info);
        sizeText = findViewById(R.id.tv_size_value);
        resolutionText = findViewById(R.id.tv_resolution_value);
        hdDetailText = findViewById(R.id.tv_hd_detail_value);
        moreDetailText = findViewById(R.id.tv_more_detail_value);
        restoreFacesText = findViewById(R.id.tv_restore_faces_value);
        faceEditorText = findViewById(R.id.tv_face_editor_value);
        FrameLayout deleteView = findViewById(R.id.fl_delete);
        deleteView.setOnClickListener(this);
        repairView = findViewById(R.id.ivpc_repair);

        originalPath = picBean.getOriginal_path();
        originalFile = new File(originalPath);
        resultPath = picBean.getPath();
        resultFile = new File(resultPath);

        // Size and resolution are filled only when the original path is non-empty; the resolution
        // text joins the first two entries from getMediaSize with '*'.
        if (!TextUtils.isEmpty(originalPath)) {
            long size = FileUtils.getFileSize(new File(originalPath));
            String formattedSize = FileUtils.formatSize(size);
            sizeText.setText(formattedSize);

            int[] sizes = MediaSizeUtil.getMediaSize(originalPath);
            resolutionText.setText(sizes[0] + "*" + sizes[1]);
        }
        // Each option row shows the enabled label when its flag is true and the none label
        // otherwise.
        hdDetailText.setText(picBean.isEnhance() ? "开启" : "无");
        boolean enableHr = false;
        boolean restoreFaces = false;
        boolean faceEditor = false;
        String parmsData = picBean.getParms();
        // optBoolean returns false for a missing key, so absent options read as off; null params
        // leave all three off as well.
        if (parmsData != null) {
            try {
                JSONObject jsonObject = new JSONObject(parmsData);
                enableHr = jsonObject.optBoolean("enable_hr");
                restoreFaces = jsonObject.optBoolean("restore_faces");
                faceEditor = jsonObject.optBoolean("faceEditor");
            } catch (JSONException e) {
                // Invalid params keep every option off
            }
        }
        moreDetailText.setText(enableHr ? "开启" : "无");
        restoreFacesText.setText(restoreFaces ? "开启" : "无");
        faceEditorText.setText(faceEditor ? "开启" : "无");
        // Both files must exist and be non-empty before decoding; otherwise the comparison view
        // keeps its layout defaults.
        if (resultFile != null && resultFile.exists() && resultFile.length() > 0
                && originalFile != null && originalFile.exists() && originalFile.length() > 0) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) repairView.getLayoutParams();
            Bitmap original = ImageUtils2.loadBitmapFitSize(targetWidth, targetHeight, originalPath);
            Bitmap result = ImageUtils2.loadBitmapFitSize(targetWidth, targetHeight, resultPath);
            if (result != null && original != null) {
                // The view is sized to the decoded result bitmap, so both images are laid over the
                // same width and height before the intro animation plays.
                repairView.setBitmaps(original, result, result.getWidth(), result.getHeight());
                params.width = result.getWidth();
                params.height = result.getHeight();
                repairView.setLayoutParams(params);
                repairView.playIntroAnimation();
            }
        }
    }

    @Override
    public void onClick(View clickView) {
        // These checks are separate ifs, not else-if, but each compares the same view id against a
        // different id, so only one branch runs per tap.
        if (clickView.getId() == R.id.fl_details) {
            if (infoLayout.getVisibility() == View.VISIBLE) {
                infoLayout.setVisibility(View.GONE);
            } else {
                infoLayout.setVisibility(View.VISIBLE);
            }
        }
        if (clickView.getId() == R.id.fl_delete) {
            deleteRepairedPIC(picBean, "删除画作", "删除画作后，画作数据无法恢复", true, isHistory, 54);
        }
        if (clickView.getId() == R.id.fl_close) {
            onBackPressed();
        }
        if (clickView.getId() == R.id.fl_shape) {
            // Share and save each write to a new timestamped .jpg in the pictures directory; share
            // passes false as the last argument and save passes true.
            File outputPic = new File(FileUtils.getPicturesDir(), StringHelpers.timeStampedName(new StringBuilder(), ".jpg"));
            String savePath = outputPic.getAbsolutePath();
            needAiPic(picBean.getPath(), savePath, false);
        }
        if (clickView.getId() == R.id.cl_save) {
            // The permission check happens inside the popup callback, so the save starts only
            // after the user acts in the popup.
            showCloudPopAndListener(picBean.getPath(), this, new SimpleCallback() {
                @Override
                public void onAction() {
                    if (!PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        PermissionUtils.requestPermission(AiMattingResultActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "");
                    } else {
                        File outputPic = new File(FileUtils.getPicturesDir(), StringHelpers.timeStampedName(new StringBuilder(), ".jpg"));
                        String savePath = outputPic.getAbsolutePath();
                        needAiPic(picBean.getPath(), savePath, true);
                    }
                }
            });
        }
        if (clickView.getId() == R.id.cl_make) {
            RepairNavigator.startRepairActivity(40, this, picBean.getPath(), true);
        }
    }

    /**
     * The request code is not checked: after any permission result, the save runs if write
     * permission is now held. When it is still denied, nothing happens.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            File outputPic = new File(FileUtils.getPicturesDir(), StringHelpers.timeStampedName(new StringBuilder(), ".jpg"));
            String savePath = outputPic.getAbsolutePath();
            needAiPic(picBean.getPath(), savePath, true);
        }
    }
}
