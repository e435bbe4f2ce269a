/*
 * Presenter helper that turns a byte count into a short binary-unit string with two decimals.
 */
package app.task;

import app.mvp.BasePresenter;

public final class FileSizeFormatter extends BasePresenter {
    public final String formatSize(long summary) {
        // Thresholds are powers of 1024. For example, 1536 gives "1.50KB" and 3221225472 gives
        // "3.00GB"; negative counts fall into the first branch.
        if (summary < 1024) {
            return summary + "B";
        } else if (summary < 1048576) {
            // String.format uses the default locale, so the decimal separator can be a comma.
            return String.format("%.2fKB", Double.valueOf(summary / 1024.0));
        } else if (summary < 1073741824) {
            return String.format("%.2fMB", Double.valueOf(summary / 1048576.0));
        } else {
            return String.format("%.2fGB", Double.valueOf(summary / 1.073741824E9d));
        }
    }

    @Override
    public final void onEnter() {
    }
}
