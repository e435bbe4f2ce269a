package com.obvetro.retouch.activity;

import android.os.Message;

import app.util.AiApiClient;

import com.alipay.sdk.app.PayTask;
import com.obvetro.retouch.model.SellPackage;

import java.util.Map;

/**
 * Gets an order string for the package, then runs the Alipay flow; results arrive on the handler
 * as 6 (failure) or 12.
 */
public final class PayOrderRunnable implements Runnable
{
	public final PayActivity activity;
	public final SellPackage sellPackage;
	public PayOrderRunnable(PayActivity activity, SellPackage sellPackage)
	{
		this.activity = activity;
		this.sellPackage = sellPackage;
	}

	@Override
	public void run()
	{
		final SellPackage sp = this.sellPackage;
		final PayActivity a = this.activity;
		try {
			String id = sp.getProductId();
			final String orderInfo = AiApiClient.getInstance().renewByAlipay(id, a.orderFrom, -1, sp.getDiscountAmount());
			// A null order means nothing to pay, so report failure as 6 and do not start the
			// payment thread.
			if (orderInfo == null) {
				Message msg = a.handler.obtainMessage();
				msg.what = 6;
				a.handler.sendMessage(msg);
				return;
			}

			Runnable payRunnable = new Runnable()
			{
				@Override
				public void run()
				{
					// payV2 blocks until the payment flow finishes, so it runs on its own thread
					// and posts the result map.
					PayTask alipay = new PayTask(a);
					Map<String, String> result = alipay.payV2(orderInfo, true);
					Message msg = a.handler.obtainMessage();
					msg.what = 12;
					msg.obj = result;
					a.handler.sendMessage(msg);
				}
			};

			new Thread(payRunnable).start();
		}
		catch (Exception e) {
			e.printStackTrace();
			Message msg = a.handler.obtainMessage();
			msg.what = 6;
			a.handler.sendMessage(msg);
		}
	}
}
