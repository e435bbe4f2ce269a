/*
 * Counts free uses: each use bumps a counter in shared preferences. The limit comes from a remote
 * "freeCount" JSON object keyed by channel name, with "other" as the fallback key.
 */
package app.util;

import org.json.JSONObject;

import app.ai.state.RemoteParams;

public final class FreeCountUtil {

    public static void incrementFreeCount() {
        final int count = (int) SharedPrefsHelper.getValue(0, "HUAWEI_FREE_TIME");
        SharedPrefsHelper.putValue(Integer.valueOf(count + 1), "HUAWEI_FREE_TIME");
    }

    public static int getRemainingFreeCount() {
        final String channel = AppUtils.getChannelName();
        final int count = (int) SharedPrefsHelper.getValue(0, "HUAWEI_FREE_TIME");
        int maxCount = 0;
        final String value = RemoteParams.loadParams().get("freeCount");
        if (value != null) {
            try {
                final JSONObject json = new JSONObject(value);
                if (json.has(channel)) {
                    maxCount = json.optInt(channel);
                }
                else {
                    maxCount = json.optInt("other");
                }
            } catch (Exception ignored) {
            }
        }
        // A missing or unparsable config leaves the limit at 0. A limit of 5 with 3 used returns
        // 2, and use beyond the limit returns 0.
        if (count < maxCount) {
            return maxCount - count;
        }
        return 0;
    }

}
