/*
 * Editing screen that gathers a photo, an optional voice clip and up to 100 characters of text,
 * then requests an AI-written quote costing 2 diamonds. initViews binds the views, attaches
 * listeners and preloads any values passed in the launching Intent for editing. Photos arrive
 * through the picker popup, then onActivityResult, then refreshPhotoView. Recording and playback
 * share voicePath, and startRecording releases any player before creating the recorder.
 * generateQuote validates the input and starts the fetch. onNamedText deducts the diamonds and
 * shows the quote, and onNamedReset closes the page and returns to the list screen.
 */
package com.obvetro.retouch.activity.repair.memory;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.StringHelpers;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import anet.channel.strategy.dispatch.CacheAndStringHelpers;

import app.brain.actions.BrainClickListener;
import app.adapter2.ColorPickerAdapter;
import app.mvp.BasePresenter;
import app.brain.callbacks.DialogDismissListener;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import androidx.core.content.ContextCompat;
import app.dialog.CheckConfirmDialog;
import app.dialog.ProgressDialog2;
import app.dialog.SelectPicPopup;
import app.memory.ActivityTouchListener;
import app.memory.DiamondCheckTask;
import app.memory.MemoryAudioDownloadCallback;
import app.memory.RecordTimerTask;
import app.memory.SaveResultTask;
import app.memory.TextCounterWatcher;
import app.memory.TimeMemoryCallback;
import app.memory.TimeMemoryCompletionListener;
import app.memory.TimeMemorySeekBarListener;
import app.task.FetchTimeRecordTask;
import app.task.TimerPresenter;
import app.user.UserHelper;
import app.util.AiApiClient;
import app.util.DownloadManager;
import app.util.FileUtils;
import app.util.SharedPrefsHelper;
import app.brain.view.NamedFlagCallback;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.ActionClickListener;
import com.obvetro.retouch.activity.ActionClickListener2;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.ButtonClickListener;
import com.obvetro.retouch.activity.CameraActivity;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.activity.ViewActionClickListener;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import java.io.File;
import java.io.IOException;

/**
 * 时光语录编辑页面
 * 功能：
 * - 拍摄照片、录音或输入文字
 * - AI生成语录（需要2个钻石）
 */
public class TimeMemoryActivity extends BaseMvpActivity implements NamedFlagCallback, View.OnClickListener {

    public static final int initialValue = 0;

    /**
     * Non-null only while a recording is active: set in startRecording, and released and nulled by
     * stopRecording or by a failed prepare.
     */
    public MediaRecorder recorder = null;

    /**
     * Created lazily by startPlayback, only when this is null. releasePlayer releases it and sets
     * it back to null.
     */
    public MediaPlayer player = null;
    /**
     * Bound to the main looper in startRecording. stopRecording removes every pending callback on
     * it before dropping it.
     */
    public Handler recordHandler = null;
    public Handler playHandler = null;
    /**
     * Reset to 0 at each successful start of recording.
     */
    public int recordSeconds = 0;
    /**
     * Set and cleared together with recordingFlag in startRecording and stopRecording.
     */
    public boolean recording = false;
    /**
     * Decides which state updateRecordButton shows. Set by stopRecording and by finding an already
     * cached voice file.
     */
    public boolean recordComplete = false;
    /**
     * Stays empty until initViews points it at a cached remote clip or at a fresh timestamped .aac
     * name. Both startRecording and startPlayback use it.
     */
    public String voicePath = "";
    // 用户输入的文字，原始输入
    public String userText = "";
    /**
     * Enforced by the LengthFilter in initViews, so input or pasted text past 100 characters is
     * cut off at the limit.
     */
    private static final int MAX_TEXT_LENGTH = 100;
    // 时光语录，AI润色后结果
    public String quoteText = "";
    // 背景颜色key
    public String backgroundColor = "default";
    public Boolean recordingFlag = false;
    public Boolean playingFlag = false;
    public ConstraintLayout topLeftLayout;
    public ConstraintLayout topRightLayout;
    public ConstraintLayout topHistoryLayout;
    public ImageView historyIcon;
    // 编辑时传入的 Id
    public int itemId = -1;
    public TextView generateQuoteButton;
    public TextView saveButton;

    public TextView voiceDurationText;
    public TextView aiResultText;
    public LinearLayout aiPolishCard;
    public LinearLayout aiLoadingLayout;
    public LinearLayout aiResultLayout;
    public NestedScrollView scrollView;

    // 拍照相关
    public SelectPicPopup photoPicker;
    public LinearLayout photoEmptyLayout;
    public ImageView mainPhoto;
    public LinearLayout changePhotoButton;  // 更换照片按钮
    /**
     * Null or empty means no photo. refreshPhotoView and generateQuote both test it this way.
     */
    public String photoUri;  // 当前照片路径

    public FrameLayout recordVoiceButton;  // 录音按钮（圆形）
    public ImageView playVoiceButton;  // 播放按钮
    public SeekBar voiceSeekBar;  // 录音进度条
    public TextView recordStatusText;  // 录音状态文字
    public ImageView recordStatusIcon;  // 录音状态图标（麦克风）

    public EditText textInput;  // 文字输入框
    public TextView textCountView;  // 文字计数显示

    // 色卡相关
    public CardView colorPickerCard;
    public RecyclerView colorPickerList;
    public ColorPickerAdapter colorAdapter;

    @Override
    public final BasePresenter createPresenter() {
        return new TimerPresenter();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_time_memory;
    }

    @Override
    public final void initViews() {
        // The popup receives this activity as its click listener, so its album, camera and cancel
        // buttons arrive in onClick.
        SelectPicPopup selectPicPopup = new SelectPicPopup(this);
        photoPicker = selectPicPopup;
        selectPicPopup.setClickListeners(this);
        // Non-cancelable progress dialog, dismissed in onNamedReset before the page closes.
        loadingHelper = new ProgressDialog2(this, "上传中，请稍后~", false, false);
        TextView viewById = findViewById(R.id.tv_title);
        viewById.setText(getString(R.string.time_memory_title));
        topLeftLayout = (ConstraintLayout) findViewById(R.id.ctl_top_left);
        topRightLayout = (ConstraintLayout) findViewById(R.id.ctl_top_right);
        topHistoryLayout = (ConstraintLayout) findViewById(R.id.ctl_top_history);
        ImageView iv = (ImageView) findViewById(R.id.iv_top_right);
        historyIcon = (ImageView) findViewById(R.id.iv_history);
        generateQuoteButton = (TextView) findViewById(R.id.btn_generate_quote);
        aiPolishCard = (LinearLayout) findViewById(R.id.card_ai_polish);
        aiLoadingLayout = (LinearLayout) findViewById(R.id.layout_ai_loading);
        aiResultLayout = (LinearLayout) findViewById(R.id.layout_ai_result);
        scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        // 色卡相关初始化
        colorPickerCard = (CardView) findViewById(R.id.card_color_picker);
        colorPickerList = (RecyclerView) findViewById(R.id.rv_color_picker);
        photoEmptyLayout = (LinearLayout) findViewById(R.id.layout_photo_empty);
        mainPhoto = (ImageView) findViewById(R.id.iv_main_photo);
        changePhotoButton = (LinearLayout) findViewById(R.id.btn_change_photo);
        recordVoiceButton = (FrameLayout) findViewById(R.id.btn_record_voice);
        playVoiceButton = (ImageView) findViewById(R.id.btn_play_voice);
        saveButton = (TextView) findViewById(R.id.btn_save);
        voiceSeekBar = (SeekBar) findViewById(R.id.seekbar_voice);
        recordStatusText = (TextView) findViewById(R.id.tv_record_status);
        recordStatusIcon = (ImageView) findViewById(R.id.icon_record_status);
        textInput = (EditText) findViewById(R.id.et_text_content);
        textInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_TEXT_LENGTH)});
        textCountView = (TextView) findViewById(R.id.tv_text_count);
        textInput.addTextChangedListener(new TextCounterWatcher(this));
        voiceDurationText = (TextView) findViewById(R.id.tv_voice_duration);
        aiResultText = (TextView) findViewById(R.id.tv_ai_result);
        // The right-hand slot is hidden and the history slot is reused, showing a palette icon
        // instead.
        topRightLayout.setVisibility(View.GONE);
        topHistoryLayout.setVisibility(View.VISIBLE);
        historyIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_palette));  // 切换为调色板图标
        topHistoryLayout.setOnClickListener(new ActionClickListener(this, 13));
        scrollView.setOnTouchListener(new ActivityTouchListener(this, 1));
        topLeftLayout.setOnClickListener(new app.brain.actions.ActionClickListener(this, 10));
        photoEmptyLayout.setOnClickListener(new ViewActionClickListener(this, 8));
        mainPhoto.setOnClickListener(new app.brain.callbacks.ActionClickListener(this, 9));
        changePhotoButton.setOnClickListener(new ActionClickListener2(this, 7));
        recordVoiceButton.setOnClickListener(new ButtonClickListener(this, 10));  // 录音按钮点击
        playVoiceButton.setOnClickListener(new app.brain.callbacks.BrainClickListener(this, 13));
        generateQuoteButton.setOnClickListener(new DialogDismissListener(this, 10));
        saveButton.setOnClickListener(new BrainClickListener(this, 12));
        // 色卡适配器初始化
        colorAdapter = new ColorPickerAdapter(new TimeMemoryCallback(this));
        // Color swatches are laid out three per row.
        colorPickerList.setLayoutManager(new GridLayoutManager(this, 3));
        colorPickerList.setAdapter(colorAdapter);
        voiceSeekBar.setOnSeekBarChangeListener(new TimeMemorySeekBarListener(this));
        // ORs one extra paint-flag bit into the button's current flags, leaving the existing bits
        // set.
        generateQuoteButton.setPaintFlags(generateQuoteButton.getPaintFlags() | 8);
        // 加载编辑数据
        Log.d("TimeMemory", "loadEditData 开始加载编辑数据");
        // 加载照片
        photoUri = getIntent().getStringExtra("extra_photo_uri");
        refreshPhotoView();
        // 加载录音路径
        String localFileUri = getIntent().getStringExtra("extra_voice_path");
        // Only a non-empty value that is not the literal text "null" and contains a slash counts
        // as a stored clip. A value of "null", for example, falls to the else branch and gets a
        // new recording path.
        if (localFileUri != null && !localFileUri.isEmpty() && !"null".equals(localFileUri) && localFileUri.contains("/")) {
            String cloudFilePath = CacheAndStringHelpers.cachePathForUrl("cloud", new StringBuilder(), localFileUri, "/");
            File cloudPath = new File(cloudFilePath);
            // A cached file is reused only if it exists and is non-empty. A zero-length file at
            // that path is downloaded again.
            if (cloudPath.exists() && cloudPath.length() > 0) {
                voicePath = cloudPath.getAbsolutePath();
                recordComplete = true;
                // Here this only prepares the player and shows the clip duration. Nothing is
                // played.
                startPlayback();
            } else {
                DownloadManager.getInstance().download(new MemoryAudioDownloadCallback(this, cloudPath), localFileUri, cloudFilePath);
            }
        } else {
            // A fresh timestamped .aac name becomes the target for a new recording. The file
            // itself is not created here.
            File file = new File(FileUtils.getExternalAppDir("time_memory"), StringHelpers.timeStampedName(new StringBuilder(), ".aac"));
            voicePath = file.getAbsolutePath();
        }
        // 加载文字内容
        userText = getIntent().getStringExtra("extra_user_text");
        if (userText != null) {
            Log.d("TimeMemory", "loadEditData - 加载用户文字: " + userText);
            textInput.setText(userText);
        }
        // 加载时光语录
        quoteText = getIntent().getStringExtra("extra_quote_text");
        if (quoteText != null) {
            Log.d("TimeMemory", "loadEditData - 加载时光语录: " + quoteText);
            aiResultText.setText(quoteText);
            aiPolishCard.setVisibility(View.VISIBLE);
            aiLoadingLayout.setVisibility(View.GONE);
            aiResultLayout.setVisibility(View.VISIBLE);
        }
        // 加载背景色
        String color = getIntent().getStringExtra("extra_bg_color");
        if (color != null) {
            backgroundColor = color;
        } else {
            // With no color in the Intent, the saved preference "time_memory_bg_color" is read,
            // with "default" passed as the first argument.
            backgroundColor = (String) SharedPrefsHelper.getValue("default", "time_memory_bg_color");
        }
        Log.d("TimeMemory", "loadEditData - 加载背景色: " + backgroundColor);
        // The theme is painted first, then the adapter selection is synced to the same key.
        applyBackgroundColor(backgroundColor);
        refreshColorSelection(backgroundColor);
        // Reflects recordComplete as it stands now, which is true only if the cached-file branch
        // above found a usable clip.
        updateRecordButton();
        // Stays -1 when the screen is opened without an item to edit.
        itemId = getIntent().getIntExtra("extra_id", -1);
    }

    /**
     * Maps a color key to a background and icon color pair. Any unknown key falls to the default
     * pair, so "pink" gets the pink pair while "red" gets the default. colorName must be non-null,
     * because a switch on a null String throws NullPointerException.
     */
    public final void applyBackgroundColor(String colorName) {
        int bgColor;
        int iconColor;
        switch (colorName) {
            case "pink":
                bgColor = R.color.time_memory_bg_pink;
                iconColor = R.color.time_memory_icon_pink;
                break;
            case "purple":
                bgColor = R.color.time_memory_bg_purple;
                iconColor = R.color.time_memory_icon_purple;
                break;
            case "blue":
                bgColor = R.color.time_memory_bg_blue;
                iconColor = R.color.time_memory_icon_blue;
                break;
            case "green":
                bgColor = R.color.time_memory_bg_green;
                iconColor = R.color.time_memory_icon_green;
                break;
            case "yellow":
                bgColor = R.color.time_memory_bg_yellow;
                iconColor = R.color.time_memory_icon_yellow;
                break;
            case "orange":
                bgColor = R.color.time_memory_bg_orange;
                iconColor = R.color.time_memory_icon_orange;
                break;
            case "cyan":
                bgColor = R.color.time_memory_bg_cyan;
                iconColor = R.color.time_memory_icon_cyan;
                break;
            case "brown":
                bgColor = R.color.time_memory_bg_brown;
                iconColor = R.color.time_memory_icon_brown;
                break;
            default:
                bgColor = R.color.time_memory_bg_default;
                iconColor = R.color.time_memory_icon_default;
                break;
        }
        // The background color goes on the root layout. The icon color tints four section icons,
        // the play button, and the seek bar's progress and thumb.
        findViewById(R.id.layout_root).setBackgroundColor(ContextCompat.getColor(this, bgColor));
        int color = ContextCompat.getColor(this, iconColor);
        ((ImageView) findViewById(R.id.icon_photo_gallery)).setColorFilter(color);
        ((ImageView) findViewById(R.id.icon_voice_record)).setColorFilter(color);
        ((ImageView) findViewById(R.id.icon_text_record)).setColorFilter(color);
        ((ImageView) findViewById(R.id.icon_ai_polish)).setColorFilter(color);
        playVoiceButton.setColorFilter(color);
        voiceSeekBar.setProgressTintList(ColorStateList.valueOf(color));
        voiceSeekBar.setThumbTintList(ColorStateList.valueOf(color));
    }

    // 刷新色卡的选中状态
    public final void refreshColorSelection(String activeKey) {
        // Does nothing before the adapter exists.
        if (colorAdapter != null) {
            // The previous key is kept before it is overwritten, so both the old and the new
            // swatch rows can be rebound.
            String colorKey = colorAdapter.selectedColorKey;
            colorAdapter.selectedColorKey = activeKey;
            // Only rows whose key matches the old or the new selection are refreshed. Switching
            // from "pink" to "blue" rebinds just those two rows; reselecting the same key rebinds
            // one.
            for (int i = 0; i < colorAdapter.colors.size(); i++) {
                if (((ColorPickerAdapter.ColorItem) colorAdapter.colors.get(i)).key.equals(colorKey) || ((ColorPickerAdapter.ColorItem) colorAdapter.colors.get(i)).key.equals(activeKey)) {
                    colorAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    // 准备播放器并显示录音时长
    public final void startPlayback() {
        // Without a file at voicePath, a toast is shown and no player is created.
        if (!new File(voicePath).exists()) {
            ToastHelper.showToast(getString(R.string.time_memory_no_recording));
            return;
        }
        // An existing player is kept as is, so repeated calls do not prepare the clip again.
        if (player == null) {
            player = new MediaPlayer();
            try {
                player.setDataSource(voicePath);
                player.prepare();
                player.setOnCompletionListener(new TimeMemoryCompletionListener(this));
                // Milliseconds become whole seconds by integer division, so a 65400 ms clip is
                // passed to formatTime as 65.
                int dur = player.getDuration() / 1000;
                voiceDurationText.setText(((TimerPresenter) presenter).formatTime(dur));
            } catch (IOException unused) {
                unused.printStackTrace();
                // On failure the half-built player is released and nulled, so the next call tries
                // again from scratch.
                player.release();
                player = null;
                ToastHelper.showToast(getString(R.string.time_memory_play_failed));
            }
        }
    }

    public final void startRecording() {
        // Any playback is stopped and its handler cleared before the microphone is taken.
        releasePlayer();
        // On API 31 and later, the constructor that takes a Context is used.
        if (Build.VERSION.SDK_INT >= 31) {
            recorder = new MediaRecorder(this);
        } else {
            recorder = new MediaRecorder();
        }
        try {
            // MediaRecorder requires this order: source, then output format, then output file and
            // encoder, then prepare, then start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setOutputFile(voicePath);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // Audio is recorded as AAC at 44.1 kHz and 128 kbps.
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioEncodingBitRate(128000);
            recorder.prepare();
            recorder.start();
            recordingFlag = true;
            recordSeconds = 0;
            recording = true;
            // The timer task is posted at once on the main looper. stopRecording later removes it.
            recordHandler = new Handler(Looper.getMainLooper());
            recordHandler.post(new RecordTimerTask(this));
            recordStatusText.setText(getString(R.string.time_memory_recording));
            recordStatusIcon.setImageResource(R.drawable.ic_mic_recording);
            recordVoiceButton.setBackgroundResource(R.drawable.bg_record_button_circle_recording);
            // The mic icon fades between full and 30% opacity every 500 ms and reverses forever,
            // until updateRecordButton clears the animation.
            Animation blinkAnim = new AlphaAnimation(1.0f, 0.3f);
            blinkAnim.setDuration(500);
            blinkAnim.setRepeatMode(Animation.REVERSE);
            blinkAnim.setRepeatCount(Animation.INFINITE);
            recordStatusIcon.startAnimation(blinkAnim);
            voiceSeekBar.setProgress(0);
            ToastHelper.showToast(getString(R.string.time_memory_recording_start));
        } catch (IOException e) {
            e.printStackTrace();
            // A failed prepare releases and nulls the recorder, so no half-set-up recorder is
            // kept.
            recorder.release();
            recorder = null;
            ToastHelper.showToast(getString(R.string.time_memory_recording_failed));
        }
    }

    public final void stopRecording() {
        try {
            // With no recorder, the flags and handler below are still reset.
            if (recorder != null) {
                try {
                    // MediaRecorder.stop throws a RuntimeException when no valid audio was
                    // captured. It is caught here so release still runs.
                    recorder.stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                recorder.release();
            }
            recorder = null;
            recordingFlag = false;
            recording = false;
            if (recordHandler != null) {
                recordHandler.removeCallbacksAndMessages(null);
                recordHandler = null;
            }
            // Set even when no recorder existed, as when onDestroy calls this method.
            recordComplete = true;
            updateRecordButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Can be called repeatedly: every step checks for null or only resets state. The seek bar is
     * put back to 0 each time.
     */
    public final void releasePlayer() {
        MediaPlayer mediaPlayer = player;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        player = null;
        playingFlag = false;
        if (playHandler != null) {
            playHandler.removeCallbacksAndMessages(null);
            playHandler = null;
        }
        voiceSeekBar.setProgress(0);
    }

    public final void updateRecordButton() {
        // The idle circle background is restored in both states, and each branch stops the
        // blinking started by startRecording.
        recordVoiceButton.setBackgroundResource(R.drawable.bg_record_button_circle);
        if (recordComplete) {
            recordStatusText.setText(getString(R.string.time_memory_record_complete));
            recordStatusIcon.setImageResource(R.drawable.ic_check);
            recordStatusIcon.clearAnimation();
        } else {
            recordStatusText.setText(getString(R.string.time_memory_click_to_record));
            recordStatusIcon.setImageResource(R.drawable.ic_mic);
            recordStatusIcon.clearAnimation();
        }
    }

    public final void refreshPhotoView() {
        // A null or empty photoUri shows the placeholder and hides the change-photo button.
        // Otherwise Glide loads the path into mainPhoto.
        if (photoUri != null && !photoUri.isEmpty()) {
            photoEmptyLayout.setVisibility(View.GONE);
            changePhotoButton.setVisibility(View.VISIBLE);
            Glide.with(this).load(photoUri).override(Integer.MIN_VALUE).fitCenter().into(mainPhoto);
        } else {
            photoEmptyLayout.setVisibility(View.VISIBLE);
            changePhotoButton.setVisibility(View.GONE);
            mainPhoto.setImageDrawable(null);
        }
    }

    // 生成时光语录
    public static void generateQuote(TimeMemoryActivity activity) {
        // Static entry that works on the passed activity. A photo is required first, then text
        // that is not only whitespace; "   " is rejected.
        if (activity.photoUri == null || activity.photoUri.isEmpty()) {
            ToastHelper.showToast(activity.getString(R.string.postcard_no_photo));
            return;
        }
        String text = activity.textInput.getText().toString();
        // 如果没有输入文字，提示用户先输入
        if (text.trim().isEmpty()) {
            ToastHelper.showToast(activity.getString(R.string.time_memory_input_text_first));
            return;
        }
        // 第一次生成需要确认消耗钻石
        Boolean confirmed = (Boolean) SharedPrefsHelper.getValue(false, "SHOW_TIME_MEMORY_DIALOG");
        if (!confirmed) {
            new CheckConfirmDialog(activity.mContext, "时光语录功能需要消耗2时光币", "2", "SHOW_TIME_MEMORY_DIALOG", new DiamondCheckTask(activity, text)).show();
        } else {
            // A balance of exactly 2 is enough. With 1, the user gets a toast and the diamond
            // page, tagged with order_from "TIME_MEMORY".
            if (UserHelper.getCurrentUser().getDiamonds() >= 2) {
                // The AI card opens in its loading state while the request runs.
                activity.aiPolishCard.setVisibility(View.VISIBLE);
                activity.aiResultLayout.setVisibility(View.GONE);
                activity.aiLoadingLayout.setVisibility(View.VISIBLE);
                // The fetch gets the presenter, the trimmed-check text as entered, and the photo
                // path, and runs on the shared TaskExecutor.
                TaskExecutor.getInstance().execute(new FetchTimeRecordTask((TimerPresenter) activity.presenter, text, activity.photoUri));
            } else {
                ToastHelper.showToast("时光币不足~");
                activity.startActivity(new Intent(activity, DiaMondsActivity.class).putExtra("order_from", "TIME_MEMORY"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the picker popup's three buttons are handled here. Any other view id is ignored.
        switch (v.getId()) {
            case R.id.tv_alumselect:
                // VipText.counter is set to 0 for the album and 1 for the camera before the pick
                // screen opens.
                VipText.counter = 0;
                if (photoPicker != null) {
                    photoPicker.dismiss();
                }
                // Album pick with request code 1000. Its result is handled in onActivityResult.
                startActivityForResult(new Intent(this, AlbumActivity.class).putExtra("selectCount", 0).putExtra("only_restore", true), 1000);
                break;
            case R.id.tv_camera:
                VipText.counter = 1;
                if (photoPicker != null) {
                    photoPicker.dismiss();
                }
                // Back-camera capture with request code 1001.
                startActivityForResult(new Intent(this, CameraActivity.class).putExtra("extra_camera_id", Camera.CameraInfo.CAMERA_FACING_BACK).putExtra("extra_show_outline", false).putExtra("extra_show_type", 1), 1001);
                break;
            case R.id.tv_cancel:
                if (photoPicker != null) {
                    photoPicker.dismiss();
                }
                break;
        }
    }

    // 页面销毁时释放资源
    @Override
    public final void onDestroy() {
        // Base cleanup runs first. Then any recording is stopped and the player released.
        super.onDestroy();
        stopRecording();
        releasePlayer();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An album pick goes through startCropActivity, while a camera
        // path is used directly.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            // A 1000 result with an empty "single_path" is ignored, and the current photo stays.
            String path = data.getStringExtra("single_path");
            if (!TextUtils.isEmpty(path)) {
                startCropActivity(path, true);
            }
        }
        // Results for 1001 and 1002 replace photoUri straight away, reading the "path" and
        // "savePath" extras respectively.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            photoUri = data.getStringExtra("path");
            refreshPhotoView();
        }
        if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            photoUri = data.getStringExtra("savePath");
            refreshPhotoView();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 200 is handled. Its grant starts a recording right away.
        if (requestCode == 200) {
            // Only the first result is checked.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startRecording();
            } else {
                ToastHelper.showToast(getString(R.string.time_memory_need_record_permission));
            }
        }
    }

    @Override
    public final void onNamedFlag(String name, boolean isChecked) {
        // SaveResultTask is posted to the UI thread with the flag and name it was called with.
        runOnUiThread(new SaveResultTask(this, isChecked, name));
    }

    @Override
    public final void onNamedReset() {
        // RESULT_OK is set before finish, so the caller receives it.
        setResult(RESULT_OK);
        loadingHelper.dismissDialog();
        // CLEAR_TOP brings an existing list screen to the front and removes the screens above it.
        startActivity(new Intent(this, MyTimeMemoryActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    @Override
    public final void onNamedText(String quoteResult) {
        // Two diamonds are deducted on the calling thread, and the returned balance is stored on
        // the current user before the UI is updated.
        UserHelper.getCurrentUser().setDiamonds(AiApiClient.getInstance().deductDiamonds(2, "时光语录生成"));
        // The view updates are posted to the UI thread. They swap the loading panel for the result
        // and show a completion toast.
        runOnUiThread(() -> {
            aiResultText.setText(quoteResult);
            aiLoadingLayout.setVisibility(View.GONE);
            aiResultLayout.setVisibility(View.VISIBLE);
            ToastHelper.showToast(getString(R.string.time_memory_ai_polish_complete));
        });
    }
}
