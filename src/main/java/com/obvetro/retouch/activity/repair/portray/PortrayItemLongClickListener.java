/*
 * Handles a long press on a thumbnail by showing a warning dialog and, from its onClose callback,
 * removing the picture at the bound position from the shared static list. When the removed picture
 * was the selected one, the selection moves to the first remaining picture. The adapter is then
 * rebound in every case, so the positions held by listeners are refreshed.
 */
package com.obvetro.retouch.activity.repair.portray;

import android.view.View;

import com.obvetro.retouch.R;

import app.dialog.WarningDialog2;

import java.util.ArrayList;

public final class PortrayItemLongClickListener implements View.OnLongClickListener {
    public final ProtrayMakingActivity.ThumbAdapter adapter;
    /**
     * This is the position as of the last bind. It stays current because each removal here is
     * followed by notifyDataSetChanged, which rebinds every row with fresh positions.
     */
    public final int position;

    public PortrayItemLongClickListener(ProtrayMakingActivity.ThumbAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View v) {
        WarningDialog2 dialog = new WarningDialog2(adapter.owner, "", "是否移除该图片？",
                adapter.owner.getString(R.string.warning_ok), false,
                adapter.owner.getString(R.string.warning_cancel)
        );
        dialog.show();
        dialog.listener = new WarningDialog2.Callback2() {
            @Override
            public void onClose() {
                ArrayList pictures = ProtrayMakingActivity.pictures;
                // The comparison happens before removal, because afterwards get(position) would
                // return the next picture. For example, with the list [a, b, c] and b selected,
                // long-pressing b removes it and the selection becomes a.
                if (adapter.owner.selectedPath.equals(pictures.get(position))) {
                    pictures.remove(position);
                    if (pictures.size() > 0) {
                        adapter.owner.selectedPath = (String) pictures.get(0);
                    }
                } else {
                    pictures.remove(position);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }
        };
        // Returning true consumes the long press, so the view's click listener does not also fire.
        return true;
    }
}
