/*
 * Download listener that turns download results into handler messages for the template page.
 * Success sends what 100 with the target file's path, and failure sends what 101 with a fixed
 * error text, so the page handles both outcomes on its handler's thread.
 */
package app.task;

import android.os.Handler;
import android.os.Message;

import java.io.File;

import com.obvetro.retouch.ui.view.guideview.GuideLog;

import download.DownloadListener;

public final class MaterialDownloadListener implements DownloadListener {
    public final VideoTemplatePage host;
    public final File file;

    public MaterialDownloadListener(VideoTemplatePage p, File f) {
        this.host = p;
        this.file = f;
    }

    @Override
    public final void downloadFailed(String message) {
        GuideLog.e("素材下载失败");
        Handler h = this.host.handler;
        Message m = h.obtainMessage();
        m.what = 101;
        // The message text is fixed; the downloader's own message argument is not forwarded.
        m.obj = "素材下载失败";
        h.sendMessage(m);
    }

    @Override
    public final void downloadSucced(String path) {
        GuideLog.e("动态照片素材下载成功");
        Handler h = this.host.handler;
        Message m2 = h.obtainMessage();
        m2.what = 100;
        // Sends the path of the file given at construction, not the path argument, so the page
        // gets the location it asked for.
        m2.obj = this.file.getAbsolutePath();
        h.sendMessage(m2);
    }
}
