/*
 * Shows one repaired picture, passed in the intent as a RepairedPIC, and closes at once when none
 * is given. onCreate builds a description that is collapsed when longer than 100 characters, fills
 * the details panel from the original file and from the picture's flags and JSON parameters, and
 * loads the original and repaired bitmaps into a comparison view. The description spans call back
 * into showShortDescription and showFullDescription and read descText and expanded. Saving may
 * first need the storage permission; in that case onRequestPermissionsResult finishes the save.
 */
package com.obvetro.retouch.activity.repair.update;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.media.StringHelpers;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.dialog.SimpleCallback;
import app.media.MediaSizeUtil;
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

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class UpdatePictureResultActivity extends BaseActivity implements View.OnClickListener {
    public IVPicConstract pictureView;
    public String originalPath, picPath;
    public File originalFile, picFile;
    public boolean fromHistory = false;
    public RepairedPIC pic = null;
    public ConstraintLayout detailsLayout;  //展示/隐藏
    public TextView sizeView;      //大小
    public TextView resolutionView;    //分辨率
    public TextView hdDetailView;  //高清细节
    public TextView moreDetailView;    //更多细节
    public TextView restoreFacesView;  //人脸优化
    public TextView faceEditorView;    //表情编辑

    public TextView descriptionView;
    public String shortDescText;          //短描述词，限定字数
    public String descPrefix;           //描述词前缀
    public String descText;             //完整描述词
    public boolean expanded = true; //当前描述词长度，是展示前几个字，还是全部?


    /**
     * The buffers are filled once in onCreate, and each redraw copies them into a new
     * SpannableStringBuilder, so toggling never stacks spans. shortDescBuffer stays empty unless
     * the text is long.
     */
    public final StringBuffer fullDescBuffer = new StringBuffer();
    public final StringBuffer shortDescBuffer = new StringBuffer();

    /**
     * The bitmaps are scaled to fit the full display width and 70% of the display height,
     * truncated; for example, a 2400-pixel-tall display gives a target height of 1680.
     */
    public final int targetWidth = DeviceUtils.getDisplayWidth();
    public final int targetHeight = (int) (DeviceUtils.getDisplayHeight() * 0.7);

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteStatusBar();
        setContentView(R.layout.act_update_picture_result);
        pic = (RepairedPIC) getIntent().getSerializableExtra("extra_pic_bean");
        fromHistory = getIntent().getBooleanExtra("is_history", false);
        // The listeners are not set until after this check, so a missing picture never reaches the
        // code that reads pic.
        if (pic == null) {
            finish();
            return;
        }
        findViewById(R.id.fl_close).setOnClickListener(this);
        findViewById(R.id.fl_shape).setOnClickListener(this);
        findViewById(R.id.cl_save).setOnClickListener(this);
        findViewById(R.id.cl_make).setOnClickListener(this);
        findViewById(R.id.fl_details).setOnClickListener(this);
        detailsLayout = findViewById(R.id.cl_info);
        sizeView = findViewById(R.id.tv_size_value);
        resolutionView = findViewById(R.id.tv_resolution_value);
        hdDetailView = findViewById(R.id.tv_hd_detail_value);
        moreDetailView = findViewById(R.id.tv_more_detail_value);
        restoreFacesView = findViewById(R.id.tv_restore_faces_value);
        faceEditorView = findViewById(R.id.tv_face_editor_value);
        findViewById(R.id.fl_delete).setOnClickListener(this);
        descriptionView = findViewById(R.id.tv_describe);
        descPrefix = "描述词：";
        descText = pic.getPaintingsTitle() + "  ";
        shortDescText = "";
        fullDescBuffer.append(descPrefix).append(descText);
        // Worked example: the prefix is 4 characters, and a 120-character title gives a descText
        // of 122, so the buffer is 126. The toggle label is appended, and shortDescText becomes
        // the first 96 characters plus "...", 99 in total, which keeps the short view at 4 + 99 +
        // 2 = 105. Since the buffer is over 100, descText is always longer than 96 and the
        // substring cannot overflow.
        if (fullDescBuffer.length() > 100) {
            fullDescBuffer.append("收起");
            shortDescText = descText.substring(0, 100 - descPrefix.length()) + "...";
            shortDescBuffer.append(descPrefix).append(shortDescText).append("展示");
        }
        // The buffer only grew by the label, so this gives the same result as the check above;
        // long text starts collapsed and short text starts expanded.
        if (fullDescBuffer.length() > 100) {
            expanded = false;
            showShortDescription();
        } else {
            expanded = true;
            showFullDescription();
        }

        pictureView = findViewById(R.id.ivpc_repair);
        originalPath = pic.getOriginal_path();
        originalFile = new File(originalPath);
        picPath = pic.getPath();
        picFile = new File(picPath);
        // Size and resolution come from the original file, not the repaired one, and are left
        // unset when the path is empty; the resolution shows the first two entries of getMediaSize
        // joined by "*".
        if (!TextUtils.isEmpty(originalPath)) {
            String showFileSize = FileUtils.formatSize(FileUtils.getFileSize(new File(originalPath)));
            sizeView.setText(showFileSize);
            int[] mediaSize = MediaSizeUtil.getMediaSize(originalPath);
            resolutionView.setText(mediaSize[0] + "*" + mediaSize[1]);
        }
        hdDetailView.setText(pic.isEnhance() ? "开启" : "无");
        // All three flags default to false. optBoolean also returns false for missing keys, and
        // malformed JSON throws before any key is read, so every flag stays false.
        boolean enbaleHr = false, restoreFaces = false, faceEditor = false;
        String parms = pic.getParms();
        if (parms != null) {
            try {
                JSONObject jsonObject = new JSONObject(parms);
                enbaleHr = jsonObject.optBoolean("enable_hr");
                restoreFaces = jsonObject.optBoolean("restore_faces");
                faceEditor = jsonObject.optBoolean("faceEditor");
            } catch (JSONException ignored) {
            }
        }
        moreDetailView.setText(enbaleHr ? "开启" : "无");
        restoreFacesView.setText(restoreFaces ? "开启" : "无");
        faceEditorView.setText(faceEditor ? "开启" : "无");

        // Both files must exist and be non-empty, and both bitmaps must decode; otherwise the
        // comparison view is left without images and without the intro animation.
        if (picFile != null && picFile.exists() && picFile.length() > 0 &&
                originalFile != null && originalFile.exists() && originalFile.length() > 0) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) pictureView.getLayoutParams();
            Bitmap originalBitmap = ImageUtils2.loadBitmapFitSize(targetWidth, targetHeight, originalPath);
            Bitmap picBitmap = ImageUtils2.loadBitmapFitSize(targetWidth, targetHeight, picPath);
            if (picBitmap != null && originalBitmap != null) {
                pictureView.setBitmaps(originalBitmap, picBitmap, picBitmap.getWidth(), picBitmap.getHeight());
                // The view is resized to the scaled repaired bitmap so it wraps the image exactly.
                params.width = picBitmap.getWidth();
                params.height = picBitmap.getHeight();
                pictureView.setLayoutParams(params);
                pictureView.playIntroAnimation();
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Finishes the save once WRITE_EXTERNAL_STORAGE is held, whatever the requestCode. The
        // third argument is true, as in the save button path.
        if (PermissionUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            String savePath = new File(FileUtils.getPicturesDir(),
                    StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
            needAiPic(pic.getPath(), savePath, true);
        }
    }

    @Override
    public void onClick(View v) {
        // These are separate ifs, not an else chain, but each id matches at most one branch.
        if (v.getId() == R.id.fl_details) {
            if (detailsLayout.getVisibility() == View.VISIBLE) {
                detailsLayout.setVisibility(View.GONE);
            } else {
                detailsLayout.setVisibility(View.VISIBLE);
            }
        }
        if (v.getId() == R.id.fl_delete) {
            deleteRepairedPIC(pic, "删除画作", "删除画作后，画作数据无法恢复", true, fromHistory, 48);
        }
        if (v.getId() == R.id.fl_close) {
            onBackPressed();
        }
        // Same output path as saving, but needAiPic gets false as its third argument. The file
        // name comes from StringHelpers.timeStampedName with a ".jpg" suffix.
        if (v.getId() == R.id.fl_shape) {
            String savePath = new File(FileUtils.getPicturesDir(),
                    StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
            needAiPic(pic.getPath(), savePath, false);
        }
        if (v.getId() == R.id.cl_save) {
            // Saving first goes through the cloud pop-up. If the storage permission is missing,
            // the callback requests it and returns, and the save is finished in
            // onRequestPermissionsResult.
            this.showCloudPopAndListener(pic.getPath(), this, new SimpleCallback() {
                @Override
                public final void onAction() {
                    boolean hasStorage = PermissionUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE");
                    if (!hasStorage) {
                        PermissionUtils.requestPermission(UpdatePictureResultActivity.this,
                                "android.permission.WRITE_EXTERNAL_STORAGE", "");
                        return;
                    }
                    String savePath = new File(FileUtils.getPicturesDir(),
                            StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
                    needAiPic(pic.getPath(), savePath, true);
                }
            });
        }

        if (v.getId() == R.id.cl_make) {
            // Opens the repair flow again, using the repaired picture's path as its input.
            RepairNavigator.startRepairActivity(40, this, pic.getPath(), true);
        }

    }


    /**
     * Spans: the prefix is black over [0, 4), CopyTextSpan covers shortDescText, and the toggle
     * span covers the two-character label at the end. With a 99-character short text these are [4,
     * 103) and [103, 105). The method is only valid after onCreate has filled shortDescBuffer,
     * which happens only for long text.
     */
    public final void showShortDescription() {
        int startIndex = this.descPrefix.length();
        int endIndex = shortDescText.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(shortDescBuffer);
        builder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, startIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new CopyTextSpan(this), startIndex, endIndex + startIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        int endIdx = endIndex + startIndex;
        // These two colour spans start and end at the same index, so they cover zero characters.
        builder.setSpan(new ForegroundColorSpan(0xff42c476), endIdx, endIdx, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(0xff7697f8), endIdx, endIdx, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ToggleShortDescriptionSpan(this), endIdx, endIdx + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        descriptionView.setText(builder);
        // LinkMovementMethod is needed for the ClickableSpans to receive taps; a highlight colour
        // of 0 is fully transparent, so a tap leaves no visible selection.
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        descriptionView.setHighlightColor(0);
    }

    /**
     * Example: the title "cat" gives the descText "cat  " of 5 characters and a buffer of 9.
     * CopyLinkSpan then covers [4, 9) and no toggle span is added.
     */
    public final void showFullDescription() {
        int startIndex = this.descPrefix.length();
        int endIndex = descText.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(fullDescBuffer);
        builder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, startIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new CopyLinkSpan(this), startIndex, endIndex + startIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(0xff42c476), endIndex + startIndex, endIndex + startIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(0xff7697f8), endIndex + startIndex, endIndex + startIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The toggle span is only set when the label was appended; for short text, end + 2 would
        // run past the end of the buffer.
        if (fullDescBuffer.length() > 100) {
            builder.setSpan(new ToggleDescriptionSpan(this), endIndex + startIndex, startIndex + endIndex + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        descriptionView.setText(builder);
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        descriptionView.setHighlightColor(0);
    }

    // Lets the copy spans reach the activity's protected context.
    public static Context getContextForFullCopy(UpdatePictureResultActivity activity) {
        return activity.mContext;
    }

    /**
     * Same result as getContextForFullCopy; this one is used by CopyTextSpan.
     */
    public static Context getContextForShortCopy(UpdatePictureResultActivity activity) {
        return activity.mContext;
    }

}
