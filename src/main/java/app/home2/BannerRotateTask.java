/*
 * Rotates the search hint shown in HomeFragment's text switcher on each timer tick. On the timer
 * thread it first finds a live MainActivity, preferring the fragment's cached one and otherwise
 * the fragment's current activity, which it then caches. If neither is usable, the fragment's
 * timers are cancelled and the tick ends. Otherwise the hint update is posted to that activity's
 * UI thread.
 */
package app.home2;

import android.app.Activity;

import com.obvetro.retouch.activity.MainActivity;

import java.util.TimerTask;

public final class BannerRotateTask extends TimerTask {
    public final HomeFragment owner;

    public BannerRotateTask(HomeFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void run() {
        HomeFragment fragment = owner;
        Activity activity = fragment.mainActivity;
        MainActivity mainActivity;
        // An activity counts as usable only if it is neither finishing nor destroyed.
        if (activity != null && !activity.isFinishing() && !fragment.mainActivity.isDestroyed()) {
            mainActivity = fragment.mainActivity;
        } else {
            Activity activity2 = fragment.getActivity();
            if ((activity2 instanceof MainActivity) && !activity2.isFinishing() && !activity2.isDestroyed()) {
                mainActivity = (MainActivity) activity2;
                fragment.mainActivity = mainActivity;
            } else {
                mainActivity = null;
            }
        }
        // No usable activity left: stop the timers
        if (mainActivity == null) {
            fragment.cancelTimers();
            return;
        }
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // The update runs after a post, so the fragment may be detached or its view gone
                // by then. These checks skip the update in that case, and also when the switcher
                // is null or there are no hints.
                if (owner.isAdded()) {
                    if (owner.getView() != null) {
                        if (!(owner.searchSwitcher == null || owner.searchHints.isEmpty())) {
                            if (owner.searchHints.size() > owner.searchHintIndex) {
                                // Example: with three hints and the index at 2, the index becomes
                                // 3, equals the size, and wraps to 0, so the hints cycle 0, 1, 2,
                                // 0.
                                owner.searchHintIndex = owner.searchHintIndex + 1;
                                if (owner.searchHintIndex == owner.searchHints.size()) {
                                    owner.searchHintIndex = 0;
                                }
                                owner.searchSwitcher.setText((CharSequence) owner.searchHints.get(owner.searchHintIndex));
                            }
                        }
                    }
                }
            }
        });
    }
}
