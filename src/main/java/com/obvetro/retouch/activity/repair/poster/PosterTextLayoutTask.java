/*
 * Sizes a poster list item's title and content text once the image has been measured, turning the
 * bean's fractional box coordinates into pixel limits for auto-size.
 */
package com.obvetro.retouch.activity.repair.poster;

import androidx.core.widget.TextAutoSizeHelper;

public final class PosterTextLayoutTask implements Runnable {
    public final BlessingPosterBean bean;
    public final BlessingPosterAdapter.PosterViewHolder holder;

    public PosterTextLayoutTask(BlessingPosterBean bean, BlessingPosterAdapter.PosterViewHolder holder) {
        this.bean = bean;
        this.holder = holder;
    }

    @Override
    public final void run() {
        if ("纵向".equals(bean.getTitleDirection())) {
            // Vertical titles stack one character per line, so the box width caps the glyph size.
            // A 0.1 to 0.3 box on a 1000 px image gives 200, for a range of 110 to 200 px.
            int posterWidth = (int) ((bean.getTitleEndX() - bean.getTitleStartX()) * holder.posterImage.getWidth());
            int titleLine = bean.getTitle().length();
            // 设置行数再计算
            holder.titleText.setLines(titleLine);
            if (posterWidth > 1) {
                TextAutoSizeHelper.setAutoSizeRangePx(holder.titleText, posterWidth / 2 + 10, posterWidth);
            }
        } else {
            // Horizontal titles use getTitleFontSize as the line count, so the box height is split
            // among the lines: 0.1 to 0.3 of 1500 px over 3 lines gives 100 px.
            int posterWidth = (int) ((bean.getTitleEndY() - bean.getTitleStartY()) * holder.posterImage.getHeight() / bean.getTitleFontSize());
            int titleLine = bean.getTitleFontSize();
            // 设置行数再计算
            holder.titleText.setLines(titleLine);
            if (posterWidth > 1) {
                TextAutoSizeHelper.setAutoSizeRangePx(holder.titleText, 1, posterWidth);
            }
        }

        int posterContentHeight = (int) ((bean.getContentEndY() - bean.getContentStartY()) * holder.posterImage.getHeight() / bean.getContentFontSize());
        // The "> 1" checks skip auto-size while the image has no size or the box is empty.
        if (posterContentHeight > 1) {
            TextAutoSizeHelper.setAutoSizeRangePx(holder.contentText, 1, posterContentHeight);
        }
    }
}
