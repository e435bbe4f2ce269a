package com.obvetro.retouch.activity;

import android.os.Handler;
import android.view.View;

/**
 * One-second countdown on the pay screen, rescheduling itself until it passes zero.
 */
public final class PayCountdownRunnable implements Runnable
{
	public final PayActivity activity;
	public PayCountdownRunnable(PayActivity activity) { this.activity = activity; }

	@Override
	public void run()
	{
		final PayActivity a = this.activity;
		com.huawei.agconnect.config.impl.ViewHelpers.setTextWithSuffix(new StringBuilder(), a.countdownSeconds, "", a.closeText);
		// Display comes before the decrement, so starting at 3 shows 3, 2, 1, 0 before switching
		// to the close button.
		a.countdownSeconds--;
		if (a.countdownSeconds < 0) {
			a.handler.sendEmptyMessage(4);
			a.closeText.setVisibility(View.GONE);
			a.closeButton.setVisibility(View.VISIBLE);
		}
		else {
			// new Handler() binds to the current thread's looper, which must exist.
			new Handler().postDelayed(new PayCountdownRunnable(a), 1000L);
		}
	}
}
