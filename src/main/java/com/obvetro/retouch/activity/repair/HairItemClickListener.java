/*
 * Handles a tap on a hairstyle row in RepairHair2Activity and chooses between showing a cached
 * result, refusing, applying for free, or charging coins. The checks run in order: a cached style
 * wins outright, then a busy flag and a missing network block the request, then free items and
 * costs that are blank or not an integer apply directly. Priced items ask for confirmation while
 * the SHOW_DIAMONDS_DIALOG preference is false, then compare the activity's coin balance with the
 * cost. The selection moves only when a style is shown or applied.
 */
package com.obvetro.retouch.activity.repair;

import android.text.TextUtils;
import android.view.View;

import com.obvetro.retouch.model.HairBean;

import app.ai.state.ConfirmCallback;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.dialog.CheckConfirmDialog;
import app.push.job.NetworkUtil;
import app.util.HomeDataProvider;
import app.util.SharedPrefsHelper;

public final class HairItemClickListener implements View.OnClickListener {
    public final RepairHair2Activity.HairAdapter adapter;
    public final HairBean.HairItemBean item;
    public final int position;
    public final String cost;

    public HairItemClickListener(RepairHair2Activity.HairAdapter adapter, HairBean.HairItemBean item, int position, String cost) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.cost = cost;
    }

    @Override
    public void onClick(View v) {
        // A style already generated for this hair id is shown without network or charge; the
        // selection then moves without any of the checks below.
        boolean refreshed = RepairHair2Activity.showCachedHairStyle(adapter.activity, item.getHairId(), item.getName());
        if (refreshed) {
            adapter.activity.selectedPosition = position;
            adapter.notifyDataSetChanged();
        } else if (VipText.autoRenewEnabled) {
            ToastHelper.showToast("当前有任务正在执行，请稍后重试~");
        } else if (NetworkUtil.getNetworkType() == 0) {
            ToastHelper.showToast("当前无可用网络，请检查网络");
        } else {
            RepairHair2Activity act = adapter.activity;
            // Event 28 is logged only once the request has passed the busy and network checks.
            act.clickEvent(28);
            if (item.isFree()) {
                RepairHair2Activity.changeHairStyle(act, item.getHairId(), item.getName());
                act.selectedPosition = position;
                adapter.notifyDataSetChanged();
            } else if (TextUtils.isEmpty(cost) || !HomeDataProvider.isInteger(cost)) {
                RepairHair2Activity.changeHairStyle(act, item.getHairId(), item.getName());
                act.selectedPosition = position;
                adapter.notifyDataSetChanged();
            } else {
                // While the SHOW_DIAMONDS_DIALOG preference is false, which is its default, the
                // confirm dialog is shown and the same key is handed to CheckConfirmDialog; once
                // it is true, the charge check runs at once.
                Boolean flag = (Boolean) SharedPrefsHelper.getValue(false, "SHOW_DIAMONDS_DIALOG");
                if (!flag) {
                    String message = android.support.v4.media.StringHelpers.concat("该模板需消耗", cost,
                            "时光币，生成的图片将自动保存至历史记录");
                    CheckConfirmDialog dialog = new CheckConfirmDialog(act.mContext, message, cost, "SHOW_DIAMONDS_DIALOG", new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            // The balance is read when the user confirms, not at tap time.
                            // Example: diamonds 5 and cost "10" show the shortage toast and open
                            // the coin screen; diamonds 10 applies the style.
                            int points = adapter.activity.diamonds;
                            int costValue = Integer.parseInt(cost);
                            if (points >= costValue) {
                                RepairHair2Activity.changeHairStyle(adapter.activity, item.getHairId(), item.getName());
                                adapter.activity.selectedPosition = position;
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastHelper.showToast("时光币不足~");
                                adapter.activity.openDiamonds();
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    dialog.show();
                } else {
                    int owned = act.diamonds;
                    int required = Integer.parseInt(cost);
                    if (owned >= required) {
                        RepairHair2Activity.changeHairStyle(act, item.getHairId(), item.getName());
                        act.selectedPosition = position;
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastHelper.showToast("时光币不足~");
                        act.openDiamonds();
                    }
                }
            }
        }
    }
}
