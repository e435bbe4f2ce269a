/*
 * Advances the activity's guide pager one page for each message with what 65538, and posts that
 * message again 2000 ms later so the pages keep moving.
 */
package app.guide;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.obvetro.retouch.guide.age.GuideAgeActivity;

public final class GuideAgeHandler extends Handler {

    public final GuideAgeActivity activity;

    public GuideAgeHandler(GuideAgeActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        if (message.what == 65538) {
            GuideAgeActivity activity = this.activity;
            int next = activity.currentIndex + 1;
            // The loop ends once next reaches pages.size() or firstInstall is false. For example,
            // with 3 pages and currentIndex 1, next is 2 and the pager moves. With currentIndex 2,
            // next is 3, which equals the size, so nothing more is posted.
            if (next > 0 && next < activity.pages.size() && activity.firstInstall) {
                activity.viewPager.setCurrentItem(next);
                sendEmptyMessageDelayed(65538, 2000L);
            }
        }
    }
}
