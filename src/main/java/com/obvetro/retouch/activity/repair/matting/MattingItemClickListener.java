/*
 * Handles a tap on a matting style and passes it to MattingActivity, taken from the adapter's
 * callback. It scrolls between the old and new selection, stores the bean and its coin cost, and
 * resets the retry count. It then builds local file paths under the internal "matting" directory
 * from each URL's last segment. If the original image is already cached and non-empty it shows the
 * result at once; otherwise it starts a download of the original.
 */
package com.obvetro.retouch.activity.repair.matting;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.model.EliminateBean;

import java.io.File;

import app.util.FileUtils;

public final class MattingItemClickListener implements View.OnClickListener {
    public final MattingAdapter adapter;
    public final int position;
    public final EliminateBean bean;

    public MattingItemClickListener(MattingAdapter adapter, int position, EliminateBean bean) {
        this.adapter = adapter;
        this.position = position;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // Uses the old selectedPosition before it is overwritten, so the scroll knows where it
        // moves from; on the first tap that value is -1.
        adapter.layoutManager.smoothScrollBetween(adapter.recyclerView, new RecyclerView.State(), adapter.selectedPosition, position);
        adapter.selectedPosition = position;
        ((MattingActivity) adapter.callback).selectedBean = bean;
        ((MattingActivity) adapter.callback).diamondCost = bean.getCostRestoreCoins();
        ((MattingActivity) adapter.callback).retryCount = 0;
        // substring from the last '/' keeps the slash, so ".../img/a.png" becomes the matting
        // directory path plus "/a.png".
        if (!TextUtils.isEmpty(bean.getOriginalImageUrl())) {
            ((MattingActivity) adapter.callback).foregroundPath = FileUtils.getInternalDir("matting").getAbsolutePath() + bean.getOriginalImageUrl().substring(bean.getOriginalImageUrl().lastIndexOf("/"));
            ((MattingActivity) adapter.callback).cacheFile = new File(((MattingActivity) adapter.callback).foregroundPath);
        }
        if (!TextUtils.isEmpty(bean.getResultImageUrl())) {
            ((MattingActivity) adapter.callback).backgroundPath = FileUtils.getInternalDir("matting").getAbsolutePath() + bean.getResultImageUrl().substring(bean.getResultImageUrl().lastIndexOf("/"));
            ((MattingActivity) adapter.callback).resultFile = new File(((MattingActivity) adapter.callback).backgroundPath);
        }
        // Only the original image's cache decides between showing and downloading; the result file
        // is not checked here.
        if (((MattingActivity) adapter.callback).cacheFile != null && ((MattingActivity) adapter.callback).cacheFile.exists() && ((MattingActivity) adapter.callback).cacheFile.length() > 0) {
            ((MattingActivity) adapter.callback).showResult(bean);
        } else {
            ((MattingActivity) adapter.callback).downloadImage(bean.getOriginalImageUrl(), ((MattingActivity) adapter.callback).foregroundPath, false, bean);
        }
        // Rebinds every cell so the old highlight clears and the new one shows.
        adapter.notifyDataSetChanged();
    }
}
