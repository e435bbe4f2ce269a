/*
 * Records a voice sample and submits it as a new timbre. initViews starts BlessingLoader2 through
 * the presenter, and onPairSelected applies the prompt text and recording limit. Tapping the
 * waveform starts recording after a permission check, and tapping it again stops recording and
 * switches to the playback layout with reset and OK. OK calls AiApiClient.createTimbre on a
 * background task with the audio path, the shown text and the TRANSCRIBE_NAME extra. onDestroy
 * stops playback and recording and clears the temp_audio folder.
 */
package com.obvetro.retouch.activity.repair.video;

import android.Manifest;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.task.BlessingLoader2;
import app.task.IdleTask;

import app.mvp.BasePresenter;

import app.brain.view.PairStringCallback;

import com.obvetro.retouch.R;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import app.dialog.PermissionApplyDialog;
import app.dialog.ProgressDialog2;

import app.blessing.RecordPermissionListener;
import app.blessing.ShowPermissionDeniedTask;
import app.blessing.StartRecordingTask;

import java.io.File;

import app.ai.state.TaskException;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;

import app.audio.AudioRecorder;

import app.util.AiApiClient;
import app.util.FileUtils;
import app.util.HomeDataProvider;
import app.util.PermissionRequestRegistry;

import app.user.FeatureUtils;
import app.user.PermissionUtils;

public class BlessingVideoTranscribeActivity extends BaseMvpActivity implements PairStringCallback, View.OnClickListener {

    /**
     * The same code is used to request the mic permission and to filter the result in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_RECORD = 0;

    public TextView tvHint;

    public TextView tvContent;

    public Button btnReset;

    public Button btnOk;

    public AudioWaveformView waveformView;

    public ImageView imgTranscribe;

    /**
     * Created lazily on the first playback tap.
     */
    public SoundPlayer transcriber;

    /**
     * Chooses which of the two layouts updateRecordView shows.
     */
    public boolean hasRecording = false;

    /**
     * An empty value means there is no file. Reset clears it back to empty.
     */
    public String audioPath = "";

    public ProgressDialog2 progressDialog;

    public AudioRecorder audioRecorder;

    /**
     * Default limit of 15, replaced only by a positive integer from onPairSelected.
     */
    public int maxSeconds = 15;

    @Override
    public final BasePresenter createPresenter() {
        return new IdleTask();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.ac_blessing_video_transcribe;
    }

    @Override
    public final void initViews() {
        progressDialog = new ProgressDialog2(this, getString(R.string.progress_hint_old_restore_time), false, false);
        ((TextView) findViewById(R.id.tv_title)).setText(FeatureUtils.getFeatureTitle(45));
        tvHint = findViewById(R.id.tv_hint);
        tvContent = findViewById(R.id.tv_content);
        btnReset = findViewById(R.id.btn_reset);
        btnOk = findViewById(R.id.btn_ok);
        imgTranscribe = findViewById(R.id.img_transcribe);
        waveformView = findViewById(R.id.waveformView);

        imgTranscribe.setOnClickListener(this);
        waveformView.setOnClickListener(this);

        btnReset.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        findViewById(R.id.ctl_top_right).setOnClickListener(this);

        // Loads the prompt data asynchronously through the presenter.
        BasePresenter.executeAsync(new BlessingLoader2((IdleTask) presenter));
    }

    public final void updateRecordView() {
        if (hasRecording) {
            imgTranscribe.setSelected(false);
            imgTranscribe.setVisibility(View.VISIBLE);
            waveformView.setVisibility(View.GONE);
            tvHint.setText("点击播放自己的音色");
            btnReset.setVisibility(View.VISIBLE);
            btnOk.setVisibility(View.VISIBLE);
        } else {
            imgTranscribe.setVisibility(View.GONE);
            waveformView.setVisibility(View.VISIBLE);
            tvHint.setText("点击开始录制");
            btnReset.setVisibility(View.GONE);
            btnOk.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPairSelected(String content, String second) {
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        // Parses the limit, for example "20" gives 20. "0", a negative number or anything failing
        // isInteger keeps the previous value.
        if (HomeDataProvider.isInteger(second) && Integer.parseInt(second) > 0) {
            maxSeconds = Integer.parseInt(second);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reset:
                if (transcriber != null) {
                    transcriber.stop();
                }
                // Reset stops playback, deletes the recorded file and returns to the recording
                // layout. With an empty path the file does not exist, so nothing is deleted.
                File file = new File(audioPath);
                if (file.exists()) {
                    file.delete();
                }
                audioPath = "";
                hasRecording = false;
                updateRecordView();
                break;
            case R.id.ctl_top_left:
            case R.id.ctl_top_right:
                onBackPressed();
                break;
            case R.id.btn_ok:
                // The dialog is shown on the UI thread before the worker starts. On success the
                // worker itself dismisses it and finishes the screen. A TaskException posts the
                // dismiss and the toast back to the UI thread.
                progressDialog.showDialog();
                TaskExecutor.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AiApiClient.getInstance().createTimbre(audioPath, tvContent.getText().toString(), getIntent().getStringExtra("TRANSCRIBE_NAME"));
                            progressDialog.dismissDialog();
                            finish();
                        } catch (TaskException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismissDialog();
                                    ToastHelper.showToast("创建失败,请稍后重试~");
                                }
                            });
                        }
                    }
                });
                break;
            case R.id.waveformView:
                // isAnimating doubles as the "recording in progress" flag. To start, a missing mic
                // permission first shows the explanation dialog. Otherwise the registry request
                // runs StartRecordingTask when granted or ShowPermissionDeniedTask when denied.
                if (!waveformView.isAnimating) {
                    if (!PermissionUtils.hasPermission(Manifest.permission.RECORD_AUDIO)) {
                        new PermissionApplyDialog(this, getString(R.string.permission_hint_MIC2), new RecordPermissionListener(this)).show();
                        return;
                    }

                    PermissionRequestRegistry.requestPermissions(REQUEST_CODE_RECORD, this, new StartRecordingTask(this), new ShowPermissionDeniedTask(this), new String[]{Manifest.permission.RECORD_AUDIO});
                } else {
                    waveformView.isAnimating = false;
                    if (audioRecorder != null) {
                        // Stopping is signalled only by clearing this flag; no stop method is
                        // called here.
                        audioRecorder.recording = false;
                    }

                    hasRecording = true;
                    updateRecordView();
                }
                break;
            case R.id.img_transcribe:
                // A selected icon means playback is running. When playback finishes, the callback
                // clears the selection.
                if (imgTranscribe.isSelected()) {
                    transcriber.stop();
                } else {
                    if (!TextUtils.isEmpty(audioPath)) {
                        if (transcriber == null) {
                            transcriber = new SoundPlayer();
                        }
                        transcriber.play(audioPath, new SoundPlayer.PlaybackCallback() {
                            @Override
                            public void onFinished() {
                                imgTranscribe.setSelected(false);
                                transcriber.stop();
                            }
                        });
                    }
                }
                // Runs after either branch, flipping the icon to match the new play state.
                imgTranscribe.setSelected(!imgTranscribe.isSelected());
                break;
        }
    }


    @Override
    public void onDestroy() {
        // Stops playback and recording, ends the waveform animation, quits its handler's looper
        // and deletes the temp_audio folder recursively.
        super.onDestroy();
        if (transcriber != null) {
            transcriber.stop();
        }
        if (audioRecorder != null) {
            audioRecorder.recording = false;
        }
        if (waveformView != null) {
            waveformView.isAnimating = false;
            waveformView.handler.getLooper().quit();
        }
        FileUtils.deleteRecursively(FileUtils.getExternalAppDir("temp_audio"), true);
    }

    // 处理权限请求结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_RECORD) {
            // Passes the result to the same registry the request was made through.
            PermissionRequestRegistry.onRequestPermissionsResult(this, requestCode, permissions);
        }
    }
}
