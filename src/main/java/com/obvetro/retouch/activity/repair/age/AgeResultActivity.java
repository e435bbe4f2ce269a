/*
 * Shows the result of an AI repair job passed in the intent as a RepairedPIC. It draws a
 * before/after comparison of the original and repaired images, a details panel with file size,
 * resolution and four on/off flags, and a description line built from the job parameters. onCreate
 * reads the intent, fills every view and builds both text variants once. The two render methods
 * then rebuild spans from those buffers whenever a toggle span flips the shared expanded flag.
 * Button clicks go through onClick, and saving may pass through a permission request that ends in
 * onRequestPermissionsResult.
 */
package com.obvetro.retouch.activity.repair.age;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.media.SchulteAndTileLevels;
import android.support.v4.media.StringHelpers;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.IVPicConstract;

import app.dialog.SimpleCallback;
import app.media.MediaSizeUtil;
import app.ai.state.ToastHelper;
import app.user.PermissionUtils;
import app.user.RepairNavigator;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.ImageUtils;
import app.util.ImageUtils2;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so every button registered in onCreate shares one
 * onClick dispatcher keyed on the view id.
 */
public class AgeResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the is_history extra, default false, and only passed on to deleteRepairedPIC.
     */
    public boolean isHistory = false;
    /**
     * Stays null until onCreate reads extra_pic_bean; when the extra is absent the activity
     * finishes before any view is bound, so later members treat it as non-null.
     */
    public RepairedPIC repairedPic = null;
    public TextView describeView;

    //折叠展开
    public boolean expanded = true;
    /**
     * Built once in onCreate as prefix plus description, with the two-character 收起 label appended
     * only when the total passes 100 characters; nothing clears it, so appending again would
     * duplicate the text.
     */
    public final StringBuffer fullText = new StringBuffer();
    /**
     * Filled only in the long case: prefix, the cut description ending in ..., then the
     * two-character 展示 label; otherwise it stays empty and showShortDescription is never reached.
     */
    public final StringBuffer shortText = new StringBuffer();

    /**
     * Both values are computed when the activity object is constructed, before onCreate, and
     * passed as bounds for the two comparison bitmaps; targetSize truncates 70% of the display
     * height, e.g. 2000 px gives 1400.
     */
    public final int viewWidth = DeviceUtils.getDisplayWidth();
    public final int targetSize = (int) (DeviceUtils.getDisplayHeight() * 0.7);

    public ConstraintLayout infoLayout;
    public TextView sizeValue;
    public TextView resolutionValue;
    public TextView hdDetailValue;
    public TextView moreDetailValue;
    public TextView restoreFacesValue;
    public TextView faceEditorValue;
    public IVPicConstract repairView;
    public String description;
    public String shortDescription;
    public String descPrefix;
    public String originalPath;
    public File originalFile;
    public String path;
    public File pathFile;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteStatusBar();
        setContentView(R.layout.act_age_result);

        // Finishing and returning here matters because every later step dereferences repairedPic.
        repairedPic = (RepairedPIC) getIntent().getSerializableExtra("extra_pic_bean");
        isHistory = getIntent().getBooleanExtra("is_history", false);
        if (repairedPic == null) {
            finish();
            return;
        }

        findViewById(R.id.fl_close).setOnClickListener(this);
        findViewById(R.id.fl_shape).setOnClickListener(this);
        findViewById(R.id.cl_save).setOnClickListener(this);
        findViewById(R.id.cl_make).setOnClickListener(this);
        findViewById(R.id.fl_details).setOnClickListener(this);
        infoLayout = findViewById(R.id.cl_info);
        sizeValue = findViewById(R.id.tv_size_value);
        resolutionValue = findViewById(R.id.tv_resolution_value);
        hdDetailValue = findViewById(R.id.tv_hd_detail_value);
        moreDetailValue = findViewById(R.id.tv_more_detail_value);
        restoreFacesValue = findViewById(R.id.tv_restore_faces_value);
        faceEditorValue = findViewById(R.id.tv_face_editor_value);
        //删除画作
        FrameLayout deleteLayout = findViewById(R.id.fl_delete);
        deleteLayout.setOnClickListener(this);


        //描述词
        describeView = findViewById(R.id.tv_describe);
        // The prefix is four characters, so the cut below keeps 96 characters of description.
        descPrefix = "描述词：";
        // Gson returns null for a null or empty parms string, which falls through to an empty
        // description.
        AIModel aiModel = new Gson().fromJson(repairedPic.getParms(), AIModel.class);
        if (aiModel != null && !TextUtils.isEmpty(aiModel.title)) {
            description = SchulteAndTileLevels.appendBoth(new StringBuilder(), aiModel.title, "  ");
        } else {
            description = "";
        }
        shortDescription = "";
        //长文本
        fullText.append(descPrefix);
        fullText.append(description);
        // Worked case: a 120-character description gives 4 + 120 = 124 > 100, so fullText becomes
        // 126 with 收起, and shortDescription keeps 100 - 4 = 96 characters plus ..., i.e. 99
        // characters. A description of 96 characters or fewer never reaches this branch, so
        // substring always has enough characters here.
        if (fullText.length() > 100) {
            fullText.append("收起");
            int descLength = 100 - descPrefix.length();
            shortDescription = description.substring(0, descLength) + "...";
            shortText.append(descPrefix);
            shortText.append(shortDescription);
            shortText.append("展示");
        }

        //设置文本内容
        if (fullText.length() > 100) {
            expanded = false;
            showShortDescription();
        } else {
            expanded = true;
            showFullDescription();
        }

        //重绘
        repairView = findViewById(R.id.ivpc_repair);
        originalPath = repairedPic.getOriginal_path();
        originalFile = new File(originalPath);
        path = repairedPic.getPath();
        pathFile = new File(path);

        //params (更精细, 增强, 修复人像)
        if (!TextUtils.isEmpty(originalPath)) {
            long size = FileUtils.getFileSize(new File(originalPath));
            String formatSize = FileUtils.formatSize(size);
            sizeValue.setText(formatSize);

            int[] mediaSize = MediaSizeUtil.getMediaSize(originalPath);
            resolutionValue.setText(mediaSize[0] + "*" + mediaSize[1]);
        }
        hdDetailValue.setText(repairedPic.isEnhance() ? "开启" : "无");
        boolean enable_hr = false;
        boolean restore_faces = false;
        boolean faceEditor = false;
        // Any missing key reads as false through optBoolean, and a parms string that fails to
        // parse leaves all three flags false.
        try {
            if (repairedPic.getParms() != null) {
                JSONObject jsonObject = new JSONObject(repairedPic.getParms());
                enable_hr = jsonObject.optBoolean("enable_hr");
                restore_faces = jsonObject.optBoolean("restore_faces");
                faceEditor = jsonObject.optBoolean("faceEditor");
            }
        } catch (JSONException e) {
        }
        moreDetailValue.setText(enable_hr ? "开启" : "无");
        restoreFacesValue.setText(restore_faces ? "开启" : "无");
        faceEditorValue.setText(faceEditor ? "开启" : "无");

        // The comparison is set up only when both files exist and are non-empty and both bitmaps
        // load; in every other case repairView gets no bitmaps and keeps its layout size.
        if (pathFile != null && pathFile.exists() && pathFile.length() > 0) {
            if (originalFile != null && originalFile.exists() && originalFile.length() > 0) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) repairView.getLayoutParams();
                Bitmap originalBitmap = ImageUtils2.loadBitmapFitSize(viewWidth, targetSize, originalPath);
                Bitmap pathBitmap = ImageUtils2.loadBitmapFitSize(viewWidth, targetSize, path);
                if (pathBitmap != null && originalBitmap != null) {
                    repairView.setBitmaps(originalBitmap, pathBitmap, pathBitmap.getWidth(), pathBitmap.getHeight());
                    // The view is resized to the repaired bitmap's pixel size, so the original is
                    // drawn into the same box.
                    layoutParams.width = pathBitmap.getWidth();
                    layoutParams.height = pathBitmap.getHeight();
                    repairView.setLayoutParams(layoutParams);
                    repairView.playIntroAnimation();
                }
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the permission directly instead of reading requestCode or grantResults, so any
        // permission result that arrives while write access is held starts the save with a new
        // timestamped file.
        if (PermissionUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            String key = new File(FileUtils.getPicturesDir(), StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
            needAiPic(repairedPic.getPath(), key, true);
        }
    }

    @Override
    public void onClick(View v) {
        // Independent if checks rather than else-if; each click still matches at most one id.
        if (v.getId() == R.id.fl_details) {
            if (infoLayout.getVisibility() == View.VISIBLE) {
                infoLayout.setVisibility(View.GONE);
            } else {
                infoLayout.setVisibility(View.VISIBLE);
            }
        }
        if (v.getId() == R.id.fl_delete) {
            deleteRepairedPIC(repairedPic, "删除画作", "删除画作后，画作数据无法恢复", true, isHistory, Gravity.TOP);
        }

        if (v.getId() == R.id.fl_close) {
            onBackPressed();
        }

        // Builds the same kind of target file as saving, in the pictures directory with .jpg
        // passed to StringHelpers.timeStampedName, but calls needAiPic with false instead of true.
        if (v.getId() == R.id.fl_shape) {
            String key = new File(FileUtils.getPicturesDir(), StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
            needAiPic(repairedPic.getPath(), key, false);

        }
        //保存相册
        if (v.getId() == R.id.cl_save) {
            // The save runs inside the popup callback. Without write permission it only requests
            // it, and the save then continues from onRequestPermissionsResult.
            showCloudPopAndListener(repairedPic.getPath(), this, new SimpleCallback() {
                @Override
                public final void onAction() {
                    if (!PermissionUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        PermissionUtils.requestPermission(AgeResultActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE", "");
                    } else {
                        String key = new File(FileUtils.getPicturesDir(), StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
                        needAiPic(repairedPic.getPath(), key, true);
                    }
                }
            });
        }
        //去制作
        if (v.getId() == R.id.cl_make) {
            // Starts the repair flow again with the repaired image path as its input.
            RepairNavigator.startRepairActivity(40, AgeResultActivity.this, repairedPic.getPath(), true);
        }

    }

    /**
     * Worked case for a 120-character description: normalLength 4, clickLength 99, so clickEnd is
     * 103, and the toggle span covers characters 103 to 105, which is exactly the 展示 label in
     * shortText.
     */
    public final void showShortDescription() {
        int normalLength = descPrefix.length();
        int clickLength = shortDescription.length();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(shortText);
        // 1. 前normalLength个字符设置为普通文本（黑色）
        spannableString.setSpan(
                new ForegroundColorSpan(Color.BLACK),
                0,
                normalLength,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        );

        // 2. 接下来clickLength字符设置为点击事件
        int clickEnd = normalLength + clickLength;
        // Although only the cut text is shown, tapping it copies the whole description.
        spannableString.setSpan(
                new PlainDescriptionCopySpan(this),
                normalLength,
                clickEnd,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        );
        spannableString.setSpan(
                new ForegroundColorSpan(0xFF42C476),
                clickEnd,
                clickEnd,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        );
        spannableString.setSpan(
                new ForegroundColorSpan(0xFF7697F8),
                clickEnd,
                clickEnd,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        );
        // The end of clickEnd + 2 relies on shortText ending with the two-character label;
        // changing that label's length needs this offset changed too.
        spannableString.setSpan(
                new CollapseToggleSpan(this),
                clickEnd,
                clickEnd + 2,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        );

        // Replacing the text discards the previous spans, so each switch between modes rebuilds
        // the full set.
        describeView.setText(spannableString);

        // 4. 设置TextView可以响应点击事件
        describeView.setMovementMethod(LinkMovementMethod.getInstance());


        // 5. 点击事件不要按下背景颜色
        describeView.setHighlightColor(Color.TRANSPARENT);

    }

    /**
     * Worked case for a 120-character description: clickEnd is 4 + 120 = 124, and the toggle
     * covers 124 to 126, the 收起 label. For short text, fullText has no label, and the toggle span
     * is skipped by the length check below.
     */
    public final void showFullDescription() {
        int normalLength = descPrefix.length();
        int clickLength = description.length();
        //描述词：
        SpannableStringBuilder spannableString = new SpannableStringBuilder(fullText);
        spannableString.setSpan(
                new ForegroundColorSpan(Color.BLACK),
                0,
                normalLength,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        );

        int clickEnd = normalLength + clickLength;
        spannableString.setSpan(
                new DescriptionCopySpan(this),
                normalLength,
                clickEnd,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        );
        spannableString.setSpan(
                new ForegroundColorSpan(0xFF42C476),
                clickEnd,
                clickEnd,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        );
        spannableString.setSpan(
                new ForegroundColorSpan(0xFF7697F8),
                clickEnd,
                clickEnd,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        );

        //文本足够长，需要增加 收起展开动作
        if (fullText.length() > 100) {
            //折叠的把手
            spannableString.setSpan(
                    new ExpandToggleSpan(this),
                    clickEnd,
                    clickEnd + 2,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            );
        }

        // LinkMovementMethod is what routes taps to the ClickableSpans, and a transparent
        // highlight stops the pressed span from being tinted.
        describeView.setText(spannableString);
        describeView.setMovementMethod(LinkMovementMethod.getInstance());
        describeView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * 缩短文本后的收起展开
     */
    private static class CollapseToggleSpan extends ClickableSpan {
        private final AgeResultActivity activity;
        private final int color;

        public CollapseToggleSpan(AgeResultActivity activity) {
            this.activity = activity;
            color = 0xFF76FFF8;
        }

        /**
         * Reads the shared expanded flag; in the short view it is false, so a tap sets it to true
         * and renders the full text.
         */
        @Override
        public void onClick(View widget) {
            if (activity.expanded) {
                activity.expanded = false;
                activity.showShortDescription();
            } else {
                activity.expanded = true;
                activity.showFullDescription();
            }
        }

        /**
         * Drops the default link underline and replaces the link colour with this span's colour.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(color);
        }
    }

    /**
     * 缩短文本 - 复制文本
     */
    private static class PlainDescriptionCopySpan extends ClickableSpan {
        private final AgeResultActivity activity;
        private final int color;

        public PlainDescriptionCopySpan(AgeResultActivity activity) {
            this.activity = activity;
            color = 0xFF666666;
        }

        @Override
        public void onClick(View widget) {
            // Copies the activity's full description, not the shortened form, using the context
            // from getContextForToggle.
            ImageUtils.copyToClipboard(getContextForToggle(activity), activity.description);
            ToastHelper.showToast("描述词复制成功");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(color);
        }
    }

    /**
     * Returns the mContext field inherited from BaseActivity; PlainDescriptionCopySpan uses it for
     * the clipboard call.
     */
    public static Context getContextForToggle(AgeResultActivity activity) {
        return activity.mContext;
    }

    /**
     * 完整描述文本 收起展开
     */
    private static class ExpandToggleSpan extends ClickableSpan {
        private final AgeResultActivity activity;
        private final int color;

        public ExpandToggleSpan(AgeResultActivity activity) {
            this.activity = activity;
            color = 0xFF76FFF8;
        }


        /**
         * The same flip as CollapseToggleSpan; from the full view expanded is true, so a tap
         * collapses back to the short text.
         */
        @Override
        public void onClick(View widget) {
            if (activity.expanded) {
                activity.expanded = false;
                activity.showShortDescription();
            } else {
                activity.expanded = true;
                activity.showFullDescription();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(color);
        }
    }


    /**
     * 完整文本复制
     */
    private static class DescriptionCopySpan extends ClickableSpan {

        private final AgeResultActivity activity;
        private final int color;

        public DescriptionCopySpan(AgeResultActivity activity) {
            this.activity = activity;
            color = 0xFF666666;
        }

        @Override
        public void onClick(View widget) {
            // Copies the same description string as the short-view copy span, so both modes put
            // identical text on the clipboard.
            ImageUtils.copyToClipboard(getContextForCopy(activity), activity.description);
            ToastHelper.showToast("描述词复制成功");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(color);
        }
    }

    /**
     * Returns the same inherited mContext as getContextForToggle, for DescriptionCopySpan.
     */
    public static Context getContextForCopy(AgeResultActivity activity) {
        return activity.mContext;
    }

}
