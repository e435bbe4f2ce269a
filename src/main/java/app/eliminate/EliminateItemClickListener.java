/*
 * Handles a tap on an eliminate row: it scrolls the list toward the row, records it as selected
 * and hands its bean to RepairEliminateActivity. It then builds local paths from the bean's image
 * URLs and shows the original if cached, or downloads it first.
 */
package app.eliminate;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.activity.repair.RepairEliminateActivity;
import com.obvetro.retouch.model.EliminateBean;

import java.io.File;

import app.util.FileUtils;

public final class EliminateItemClickListener implements View.OnClickListener {
    public final EliminateAdapter adapter;
    public final int position;
    public final EliminateBean bean;

    public EliminateItemClickListener(EliminateAdapter adapter, int position, EliminateBean bean) {
        this.adapter = adapter;
        this.position = position;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        EliminateAdapter hostAdapter = adapter;
        // The scroll starts from the old selectedPosition, so it must run before the next line
        // overwrites that field.
        hostAdapter.layoutManager.smoothScrollBetween(hostAdapter.recyclerView, new RecyclerView.State(), hostAdapter.selectedPosition, this.position);
        hostAdapter.selectedPosition = this.position;
        EliminateBean bean = this.bean;
        RepairEliminateActivity activity = (RepairEliminateActivity) hostAdapter.host;
        activity.selectedModel = bean;
        activity.retryCount = 0;
        if (!TextUtils.isEmpty(bean.getOriginalImageUrl())) {
            // The path is the updatePicture directory followed by the URL's last segment with its
            // slash, so a URL ending in /x/pic.jpg gives that directory plus /pic.jpg. With an
            // empty URL, the path and cacheFile keep the values from an earlier tap.
            activity.originalImagePath = FileUtils.getInternalDir("updatePicture").getAbsolutePath() + bean.getOriginalImageUrl().substring(bean.getOriginalImageUrl().lastIndexOf("/"));
            activity.cacheFile = new File(activity.originalImagePath);
        }
        if (!TextUtils.isEmpty(bean.getResultImageUrl())) {
            activity.resultImagePath = FileUtils.getInternalDir("updatePicture").getAbsolutePath() + bean.getResultImageUrl().substring(bean.getResultImageUrl().lastIndexOf("/"));
            activity.localResultFile = new File(activity.resultImagePath);
        }
        // 原图已缓存则直接展示，否则先下载
        File file = activity.cacheFile;
        // A missing or zero-length file counts as not cached and triggers a download.
        if (file == null || !file.exists() || activity.cacheFile.length() <= 0) {
            activity.downloadResult(bean.getOriginalImageUrl(), activity.originalImagePath, false, bean);
        } else {
            activity.showResult(bean);
        }
        // Redraws every row so both the old and the new highlight update.
        hostAdapter.notifyDataSetChanged();
    }
}
