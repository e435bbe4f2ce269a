/*
 * Handles a tap on a paid or free AI hair style item in RepairHair2Activity's list. It first tries
 * RepairHair2Activity.showCachedHairStyle; when that returns true, only the selection is moved.
 * Otherwise a busy flag and the network state can each stop the request with a toast. A positive
 * cost goes through an optional confirm dialog and a diamonds balance check before
 * RepairHair2Activity.changeAiHairStyle runs. Every path that applies a style also records the
 * tapped position as selectedPosition and refreshes the adapter, so the highlight follows the
 * applied item.
 */
package com.obvetro.retouch.activity.repair;

import android.view.View;

import com.obvetro.retouch.model.AiHairBean;

import app.ai.state.ConfirmCallback;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.dialog.CheckConfirmDialog;
import app.push.job.NetworkUtil;
import app.util.SharedPrefsHelper;

/**
 * Holds the adapter, the item, its list position and its price in diamonds, all fixed when the
 * adapter binds the row.
 */
public final class HairItemClickListener2 implements View.OnClickListener {
    public final RepairHair2Activity.AiHairAdapter adapter;
    public final int position;
    public final AiHairBean.HairItemBean hairItem;
    public final int cost;

    public HairItemClickListener2(RepairHair2Activity.AiHairAdapter adapter, AiHairBean.HairItemBean item, int i, int j) {
        this.adapter = adapter;
        this.hairItem = item;
        this.position = i;
        this.cost = j;
    }

    @Override
    public void onClick(View view) {
        RepairHair2Activity.AiHairAdapter adapter = this.adapter;
        RepairHair2Activity activity = adapter.activity;
        AiHairBean.HairItemBean hairItem = this.hairItem;
        // The first key is getShowInfo() with "52" appended and the second is getShowInfo()
        // itself; a true result skips all charging and network checks.
        boolean hasShown = RepairHair2Activity.showCachedHairStyle(activity, hairItem.getShowInfo() + "52", hairItem.getShowInfo());
        int position = this.position;
        if (!hasShown) {
            // VipText.autoRenewEnabled is used here as a busy flag: while it is true, no new style
            // is started. The result handlers in this package set it back to false.
            if (VipText.autoRenewEnabled) {
                ToastHelper.showToast("当前有任务正在执行，请稍后重试~");
            } else if (NetworkUtil.getNetworkType() == 0) {
                ToastHelper.showToast("当前无可用网络，请检查网络");
            } else {
                RepairHair2Activity repairHair2Activity = adapter.activity;
                repairHair2Activity.clickEvent(28);
                int j = this.cost;
                // A cost of 0 or below skips both the dialog and the balance check and falls
                // through to the free path below.
                if (j > 0) {
                    // With no stored value the preference reads as false, so the confirm dialog is
                    // shown. Once it reads true, the balance is checked at once.
                    Boolean d = (Boolean) SharedPrefsHelper.getValue(false, "SHOW_DIAMONDS_DIALOG");
                    if (!d.booleanValue()) {
                        new CheckConfirmDialog(repairHair2Activity.mContext, anet.channel.strategy.dispatch.CacheAndStringHelpers.concat("该模板需消耗", j, "时光币，生成的图片将自动保存至历史记录"),
                                anet.channel.strategy.dispatch.CacheAndStringHelpers.withSuffix(j, ""), "SHOW_DIAMONDS_DIALOG", new ConfirmCallback() {
                            @Override
                            public final void onConfirm() {
                                // The balance is read again when the user confirms, not when the
                                // dialog opens. For example, with a cost of 10 and 8 diamonds, the
                                // user gets the toast and openDiamonds instead of the style.
                                if (HairItemClickListener2.this.adapter.activity.diamonds >= HairItemClickListener2.this.cost) {
                                    RepairHair2Activity.changeAiHairStyle(HairItemClickListener2.this.adapter.activity, HairItemClickListener2.this.hairItem);
                                    HairItemClickListener2.this.adapter.activity.selectedPosition = HairItemClickListener2.this.position;
                                    HairItemClickListener2.this.adapter.notifyDataSetChanged();
                                    return;
                                }
                                ToastHelper.showToast("时光币不足~");
                                HairItemClickListener2.this.adapter.activity.openDiamonds();
                            }

                            @Override
                            public final void onCancel() {
                            }
                        }).show();
                        return;
                    } else if (repairHair2Activity.diamonds >= j) {
                        RepairHair2Activity.changeAiHairStyle(repairHair2Activity, hairItem);
                        repairHair2Activity.selectedPosition = position;
                        adapter.notifyDataSetChanged();
                        return;
                    } else {
                        ToastHelper.showToast("时光币不足~");
                        repairHair2Activity.openDiamonds();
                        return;
                    }
                }
                RepairHair2Activity.changeAiHairStyle(repairHair2Activity, this.hairItem);
                repairHair2Activity.selectedPosition = position;
                adapter.notifyDataSetChanged();
                return;
            }
        } else {
            activity.selectedPosition = position;
            adapter.notifyDataSetChanged();
        }
    }
}
