/*
 * Drives the detail screen for one InspirationBean passed in the intent under "data". initViews
 * validates the bean, parses its video style JSON for model name and duration, and builds two
 * versions of the prompt description; the shorter one is shown first when the full text passes 100
 * characters. The result video loops on the TextureView once its surface exists, played from the
 * cached copy when one is on disk and streamed from the URL otherwise. The download and make
 * buttons fetch files into app directories with up to three retries, sharing retryCount and the
 * single downloadTask field. MediaPlayer teardown in onDestroy and onSurfaceTextureDestroyed is
 * serialized on UrlUtils.lock.
 */
package com.obvetro.retouch.activity.repair.inspiration;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.support.v4.media.SchulteAndTileLevels;
import android.support.v4.media.StringHelpers;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.task.CountdownPage;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.torvara.TorvaRaActivity;
import com.obvetro.retouch.model.InspirationBean;
import com.obvetro.retouch.mvp.BaseMvpActivity;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.ai.state.ToastHelper;

import app.inspiration.DesVideoPreparedListener;

import app.user.PermissionUtils;

import app.util.FileUtils;
import app.util.ImageUtils;
import app.util.UrlUtils;

import download.DownloadListener;
import download.DownloadTask;
import download.FileInfo;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.mvp.BasePresenter;

/**
 * Detail page for one inspiration template. It loops the result video on a TextureView and shows a
 * collapsible description. It either downloads the video or opens TorvaRaActivity with the
 * template's style and images.
 */
public class TorvaRaInspirationDesActivity extends BaseMvpActivity implements View.OnClickListener, TextureView.SurfaceTextureListener {


    public ConstraintLayout makeLayout;
    public TextView durationView;
    public TextView resolutionView;
    public InspirationBean bean;
    public ConstraintLayout infoLayout;
    public TextView descriptionView;
    public TextureView videoView;

    public ConstraintLayout downloadLayout;
    public DownloadTask downloadTask;
    public MediaPlayer mediaPlayer;
    /**
     * Starts as the bean's result video URL, and playVideo overwrites it with whichever source it
     * plays, a local path or the URL. The download button and the surface callback take its last
     * path segment as the cache file name.
     */
    public String videoUrl = "";
    /**
     * Set in initViews to the leading part of keywords plus "..." when the text is long, and left
     * empty otherwise; its length sizes the copy span in applyCollapsedText.
     */
    public String abbreviatedText;
    public String keywords;
    public String promptPrefix;
    public String modelTag;
    /**
     * True while fullText is on screen; initViews sets it from the text length, and the toggle
     * spans flip it.
     */
    public boolean expanded = true;
    public String styleJson;
    /**
     * Filled from the style JSON; when it stays empty, modelTag stays empty too.
     */
    public String modelName = "";
    public final StringBuffer suffixBuffer = new StringBuffer();// 追加文字
    // 用于存储完整文本（用于展开状态）
    public final StringBuffer fullText = new StringBuffer();

    // 用于存储缩略文本（用于收起状态）
    public final StringBuffer collapsedText = new StringBuffer();
    /**
     * Failed attempts since the last success, shared by downloadVideo and downloadImagePair; reset
     * to 0 on success or after the third retry fails.
     */
    public int retryCount = 0;

    @Override
    public final BasePresenter createPresenter() {
        return new CountdownPage(0);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.ac_ai_motion_inspiration_des;
    }

    @Override
    public final void initViews() {
        // 获取 Intent 中携带的数据
        bean = (InspirationBean) getIntent().getSerializableExtra("data");
        // Leaves before any view is wired, since everything below reads bean; a bean whose video
        // URL is empty but not null still passes.
        if (bean == null || bean.getResult_video() == null) {
            ToastHelper.showToast("模板加载失败~");
            finish();
            return;
        }
        videoUrl = bean.getResult_video();
        ((TextView) findViewById(R.id.tv_title)).setText(bean.getTitle());
        // 初始化视图
        findViewById(R.id.fl_close).setOnClickListener(this);
        findViewById(R.id.fl_details).setOnClickListener(this);
        findViewById(R.id.fl_shape).setOnClickListener(this);
        descriptionView = findViewById(R.id.tv_des);
        videoView = findViewById(R.id.surface_view);
        downloadLayout = findViewById(R.id.cl_download);
        makeLayout = findViewById(R.id.cl_make);

        downloadLayout.setOnClickListener(this);
        makeLayout.setOnClickListener(this);
        videoView.setSurfaceTextureListener(this);

        // 初始化视图
        infoLayout = findViewById(R.id.cl_info);
        resolutionView = findViewById(R.id.tv_resolution_value);
        durationView = findViewById(R.id.tv_duration_value);

        // With an empty video URL the style is never read, so styleJson stays null and is passed
        // as-is to TorvaRaActivity.
        if (!TextUtils.isEmpty(videoUrl)) {
            resolutionView.setText(bean.getRatio());
            // styleJson 是 JSON 格式的字符串，包含 duration 字段
            styleJson = bean.getVideo_style();
            int duration = 0;
            try {
                // A JSONException leaves duration at 0 and modelName at whatever was read before
                // the failure; for example {"modelName":"M1","duration":5} yields "5秒" and a "#M1"
                // tag.
                JSONObject jsonObject = new JSONObject(styleJson);
                String ratio = jsonObject.optString("ratio");
                modelName = jsonObject.optString("modelName");
                duration = jsonObject.optInt("duration"); // 提取 duration 字段
                boolean hd = jsonObject.optBoolean("hd");
            } catch (JSONException ignored) {
            }
            // A zero or missing duration keeps whatever text the layout gives the view.
            if (duration > 0) {
                durationView.setText(duration + "秒"); // 动态设置视频时长
            }
        }

        // 设置展开和收缩的描述文本
        promptPrefix = "描述词：";
        // 保存完整的关键词文本
        keywords = bean.getShow_key_words() + "  ";
        abbreviatedText = "";
        modelTag = "";
        // With no model name, modelTag stays empty, so its span covers zero characters in either
        // text variant.
        if (!TextUtils.isEmpty(modelName)) {
            modelTag = SchulteAndTileLevels.appendBoth(new StringBuilder("#"), modelName, "  ");
        }

        // 设置展开后的完整文本，包括前缀和建议文本
        fullText.append(promptPrefix)
                .append(keywords).append(modelTag)
                .append(suffixBuffer);
        // The segment order appended above (prefix, keywords, model tag, suffix) is the order the
        // span offsets in applyExpandedText assume.
        if (fullText.length() > 100) {
            // "收起" is two characters, matching the +2 end of the toggle span in applyExpandedText;
            // it is added only past 100 characters, which is why that span is conditional too.
            fullText.append("收起");
            // 设置收起状态的缩略文本
            int i = 80 - promptPrefix.length() - modelTag.length() - suffixBuffer.length();
            // i is the room left for keywords so the collapsed text stays at 80 characters before
            // the toggle word: with the 4-character prefix, a 5-character tag like "#M1  " and an
            // empty suffix, i = 80 - 4 - 5 - 0 = 71. fullText being over 100 guarantees keywords
            // is longer than i, but i stays non-negative only while tag and suffix together are at
            // most 76 characters.
            abbreviatedText = keywords.substring(0, i) + "...";
            // Same segment order as fullText but with the abbreviated keywords and the
            // two-character "展开" at the end; with the example above it is 4 + 74 + 5 + 0 + 2 = 85
            // characters.
            collapsedText.append(promptPrefix).append(abbreviatedText).append(modelTag).append(suffixBuffer).append("展开");
        }
        // 文本过长时初始为收起状态，否则为展开状态
        if (fullText.length() > 100) {
            expanded = false;
            applyCollapsedText();
        } else {
            expanded = true;
            applyExpandedText();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.fl_close) {
            finish();
        } else if (id == R.id.fl_details) {
            // Toggles the info panel that holds the resolution and duration values.
            if (infoLayout.getVisibility() == View.VISIBLE) {
                infoLayout.setVisibility(View.GONE);
            } else {
                infoLayout.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.cl_download) {
            // 下载逻辑
            if (!PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "");
                return;
            }
            // fileName keeps the leading slash of the last URL segment; the resulting cache path
            // matches the one onSurfaceTextureAvailable checks.
            String fileName = videoUrl.substring(videoUrl.lastIndexOf("/"));
            File file = new File(FileUtils.getExternalAppDir("AI_MOTION_INSPIRATION_VIDEO"), fileName);
            // Any existing file counts here, even an empty one, whereas playback also requires a
            // non-zero length.
            if (!file.exists())
                downloadVideo(videoUrl, file, false);
            else {
                // 如果视频已经存在，直接回调成功
                File lossless_file = new File(FileUtils.getMoviesDir(), StringHelpers.timeStampedName(new StringBuilder(), ".mp4"));
                String targetPath = lossless_file.getAbsolutePath();
                // A cached video skips the network and goes to needAiVideo with a fresh
                // timestamped .mp4 path in the movies directory, the same call downloadVideo makes
                // after a success.
                needAiVideo(file.getAbsolutePath(), targetPath, true);
            }
        } else if (id == R.id.cl_make) {
            // 跳转
            if (!PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "");
                return;
            }
            // There are three cases, based on which template images exist: none, the start image
            // only, or both start and end. Each ends in TorvaRaActivity receiving styleJson and
            // the keywords, plus whatever local image paths it has.
            if (TextUtils.isEmpty(bean.getStart_image())) {
                Intent torvara = new Intent(this, TorvaRaActivity.class);
                torvara.putExtra("data", styleJson);
                torvara.putExtra("extra_description", keywords);
                startActivity(torvara);
            } else {
                if (TextUtils.isEmpty(bean.getEnd_image())) {
                    // Start image only: it is cached in temp_pic under its last URL segment and
                    // downloaded first when missing, and the download's success opens
                    // TorvaRaActivity.
                    String fileName = bean.getStart_image().substring(bean.getStart_image().lastIndexOf("/"));
                    File file = new File(FileUtils.getExternalAppDir("temp_pic"), fileName);
                    if (!file.exists())
                        downloadVideo(bean.getStart_image(), file, true);
                    else {
                        Intent torvara = new Intent(this, TorvaRaActivity.class);
                        torvara.putExtra("data", styleJson);
                        torvara.putExtra("extra_current_path", file.getAbsolutePath());
                        torvara.putExtra("extra_description", keywords);
                        startActivity(torvara);
                    }
                } else {
                    String fileName = bean.getStart_image().substring(bean.getStart_image().lastIndexOf("/"));
                    File file = new File(FileUtils.getExternalAppDir("temp_pic"), fileName);
                    String endFileName = bean.getEnd_image().substring(bean.getEnd_image().lastIndexOf("/"));
                    File file_end = new File(FileUtils.getExternalAppDir("temp_pic"), endFileName);
                    // If either file is missing, both are fetched again through downloadImagePair,
                    // starting with the start image.
                    if (!file_end.exists() || !file.exists())
                        downloadImagePair(bean.getStart_image(), bean.getEnd_image(), file, file_end, true);
                    else {
                        Intent torvara = new Intent(this, TorvaRaActivity.class);
                        torvara.putExtra("data", styleJson);
                        torvara.putExtra("extra_current_path", file.getAbsolutePath());
                        torvara.putExtra("extra_current_end_path", file_end.getAbsolutePath());
                        torvara.putExtra("extra_description", keywords);
                        startActivity(torvara);
                    }
                }
            }
        } else if (id == R.id.fl_shape) {
            shareTo(view);
        }
    }

    /**
     * Fetches a start/end pair one after the other. Called with true, it fetches the start image,
     * and that success calls this again with false for the end image. The end image's success
     * opens TorvaRaActivity with both paths.
     */
    public final void downloadImagePair(final String start_image, final String end_image, final File start_file, final File end_file, boolean startTorvaRa) {
        // The flag picks which file of the pair this call fetches: true fetches the start image
        // into start_file, false the end image into end_file.
        FileInfo fileInfo = new FileInfo(startTorvaRa ? start_file.getAbsolutePath() : end_file.getAbsolutePath(),
                startTorvaRa ? start_image : end_image);
        if (downloadTask != null) {
            downloadTask = null;
        }
        downloadTask = new DownloadTask(fileInfo, new DownloadListener() {
            @Override
            public void downloadFailed(String msg) {
                GuideLog.e("视频素材下载失败");
                // Callbacks can arrive after the screen is gone; a destroyed activity neither
                // retries nor launches anything.
                if (TorvaRaInspirationDesActivity.this.isDestroyed()) return;
                // With the limit of 3, a file gets up to four attempts, the first plus three
                // retries of the same stage, because the flag is passed through unchanged.
                if (retryCount < 3) {
                    // 如果下载失败且重试次数小于最大次数，则递归重试
                    retryCount++;
                    downloadImagePair(start_image, end_image, start_file, end_file, startTorvaRa);
                } else {
                    // 达到最大重试次数后，显示失败信息
                    ToastHelper.showToast("图片下载失败，请检查网络后重新尝试~");
                    retryCount = 0;
                    // If the start image finally fails, TorvaRaActivity still opens, with the
                    // style alone; if the end image fails, only the toast is shown.
                    if (startTorvaRa) {
                        Intent torvara = new Intent(mContext, TorvaRaActivity.class);
                        torvara.putExtra("data", styleJson);
                        startActivity(torvara);
                    }
                }
            }

            @Override
            public void downloadSucced(String msg) {
                GuideLog.e("视频素材下载成功");
                // Reset before the destroyed check, so the next stage or a later download starts
                // with a full retry allowance.
                retryCount = 0;
                if (TorvaRaInspirationDesActivity.this.isDestroyed()) return;
                if (startTorvaRa) {
                    // Chains to the end-image stage; that second call's success is what opens
                    // TorvaRaActivity with both paths.
                    downloadImagePair(start_image, end_image, start_file, end_file, false);
                } else {
                    Intent torvara = new Intent(mContext, TorvaRaActivity.class);
                    torvara.putExtra("data", styleJson);
                    torvara.putExtra("extra_current_path", start_file.getAbsolutePath());
                    torvara.putExtra("extra_current_end_path", end_file.getAbsolutePath());
                    torvara.putExtra("extra_description", keywords);
                    startActivity(torvara);
                }
            }
        });
        downloadTask.start();
    }

    /**
     * Downloads one file to the given path. With true it is the start image, and success opens
     * TorvaRaActivity with it. With false it is the result video, and success hands it to
     * needAiVideo, as the download button does for a cached file.
     */
    public final void downloadVideo(final String videoUrl, final File file, boolean startTorvaRa) {
        FileInfo fileInfo = new FileInfo(file.getAbsolutePath(), videoUrl);
        if (downloadTask != null) {
            downloadTask = null;
        }
        downloadTask = new DownloadTask(fileInfo, new DownloadListener() {
            @Override
            public void downloadFailed(String msg) {
                GuideLog.e("视频素材下载失败");
                if (TorvaRaInspirationDesActivity.this.isDestroyed()) return;
                // Same retry rule and counter as downloadImagePair: up to three retries, each with
                // identical arguments.
                if (retryCount < 3) {
                    // 如果下载失败且重试次数小于最大次数，则递归重试
                    retryCount++;
                    downloadVideo(videoUrl, file, startTorvaRa);
                } else {
                    // 达到最大重试次数后，显示失败信息
                    ToastHelper.showToast("下载失败，请检查网络后重新尝试~");
                    retryCount = 0;
                    // Only the start-image case falls back to opening TorvaRaActivity with the
                    // style alone; a failed video download ends at the toast.
                    if (startTorvaRa) {
                        Intent torvara = new Intent(mContext, TorvaRaActivity.class);
                        torvara.putExtra("data", styleJson);
                        startActivity(torvara);
                    }
                }
            }

            @Override
            public void downloadSucced(String msg) {
                GuideLog.e("视频素材下载成功");
                retryCount = 0;
                if (TorvaRaInspirationDesActivity.this.isDestroyed()) return;
                if (startTorvaRa) {
                    Intent torvara = new Intent(mContext, TorvaRaActivity.class);
                    torvara.putExtra("data", styleJson);
                    torvara.putExtra("extra_current_path", file.getAbsolutePath());
                    torvara.putExtra("extra_description", keywords);
                    startActivity(torvara);
                } else {
                    // Same timestamped target in the movies directory as the cached-file branch of
                    // onClick.
                    File lossless_file = new File(FileUtils.getMoviesDir(), StringHelpers.timeStampedName(new StringBuilder(), ".mp4"));
                    String targetPath = lossless_file.getAbsolutePath();
                    needAiVideo(file.getAbsolutePath(), targetPath, true);
                }
            }
        });
        downloadTask.start();
    }

    // 根据 collapsed 状态更新文本
    public final void applyCollapsedText() {
        // 获取文本的长度
        int promptPrefixLen = promptPrefix.length();
        int abbreviatedTextLen = abbreviatedText.length();
        int modelTagLen= modelTag.length();
        int suffixTextLen = suffixBuffer.length();
        // 使用 SpannableStringBuilder 构建文本
        SpannableStringBuilder spannableString = new SpannableStringBuilder(collapsedText);
        // Span ranges follow collapsedText's segment order: prefix, abbreviated keywords, model
        // tag, suffix, then the two-character toggle word. In the 85-character example these are
        // 0–4, 4–78, 78–83, 83–83 and 83–85, and changing any segment's text without its length
        // here misplaces every later span.
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, promptPrefixLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Tapping the shortened keywords copies the full keywords, not the visible abbreviation.
        spannableString.setSpan(new CopyDescriptionCollapsedSpan(this), promptPrefixLen, promptPrefixLen + abbreviatedTextLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xFF42C476), promptPrefixLen + abbreviatedTextLen,promptPrefixLen + abbreviatedTextLen + modelTagLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xFF7697F8), promptPrefixLen + abbreviatedTextLen +modelTagLen, promptPrefixLen + abbreviatedTextLen + modelTagLen+suffixTextLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ToggleSpanCollapsedText(this), promptPrefixLen + abbreviatedTextLen + modelTagLen+suffixTextLen, promptPrefixLen + abbreviatedTextLen +modelTagLen+ suffixTextLen+ 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Without the LinkMovementMethod set next, the ClickableSpans would be drawn but would not
        // receive taps.
        descriptionView.setText(spannableString);

        // 设置 TextView 可以处理点击事件
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        // 设置点击文字时不会显示背景色
        descriptionView.setHighlightColor(Color.TRANSPARENT);
    }

    // 根据 expanded 状态更新文本
    public final void applyExpandedText() {
        // 获取文本的长度
        int promptPrefixLen = promptPrefix.length();
        // Same layout as applyCollapsedText, but over fullText and with the full keywords under
        // the copy span.
        int keywordsLen = keywords.length();
        int modelTagLen= modelTag.length();
        int suffixTextLen = suffixBuffer.length();

        // 使用 SpannableStringBuilder 构建文本
        SpannableStringBuilder spannableString = new SpannableStringBuilder(fullText);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, promptPrefixLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new CopyDescriptionSpan(TorvaRaInspirationDesActivity.this), promptPrefixLen, promptPrefixLen + keywordsLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xFF42C476), promptPrefixLen + keywordsLen,promptPrefixLen + keywordsLen + modelTagLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xFF7697F8), promptPrefixLen + keywordsLen +modelTagLen, promptPrefixLen + keywordsLen + modelTagLen+suffixTextLen, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // The toggle span is added only when "收起" was appended; for short text its two-character
        // range would run past the end, and setSpan would throw.
        if(fullText.length()>100) {
            spannableString.setSpan(new ToggleSpanFullText(TorvaRaInspirationDesActivity.this), promptPrefixLen + keywordsLen + modelTagLen + suffixTextLen, promptPrefixLen + keywordsLen + modelTagLen + suffixTextLen + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        descriptionView.setText(spannableString);

        // 设置 TextView 可以处理点击事件
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        // 设置点击文字时不会显示背景色
        descriptionView.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public final void onDestroy() {
        // Both release paths take UrlUtils.lock and null the field afterwards, so whichever runs
        // second finds no player to stop.
        synchronized (UrlUtils.lock) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Restarts the player paused in onPause; skipped when it is already playing or has been
        // released.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    @Override
    public final void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        // Prefers the cached file only when it has content, so a zero-length file falls back to
        // streaming the URL.
        String fileName = videoUrl.substring(videoUrl.lastIndexOf("/"));
        File file = new File(FileUtils.getExternalAppDir("AI_MOTION_INSPIRATION_VIDEO"), fileName);
        if (file.exists() && file.length() > 0) {
            playVideo(file.getAbsolutePath(), surface);
        } else
            playVideo(videoUrl, surface);
    }

    @Override
    public final void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {

    }

    @Override
    public final boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        synchronized (UrlUtils.lock) {
            // Releases only a playing player; returning true lets the TextureView release the
            // SurfaceTexture itself.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        return true;
    }

    @Override
    public final void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

    }

    public final void playVideo(String videoUrl, SurfaceTexture surface) {
        // Records the source actually played; later cache-name lookups still work because a local
        // path and its URL end in the same file name.
        this.videoUrl = videoUrl;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }

        try {
            // reset returns a reused player to its idle state, which setDataSource requires.
            mediaPlayer.reset();
            mediaPlayer.setLooping(true);
            mediaPlayer.setDataSource(videoUrl);
            mediaPlayer.setSurface(new Surface(surface));
            // prepareAsync returns at once, so playback depends on the prepared listener set next.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new DesVideoPreparedListener(this));
        } catch (IOException e) {
            // A data source that cannot be opened closes the screen after the toast.
            ToastHelper.showToast("文件加载失败");
            finish();
        }
    }

    // 收起状态下的展开监听
    public static final class ToggleSpanCollapsedText extends ClickableSpan {
        /**
         * Attached to "展开" in the collapsed text; a click flips the owner's expanded flag and
         * redraws the whole description in the other state.
         */
        private final TorvaRaInspirationDesActivity owner;
        private final int color;

        public ToggleSpanCollapsedText(TorvaRaInspirationDesActivity owner) {
            this.owner = owner;
            this.color = 0xFF44589B;
        }

        /**
         * Either branch replaces the whole text, so this span is gone once it has been clicked.
         */
        @Override
        public void onClick(View widget) {
            if (owner.expanded) {
                owner.expanded = false;
                owner.applyCollapsedText();
            } else {
                owner.expanded = true;
                owner.applyExpandedText();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Drops the default underline and replaces the link color set by super with a fixed
            // color.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(color);
        }
    }

    // 复制（收起时）
    public static final class CopyDescriptionCollapsedSpan extends ClickableSpan {
        /**
         * Copy target on the shortened keywords; it copies owner.keywords, which keeps the two
         * trailing spaces added in initViews.
         */
        private final TorvaRaInspirationDesActivity owner;
        private final int color;

        public CopyDescriptionCollapsedSpan(TorvaRaInspirationDesActivity owner) {
            this.owner = owner;
            this.color = 0xFF666666;  // 设置超链接的颜色
        }

        @Override
        public void onClick(View widget) {
            // 点击事件：复制关键词
            ImageUtils.copyToClipboard(owner.mContext, owner.keywords);
            ToastHelper.showToast("描述词复制成功");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);  // 去掉下划线
            ds.setColor(color);  // 设置颜色
        }
    }

    // 展开状态下的收起监听
    public static final class ToggleSpanFullText extends ClickableSpan {
        /**
         * Attached to "收起", which appears only in expanded text longer than 100 characters; it
         * does the same flip as ToggleSpanCollapsedText.
         */
        private final TorvaRaInspirationDesActivity owner;
        private final int color;

        public ToggleSpanFullText(TorvaRaInspirationDesActivity owner) {
            this.owner = owner;
            this.color = 0xFF44589B;
        }

        @Override
        public void onClick(View widget) {
            if (owner.expanded) {
                owner.expanded = false;
                owner.applyCollapsedText();
            } else {
                owner.expanded = true;
                owner.applyExpandedText();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(color);
        }
    }

    // 复制（展开时）
    public static final class CopyDescriptionSpan extends ClickableSpan {
        private final int color;
        /**
         * Copy span over the full keywords in the expanded text, with the same copy and toast as
         * the collapsed variant.
         */
        private final TorvaRaInspirationDesActivity owner;

        public CopyDescriptionSpan(TorvaRaInspirationDesActivity activity) {
            this.owner = activity;
            this.color = 0xFF666666;  // 设置超链接的颜色
        }

        @Override
        public void onClick(View widget) {
            // 点击事件：复制关键词
            ImageUtils.copyToClipboard(owner.mContext, owner.keywords);
            ToastHelper.showToast("描述词复制成功");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);  // 去掉下划线
            ds.setColor(color);  // 设置颜色
        }
    }
}
