/*
 * Requests an Alipay order string from the API client using the package's product id and discount.
 * It then starts a separate thread that runs the Alipay payV2 call and posts the result map to the
 * pay activity's handler as message 12. A null order string, or any exception while requesting it,
 * sends message 6 instead.
 */
package com.obvetro.retouch.activity;

import android.os.Message;

import app.util.AiApiClient;

import com.alipay.sdk.app.PayTask;
import com.obvetro.retouch.model.SellPackage;

import java.util.Map;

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
		try {
			String id = this.sellPackage.getProductId();
			final String orderInfo = AiApiClient.getInstance().renewByAlipay(id, this.activity.orderFrom, -1, this.sellPackage.getDiscountAmount());
			if (orderInfo == null) {
				Message msg = this.activity.handler.obtainMessage();
				msg.what = 6;
				this.activity.handler.sendMessage(msg);
				return;
			}

			// payV2 blocks until the payment flow returns, so it runs on its own thread.
			// Exceptions thrown there are not caught by the surrounding try.
			Runnable payRunnable = new Runnable()
			{
				@Override
				public void run()
				{
					PayTask alipay = new PayTask(activity);
					Map<String, String> result = alipay.payV2(orderInfo, true);
					Message msg = activity.handler.obtainMessage();
					msg.what = 12;
					msg.obj = result;
					activity.handler.sendMessage(msg);
				}
			};

			new Thread(payRunnable).start();
		}
		catch (Exception e) {
			e.printStackTrace();
			Message msg = this.activity.handler.obtainMessage();
			msg.what = 6;
			this.activity.handler.sendMessage(msg);
		}
	}
}
