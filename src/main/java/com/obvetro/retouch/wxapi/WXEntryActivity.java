/*
 * Entry screen the WeChat SDK opens to deliver its callbacks: each incoming Intent goes to
 * handleIntent, which calls back into onReq or onResp. Requests are only logged. Responses become
 * a reason string, sent as a package-restricted broadcast under shareResultAction for other parts
 * of the app. The activity finishes after either callback, so it stays open only while a result is
 * delivered.
 */
package com.obvetro.retouch.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.obvetro.retouch.R;
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI api;

    /**
     * The action name is built from the class name, so receivers should use this constant rather
     * than a literal.
     */
    public static final String shareResultAction = WXEntryActivity.class.getName() + ".ACTION_SHARE_RES";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", false);

        try {

            Intent intent = getIntent();
            api.handleIntent(intent, this);

            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    GuideLog.log("onCreate:" + bundle.toString());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest Intent before the SDK parses it.
        setIntent(intent);
        api.handleIntent(intent, this);
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                GuideLog.log("onNewIntent:" + bundle.toString());
            }
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        if (baseReq != null) {
            String openId = baseReq.openId;
            GuideLog.log("openId:" + openId + ", type:" + baseReq.getType() + ", transaction:" + baseReq.transaction);
        }
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {

        GuideLog.log("errCode:" + baseResp.errCode + ", type:" + baseResp.getType() + ", errStr:" + baseResp.errStr + ",openId:" + baseResp.openId + ",transaction:" + baseResp.transaction);

        Intent localIntent = new Intent(shareResultAction);
        // setPackage limits delivery to receivers inside this app.
        localIntent.setPackage(getPackageName());
        // reason is empty on success and holds the localized cancel text on user cancel. Any code
        // not listed in the switch leaves it as unknown.
        String reason = "unknown";
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                reason = getString(R.string.share_cancel);
                break;
            case BaseResp.ErrCode.ERR_OK:
                reason = "";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                reason = "deny";
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                reason = "unsupported";
                break;
        }

        localIntent.putExtra("reason", reason);
        sendBroadcast(localIntent);

        finish();
    }

}
