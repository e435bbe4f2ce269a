/*
 * Handles a tap on a cartoon style row and decides whether the new style is applied at once, put
 * behind a free-trial confirm dialog, or replaced by the pay screen. A tap on the position that is
 * already selected does nothing, so a repeat tap never reprocesses a style.
 */
package com.obvetro.retouch.activity.repair;

import android.view.View;

import com.obvetro.retouch.activity.PayActivity;

import app.ai.state.AppState;
import app.dialog.CommonDialog;
import app.user.UserHelper;
import app.util.FreeCountUtil;

public final class CartoonStyleClickListener implements View.OnClickListener {
    public final RepairCartoonActivity.CartoonTypeAdapter adapter;
    public final int position;

    public CartoonStyleClickListener(RepairCartoonActivity.CartoonTypeAdapter adapter, int idx) {
        this.adapter = adapter;
        position = idx;
    }

    @Override
    public void onClick(View v) {
        RepairCartoonActivity act = adapter.activity;
        int current = act.selectedIndex;
        if (current != position) {
            // While free tries remain, a user who is neither VIP nor in try mode gets a confirm
            // dialog first. Once tries run out, login decides between processing and the pay
            // screen.
            if (UserHelper.isVip() || act.isTry || FreeCountUtil.getRemainingFreeCount() <= 0) {
                // VIP and try-mode users always process here; only a user who is neither, has no
                // free tries left and is not logged in is sent to PayActivity with the cartoon
                // origin tag.
                if (AppState.loggedIn || UserHelper.isVip() || act.isTry) {
                    act.selectedIndex = position;
                    adapter.notifyDataSetChanged();
                    act.dealPic();
                } else {
                    PayActivity.startWithOrigin(act, "PHOTO_CARTOON");
                }
            } else {
                String msg = android.support.v4.media.TextAndBitmapHelpers.appendFreeCountLeft(new StringBuilder("当前还可以免费试用"), "次");
                CommonDialog dialog = new CommonDialog(act, "提示", msg, new CartoonStyleCallback(adapter, position));
                dialog.show();
            }
        }
    }
}
