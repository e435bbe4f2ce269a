/*
 * Background job that posts the current user's identity to the cloud-storage charge endpoint and
 * reports one success flag to the owner's view. The body is built from the logged-in user when
 * there is one. The JSON reply is checked for a failing resultCode, then for code "0". Any
 * exception on the way, including network or parse errors, leaves the flag false. The owner's view
 * is cast to FlagCallback, so whatever view is attached must implement it.
 */
package app.task;

import org.json.JSONObject;

import app.ai.state.TaskException;
import app.brain.view.FlagCallback;
import app.user.UserHelper;
import app.util.AiApiClient;
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import app.mvp.GameView;

/**
 * 购买云存储空间任务
 */
public final class ChargeCloudStorageTask implements Runnable {

    public final FileSizeFormatter owner;

    public ChargeCloudStorageTask(FileSizeFormatter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AiApiClient client = AiApiClient.getInstance();
        boolean isSuccess = false;

        try {
            JSONObject params = new JSONObject();

            // With no logged-in user the request goes out as an empty JSON object.
            if (UserHelper.getCurrentUser() != null) {
                // 添加用户信息
                params.put("userId", UserHelper.getCurrentUser().getId());
                params.put("label", UserHelper.getCurrentUser().getLabel());
                params.put("application", UserHelper.getCurrentUser().getApplication());
            }
            String paramsStr = params.toString();

            GuideLog.e("【http】购买云存储 start-params=" + paramsStr);
            String result = client.postJson("https://service.example/api/cloud-storages/charge", params.toString(), null);

            GuideLog.e("【http】购买云存储 result = " + result);
            JSONObject json = new JSONObject(result);
            // resultCode -1 is checked first, so a reply carrying both -1 and code 0 still counts
            // as failure.
            if ("-1".equals(json.optString("resultCode"))) {
                throw new TaskException(json.optString("reason"));
            }

            String code = json.optString("code");
            if ("0".equals(code)) {
                isSuccess = true;
            } else {
                // code 不对
                throw new TaskException(json.optString("reason"));
            }
        } catch (Exception ignore) {
        }

        // The view is read only after the request ends; if it is null by then, the result is
        // dropped.
        GameView presenter = owner.view;
        if (presenter != null) {
            ((FlagCallback) presenter).onFlagSet(isSuccess);
        }
    }
}
