/*
 * Presenter with empty init whose formatTime renders a count of seconds as minutes:seconds.
 */
package app.task;

import app.mvp.BasePresenter;

/**
 * 时间格式化器
 */
public final class TimerPresenter extends BasePresenter {

    @Override
    public final void onInit() {
    }

    public final String formatTime(int seconds) {
        int minutes = seconds / 60;
        int remaining = seconds % 60;
        // Seconds are zero-padded and minutes are not: 125 gives 2:05, and 3600 gives 60:00.
        return String.format("%d:%02d", minutes, remaining);
    }
}
