/*
 * Sizes the poster info activity's title and content views from the template's text areas, which
 * are given as fractions of the poster image's current width and height.
 */
package app.poster;

import com.obvetro.retouch.activity.repair.poster.BlessingPosterInfoActivity;

public final class TextLayoutTask implements Runnable {
    public final BlessingPosterInfoActivity activity;

    public TextLayoutTask(BlessingPosterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        BlessingPosterInfoActivity act = this.activity;
        int maxByteSize;
        // For vertical titles the limit is the area's width in pixels and each character gets its
        // own line; for example, start 0.1 and end 0.3 on a 1000 px image give 200, so text sizes
        // range from 110 to 200 px.
        if ("纵向".equals(act.posterBean.getTitleDirection())) {
            maxByteSize = (int) ((act.posterBean.getTitleEndX() - act.posterBean.getTitleStartX()) * act.posterImage.getWidth());
            act.titleView.setLines(act.posterBean.getTitle().length());
            if (maxByteSize > 1) {
                androidx.core.widget.TextAutoSizeHelper.setAutoSizeRangePx(act.titleView, maxByteSize / 2 + 10, maxByteSize);
            }
        } else {
            // Otherwise the limit is the area height divided by the font size: (0.4 - 0.2) * 1500
            // / 30 gives 10, used both as the line count and as the top of a 1 to 10 px auto-size
            // range.
            maxByteSize = (int) ((act.posterBean.getTitleEndY() - act.posterBean.getTitleStartY()) * act.posterImage.getHeight() / act.posterBean.getTitleFontSize());
            act.titleView.setLines(maxByteSize);
            if (maxByteSize > 1) {
                androidx.core.widget.TextAutoSizeHelper.setAutoSizeRangePx(act.titleView, 1, maxByteSize);
            }
        }

        // Content uses the same height formula; a result of 1 or less leaves its auto-size
        // unchanged.
        maxByteSize = (int) ((act.posterBean.getContentEndY() - act.posterBean.getContentStartY()) * act.posterImage.getHeight() / act.posterBean.getContentFontSize());
        if (maxByteSize > 1) {
            androidx.core.widget.TextAutoSizeHelper.setAutoSizeRangePx(act.contentView, 1, maxByteSize);
        }
    }
}
