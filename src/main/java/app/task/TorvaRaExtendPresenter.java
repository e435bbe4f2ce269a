/*
 * Presenter that turns a millisecond count into "MM:SS" text; its view-ready hook does nothing.
 */
package app.task;

import app.mvp.BasePresenter;

public final class TorvaRaExtendPresenter extends BasePresenter {

    /**
     * Example: 125,000 ms → "02:05". Minutes are not capped (6,000,000 ms → "100:00"), and
     * leftover milliseconds are dropped.
     */
    public final String formatDuration(int totalMs) {
        long minutes = totalMs / 60000;
        // The remainder keeps only the part below one minute, so seconds stay within 0 to 59 for a
        // non-negative count.
        long seconds = (totalMs % 60000) / 1000;
        String minStr = String.valueOf(minutes);
        String secStr = String.valueOf(seconds);
        String minFormatted = minStr.length() < 2 ? "0" + minStr : minStr;
        String secFormatted = secStr.length() < 2 ? "0" + secStr : secStr;
        return minFormatted + ":" + secFormatted;
    }

    @Override
    public final void onViewReady() {
    }
}
