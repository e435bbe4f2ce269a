/*
 * Receives WeChat payment results: the SDK parses each incoming Intent and calls onResp. onResp
 * rebroadcasts the raw error code inside this app and closes the screen.
 */
package com.obvetro.retouch.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	public IWXAPI api;
    
	public static final String payResultAction = WXPayEntryActivity.class.getName() + ".ACTION_PAY_RESULT_WECHAT";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {

		// Only pay responses are handled; any other response type sends nothing and leaves the
		// activity open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

			Intent intent = new Intent(payResultAction);
			intent.setPackage(getPackageName());
			// The raw SDK errCode is passed under payresult for receivers of payResultAction to
			// interpret.
			intent.putExtra("payresult", resp.errCode);
			sendBroadcast(intent);

			finish();
		}
	}
}
