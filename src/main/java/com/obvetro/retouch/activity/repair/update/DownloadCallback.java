/*
 * Handles download events for one file requested by UpdatePictureMakeActivity, keeping the URL,
 * save path, result flag and template item so the same download can be issued again. Progress and
 * start events are ignored; success continues on the UI thread through ShowImageRunnable.
 */
package com.obvetro.retouch.activity.repair.update;

import com.obvetro.retouch.model.UpdatePictureBean;

import app.util.DownloadManager;

public final class DownloadCallback implements DownloadManager.DownloadListener {
    public final UpdatePictureMakeActivity activity;
    public final String url;
    public final String savePath;
    public final boolean isResult;
    public final UpdatePictureBean.Item item;

    public DownloadCallback(UpdatePictureMakeActivity activity, String url, String savePath, boolean isResult, UpdatePictureBean.Item item) {
        this.activity = activity;
        this.url = url;
        this.savePath = savePath;
        this.isResult = isResult;
        this.item = item;
    }

    @Override
    public final void downloadProgress(long current, long total) {
    }

    @Override
    public final void downloadStart(long total) {
    }

    @Override
    public final void downloadSuc(String downloadUrl, String filePath) {
        ShowImageRunnable showImage = new ShowImageRunnable(this);
        this.activity.runOnUiThread(showImage);
    }

    @Override
    public final void downloadFail(String downloadUrl, String filePath) {
        // retryCount goes up on every downloadImage call and is reset only when a preset template
        // is applied, so one selection gets at most five attempts, shared by its original and
        // result images. After the fifth failure nothing further happens.
        if (this.activity.retryCount<5){
            this.activity.downloadImage(this.url,this.savePath,this.isResult,this.item);}
    }
}
