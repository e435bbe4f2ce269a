/*
 * Runnable that plays SellPackageView's shake animation on the add-on text and queues message 16
 * for later.
 */
package app.dialog;

import android.os.Handler;
import android.view.View;
import android.view.animation.RotateAnimation;

import com.obvetro.retouch.ui.SellPackageView;

public final class SellPackageRotateTask implements Runnable {
    public final SellPackageView view;

    public SellPackageRotateTask(SellPackageView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        SellPackageView sellPackageView = view;
        // Nothing happens unless the text is visible and animating is set. Removing any pending
        // message 16 before sending it again keeps at most one queued, due in 2200 ms.
        if (sellPackageView.addonText.getVisibility() == View.VISIBLE && sellPackageView.animating) {
            RotateAnimation animation = sellPackageView.shakeAnimation;
            sellPackageView.addonText.startAnimation(animation);
            Handler handler = sellPackageView.handler;
            handler.removeMessages(16);
            handler.sendEmptyMessageDelayed(16, 2200L);
        }
    }
}
