/*
 * Full-screen popup for a sample: show stores the sample's description, tip and source, dims the
 * host activity and plays the video from the app's restore_motion_video directory. dismiss stops
 * playback and restores the activity's brightness. The start button passes the stored values to
 * the activity's useSample, then closes the popup.
 */
package com.obvetro.retouch.activity.repair.norbera;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.norbera.handlers.PlaybackCompletionListener;

import com.obvetro.retouch.R;

import java.io.File;

import app.util.FileUtils;

/**
 * Full-screen popup that plays a demo video with its description and dims the activity while
 * shown. The listener must be a NorbeRaActivity, because onClick casts it.
 */
public final class NorbeRaPopup extends PopupWindow implements View.OnClickListener {

    public final View contentView;
    public final PopupActionListener listener;
    /**
     * These values are set by each show call and read when the start button is tapped, so they
     * belong to the sample shown last.
     */
    public String description;
    public String tip;
    public String source;
    public final Activity activity;
    public final ImageView closeButton;
    public final VideoView videoView;
    public final TextView contentText;

    public interface PopupActionListener {
    }

    public NorbeRaPopup(Activity activity, PopupActionListener listener) {
        this.listener = listener;
        this.activity = activity;
        contentView = View.inflate(activity, R.layout.pop_restore_motion, null);
        setContentView(contentView);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup receives key and touch input ahead of the activity.
        setFocusable(true);
        closeButton = contentView.findViewById(R.id.img_close);
        videoView = contentView.findViewById(R.id.video_mostion);
        contentText = contentView.findViewById(R.id.tv_content);
        TextView replaceText = contentView.findViewById(R.id.tv_start);
        closeButton.setOnClickListener(this);
        replaceText.setOnClickListener(this);
    }

    public final void show(ConstraintLayout parentView, String videoPath, String description, String tip, String source) {
        this.description = description;
        this.tip = tip;
        this.source = source;
        setAnimationStyle(R.style.PopupAnimation);
        // Gravity.BOTTOM is passed with zero offsets, anchoring the MATCH_PARENT popup to the
        // parent view.
        showAsDropDown(parentView, 0, 0, Gravity.BOTTOM);
        // 设置activity的背景变暗
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // An alpha of 0.1 leaves the activity nearly invisible behind the popup; dismiss sets it
        // back to 1.
        params.alpha = 0.1f;
        activity.getWindow().setAttributes(params);
        // 描述文本
        if (description.isEmpty()) {
            contentText.setText("无");
        } else {
            contentText.setText(description);
        }
        // 关闭按钮状态
        closeButton.setVisibility(View.VISIBLE);
        // 视频状态
        videoView.setZOrderOnTop(true);
        // videoPath is a name relative to the restore_motion_video app directory, not a full path.
        File dest = new File(FileUtils.getExternalAppDir("restore_motion_video"), videoPath);
        videoView.setVideoPath(dest.getAbsolutePath());
        videoView.setOnCompletionListener(new PlaybackCompletionListener(this));
        videoView.requestFocus();
        videoView.start();
    }

    @Override
    public final void dismiss() {
        // Playback stops before the alpha is restored and the window closes, so any call to
        // dismiss ends the video, not only the buttons.
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        videoView.stopPlayback();
        // activity背景还原
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1f;
        activity.getWindow().setAttributes(params);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_close) {
            // Pausing before the isShowing check stops the video even if the popup is already
            // closed.
            videoView.pause();
            if (isShowing()) {
                dismiss();
            }
        } else if (id == R.id.tv_start) {
            ((NorbeRaActivity) listener).useSample(description, tip, source);
            // useSample runs first with the values from the last show call, and only then does the
            // popup close.
            videoView.pause();
            if (isShowing()) {
                dismiss();
            }
        }
    }
    
}
