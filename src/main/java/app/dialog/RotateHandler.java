/*
 * Handler that cycles ProgressDialog2's hint text every three seconds while the dialog is showing.
 */
package app.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

public final class RotateHandler extends Handler {
    public final ProgressDialog2 owner;

    public RotateHandler(ProgressDialog2 owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        // Message 11 shows items[progress], schedules the next message after 3000 ms, then
        // advances with wraparound: with three items at progress 2 it shows item 2 and resets to
        // 0. Once showing is false nothing is rescheduled, which ends the cycle. items must be
        // non-empty.
        if (msg.what == 11) {
            ProgressDialog2 dialog = owner;
            if (dialog.showing) {
                dialog.hintText.setText(dialog.items.get(dialog.progress));
                sendEmptyMessageDelayed(11, 3000L);
                dialog.progress++;
                if (dialog.progress >= dialog.items.size()) {
                    dialog.progress = 0;
                }
            }
        }
    }
}
