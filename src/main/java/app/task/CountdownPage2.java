/*
 * Presenter with nothing to load that offers only a minutes-and-seconds formatter for millisecond
 * counts.
 */
package app.task;

import app.mvp.BasePresenter;

public final class CountdownPage2 extends BasePresenter {

    @Override
    public final void load() {
    }

    /**
     * Seconds are truncated, not rounded: 59999 ms gives minutes 0 and seconds 59, padded to "00"
     * and "59" before they are joined with ":".
     */
    public final String formatDuration(int millis) {
        long minutes = millis / 60000;
        long seconds = (millis % 60000) / 1000;
        String minutesText = String.valueOf(minutes);
        return androidx.activity.result.LogAndStringHelpers.joinWith(minutesText.length() < 2 ? "0".concat(minutesText) : minutesText, ":", (String.valueOf(seconds).length() < 2 ? "0".concat(String.valueOf(seconds)) : String.valueOf(seconds)));
    }
}
