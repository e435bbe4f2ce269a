/*
 * Background job that asks the server to delete one cloud-storage record for the current user and
 * reports success to the owner's view through ToggleCallback. The body holds the user's identity
 * fields when a user is logged in, plus the record id. The reply must pass two checks: resultCode
 * must not be -1, and code must be "0". Any exception, whether thrown for those checks or raised
 * by the network or JSON parsing, is swallowed and leaves the flag false.
 */
package app.task;

import org.json.JSONObject;

import app.ai.state.TaskException;
import app.brain.view.ToggleCallback;
import app.user.UserHelper;
import app.util.AiApiClient;
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import app.mvp.GameView;

/**
 * 删除云存储记录任务
 */
public final class DeleteCloudRecordTask implements Runnable {

    public final HairPagingLoader owner;

    /**
     * Server-side id of the record to delete, sent as the id field.
     */
    public final int recordId;

    public DeleteCloudRecordTask(HairPagingLoader owner, int recordId) {
        this.owner = owner;
        this.recordId = recordId;
    }

    @Override
    public final void run() {
        AiApiClient client = AiApiClient.getInstance();
        boolean isSuccess = false;

        try {
            JSONObject params = new JSONObject();

            // The id is added even when no user is logged in, so the body then holds only the id.
            if (UserHelper.getCurrentUser() != null) {
                // 添加用户信息
                params.put("userId", UserHelper.getCurrentUser().getId());
                params.put("label", UserHelper.getCurrentUser().getLabel());
                params.put("application", UserHelper.getCurrentUser().getApplication());
            }
            // 记录id
            params.put("id", recordId);

            String paramsStr = params.toString();

            GuideLog.e("【http】删除云存储 start-params=" + paramsStr);
            String result = client.postJson("https://service.example/api/cloud-storage-records/userDelete", params.toString(), null);

            GuideLog.e("【http】删除云存储 result = " + result);
            JSONObject json = new JSONObject(result);
            // The -1 check runs before the code check, so a reply with both -1 and code 0 still
            // reports failure.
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

        // A view that is null once the request finishes gets no callback.
        GameView presenter = owner.view;
        if (presenter != null) {
            ((ToggleCallback) presenter).onEnabledChanged(isSuccess);
        }
    }
}
