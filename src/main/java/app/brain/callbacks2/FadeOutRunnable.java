/*
 * Brings the view back to normal scale while fading it to fully transparent over 200 ms, then runs
 * DispatchTask mode 0 with the same activity, view and label when the animation ends.
 */
package app.brain.callbacks2;

import android.view.View;
import android.widget.TextView;

import com.obvetro.retouch.activity.repair.brain.game.MarkTraceGameActivity;

public final class FadeOutRunnable implements Runnable {
    public final MarkTraceGameActivity activity;
    public final View view;
    public final TextView label;

    public FadeOutRunnable(View view, TextView textView, MarkTraceGameActivity markTraceGameActivity) {
        this.activity = markTraceGameActivity;
        this.view = view;
        this.label = textView;
    }

    @Override
    public final void run() {
        this.view.animate().scaleX(1.0f).scaleY(1.0f).alpha(0.0f).setDuration(200L).withEndAction(new DispatchTask(this.activity, this.view, this.label, 0)).start();
    }
}
