/*
 * Loads coupons for the current user in one blocking sequence. It first gets the available coupons
 * from the API client, then gets the user's claimed coupons from an HTTP endpoint and parses the
 * response as a JSON array. Both lists are stored on the pay activity. Each available coupon that
 * the user already holds is flagged, and message 10 is sent to the activity's handler last.
 */
package com.obvetro.retouch.activity;

import com.obvetro.retouch.model.Coupon;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.user.UserHelper;
import app.util.AiApiClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PayCouponLoader implements Runnable
{
	public final PayActivity activity;
	public PayCouponLoader(PayActivity activity) { this.activity = activity; }

	@Override
	public void run()
	{
		String userId = UserHelper.getCurrentUser().getId();
		ArrayList<Coupon> couponList = AiApiClient.getInstance().getAvailableCoupons(userId);
		this.activity.couponList = couponList;

		String userIdParam = UserHelper.getCurrentUser().getId();
		ArrayList<Coupon> userCoupons = new ArrayList<>();
		// A failure while fetching or parsing keeps whatever coupons were added before it,
		// possibly none, and the loader carries on to the matching step.
		try {
			try {
				String url = "https://api.photofix.example/api/get-coupon-records/queryUserCoupon/" + userIdParam;
				String response = AiApiClient.httpGetWithUser(url);
				GuideLog.log("【http】 获取用户已领取的优惠券 result = " + response);
				JSONArray couponArray = new JSONArray(response);
				for (int i = 0; i < couponArray.length(); i++) {
					JSONObject obj = couponArray.getJSONObject(i);
					int couponId = obj.getInt("couponId");
					double targetAmount = obj.getDouble("targetAmount");
					double preferentialAmount = obj.getDouble("preferentialAmount");
					Coupon coupon = new Coupon(couponId, targetAmount, preferentialAmount);
					// The coupon is built from couponId, and the record's own id is kept
					// separately as recordId.
					coupon.setRecordId(obj.getInt("id"));
					userCoupons.add(coupon);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		catch (Throwable t) {
			// 吞掉异常
		}
		this.activity.userCoupons = userCoupons;

		// The nested loops compare every pair, so 5 available and 3 claimed coupons make 15
		// comparisons. A coupon is only ever set to true here, never cleared.
		for (Coupon coupon : this.activity.couponList) {
			for (Coupon userCoupon : this.activity.userCoupons) {
				if (userCoupon.getId() == coupon.getId()) {
					coupon.setAlready(true);
				}
			}
		}

		// Sent after both lists and all flags are in place, so the handler sees the finished data.
		this.activity.handler.sendEmptyMessage(10);
	}
}
