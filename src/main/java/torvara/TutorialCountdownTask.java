/*
 * Runs the once-per-second countdown for a forced tutorial popup. Each run lowers secondsLeft by
 * one. At 0 or above it schedules another run one second later. Below 0 it hides the countdown
 * text, shows the close image and resets the value to 8. Starting from 8, ticks show 7 down to 0,
 * and the ninth tick, at about nine seconds, reveals the close button. The final value and "s" are
 * then passed to ViewHelpers.setTextWithSuffix with closeText on every tick.
 */
package torvara;

import android.os.Handler;
import android.view.View;

public final class TutorialCountdownTask implements Runnable {
    public final TorvaRaTutorialPopup popup;

    @Override // java.lang.Runnable
    public final void run() {
        TorvaRaTutorialPopup torvaRaTutorialPopup = this.popup;
        torvaRaTutorialPopup.secondsLeft--;
        if (this.popup.secondsLeft < 0) {
            torvaRaTutorialPopup.closeText.setVisibility(View.GONE);
            torvaRaTutorialPopup.closeImage.setVisibility(View.VISIBLE);
            torvaRaTutorialPopup.secondsLeft = 8;
        } else {
            new Handler().postDelayed(new TutorialCountdownTask(torvaRaTutorialPopup), 1000L);
        }
        com.huawei.agconnect.config.impl.ViewHelpers.setTextWithSuffix(new StringBuilder(), torvaRaTutorialPopup.secondsLeft, "s", torvaRaTutorialPopup.closeText);
    }

    public TutorialCountdownTask(TorvaRaTutorialPopup popup) {
        this.popup = popup;
    }
}
