/*
 * Receives the result of downloading a memory's voice recording for the preview screen. On success
 * it stores the local path, shows the voice card and prepares the media player. On failure it only
 * logs the message.
 */
package app.memory;

import android.util.Log;
import android.view.View;

import app.util.DownloadManager;

import com.obvetro.retouch.activity.repair.memory.TimeMemoryPreviewActivity;

public final class PreviewDownloadCallback implements DownloadManager.DownloadListener {

    // 外部类对象，表示activity的指针
    public final TimeMemoryPreviewActivity activity;

    public PreviewDownloadCallback(TimeMemoryPreviewActivity activity) {
        this.activity = activity;
    }

    @Override // 下载进度回调
    public final void downloadProgress(long progress, long total) {
    }

    @Override // 下载开始时的回调
    public final void downloadStart(long length) {
    }

    @Override // 下载成功的回调
    public final void downloadSuc(String filePath, String url) {
        // These steps touch views, which Android allows only on the UI thread, so they are posted
        // through runOnUiThread. runOnUiThread runs them at once if the callback is already on
        // that thread.
        Runnable runnable = new Runnable() {   // 匿名内部类
            @Override
            public final void run() {
                // 保存文件路径
                activity.localVoicePath = filePath;
                // 显示语音卡片
                activity.voiceCard.setVisibility(View.VISIBLE);
                // 初始化媒体播放器
                activity.initMediaPlayer();
            }
        };
        // 让activity在UI线程里执行runnable里的代码
        activity.runOnUiThread(runnable);
    }

    @Override // 下载失败时的回调
    public final void downloadFail(String errorMsg, String url) {
        Log.e("TimeMemoryPreview", "录音下载失败: " + errorMsg);
    }
}
