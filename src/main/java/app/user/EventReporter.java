/*
 * Builds a JSON event that describes the current user and a click source, posts it through
 * AiApiClient.postJson when run, and logs both the request body and the response. Any exception
 * while building or posting is caught and printed, so run never throws.
 */
package app.user;

import org.json.JSONObject;

import app.util.AiApiClient;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

public final class EventReporter implements Runnable {
    public final String clickFrom;

    @Override // java.lang.Runnable
    public final void run() {
        AiApiClient aiApiClient = AiApiClient.getInstance();
        String clickSource = this.clickFrom;
        try {
            JSONObject jSONObject = new JSONObject();
            JSONObject jSONObject2 = new JSONObject();
            // With no current user, "user" is still sent as an empty object and userId and label
            // are left out, so the body carries only user {}, vip and clickFrom.
            if (UserHelper.getCurrentUser() != null) {
                jSONObject2.put("id", UserHelper.getCurrentUser().getId());
            }
            jSONObject.put("user", jSONObject2);
            jSONObject.put("vip", UserHelper.isVip());
            jSONObject.put("clickFrom", clickSource);
            if (UserHelper.getCurrentUser() != null) {
                jSONObject.put("userId", UserHelper.getCurrentUser().getId());
                jSONObject.put("label", UserHelper.getCurrentUser().getLabel());
            }
            String jSONObject3 = jSONObject.toString();
            GuideLog.info("【http】上报事件 start-params=" + jSONObject3);
            GuideLog.info("【http】上报事件 result = "
                    + aiApiClient.postJson("https://app.example/api/function-makes/create", jSONObject3, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public EventReporter(String clickFrom) {
        this.clickFrom = clickFrom;
    }
}
