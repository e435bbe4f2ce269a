/*
 * Handles one download of a result image for RepairEliminateActivity. On success it posts a
 * ResultRunnable with the saved file path to the activity's UI thread. On failure it repeats the
 * same downloadResult call. Start and progress are ignored.
 */
package com.obvetro.retouch.activity.repair;

import app.util.DownloadManager;

import com.obvetro.retouch.model.EliminateBean;

/**
 * 下载修复结果，失败时重试
 */
public final class DownloadCallback implements DownloadManager.DownloadListener {

    public final EliminateBean bean;
    public final RepairEliminateActivity activity;
    public final boolean compareMode;
    public final String downloadUrl;
    public final String savePath;

    public DownloadCallback(RepairEliminateActivity repairActivity, String resultImageUrl, String resultImagePath, boolean moldel, EliminateBean model) {
        this.activity = repairActivity;
        this.downloadUrl = resultImageUrl;
        this.savePath = resultImagePath;
        this.bean = model;
        this.compareMode = moldel;
    }


    @Override
    public void downloadStart(long totalBytes) {

    }

    @Override
    public void downloadProgress(long progressBytes, long totalBytes) {

    }

    @Override
    public void downloadSuc(String filePath, String url) {
        activity.runOnUiThread(new ResultRunnable(this, filePath));

    }

    @Override
    public void downloadFail(String targerUrl, String error) {
        // downloadResult increments retryCount before each attempt, so a chain that starts with
        // the counter at 0 makes at most five attempts; after that a failure gets no reaction
        // here.
        if (activity.retryCount < 5) {
            activity.downloadResult(downloadUrl, savePath, compareMode, bean);
        }
    }
}
