/*
 * Finishes fetching a memory's voice recording. On success it points the editor's voicePath at the
 * file given at construction, marks the recording complete and starts playback. Start, progress
 * and failure are ignored.
 */
package app.memory;

import app.util.DownloadManager;

import com.obvetro.retouch.activity.repair.memory.TimeMemoryActivity;

import java.io.File;

public final class MemoryAudioDownloadCallback implements DownloadManager.DownloadListener {

    // 外部类对象，表示activity的指针
    public final TimeMemoryActivity activity;
    // 外部传入的音频文件
    public final File file;

    @Override // 下载开始时的回调
    public final void downloadStart(long startTime) {
    }

    @Override // 下载过程中的进度变化事件
    public final void downloadProgress(long totalSize, long downloadSize) {
    }

    /**
     * The stored path comes from the constructor's file, not from the filePath argument.
     */
    @Override // 下载成功后更新语音路径并开始播放
    public final void downloadSuc(String filePath, String url) {
        // 将该音频文件保存到本地路径
        this.activity.voicePath = this.file.getAbsolutePath();
        this.activity.recordComplete = true;
        // 开始播放录音
        this.activity.startPlayback();
    }

    @Override // 下载失败的回调
    public final void downloadFail(String content, String url) {
    }

    public MemoryAudioDownloadCallback(TimeMemoryActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }
}
