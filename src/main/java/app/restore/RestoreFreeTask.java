/*
 * Runnable that decides whether a history restore may start, then launches it through
 * AiTaskLauncher and relays every task callback to the history activity's handler as numbered
 * messages. A non-VIP new user whose FIRST_RESTORE_HISTORY_FREE flag is still set first gets a
 * credit through a remote POST. Everyone else goes straight to the task. If the credit request
 * fails in any way, the task is not launched and message 8 with a failure text is sent instead.
 */
package app.restore;

import android.os.Message;
import android.text.TextUtils;

import app.ai.state.TaskException;
import app.data.RetouchDao;
import app.user.AiTaskLauncher;
import app.user.UserHelper;
import app.util.RemoteApi;
import app.util.SharedPrefsHelper;
import app.util.HomeDataProvider;

import com.obvetro.retouch.activity.repair.restore.RepairRestoreHistoryActivity;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.util.ArrayList;

import org.json.JSONObject;

public final class RestoreFreeTask implements Runnable {
    public final RepairRestoreHistoryActivity activity;
    public final ArrayList items;

    public RestoreFreeTask(RepairRestoreHistoryActivity repairRestoreHistoryActivity, ArrayList arrayList) {
        this.activity = repairRestoreHistoryActivity;
        this.items = arrayList;
    }

    @Override
    public final void run() {
        // Stays false only when the credit path is taken and fails; every other path sets it to
        // true.
        boolean granted = false;
        // A new non-VIP user's first history restore is free: points are credited before the task starts
        if (!UserHelper.isVip() && UserHelper.getCurrentUser().isNewUser() && ((Boolean) SharedPrefsHelper.getValue(Boolean.TRUE, "FIRST_RESTORE_HISTORY_FREE")).booleanValue()) {
            RemoteApi remoteApi = RemoteApi.getInstance();
            try {
                JSONObject jSONObject = new JSONObject();
                // With no current user, the body carries only source and count.
                if (UserHelper.getCurrentUser() != null) {
                    jSONObject.put("userId", (Object) UserHelper.getCurrentUser().getId());
                    jSONObject.put("label", (Object) UserHelper.getCurrentUser().getLabel());
                    jSONObject.put("application", (Object) UserHelper.getCurrentUser().getApplication());
                }
                jSONObject.put("source", "反馈赠送");
                // The credit count is fixed at 8.
                jSONObject.put("count", 8);
                String jSONString = jSONObject.toString();
                GuideLog.e("【http】修改积分 start-params=" + jSONString);
                // The raw reply is logged and then parsed as JSON; a reply that is not JSON throws
                // and is swallowed below, leaving granted false.
                String doPostJsonAlisDataPool = remoteApi.doPostJsonAlisDataPool("https://api.photorepair.example/api/diamond-records/updatePoints", jSONString, null);
                GuideLog.e("【http】修改积分 result = " + doPostJsonAlisDataPool);
                JSONObject jSONObject2 = new JSONObject(doPostJsonAlisDataPool);
                // A resultCode of -1 is checked before code; otherwise code must be "0" and obj
                // must parse as an integer. Example: code "0" with obj "12" grants, while obj ""
                // or "x" throws and leaves granted false.
                if ("-1".equals(jSONObject2.optString("resultCode"))) {
                    throw new TaskException(jSONObject2.optString("reason"));
                } else if ("0".equals(jSONObject2.optString("code"))) {
                    String string = jSONObject2.optString("obj");
                    if (TextUtils.isEmpty(string)) {
                        throw new TaskException(doPostJsonAlisDataPool);
                    }
                    // The parsed number is discarded; the call only makes a non-numeric obj throw
                    // before granted is set.
                    Integer.parseInt(string);
                    granted = true;
                } else {
                    throw new TaskException(jSONObject2.optString("reason"));
                }
            } catch (Exception ignored) {
            }
        } else {
            // VIP users, users who are not new, and users whose free restore was already used
            // start the task without any request.
            granted = true;
        }
        if (granted) {
            // Cleared before launch on every granted path, so after one successful start the
            // credit path is not taken again; a failed credit leaves the flag set for a later
            // retry.
            SharedPrefsHelper.putValue(Boolean.FALSE, "FIRST_RESTORE_HISTORY_FREE");
            // The history items and the original path of the activity's repairedPic are the
            // inputs; the other literals are fixed settings for this restore.
            AiTaskLauncher.getInstance().retryModelChain(this.activity, this.items, 0, this.activity.repairedPic.getOriginal_path(), 0, true, 0.5d, "", false, false, false, 1, 55, false, true, new AiTaskLauncher.TaskCallback() {
                @Override
                public void onStart() {
                    // Message 7 signals that the task has started.
                    RestoreFreeTask.this.activity.handler.sendEmptyMessage(7);
                }

                @Override
                public void onProgress(int progress) {
                    // Zero progress is dropped, so the first message 6 carries a value above 0 in
                    // arg1.
                    if (progress > 0) {
                        Message obtainMessage = RestoreFreeTask.this.activity.handler.obtainMessage();
                        obtainMessage.what = 6;
                        obtainMessage.arg1 = progress;
                        RestoreFreeTask.this.activity.handler.sendMessage(obtainMessage);
                    }
                }

                @Override
                public void onSuccess(RepairedPIC repairedPIC) {
                    // The success event is reported before message 5 hands over the result. The
                    // same object is then stored as a step whose parentId equals its own id.
                    RestoreFreeTask.this.activity.successEvent(55);
                    Message obtainMessage = RestoreFreeTask.this.activity.handler.obtainMessage();
                    obtainMessage.what = 5;
                    obtainMessage.obj = repairedPIC;
                    RestoreFreeTask.this.activity.handler.sendMessage(obtainMessage);
                    repairedPIC.setParentId(repairedPIC.getId());
                    RetouchDao.getInstance().insertRepairedStepPic(repairedPIC);
                }

                @Override
                public void onErrorWithPic(RepairedPIC repairedPIC, String msg) {
                    // Only messages of two or more characters are examined. The piece returned by
                    // substringBeforeEnd is sent as message 10 in arg1 only when it is an integer;
                    // any other error is dropped.
                    if (!TextUtils.isEmpty(msg) && msg.length() >= 2) {
                        String code = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(msg, -1, 0);
                        if (HomeDataProvider.isInteger(code)) {
                            Message obtainMessage = RestoreFreeTask.this.activity.handler.obtainMessage();
                            obtainMessage.what = 10;
                            obtainMessage.obj = repairedPIC;
                            obtainMessage.arg1 = Integer.parseInt(code);
                            RestoreFreeTask.this.activity.handler.sendMessage(obtainMessage);
                        }
                    }
                }

                @Override
                public void onFailure(String error) {
                    // Failure text goes out as message 8, the same code used when the credit
                    // request fails.
                    Message obtainMessage = RestoreFreeTask.this.activity.handler.obtainMessage();
                    obtainMessage.obj = error;
                    obtainMessage.what = 8;
                    RestoreFreeTask.this.activity.handler.sendMessage(obtainMessage);
                }

                @Override
                public void onCancel() {
                    // Cancellation is message 9 with no payload.
                    Message obtainMessage = RestoreFreeTask.this.activity.handler.obtainMessage();
                    obtainMessage.what = 9;
                    RestoreFreeTask.this.activity.handler.sendMessage(obtainMessage);
                }
            });
            // Returning here means the failure message below is sent only when granted is false.
            return;
        }
        Message obtainMessage = this.activity.handler.obtainMessage();
        obtainMessage.obj = "操作失败";
        obtainMessage.what = 8;
        this.activity.handler.sendMessage(obtainMessage);
    }
}
