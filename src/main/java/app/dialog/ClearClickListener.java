/*
 * Click listener that passes an empty string to the owner's StringCallback, and does nothing when
 * that callback is null.
 */
package app.dialog;

import android.view.View;

import app.ai.state.StringCallback;

public final class ClearClickListener implements View.OnClickListener {
    public final OnVideoCompletionListener owner;

    public ClearClickListener(OnVideoCompletionListener listener) {
        this.owner = listener;
    }

    @Override
    public void onClick(View view) {
        // The callback is read at click time, so one assigned to the owner after construction is
        // still used.
        StringCallback stringCallback = this.owner.callback;
        if (stringCallback != null) {
            stringCallback.onResult("");
        }
    }
}
