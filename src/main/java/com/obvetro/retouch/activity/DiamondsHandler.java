/*
 * Drives the wait after a diamond payment, on the looper passed to the constructor. Message 9
 * records the start time and schedules the first check. Message 12 queries the current user on a
 * background executor and either re-queues itself or posts message 13 with the result. Message 13
 * compares the fetched diamond count with the activity's stored count and shows a success or
 * failure dialog. Messages 10 and 11 only close the loading dialog, and 10 also shows a failure
 * toast.
 */
package com.obvetro.retouch.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import app.ai.state.AppState;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.dialog.WarningDialog2;
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import app.user.UserHelper;
import app.util.AiApiClient;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.User;

/**
 * DiamondsHandler
 * 作用：钻石支付 Handler，处理支付超时轮询逻辑
 * 包含：handleMessage
 */
public final class DiamondsHandler extends Handler {

    /**
     * Shared with the background query, which reads its start time, and with message 13, which
     * updates or finishes it.
     */
    public final DiaMondsActivity activity;

    public DiamondsHandler(DiaMondsActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 9:
                // Holds a millisecond timestamp; message 12 measures its 20-second limit from this
                // value.
                activity.pendingOrderId = System.currentTimeMillis();
                sendEmptyMessageDelayed(12, 1000L);
                break;
            case 10:
                activity.loadingDialog.close();
                ToastHelper.showToast("支付失败");
                break;
            case 11:
                activity.loadingDialog.close();
                break;
            case 12:
                // The network call runs off the looper thread; sendEmptyMessageDelayed and
                // sendMessage queue back onto this handler, so message 13 runs on its looper.
                TaskExecutor.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AiApiClient client = AiApiClient.getInstance();
                            User query = client.loginUserById(UserHelper.getCurrentUser().getId());
                            // 钻石未到账且未超过20秒时继续轮询
                            if (query.getDiamonds() == 0 && System.currentTimeMillis() - activity.pendingOrderId < 20000) {
                                sendEmptyMessageDelayed(12, 2000L);
                            } else {
                                // Stores the fetched user in the global app state before the UI
                                // step sees it.
                                AppState.getInstance().user = query;
                                Message msg = obtainMessage();
                                msg.obj = query;
                                msg.what = 13;
                                sendMessage(msg);
                            }
                        } catch (Exception e) {
                            androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("异常："));
                            // A failed query retries after 2 s; the time limit is checked only
                            // after a query succeeds.
                            sendEmptyMessageDelayed(12, 2000L);
                        }
                    }
                });
                break;
            case 13:
                activity.loadingDialog.close();
                int qv = 0;
                try {
                    User user = (User) msg.obj;
                    if (user != null) {
                        qv = user.getDiamonds();
                    }
                } catch (Exception e) {
                    androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("异常："));
                }
                GuideLog.log("查询到：diamonds=" + activity.diamonds);
                // Only a count above the stored one counts as credited. qv stays 0 for a null user
                // or a failed cast, and an unchanged count is not greater, so all of these open
                // the failure dialog.
                if (qv > activity.diamonds) {
                    activity.refreshDiamonds();
                    WarningDialog2 dialog2 = new WarningDialog2(activity, "^_^", activity.getString(R.string.warning_diamonds_pay_torvara_suc), activity.getString(R.string.warning_i_know), false, "");
                    dialog2.dialog.setCanceledOnTouchOutside(true);
                    dialog2.show();
                    // Every way of closing the success dialog finishes the activity.
                    dialog2.listener = new WarningDialog2.Callback2() {
                        @Override
                        public void onCancel() {
                            activity.finish();
                        }

                        @Override
                        public void onClose() {
                            activity.finish();
                        }

                        @Override
                        public void onConfirm() {
                            activity.finish();
                        }
                    };
                } else {
                    WarningDialog2 dialog2 = new WarningDialog2(activity, "", activity.getString(R.string.warning_pay_suc_charge_fail), activity.getString(R.string.warning_contact_us), false, "");
                    dialog2.dialog.setCanceledOnTouchOutside(true);
                    dialog2.show();
                    // Cancel and close leave the page open; confirm opens the feedback page and
                    // finishes this activity.
                    dialog2.listener = new WarningDialog2.Callback2() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onClose() {
                        }

                        @Override
                        public void onConfirm() {
                            activity.startActivity(new Intent(activity, FeedBackActivity.class));
                            activity.finish();
                        }
                    };
                }
                break;
        }
    }
}
