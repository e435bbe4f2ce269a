/*
 * Drives the guide's auto-scroll: on message 65538 it moves the pager to the next page and reposts
 * the same message two seconds later. The loop continues only while the next index stays within
 * pages and firstInstall stays true; once either check fails, nothing is reposted and the loop
 * ends.
 */
package guide;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.obvetro.retouch.guide.commen.GuideActivity;

public final class AutoScrollHandler extends Handler {
  public final GuideActivity activity;

  public AutoScrollHandler(GuideActivity guideActivity, Looper looper) {
    super(looper);
    activity = guideActivity;
  }

  @Override
  public void handleMessage(@NonNull Message msg) {
    if (msg.what == 65538 && activity.currentIndex + 1 > 0 && activity.currentIndex + 1 < activity.pages.size() && activity.firstInstall) {
      activity.viewPager.setCurrentItem(activity.currentIndex + 1);
      sendEmptyMessageDelayed(65538, 2000L);
    }
  }
}
