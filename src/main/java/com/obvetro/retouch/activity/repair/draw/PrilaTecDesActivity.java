/*
 * Shows one template in an older detail layout where the user can add a background prompt.
 * initViews checks the item from the "BEAN" extra, picks one of two layout blocks by the item's
 * type, and loads the picture and cover. It then plays the preview from the time_draw cache or
 * downloads it. The start click appends any typed text to the prompt and forwards the item to
 * PrilaTecSelectPicActivity, with BACK saying whether it did. Playback follows the pause, resume
 * and destroy callbacks.
 */
package com.obvetro.retouch.activity.repair.draw;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ai.state.ToastHelper;
import app.mvp.BasePresenter;
import app.task.PlaceholderRow;
import app.prilatec.DynamicVideoDownloadCallback;
import app.prilatec.ReplayVideoOnCompletion;
import app.user.FeatureUtils;
import app.user.UserHelper;
import app.util.FileUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import download.DownloadTask;
import download.FileInfo;

import java.io.File;

public class PrilaTecDesActivity extends BaseMvpActivity implements View.OnClickListener {
    public TextView titleView,diamondView;
    public int diamonds;
    public ImageView picView,backImageView;
    public TextView hintView,modeHintView;
    public EditText backPromptEdit;
    public ConstraintLayout bottomLayout;
    public String imageUrl,coverImageUrl,videoUrl;
    /**
     * Keeps the prompt as received, so each start click rebuilds the item's prompt from this and
     * never from an earlier edited value.
     */
    public final StringBuffer promptBuffer;
    public NewPrilaTecModelItem item;
    public VideoView videoView;
    public DownloadTask downloadTask;

    public PrilaTecDesActivity() {
        this.promptBuffer = new StringBuffer();
        this.diamonds = 0;
        this.imageUrl ="";
        this.coverImageUrl ="";
        this.videoUrl ="";

    }

    @Override
    public final int getLayoutId() {
        return R.layout.ac_time_draw_des;
    }

    @Override
    public final void initViews() {
        // Without the serialized item the page shows a toast and closes.
        item = (NewPrilaTecModelItem)getIntent().getSerializableExtra("BEAN");
        if(item==null){
            ToastHelper.showToast("信息获取失败~");
            finish();
            return;
        }
        imageUrl = item.getImageUrl();
        coverImageUrl = item.getCoverImageUrl();
        videoUrl = item.getVideoUrl();
        String prompt = item.getPrompt();
        promptBuffer.append(prompt);
        // Only the image and video URLs are required here. An empty prompt is allowed, unlike in
        // NewPrilaTecDesActivity.
        if(TextUtils.isEmpty(imageUrl)||TextUtils.isEmpty(videoUrl)){
            ToastHelper.showToast("信息获取失败~");
            finish();
            return;
        }
        findViewById(R.id.ctl_top_right).setVisibility(View.GONE);
        findViewById(R.id.ctl_top_history).setVisibility(View.GONE);
        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        findViewById(R.id.cl_start).setOnClickListener(this);
        findViewById(R.id.ctl_share).setOnClickListener(this);

        hintView = findViewById(R.id.tv_hint2);
        backPromptEdit = findViewById(R.id.et_back_prompt);
        modeHintView = findViewById(R.id.tv_mode_hint);
        bottomLayout = findViewById(R.id.cl_bottom);
        // Items of that type show the model name in the bottom block and hide the prompt field;
        // all other items show the field, prefilled with the description.
        if ("穿越融合".equals(item.getType())){
            hintView.setVisibility(View.GONE);
            backPromptEdit.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            modeHintView.setText(item.getModelName());
        }else {
            bottomLayout.setVisibility(View.GONE);
            hintView.setVisibility(View.VISIBLE);
            backPromptEdit.setVisibility(View.VISIBLE);
            backPromptEdit.setText(item.getDescription());
        }

        titleView =findViewById(R.id.tv_title);
        diamondView = findViewById(R.id.tv_diamond);
        titleView.setText(FeatureUtils.getFeatureTitle(46));
        picView = findViewById(R.id.img_pic);
        backImageView = findViewById(R.id.img_load_back);
        videoView = findViewById(R.id.videoView);
        TextView promptView = findViewById(R.id.tv_prompt);
        promptView.setText(item.getCopywriting());
        // The picture view shows the image URL and the back view shows the cover URL.
        loadImageWithCache(this,picView,imageUrl,"prilaTec");
        loadImageWithCache(this,backImageView,coverImageUrl,"prilaTec");

        // Same cache naming as NewPrilaTecDesActivity, so a video downloaded on either page is
        // reused by the other.
        int lastIndexOf = videoUrl.lastIndexOf("/");
        String substring = videoUrl.substring(lastIndexOf);
        File outFile = new File(FileUtils.getExternalAppDir("time_draw"), substring);

        // A missing or zero-length file triggers a download; this callback receives the file name
        // with its leading slash rather than the File.
        if (!outFile.exists() || outFile.length() <= 0) {
            FileInfo fileInfo = new FileInfo(outFile.getAbsolutePath(), videoUrl);
            if (downloadTask != null) {
                downloadTask = null;
            }
            downloadTask = new DownloadTask(fileInfo, new DynamicVideoDownloadCallback(this,videoView , substring));
            downloadTask.start();
        }else {
            // A cached video plays at once, drawn above the window, and ReplayVideoOnCompletion
            // handles the end of playback.
            videoView.setZOrderOnTop(true);
            videoView.setVideoPath(outFile.getAbsolutePath());
            videoView.setOnCompletionListener(new ReplayVideoOnCompletion(this));
            videoView.requestFocus();
            videoView.start();
        }

    }

    @Override
    public final BasePresenter createPresenter() {
        return new PlaceholderRow(1);
    }




    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back finishes without returning, so the later id checks still run and simply do not
        // match.
        if (id == R.id.ctl_top_left) {
            finish();
        }
        if(id == R.id.cl_start){
            // Typed text is joined as base prompt, comma, text, then the "背景" suffix, e.g. "a
            // portrait" with "beach" gives "a portrait,beach背景"; an empty field leaves the prompt
            // as it is and BACK false.
            boolean hasPrompt = false;
            String prompt = backPromptEdit.getText().toString();

            if(!TextUtils.isEmpty(prompt)){
                item.setPrompt(promptBuffer.toString() + "," + prompt + "背景");
                hasPrompt = true;
            }

            Intent intent = new Intent(this,PrilaTecSelectPicActivity.class);
            intent.putExtra("EXTRA_PIC_BEAN",item);
            // BACK reports whether the prompt was extended on this page.
            intent.putExtra("BACK",hasPrompt);
            startActivity(intent);
        }
        if(id == R.id.ctl_share){
            Intent intent = new Intent(this,DiaMondsActivity.class);
            intent.putExtra("order_from","TIME_DRAW");
            startActivity(intent);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // videoView is still null if initViews returned early.
        if (videoView == null) {
            return;
        }
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        videoView.stopPlayback();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pauses while the page is hidden; onResume starts playback again when it is not playing.
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!videoView.isPlaying()) {
            videoView.start();
        }
    }

    /**
     * Same balance refresh as NewPrilaTecDesActivity; a negative value is shown as 0.
     */
    @Override
    public final void onStart() {
        super.onStart();
        diamonds = UserHelper.getCurrentUser().getDiamonds();
        if(diamonds<0){
            diamonds = 0;
        }
        if (diamondView != null){
            diamondView.setText(diamonds+"");
        }
    }
}
