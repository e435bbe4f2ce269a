/*
 * Download listener for PrilaTecSelectPicRadioActivity that hands a finished video file to
 * loadScaledBitmap and retries failed downloads. It uses the activity's state field as a shared
 * retry counter.
 */
package app.prilatec;

import com.obvetro.retouch.activity.repair.draw.PrilaTecSelectPicRadioActivity;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import download.DownloadListener;

import java.io.File;

/**
 * 时光绘影下载回调。
 */
public final class PrilaTecDownloadCallback implements DownloadListener {

    public final PrilaTecSelectPicRadioActivity activity;
    public final File file;
    public final String name;

    public PrilaTecDownloadCallback(PrilaTecSelectPicRadioActivity activity, File file,
                                    String name) {
        this.activity = activity;
        this.file = file;
        this.name = name;
    }

    @Override
    public void downloadSucced(String absolutePath) {
        GuideLog.print("视频素材下载成功");
        activity.loadScaledBitmap(file.getAbsolutePath());
    }

    @Override
    public void downloadFailed(String msg) {
        GuideLog.print("视频素材下载失败");
        // Starting from 0, failures at 0, 1 and 2 each retry, and the fourth failure toasts and
        // resets state to 0; success leaves state untouched.
        if (activity.state < 3) {
            // 小于3可以重复下载。
            activity.state = activity.state + 1;
            activity.downloadBackground(file, name);
        } else {
            activity.runOnUiThread(new DownloadFailToast());
            activity.state = 0;
        }
    }
}
