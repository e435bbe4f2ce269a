package app.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account as the older client (RestoreApiClient) keeps it: read from the server's user record.
 */
public class UserInfo {
    public String userId;
    public boolean vip;
    public String vipExpireDate;
    public String phoneNumber;
    public String userName;

    /**
     * Puts what createAndUpd needs to find this account; a new account sends no id.
     */
    public void fillParams(JSONObject param) throws JSONException {
        if (userId != null) {
            param.put("id", userId);
        }
    }

    public void parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        userId = object.optString("id");
        vip = object.optBoolean("vip");
        vipExpireDate = object.optString("vipExpireDate");
        phoneNumber = object.optString("phoneNumber");
        userName = object.optString("userName");
    }

    public String getExpireDate() {
        return vipExpireDate;
    }

    @Override
    public String toString() {
        return "UserInfo{userId=" + userId + ",vip=" + vip + ",vipExpireDate=" + vipExpireDate + "}";
    }
}
