/*
 * Handles a long press on one thumbnail by asking in a dialog whether to remove that picture. On
 * confirm it removes the entry at the captured position from the static savedPaths list, which
 * every adapter of SingMakingActivity shares, moves the selection if needed and refreshes the
 * adapter. Cancel and close leave the list as it was.
 */
package com.obvetro.retouch.activity.repair.sing;

import android.view.View;

import app.dialog.WarningDialog2;

import com.obvetro.retouch.R;

public final class RemovePicLongClickListener implements View.OnLongClickListener {

    public final int position;

    public final SingMakingActivity.ThumbnailAdapter adapter;

    public RemovePicLongClickListener(SingMakingActivity.ThumbnailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View v) {

        WarningDialog2 warningDialog2 = new WarningDialog2(adapter.owner, "", "是否移除该图片？",
                adapter.owner.getString(R.string.warning_ok), false, adapter.owner.getString(R.string.warning_cancel));
        warningDialog2.show();
        warningDialog2.listener = new WarningDialog2.Callback2() {
            @Override
            public void onConfirm() {

                // A removed path that was selected passes the selection to the new first entry:
                // paths [a, b, c] with b selected and position 1 leave [a, c] with a selected.
                if (adapter.owner.selectedPath.equals(SingMakingActivity.savedPaths.get(position))) {
                    SingMakingActivity.savedPaths.remove(position);
                    if (SingMakingActivity.savedPaths.size() > 0) {
                        adapter.owner.selectedPath = SingMakingActivity.savedPaths.get(0);
                    }

                } else {
                    SingMakingActivity.savedPaths.remove(position);
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onClose() {

            }
        };
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
