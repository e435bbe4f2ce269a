/*
 * Edits and exports one blessing poster. initViews reads the BlessingPosterBean from the "info"
 * extra, loads its image, colours and texts, places the title and content boxes with guideline
 * percentages, queues missing fonts for download and starts the QR code task. The start button
 * opens PosterEditPopup. Picking a picture goes through the album or camera (1000/1001) and then
 * CropActivity (1002), whose thumbnail is handed to that popup. Save renders contentLayout to a
 * JPEG for the cloud share flow, and PosterCallback results arrive through onPosterRandomized and
 * onPosterText, which switch to the UI thread.
 */
package com.obvetro.retouch.activity.repair.poster;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.support.v4.media.StringHelpers;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.brain.view.PosterCallback;
import app.dialog.SelectPicPopup;
import app.poster.FontFileInfo;
import app.poster.QrCodeDisplayTask;
import app.poster.SaveImageCallback;
import app.poster.TextLayoutTask;
import app.task.EmptyPageOne;
import app.user.FeatureUtils;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.ImageUtils2;

import app.mvp.BasePresenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.CameraActivity;
import com.obvetro.retouch.activity.CropActivity;
import com.obvetro.retouch.mvp.BaseMvpActivity;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import download.DownloadListener;
import download.FileDownloadThread;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BlessingPosterInfoActivity extends BaseMvpActivity implements PosterCallback, View.OnClickListener, PosterEditPopup.PosterEditListener {
    public StrokeTextView titleView;
    public StrokeTextView contentView;
    public TextView startButton;
    public TextView saveButton;
    public ConstraintLayout rootLayout;
    public ConstraintLayout contentLayout;
    public PosterEditPopup posterPopup;
    public BlessingPosterBean posterBean;
    public ImageView posterImage;
    public ImageView qrCodeView;
    public Guideline titleLeftGuide;
    public Guideline titleRightGuide;
    public Guideline titleTopGuide;
    public Guideline titleBottomGuide;
    public Guideline contentLeftGuide;
    public Guideline contentRightGuide;
    public Guideline contentTopGuide;
    public Guideline contentBottomGuide;
    public String savedPath;
    /**
     * Index of the next entry in fontDownloads. It advances after a font succeeds or uses up its
     * retries.
     */
    public int fontIndex = 0;
    /**
     * Fonts missing on disk, each with the local path to write and its url, downloaded one after
     * another by loadFontAt.
     */
    public final ArrayList<FontFileInfo> fontDownloads = new ArrayList<>();
    /**
     * Absolute font paths are set even when the file still has to be downloaded, so loadFontAt can
     * apply them once the queue finishes.
     */
    public String titleFontPath;
    public String contentFontPath;
    /**
     * A font file must be longer than this to count as present.
     */
    public static final int DEFAULT_ZERO = 0;

    /**
     * 字体下载管理线程
     */
    public FileDownloadThread fontDownloader;

    @Override
    public final BasePresenter createPresenter() {
        return new EmptyPageOne();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.ac_blessing_poster_info;
    }

    @Override
    public final void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("每日海报");
        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        findViewById(R.id.ctl_top_right).setOnClickListener(this);

        contentLayout = findViewById(R.id.cl_content);
        rootLayout = findViewById(R.id.rl_content);
        posterImage = findViewById(R.id.iv_img);
        qrCodeView = findViewById(R.id.img_qrcode);
        titleView = findViewById(R.id.tv_poster_title);
        contentView = findViewById(R.id.tv_poster_content);

        startButton = findViewById(R.id.tv_start);
        saveButton = findViewById(R.id.tv_save);
        startButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        titleLeftGuide = findViewById(R.id.guide_title_left);
        titleRightGuide = findViewById(R.id.guide_title_right);
        titleTopGuide = findViewById(R.id.guide_title_top);
        titleBottomGuide = findViewById(R.id.guide_title_bottom);
        contentLeftGuide = findViewById(R.id.guide_content_left);
        contentRightGuide = findViewById(R.id.guide_content_right);
        contentTopGuide = findViewById(R.id.guide_content_top);
        contentBottomGuide = findViewById(R.id.guide_content_bottom);

        // The bean must be present. PosterClickListener opens this screen with the bean under this
        // key.
        posterBean = (BlessingPosterBean) getIntent().getSerializableExtra("info");

        Glide.with(this).load(posterBean.getImageUrl()).into(posterImage);

        // Colour strings are trimmed and parsed with Color.parseColor, for example "#FF0000". An
        // empty border colour becomes transparent, which makes StrokeTextView skip the outline.
        if (!TextUtils.isEmpty(posterBean.getTitleColor())) {
            titleView.setmInnerColor(Color.parseColor(posterBean.getTitleColor().trim()));
        }
        if (!TextUtils.isEmpty(posterBean.getTitleBorderColor())) {
            titleView.setmOuterColor(Color.parseColor(posterBean.getTitleBorderColor().trim()));
        } else {
            titleView.setmOuterColor(Color.TRANSPARENT);
        }
        if (!TextUtils.isEmpty(posterBean.getContentColor())) {
            contentView.setmInnerColor(Color.parseColor(posterBean.getContentColor().trim()));
        }
        if (!TextUtils.isEmpty(posterBean.getContentBorderColor())) {
            contentView.setmOuterColor(Color.parseColor(posterBean.getContentBorderColor().trim()));
        } else {
            contentView.setmOuterColor(Color.TRANSPARENT);
        }

        titleView.setText(posterBean.getTitle());
        contentView.setText(posterBean.getContent());

        // Bean coordinates are fractions of contentLayout: titleStartX 0.1 and titleEndX 0.9 put
        // the title between 10% and 90% of the width. Cloning first keeps the layout's other
        // constraints.
        androidx.constraintlayout.widget.ConstraintSet set = new androidx.constraintlayout.widget.ConstraintSet();
        set.clone(contentLayout);

        set.setGuidelinePercent(titleLeftGuide.getId(), (float) posterBean.getTitleStartX());
        set.setGuidelinePercent(titleRightGuide.getId(), (float) posterBean.getTitleEndX());
        set.setGuidelinePercent(titleTopGuide.getId(), (float) posterBean.getTitleStartY());
        set.setGuidelinePercent(titleBottomGuide.getId(), (float) posterBean.getTitleEndY());

        set.setGuidelinePercent(contentLeftGuide.getId(), (float) posterBean.getContentStartX());
        set.setGuidelinePercent(contentRightGuide.getId(), (float) posterBean.getContentEndX());
        set.setGuidelinePercent(contentTopGuide.getId(), (float) posterBean.getContentStartY());
        set.setGuidelinePercent(contentBottomGuide.getId(), (float) posterBean.getContentEndY());

        set.applyTo(contentLayout);

        // The content box passes no direction, so only its position code decides its gravity.
        setTextGravity(titleView, posterBean.getTitlePosition(), posterBean.getTitleDirection());
        setTextGravity(contentView, posterBean.getContentPosition(), "");

        // Posting to posterImage defers text sizing until the view has been laid out and has a
        // width and height.
        posterImage.post(new TextLayoutTask(this));

        // The picture choice popup sends its clicks to this activity's onClick, which handles the
        // camera, cancel and album buttons.
        presenter3 = new SelectPicPopup(this);
        presenter3.setClickListeners(this);
        // 字体文件已存在则直接设置，否则加入下载队列
        try {
            // The font field holds JSON with a "title" that names the file zt<title>.ttf under
            // blessing_poster_font, and a "url" to fetch it from. A missing or zero-length file is
            // queued for download instead of applied.
            if (!TextUtils.isEmpty(posterBean.getTitleFont())) {
                JSONObject jsonObject3 = new JSONObject(posterBean.getTitleFont());
                if (!jsonObject3.toString().isEmpty()
                        && !jsonObject3.optString("title").isEmpty()) {
                    String fontTemp = jsonObject3.optString("title");
                    File file = new File(FileUtils.getExternalAppDir("blessing_poster_font"), "zt" + fontTemp + ".ttf");
                    if (file.exists() && file.length() > DEFAULT_ZERO) {
                        titleFontPath = new File(FileUtils.getExternalAppDir("blessing_poster_font"), "zt" + fontTemp + ".ttf").getAbsolutePath();
                        Typeface font = Typeface.createFromFile(titleFontPath);
                        titleView.setTypeface(font);
                    } else {
                        titleFontPath = new File(FileUtils.getExternalAppDir("blessing_poster_font"), "zt" + fontTemp + ".ttf").getAbsolutePath();
                        fontDownloads.add(new FontFileInfo(titleFontPath, jsonObject3.optString("url")));
                    }
                }
            }
            if (!TextUtils.isEmpty(posterBean.getContentFont())) {
                JSONObject jsonObject4 = new JSONObject(posterBean.getContentFont());
                if (!jsonObject4.toString().isEmpty()
                        && !jsonObject4.optString("title").isEmpty()) {
                    String fontTemp4 = jsonObject4.optString("title"); // 字体名称
                    File file = new File(FileUtils.getExternalAppDir("blessing_poster_font"), "zt" + fontTemp4 + ".ttf");
                    if (file.exists() && file.length() > DEFAULT_ZERO) {
                        contentFontPath = new File(FileUtils.getExternalAppDir("blessing_poster_font"), "zt" + fontTemp4 + ".ttf").getAbsolutePath();
                        Typeface font = Typeface.createFromFile(contentFontPath);
                        contentView.setTypeface(font);
                    } else {
                        contentFontPath = new File(FileUtils.getExternalAppDir("blessing_poster_font"), "zt" + fontTemp4 + ".ttf").getAbsolutePath();
                        fontDownloads.add(new FontFileInfo(contentFontPath, jsonObject4.optString("url")));
                    }
                }
            }
            // Downloads start at fontIndex 0 and run in queue order. A malformed font JSON skips
            // the rest of the font setup, but the QR code task below still runs.
            if (!fontDownloads.isEmpty()) {
                loadFontAt(fontIndex);
            }
        } catch (JSONException exception) {
            // 字体配置解析失败时忽略
        }

        TaskExecutor.getInstance().submit(new QrCodeDisplayTask(this));
    }

    /**
     * Maps the bean's direction and position codes to gravity. "纵向" centres horizontally;
     * otherwise "1", "2" and "3" give start, centre and end, and any other value leaves the
     * gravity unchanged.
     */
    public static void setTextGravity(StrokeTextView view, String po, String dir) {
        if ("纵向".equals(dir)) {
            view.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            if ("1".equals(po)) {
                view.setGravity(Gravity.START);
            } else if ("2".equals(po)) {
                view.setGravity(Gravity.CENTER);
            } else if ("3".equals(po)) {
                view.setGravity(Gravity.END);
            }
        }
    }

    /**
     * Failed attempts for the current font, reset to zero whenever the queue moves on.
     */
    public int retryCount = 0;

    /**
     * 字体按照顺序开始下载
     *
     * @param index 当前字体下载顺序
     */
    public final void loadFontAt(final int index) {
        // Runs one download at a time. Each callback starts the next step, so the queue advances
        // without a loop.
        if (index < fontDownloads.size()) {
            if (fontDownloader != null) {
                fontDownloader = null;
            }
            fontDownloader = new FileDownloadThread(fontDownloads.get(index), new DownloadListener() {
                @Override
                public void downloadFailed(String string) {
                    GuideLog.e("字体素材下载失败");
                    // A failing font is retried three times, four attempts in all, before a toast
                    // is shown and the queue moves to the next entry.
                    if (retryCount < 3) {
                        retryCount++;
                        loadFontAt(index);
                    } else {
                        ToastHelper.showToast("部分字体下载失败,请稍后重试~");
                        retryCount = 0;
                        loadFontAt(++fontIndex);
                    }
                }

                @Override
                public void downloadSucced(String path) {
                    GuideLog.e("字体素材下载成功");
                    retryCount = 0;
                    loadFontAt(++fontIndex);
                }
            });
            fontDownloader.start();
        } else {
            // After the last entry, typefaces are applied only for files that now exist with
            // content, including fonts already set in initViews. A font that never downloaded
            // leaves the default typeface.
            if (!TextUtils.isEmpty(titleFontPath)) {
                File file = new File(titleFontPath);
                if (file.exists() && file.length() > DEFAULT_ZERO) {
                    titleView.setTypeface(Typeface.createFromFile(titleFontPath));
                }
            }
            if (!TextUtils.isEmpty(contentFontPath)) {
                File file = new File(contentFontPath);
                if (file.exists() && file.length() > DEFAULT_ZERO) {
                    contentView.setTypeface(Typeface.createFromFile(contentFontPath));
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctl_top_left:
            case R.id.ctl_top_right:
                onBackPressed();
                break;
            case R.id.tv_start:
                // When FeatureUtils requires it, the user is sent to bind a phone instead of
                // editing.
                if (FeatureUtils.shouldRequireBind()) {
                    bindPhone(this);
                    return;
                }
                // The popup is built once, with the image aspect given as height over width: 1500
                // by 1000 px gives 1.5. Later clicks reuse the popup and that first ratio.
                if (posterPopup == null) {
                    posterPopup = new PosterEditPopup(this, this, 1.0f * posterImage.getHeight() / posterImage.getWidth(), posterBean.getClassify());
                }
                posterPopup.setAnimationStyle(R.style.PopupAnimation_top);
                posterPopup.showAsDropDown(rootLayout, 0, 0, Gravity.BOTTOM);
                break;
            // Save needs contentLayout to be laid out, since the bitmap takes its current width
            // and height and a zero size makes createBitmap throw. Drawing the layout captures the
            // image, texts and QR code as they are shown.
            case R.id.tv_save:
                // 埋点
                setClicksEvent("祝福海报-保存并分享");
                // 将内容布局绘制为图片保存
                Bitmap cacheBitmap = Bitmap.createBitmap(contentLayout.getWidth(), contentLayout.getHeight(), Bitmap.Config.ARGB_8888);
                // 所有子view的容器，需要把每个view都得画到上面
                Canvas canvas = new Canvas(cacheBitmap);
                contentLayout.draw(canvas);
                File file = new File(FileUtils.getExternalAppDir("temp_pic"), StringHelpers.timeStampedName(new StringBuilder(), ".jpg"));
                // The bitmap is saved as a JPEG at quality 80 under temp_pic with a time-stamped
                // name, and SaveImageCallback receives the same file.
                FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 80, cacheBitmap, file.getPath());
                // 保存成功后分享至云盘
                showCloudPopAndListener(file.getAbsolutePath(), this, new SaveImageCallback(this, file));
                break;
            case R.id.tv_camera:
                VipText.counter = 1;
                if (presenter3 != null) {
                    presenter3.dismiss();
                }
                Intent intent = new Intent(this, CameraActivity.class);
                // The camera opens on the back lens without an outline overlay, and its photo path
                // comes back under request 1001.
                intent.putExtra("extra_camera_id", Camera.CameraInfo.CAMERA_FACING_BACK);
                intent.putExtra("extra_show_outline", false);
                intent.putExtra("extra_show_type", 1);
                startActivityForResult(intent, 1001);
                break;
            case R.id.tv_cancel:
                if (presenter3 != null) {
                    presenter3.dismiss();
                }
                break;
            case R.id.tv_alumselect:
                VipText.counter = 0;
                if (presenter3 != null) {
                    presenter3.dismiss();
                }
                // The album picks a single image, returned as "single_path" under request 1000.
                Intent intent4 = new Intent(this, AlbumActivity.class);
                intent4.putExtra("selectCount", 0);
                intent4.putExtra("only_restore", true);
                startActivityForResult(intent4, 1000);
                break;
        }
    }

    public SelectPicPopup presenter3;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album and camera results both go through startCropActivityForResult, whose result
        // arrives as request 1002.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null) {
            savedPath = data.getStringExtra("single_path");
            if (!TextUtils.isEmpty(savedPath)) {
                startCropActivityForResult(savedPath);
            }
        }
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            // 拍照结果
            savedPath = data.getStringExtra("path");
            // The rotation is only read and logged, and the crop step receives the photo path as
            // returned.
            int rotation = readExifRotation(savedPath);
            GuideLog.e("旋转角度" + rotation);
            startCropActivityForResult(savedPath);
        }
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK && data != null) {
            savedPath = data.getStringExtra("savePath");
            if (!TextUtils.isEmpty(savedPath)) {
                // The thumbnail fits the screen width minus 30 dp, with a fifth of that as its
                // height. On a 1080 px screen where 30 dp is 90 px, that gives 990 by 198.
                int width = DeviceUtils.getDisplayWidth() - DeviceUtils.dpToPx(30.0F);
                Bitmap thumbBm = ImageUtils2.loadBitmapFitSize(width, (int) (width * 0.2), savedPath);
                // This relies on posterPopup already existing, which the start button creates.
                posterPopup.showSelectedPicture(thumbBm, savedPath);
            }
        }
    }

    public final void startCropActivityForResult(String savePath) {
        // The cropped image goes to a new time-stamped png under repaired_befor. The crop keeps
        // the whole picture and is neither square nor automatic.
        String newPath = new File(FileUtils.getExternalAppDir("repaired_befor"), StringHelpers.timeStampedName(new StringBuilder(), ".png")).getAbsolutePath();
        Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra("path", savePath);
        intent.putExtra("savePath", newPath);
        intent.putExtra("need_square", false);
        intent.putExtra("need_whole", true);
        intent.putExtra("EXTRA_TYPE", 1);
        intent.putExtra("extra_auto_crop", false);
        startActivityForResult(intent, 1002);
    }

    @Override
    public final void onPosterRandomized(PosterRandomBean randomBean) {
        // All view updates are posted to the UI thread. An empty title or content leaves the
        // popup's current text unchanged.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String title = randomBean.getTitle();
                String content = randomBean.getContent();
                if (!TextUtils.isEmpty(title)) {
                    posterPopup.titleEdit.setText(title);
                }
                if (!TextUtils.isEmpty(content)) {
                    posterPopup.contentEdit.setText(content);
                }
                if (!TextUtils.isEmpty(randomBean.getImageUrl())) {
                    Glide.with(BlessingPosterInfoActivity.this).asBitmap().load(randomBean.getImageUrl()).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // The fetched image is written under temp_pic and reduced to the same
                            // thumbnail size as a cropped picture, so the popup receives both a
                            // preview and a file path.
                            File file = new File(FileUtils.getExternalAppDir("temp_pic"), StringHelpers.timeStampedName(new StringBuilder(), ".png"));
                            FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 80, resource, file.getPath());
                            int width = DeviceUtils.getDisplayWidth() - DeviceUtils.dpToPx(30.0F);
                            String absolutePath = file.getAbsolutePath();
                            Bitmap thumbBm = ImageUtils2.loadBitmapFitSize(width, (int) (width * 0.2), absolutePath);
                            posterPopup.showSelectedPicture(thumbBm, absolutePath);
                        }
                    });
                }
            }
        });
    }

    @Override
    public final void onPosterText(String message) {
        // Messages from the poster callback are shown as a toast on the UI thread.
        runOnUiThread(new ToastRunnable(message));
    }
}
