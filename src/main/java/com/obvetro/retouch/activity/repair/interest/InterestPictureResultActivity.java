/*
 * Shows one finished picture from the pic extra as a before/after comparison against its source
 * image. It also shows a collapsible description and a details panel with size, resolution and
 * option flags read from the picture's parameter JSON. onCreate builds all of this once. The
 * Toggle spans flip expanded and call setupShortDescription or setupFullDescription, while the
 * Copy spans copy description. onClick routes the buttons, and saving may resume from
 * onRequestPermissionsResult after storage permission is granted.
 */
package com.obvetro.retouch.activity.repair.interest;

import android.Manifest;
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
import android.widget.FrameLayout;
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

public class InterestPictureResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 是否来历史作品
     */
    public boolean fromHistory = false;
    /**
     * 来源图片
     */
    public RepairedPIC pic = null;

    public TextView descView; // 描述文本
    /**
     * Painting title plus two trailing spaces; both copy spans copy this whole value whichever
     * form is shown.
     */
    public String description; // 完整描述
    /**
     * Empty unless the full text exceeds 100 characters; in that case it holds the first 96
     * characters of description plus "...".
     */
    public String shortDescription;
    /**
     * True while the full text is shown. onCreate and the toggle spans write it, and the toggle
     * spans read it to choose which form to build next.
     */
    public boolean expanded = true; // 展开状态
    /**
     * Holds the prefix, the description and, when the total exceeds 100 characters, a trailing
     * "收起" label. It is built once in onCreate and shared by both setup methods.
     */
    public final StringBuffer fullText = new StringBuffer(); // 存储完整文本
    public final StringBuffer shortText = new StringBuffer(); // 存储缩略文本
    public String descPrefix; // 描述前缀


    //修复图
    public String path;
    //来源图
    public String originalPath;

    public ConstraintLayout infoLayout;
    public TextView sizeView;
    public TextView resolutionView;
    public TextView hdView;

    public TextView moreDetailView;
    public TextView restoreFacesView;
    public TextView faceEditorView;
    public IVPicConstract pictureViewer;
    /**
     * Bounds passed to the bitmap loader: the full display width and 70% of the display height,
     * e.g. 1080 by 1680 on a 1080x2400 screen.
     */
    public final int maxWidth = DeviceUtils.getDisplayWidth();
    public final int maxHeight = (int) (DeviceUtils.getDisplayHeight() * 0.7);

    public File file;
    public File originalFile;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteStatusBar();
        setContentView(R.layout.act_interest_picture_result);
        this.pic = (RepairedPIC) getIntent().getSerializableExtra("extra_pic_bean");
        fromHistory = getIntent().getBooleanExtra("is_history", false);

        // Without a picture there is nothing to show, so the screen closes before any view is
        // wired.
        if (this.pic == null) {
            finish();
            return;
        }

        findViewById(R.id.fl_close).setOnClickListener(this);//关闭
        findViewById(R.id.fl_shape).setOnClickListener(this);

        findViewById(R.id.cl_save).setOnClickListener(this);//保存
        findViewById(R.id.cl_make).setOnClickListener(this);//再次制作
        findViewById(R.id.fl_details).setOnClickListener(this);//更多详情

        infoLayout = findViewById(R.id.cl_info);

        sizeView = findViewById(R.id.tv_size_value);
        resolutionView = findViewById(R.id.tv_resolution_value);
        hdView = findViewById(R.id.tv_hd_detail_value);
        moreDetailView = findViewById(R.id.tv_more_detail_value);
        restoreFacesView = findViewById(R.id.tv_restore_faces_value);
        faceEditorView = findViewById(R.id.tv_face_editor_value);


        FrameLayout deleteLayout = findViewById(R.id.fl_delete);
        deleteLayout.setOnClickListener(this);
        descView = findViewById(R.id.tv_describe);
        descPrefix = "描述词：";
        description = pic.getPaintingsTitle() + "  ";

        shortDescription = "";
        fullText.append(descPrefix).append(description);

        // Example: a 120-character title gives a 122-character description and a 126-character
        // full text, which becomes 128 with "收起". The short form keeps 100 - 4 = 96 characters
        // plus "...", so shortText is 4 + 99 + 2 = 105. The substring stays in range because a
        // full text over 100 means description has at least 97 characters.
        if (fullText.length() > 100) {
            fullText.append("收起");
            // 处理超过100字符的情况
            int firstPartLimit = 100 - descPrefix.length();
            shortDescription = description.substring(0, firstPartLimit) + "...";
            shortText.append(descPrefix).append(shortDescription).append("展示");

        }

        // Checked again after "收起" was appended, which only lengthens the text, so this takes the
        // same branch as the check above and long descriptions start collapsed.
        if (fullText.length() > 100) {
            // 初始状态为缩略
            expanded = false;
            setupShortDescription();
        } else {
            expanded = true;
            setupFullDescription();
        }




        pictureViewer = findViewById(R.id.ivpc_repair);
        originalPath = pic.getOriginal_path();
        // originalPath may be absent. Then originalFile stays null, and both the size and
        // resolution rows and the comparison view are skipped.
        originalFile = originalPath == null ? null : new File(originalPath);
        path = pic.getPath();
        file = new File(path);

        if (!TextUtils.isEmpty(originalPath)) {
            long size = FileUtils.getFileSize(new File(originalPath));
            String sizeString = FileUtils.formatSize(size);
            sizeView.setText(sizeString);
            int[] wh = MediaSizeUtil.getMediaSize(originalPath);
            resolutionView.setText(wh[0] + "*" + wh[1]);
        }

        hdView.setText(pic.isEnhance() ? "开启" : "无");

        boolean enable_hr = false;
        boolean paramRestoreFaces = false;
        boolean faceEditor = false;
        String parms = pic.getParms();
        // optBoolean yields false for a missing key, so any absent option shows "无".
        if (parms != null) {
            try {
                JSONObject jsonObject = new JSONObject(parms);
                enable_hr = jsonObject.optBoolean("enable_hr");
                faceEditor = jsonObject.optBoolean("faceEditor");
                paramRestoreFaces = jsonObject.optBoolean("restore_faces");
            } catch (JSONException e) {
                // 参数无法解析时全部按关闭显示
            }
        }

        moreDetailView.setText(enable_hr ? "开启" : "无");
        restoreFacesView.setText(paramRestoreFaces ? "开启" : "无");
        faceEditorView.setText(faceEditor ? "开启" : "无");

        // Both files must exist with non-zero length before any bitmap is decoded. Otherwise the
        // comparison view keeps its layout defaults while the text rows above are already filled.
        if (file == null || !file.exists() || !(file.length() > 0)) {
            return;
        }
        if (originalFile == null || !originalFile.exists() || !(originalFile.length() > 0)) {
            return;
        }

        int width = maxWidth;
        int height = maxHeight;
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) pictureViewer.getLayoutParams();
        Bitmap bmOriginal = ImageUtils2.loadBitmapFitSize(width,height,originalPath);
        Bitmap bmTransformed = ImageUtils2.loadBitmapFitSize(width,height,path);
        if (bmTransformed == null || bmOriginal == null) return;

        pictureViewer.setBitmaps(bmOriginal, bmTransformed, bmTransformed.getWidth(), bmTransformed.getHeight());
        // The viewer is resized to the transformed bitmap's own size, the same size given to
        // setBitmaps. The intro animation starts only after these params are applied.
        params.width = bmTransformed.getWidth();
        params.height = bmTransformed.getHeight();
        pictureViewer.setLayoutParams(params);
        pictureViewer.playIntroAnimation();

    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.fl_details) {

            if (infoLayout.getVisibility() == View.VISIBLE) {
                infoLayout.setVisibility(View.GONE);
            } else {
                infoLayout.setVisibility(View.VISIBLE);
            }

        }

        if (v.getId() == R.id.fl_delete) {
            deleteRepairedPIC(pic, "删除画作",
                    "删除画作后，画作数据无法恢复", true, fromHistory, 48);
        }

        if (v.getId() == R.id.fl_close) {

            onBackPressed();
        }
        if (v.getId() == R.id.fl_shape) {
            // Builds a timestamped .jpg path in the pictures directory and calls needAiPic with
            // false; the save branch uses the same path scheme with true.
            String savePath = new File(FileUtils.getPicturesDir(), StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
            needAiPic(pic.getPath(), savePath, false);
        }

        if (v.getId() == R.id.cl_save) {
            showCloudPopAndListener(pic.getPath(), this, new SimpleCallback() {
                @Override
                public void onAction() {
                    // Without write permission, the request is made and this callback stops.
                    // onRequestPermissionsResult then repeats the save once the permission is
                    // held.
                    if (!PermissionUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        PermissionUtils.requestPermission(InterestPictureResultActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE", "");
                        return;
                    }
                    String savePath = new File(FileUtils.getPicturesDir(), StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
                    needAiPic(pic.getPath(), savePath, true);
                }
            });

        }
        if (v.getId() == R.id.cl_make) {
            // 再次制作
            RepairNavigator.startRepairActivity(40,this, this.pic.getPath(), true);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // needsRequest is true when write access is now held. The request code and results are not
        // examined, so any permission result that finds access granted saves pic's image to a new
        // timestamped path.
        final boolean needsRequest = PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (needsRequest) {
            String savePath = new File(FileUtils.getPicturesDir(), StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
            needAiPic(pic.getPath(), savePath, true);
        }
    }

    // 实现缩略描述的显示
    public void setupShortDescription() {
        // shotDesLength is the prefix length (4), and desLength covers the shortened description
        // including "...". The spans therefore cover [0,4) in black, [4, 4 + desLength) for
        // copying, and the next two characters, the "展示" label, for toggling.
        int shotDesLength = descPrefix.length();
        int desLength = shortDescription.length();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(shortText);

        // 前缀（黑色）和可点击复制的描述部分
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, shotDesLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new CopyDescriptionSecondSpan(this), shotDesLength, shotDesLength + desLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        int firstIndex = shotDesLength + desLength;

        spannableStringBuilder.setSpan(new ForegroundColorSpan(0xFF42C476), firstIndex, firstIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableStringBuilder.setSpan(new ForegroundColorSpan(0xFF7697F8), firstIndex, firstIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new ToggleDescriptionSecondSpan(this), firstIndex, firstIndex + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // "展示"的点击事件

        descView.setText(spannableStringBuilder);
        descView.setMovementMethod(LinkMovementMethod.getInstance());
        descView.setHighlightColor(Color.TRANSPARENT); // 去掉点击时的高亮背景
    }

    // 实现完整描述的显示
    public void setupFullDescription() {
        int shotDesLength = descPrefix.length();
        int desLength = description.length();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fullText);

        // 前缀（黑色）和可点击复制的描述部分
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, shotDesLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new CopyDescriptionFirstSpan(this), shotDesLength, shotDesLength + desLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        int firstIndex = shotDesLength + desLength;

        spannableStringBuilder.setSpan(new ForegroundColorSpan(0xFF42C476), firstIndex, firstIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(0xFF7697F8), firstIndex, firstIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The toggle span covers the two characters of "收起", which exist only in the long case. On
        // a short text its end would fall past the text, and setSpan would throw.
        if (fullText.length() > 100) {
            spannableStringBuilder.setSpan(new ToggleDescriptionFirstSpan(this), firstIndex, firstIndex + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // "收起"的点击事件
        }

        descView.setText(spannableStringBuilder);
        descView.setMovementMethod(LinkMovementMethod.getInstance());
        descView.setHighlightColor(Color.TRANSPARENT); // 去掉点击时的高亮背景
    }

    // 供描述词复制使用的 Context
    public static Context getCopyContext(InterestPictureResultActivity activity) {
        // Returns the activity's mContext field for the clipboard call in
        // CopyDescriptionFirstSpan; getCopyContextAlt returns the same field for
        // CopyDescriptionSecondSpan.
        return activity.mContext;
    }

    // 供描述词复制使用的 Context
    public static Context getCopyContextAlt(InterestPictureResultActivity activity) {
        return activity.mContext;
    }


}
