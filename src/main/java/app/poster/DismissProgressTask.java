/*
 * Hides the poster activity's loading dialog if one exists; FontDownloadTask posts it five seconds
 * after showing that dialog.
 */
package app.poster;

import com.obvetro.retouch.activity.repair.poster.BlessingPosterActivity;

public final class DismissProgressTask implements Runnable {
    public final BlessingPosterActivity activity;

    public DismissProgressTask(BlessingPosterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismissDialog();
        }
    }
}
