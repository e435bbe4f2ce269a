/*
 * Forwards each edit-board bitmap change to a new background thread running SaveBitmapTask, so the
 * file write stays off the thread that reports the change.
 */
package com.obvetro.retouch.activity.repair.matting;

import android.graphics.Bitmap;

import com.obvetro.retouch.ui.view.EditBoard;

public final class EditBoardListener implements EditBoard.OnBitmapChangeListener {
    public final MattingActivity activity;

    public EditBoardListener(MattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBitmapChanged(Bitmap bitmap) {

        new Thread(new SaveBitmapTask(this, bitmap)).start();
    }
}
