/*
 * Handles a tap on a home icon: marks it selected, rebinds the list so the highlight moves, and
 * shows the matching preview image. The preview uses the same cache rule as the icons: download
 * into the homePicBack path when the file is missing or empty, otherwise load it from disk.
 */
package app.home;

import android.view.View;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;

import java.io.File;

import app.image.ActivityStateUtil;
import app.util.DownloadManager;

/**
 * 首页图标点击监听器
 */
public final class HomeIconClickListener implements View.OnClickListener {
    public final HomeIconAdapter adapter;
    public final int position;

    public HomeIconClickListener(HomeIconAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        HomeIconAdapter adapter = this.adapter;
        int idx = this.position;
        adapter.selectedIndex = idx;
        // notifyDataSetChanged rebinds every item, so the previous selection loses its highlight.
        adapter.notifyDataSetChanged();
        // With 3 labels, a tap on position 3 only moves the selection, and the preview is left
        // unchanged.
        if (adapter.labels.size() > idx) {
            if (adapter.previewView != null) {
                String labelFile = adapter.labels.get(idx);
                String scrB = anet.channel.strategy.dispatch.CacheAndStringHelpers.cachePathForUrl("homePicBack", new StringBuilder(), labelFile, "/");
                File modFile = new File(scrB);
                if (!modFile.exists() || modFile.length() <= 0) {
                    DownloadManager.getInstance().download(new HomeImageDownloadListener(
                            adapter, adapter.previewView), labelFile, scrB);
                } else {
                    // Glide.with throws on a destroyed activity, so the load is skipped once the
                    // activity is gone.
                    if (!ActivityStateUtil.isDestroyed(adapter.activity)) {
                        Glide.with(adapter.activity).load(scrB).placeholder(R.drawable.camerasdk_pic_loading)
                                .error(R.drawable.camerasdk_pic_loading).into(adapter.previewView);
                    }
                }
            }
        }
    }
}
