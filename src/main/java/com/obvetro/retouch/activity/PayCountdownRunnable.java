/*
 * Runs a one-second countdown on the pay screen. Each run writes the current seconds into the
 * close text and decrements the counter. It then either posts a fresh instance after 1000 ms or,
 * once the counter is below zero, sends message 4 and swaps the close text for the close button.
 */
package com.obvetro.retouch.activity;

import android.os.Handler;
import android.view.View;

public final class PayCountdownRunnable implements Runnable
{
	public final PayActivity activity;
	public PayCountdownRunnable(PayActivity activity) { this.activity = activity; }

	@Override
	public void run()
	{
		com.huawei.agconnect.config.impl.ViewHelpers.setTextWithSuffix(new StringBuilder(), this.activity.countdownSeconds, "", this.activity.closeText);
		// For example, starting from 3 the text shows 3, 2, 1 and 0. After 0 is shown the counter
		// drops to -1 and the button appears.
		this.activity.countdownSeconds--;
		if (this.activity.countdownSeconds < 0) {
			this.activity.handler.sendEmptyMessage(4);
			this.activity.closeText.setVisibility(View.GONE);
			this.activity.closeButton.setVisibility(View.VISIBLE);
		}
		else {
			new Handler().postDelayed(new PayCountdownRunnable(this.activity), 1000L);
		}
	}
}
