/*
 * Drives the guide's automatic page advance on the given looper. Each handled 65538 message moves
 * the activity's pager one page forward and posts the next message itself. The loop runs until the
 * last page is reached or until firstInstall is cleared.
 */
package app.guide2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.obvetro.retouch.guide.draw.GuideDrawActivity;

public final class GuideAutoScrollHandler extends Handler {

    public final GuideDrawActivity activity;

    public GuideAutoScrollHandler(GuideDrawActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        // 65538: advance to the next guide page every two seconds
        if (message.what != 65538) return;
        GuideDrawActivity guideActivity = activity;
        int nextIndex = guideActivity.currentIndex + 1;
        // Example: with three pages and currentIndex 1, nextIndex 2 passes the check and the pager
        // moves. At currentIndex 2, nextIndex 3 fails the size check, so nothing is re-posted and
        // the loop ends.
        if (nextIndex > 0 && nextIndex < guideActivity.pages.size() && guideActivity.firstInstall) {
            guideActivity.viewPager.setCurrentItem(nextIndex);
            sendEmptyMessageDelayed(65538, 2000L);
        }
    }
}
