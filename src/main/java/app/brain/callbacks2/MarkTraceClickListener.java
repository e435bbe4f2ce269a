/*
 * Handles a tap on one answer choice in the mark-trace game. While the game is running, it checks
 * the choice against correctResId and adds one point for a match or takes one away, never going
 * below zero. It shows a large tick or cross that pops in and is then handed to FadeOutRunnable2.
 * Finally it posts DelayedActionRunnable kind 2 after 800 ms. Taps after the game stops do
 * nothing.
 */
package app.brain.callbacks2;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvetro.retouch.activity.repair.DelayedActionRunnable;
import com.obvetro.retouch.activity.repair.brain.game.MarkTraceGameActivity;

public final class MarkTraceClickListener implements View.OnClickListener {
    public final MarkTraceGameActivity activity;
    /**
     * Resource id of the mark on this choice. It is compared with correctResId, which DispatchTask
     * sets before new choices appear.
     */
    public final int choiceResId;

    public MarkTraceClickListener(MarkTraceGameActivity markTraceGameActivity, int choiceResId) {
        this.activity = markTraceGameActivity;
        this.choiceResId = choiceResId;
    }

    @Override
    public final void onClick(View view) {
        MarkTraceGameActivity markTraceGameActivity = this.activity;
        int choiceResId = this.choiceResId;
        if (markTraceGameActivity.running) {
            boolean correct = choiceResId == markTraceGameActivity.correctResId;
            if (correct) {
                markTraceGameActivity.score++;
            } else {
                // Example: a wrong tap at score 0 leaves the score at 0, and at score 3 it gives
                // 2.
                markTraceGameActivity.score = Math.max(0, markTraceGameActivity.score - 1);
            }
            markTraceGameActivity.animateScore();
            boolean matched = choiceResId == markTraceGameActivity.correctResId;
            // The tick or cross goes into the game container's parent. It is wrap-sized and
            // centred, and FadeOutRunnable2 takes it after its 200 ms pop-in.
            ViewGroup viewGroup = (ViewGroup) markTraceGameActivity.gameContainer.getParent();
            TextView textView = new TextView(markTraceGameActivity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            textView.setLayoutParams(layoutParams);
            textView.setText(matched ? "✓" : "✗");
            // 100 is in scaled pixels, the unit setTextSize uses by default.
            textView.setTextSize(100.0f);
            textView.setTextColor(Color.parseColor(matched ? "#34C759" : "#FF3B30"));
            textView.setTypeface(null, Typeface.BOLD);
            viewGroup.addView(textView);
            textView.setAlpha(0.0f);
            textView.setScaleX(0.3f);
            textView.setScaleY(0.3f);
            textView.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(200).setInterpolator(new OvershootInterpolator()).withEndAction(new FadeOutRunnable2(textView, viewGroup, 1)).start();
            // The 800 ms delay lets the 200 ms pop-in finish before the next step. Taps in that
            // window still score, because only running is checked.
            markTraceGameActivity.handler.postDelayed(new DelayedActionRunnable(markTraceGameActivity, 2), 800);
        }
    }
}
