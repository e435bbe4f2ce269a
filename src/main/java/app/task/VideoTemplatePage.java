/*
 * Presenter for the video editing screen that feeds list adapters and fetches template videos.
 * Each list setter fills a title adapter and selects its first entry. It then loads that entry's
 * children into a second adapter scrolled to the top. downloadVideo reuses a non-empty local file
 * by sending message 100 with its path to the handler; otherwise it starts a download reported
 * through MaterialDownloadListener.
 */
package app.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obvetro.retouch.activity.repair.all.AllVideoActivity;
import com.obvetro.retouch.activity.repair.draw.NewPrilaTecModel;
import com.obvetro.retouch.model.SingVideo;

import java.io.File;
import java.util.List;

import app.mvp.BasePresenter;
import app.editor.tabs.MotionAdapter;
import app.editor.tabs.SingAdapter;
import app.editor.tabs.SingVideoTitleAdapter;
import app.editor.tabs.PrilaTecAdapter;
import app.editor.tabs.PrilaTecTitleAdapter;
import app.util.FileUtils;
import download.DownloadTask;
import download.FileInfo;

public final class VideoTemplatePage extends BasePresenter {
    public DownloadTask downloadTask;
    public Handler handler;
    public AllVideoActivity activity;
    public SingVideoTitleAdapter videoAdapter;
    public SingAdapter templateAdapter;
    public PrilaTecTitleAdapter imageAdapter;
    public PrilaTecAdapter itemAdapter;
    public MotionAdapter motionAdapter;
    public Context context;
    /** Height of the lower panel in pixels; set by AllVideoActivity.initViews. */
    public float contentHeight;
    /** Height of a panel's title row in pixels (dp_50). */
    public int titleHeight;

    /**
     * This method expects videoAdapter, templateAdapter and the template adapter's recyclerView to
     * be set. A null or empty list still replaces the titles but leaves the template adapter
     * untouched.
     */
    public void setVideoList(List<SingVideo> videoList) {
        videoAdapter.videos = videoList;
        videoAdapter.selectedIndex = 0;
        videoAdapter.notifyDataSetChanged();
        if (videoList != null && !videoList.isEmpty()) {
            templateAdapter.models = videoList.get(0).getTemplate();
            templateAdapter.recyclerView.scrollToPosition(0);
            // Selected and pending positions are both reset to 0, matching the first title
            // selected above.
            templateAdapter.selectedPosition = 0;
            templateAdapter.pendingPosition = 0;
            templateAdapter.notifyDataSetChanged();
        }
    }

    public void setDrawList(List<NewPrilaTecModel> drawModels) {
        imageAdapter.models = drawModels;
        imageAdapter.selectedIndex = 0;
        imageAdapter.notifyDataSetChanged();
        if (drawModels != null && !drawModels.isEmpty()) {
            itemAdapter.items = drawModels.get(0).getItem();
            itemAdapter.recyclerView.scrollToPosition(0);
            itemAdapter.selectedPosition = 0;
            itemAdapter.pendingPosition = 0;
            itemAdapter.notifyDataSetChanged();
        }
    }



    public void downloadVideo(String videoUrl, String appName) {
        // The file name keeps its leading slash; for example, ".../clip.mp4" gives "/clip.mp4",
        // which File joins under the app directory. A URL with no slash makes substring throw.
        String filename = videoUrl.substring(videoUrl.lastIndexOf("/"));
        File videoFile = new File(FileUtils.getExternalAppDir(appName), filename);
        // A zero-length file counts as missing and is downloaded again.
        if (videoFile.exists() && videoFile.length() > 0) {
            Message message = handler.obtainMessage();
            message.what = 100;
            message.obj = videoFile.getAbsolutePath();
            handler.sendMessage(message);
        } else {
            FileInfo info = new FileInfo(videoFile.getAbsolutePath(), videoUrl);
            if (downloadTask != null) {
                downloadTask = null;
            }
            downloadTask = new DownloadTask(info, new MaterialDownloadListener(this, videoFile));
            downloadTask.start();
        }
    }



    @Override
    public void onEnter() {

    }
}
