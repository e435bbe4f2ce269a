/*
 * Full-screen, focusable popup that previews one blessing video in a looping VideoView. It has
 * buttons to close, to open the make screen, or to share the played file. The owning fragment sets
 * videoBean and, when the file is local, calls playVideo after showing the popup. playVideo
 * records the path that share needs, so share does nothing until a video has been played. dismiss
 * stops playback and restores the window alpha the fragment lowered. onClick casts listener to
 * BlessingVideoListFragment, so that fragment is the only listener type the buttons work with.
 */
package com.obvetro.retouch.activity.repair.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.blessing.BlessingVideoBean;

public final class BlessingVideoPopup extends PopupWindow implements View.OnClickListener {

    public final Activity activity;
    public View contentView;
    public final PopupActionListener listener;
    public ImageView cloneButton;
    public VideoView videoView;
    public BlessingVideoBean videoBean;
    public String videoPath = "";
    public interface PopupActionListener{

    }

    /**
     * init must run first, because the view lookups below read the contentView it inflates.
     */
    public BlessingVideoPopup(BlessingVideoActivity activity, PopupActionListener listener) {
        this.activity = activity;
        this.listener = listener;
        init();
        cloneButton    = contentView.findViewById(R.id.iv_clone);
        videoView      = contentView.findViewById(R.id.video_mostion);
        makeLayout     = contentView.findViewById(R.id.cl_make);
        shareLayout    = contentView.findViewById(R.id.cl_share);
        titleView      = contentView.findViewById(R.id.tv_title);
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Kingkong.ttf");
        titleView.setTypeface(typeface);
        makeLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        cloneButton.setOnClickListener(this);
    }

    public TextView titleView;
    public ConstraintLayout makeLayout;
    public ConstraintLayout shareLayout;

    private void init() {
        contentView = View.inflate(activity, R.layout.pop_blessing_video, null);
        setContentView(contentView);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
    }

    /**
     * Playback loops because the completion listener restarts it. setZOrderOnTop keeps the video
     * surface above its window, so the popup's content does not hide it.
     */
    public void playVideo(String videoPath) {
        this.videoPath = videoPath;
        videoView.setZOrderOnTop(true);
        videoView.setVideoPath(videoPath);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.start();
            }
        });
        videoView.requestFocus();
        videoView.start();
    }

    @Override
    public void dismiss() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        videoView.stopPlayback();
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        //设置屏幕透明度, 取值为0.0f~1.0f
        //0.0f = 完全透明, 1.0f = 完全不透明
        lp.alpha = 1.0f;
        //更新设置
        activity.getWindow().setAttributes(lp);
        super.dismiss();
    }

    public static final int DEFAULT_FLAG = 0;
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Close button: stops the video and closes the popup, nothing more.
        if (viewId == R.id.iv_clone) {
            videoView.pause();
            dismiss();
        } else if (viewId == R.id.cl_make) {
            videoView.pause();
            dismiss();
            BlessingVideoListFragment fragment = (BlessingVideoListFragment) listener;
            if (videoBean != null && videoBean.getResult_video_url() != null) {
                fragment.refreshOnResume = false;
                Intent intent = new Intent(fragment.activity, BlessingVideoMakeActivity.class);
                intent.putExtra("LIST_BEAN", videoBean);
                fragment.startActivity(intent);
            }
        } else if (viewId == R.id.cl_share) {
            BlessingVideoListFragment fragment = (BlessingVideoListFragment) listener;
            if (!TextUtils.isEmpty(videoPath)) {
                fragment.activity.ShareVideo(videoPath);
            }
        }
    }
}
