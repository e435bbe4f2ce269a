/*
 * Presenter with an empty attach hook and a helper that formats milliseconds as mm:ss.
 */
package app.task;

import app.mvp.BasePresenter;

public final class DurationPage extends BasePresenter {
    @Override
    public final void onViewAttached() {
    }

    public final String formatDuration(int millis) {
        // 125000 ms gives 2 minutes and 5 seconds, padded to "02:05"; leftover milliseconds are
        // dropped.
        long minute = millis / (1000 * 60);
        long second = (millis % (1000 * 60)) / 1000;
        String minuteStr = String.valueOf(minute);
        String secondStr = String.valueOf(second);
        if (minuteStr.length() < 2) minuteStr = "0" + minuteStr;
        if (secondStr.length() < 2) secondStr = "0" + secondStr;
        return minuteStr + ":" + secondStr;
    }
}
