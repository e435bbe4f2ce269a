/*
 * Drives the guide's auto-play on the given looper. Each message with code 65538 moves the
 * activity's pager one page on and reposts itself 2000 ms later, so one message sent elsewhere
 * starts a chain that runs until its guard fails.
 */
package app.guide3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.obvetro.retouch.guide.hair.GuideHairActivity;

public final class GuideHairHandler extends Handler {
    public final GuideHairActivity activity;

    public GuideHairHandler(GuideHairActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    // Advances the guide to the next page and schedules the following step while auto-play is on
    @Override
    public final void handleMessage(@NonNull Message msg) {
        if (msg.what == 65538) {
            GuideHairActivity activity = this.activity;
            int i = activity.pageIndex + 1;
            // i > 0 always holds, since pageIndex starts at 0 or above; the chain stops at the
            // last page or once isFirstLaunch is cleared. With 4 pages and pageIndex 2, page 3 is
            // shown and reposted; at pageIndex 3, i is 4 and it stops.
            if (i > 0 && i < activity.pages.size() && activity.isFirstLaunch) {
                activity.pager.setCurrentItem(i);
                sendEmptyMessageDelayed(65538, 2000);
            }
        }

    }
}
