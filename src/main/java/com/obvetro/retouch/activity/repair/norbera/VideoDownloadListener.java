/*
 * Handles the outcome of one sample-video download for NorbeRaActivity, keeping all of that
 * download's arguments so a failure can restart it through activity.downloadVideo.
 */
package com.obvetro.retouch.activity.repair.norbera;

import android.view.View;
import android.widget.ProgressBar;

import app.ai.state.ToastHelper;

import com.obvetro.retouch.ui.view.guideview.GuideLog;

import download.DownloadListener;

public final class VideoDownloadListener implements DownloadListener {
    public final NorbeRaActivity activity;
    public final ProgressBar progressBar;
    public final String fileName, title, picImage, typeLabel;
    public final String gifUrl;

    public VideoDownloadListener(ProgressBar progressBar, NorbeRaActivity activity, String fileName, String title, String picImage, String typeLabel, String url) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.fileName = fileName;
        this.title = title;
        this.picImage = picImage;
        this.typeLabel = typeLabel;
        this.gifUrl = url;
    }

    @Override
    public final void downloadFailed(String message) {
        GuideLog.e("动态照片素材下载失败");
        // 重试3次
        if (activity.retryCount < 3) {
            activity.retryCount++;
            activity.downloadVideo(fileName, gifUrl, progressBar, title, picImage, typeLabel);
        } else {
            progressBar.setVisibility(View.GONE);
            ToastHelper.showToast(message);
            activity.retryCount = 0;
        }
    }

    @Override
    public final void downloadSucced(String msg) {
        // Success clears the count and shows the activity's shared popup, creating it first if
        // playVideo never did.
        activity.retryCount = 0;
        progressBar.setVisibility(View.GONE);
        GuideLog.e("动态照片素材下载成功");
        if (this.activity.videoPopup == null) {
            this.activity.videoPopup = new NorbeRaPopup(activity, activity);
        }
        this.activity.videoPopup.show(activity.rootLayout, fileName, title, picImage, typeLabel);
    }
}
