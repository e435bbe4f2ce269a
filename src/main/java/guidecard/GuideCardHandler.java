package guidecard;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.obvetro.retouch.guide.cartoon.GuideCardActivity;

/**
 * Pages the card guide on by itself: message 65538 moves to the next page and comes again 2 s
 * later, while firstInstall holds and the next page exists.
 */
public final class GuideCardHandler extends Handler {
  public final GuideCardActivity activity;

  public GuideCardHandler(GuideCardActivity guideCardActivity, Looper looper) {
    super(looper);
    activity = guideCardActivity;
  }

  @Override
  public void handleMessage(@NonNull Message msg) {
    if (msg.what == 65538 && activity.currentIndex + 1 > 0 && activity.currentIndex + 1 < activity.pages.size() && activity.firstInstall) {
      activity.viewPager.setCurrentItem(activity.currentIndex + 1);
      sendEmptyMessageDelayed(65538, 2000L);
    }
  }
}
