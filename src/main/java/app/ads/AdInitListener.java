/*
 * Logs the ad SDK's initialization outcome: a success line, or the failure code and message, and
 * nothing else.
 */
package app.ads;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdSdk;

public final class AdInitListener implements TTAdSdk.InitCallback {
    @Override
    public void success() {
        Log.i("TTAdManagerHolder", "success: ");
    }

    @Override
    public void fail(int code, String msg) {
        Log.i("TTAdManagerHolder", "fail:  code = " + code + " msg = " + msg);
    }
}
