/*
 * A second click dispatcher with the same shape as ActionClickListener. A target object and an
 * action code are fixed at construction, and onClick casts the target differently for each code.
 * Codes 0 to 8 have their own cases, and any other code finishes a TimeMemoryPreviewActivity. The
 * handlers close screens, choose between the brain-age report and the test, animate a pressed
 * tile, stop or restart game timers, mark a wrong tap in the tap game and open the album picker.
 */
package app.brain.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import app.task.CountdownTimer2;
import app.task.TimerTask2;

import app.brain.view.RangeCallback;

import app.brain.callbacks2.FadeOutRunnable2;

import app.mvp.GameView;

import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.repair.brain.BrainAgeReportActivity;
import com.obvetro.retouch.activity.repair.brain.BrainAgeTestActivity;
import com.obvetro.retouch.activity.repair.brain.BrainTrainingActivity;
import com.obvetro.retouch.activity.repair.brain.function.ColorReactionDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.HandEyeCoordinationDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.game.DevilCalculationGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.DontTapWhiteGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.MathCalculationGameActivity;
import com.obvetro.retouch.activity.repair.memory.MyTimeMemoryActivity;
import com.obvetro.retouch.activity.repair.memory.TimeMemoryPreviewActivity;

import app.brain.callbacks.DialogActionRunnable;

/**
 * 视图点击事件分发器
 */
public final class ViewClickDispatcher implements View.OnClickListener {

    /**
     * Branch selector for onClick; values above 8 reach the default case.
     */
    public final int action;

    /**
     * Screen or game row that the branch acts on; its type must match the branch's cast.
     */
    public final Object target;

    public ViewClickDispatcher(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        Object target = this.target;
        switch (action) {
            case 0: {
                Activity activity = (BrainAgeReportActivity) target;
                activity.finish();
                break;
            }
            case 1: {
                Context context = (BrainTrainingActivity) target;
                // Same rule as in ActionClickListener: a stored brain age above zero opens the
                // report, and the default -1 opens the test.
                int brainAge = context.getSharedPreferences("brain_age_test", Context.MODE_PRIVATE).getInt("brain_age", -1);
                if (brainAge > 0) {
                    Intent intent = new Intent(context, BrainAgeReportActivity.class);
                    intent.putExtra("brain_age", brainAge);
                    context.startActivity(intent);
                } else {
                    context.startActivity(new Intent(context, BrainAgeTestActivity.class));
                }
                break;
            }
            case 2: {
                ColorReactionDifficultyActivity activity = (ColorReactionDifficultyActivity) target;
                // Shrinks the pressed view to 95 percent over 100 ms. DialogActionRunnable code 0
                // runs only when that animation ends, so the next step waits for the press effect
                // to finish.
                v.animate().scaleX(0.95F).scaleY(0.95F).setDuration(100L)
                        .withEndAction(new DialogActionRunnable(0, activity, v)).start();
                break;
            }
            case 3: {
                Activity activity = (HandEyeCoordinationDifficultyActivity) target;
                activity.finish();
                break;
            }
            case 4: {
                DevilCalculationGameActivity activity = (DevilCalculationGameActivity) target;
                // pauseDialog must be non-null here. After it is cleared, playing is set to false
                // and the screen finishes.
                activity.pauseDialog.dismiss();
                activity.pauseDialog = null;
                activity.playing = false;
                activity.finish();
                break;
            }
            case 5: {
                // Restarts the game instead of quitting. The pause dialog closes, the presenter
                // loop stops, its queued messages are dropped, the score label resets to 0 if it
                // exists, and startCountdown begins a new round. Removing the pending messages
                // first keeps old ticks from running alongside the new countdown.
                DontTapWhiteGameActivity activity = (DontTapWhiteGameActivity) target;
                activity.pauseDialog.dismiss();
                activity.pauseDialog = null;
                TimerTask2 presenter = (TimerTask2) activity.presenter;
                presenter.running = false;
                presenter.handler.removeCallbacksAndMessages(null);
                TextView scoreText = activity.scoreText;
                if (scoreText != null) {
                    scoreText.setText("0");
                }
                activity.startCountdown();
                break;
            }
            case 6: {
                // The target here is a row of the tap game, not an activity; the activity is read
                // from the row.
                DontTapWhiteGameActivity.GameRow row = (DontTapWhiteGameActivity.GameRow) target;
                DontTapWhiteGameActivity activity = row.activity;
                TimerTask2 presenter = (TimerTask2) activity.presenter;
                // Only a running game reacts to a wrong tap.
                boolean running = presenter.running;
                if (running) {
                    if (running) {
                        // Subtracts one point without going below zero, stores the result in the
                        // presenter and passes it to the view. A count of 3 becomes 2, and a count
                        // of 0 stays 0.
                        int score = presenter.count = Math.max(0, presenter.count - 1);
                        GameView gameView = presenter.view;
                        if (gameView != null) {
                            ((RangeCallback) gameView).onRangeStart(score);
                        }
                    }
                    // Show a short-lived cross mark over the board for a wrong tap
                    ViewGroup parent = (ViewGroup) activity.gameRoot.getParent();
                    TextView mark = new TextView(activity);
                    // Sizes the mark to its content and centres it.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    mark.setLayoutParams(params);
                    mark.setText("\u2717");
                    mark.setTextSize(80.0F);
                    mark.setTextColor(Color.parseColor("#FF3B30"));
                    mark.setTypeface(null, Typeface.BOLD);
                    // The mark goes into the parent of gameRoot, so it overlays the board instead
                    // of joining its rows.
                    parent.addView(mark);
                    // The mark starts invisible at 30 percent scale and grows to full size over
                    // 200 ms with an overshoot. FadeOutRunnable2 receives the mark and its parent
                    // when this pop-in ends.
                    mark.setAlpha(0.0F);
                    mark.setScaleX(0.3F);
                    mark.setScaleY(0.3F);
                    mark.animate().alpha(1.0F).scaleX(1.0F).scaleY(1.0F).setDuration(200L)
                            .setInterpolator(new OvershootInterpolator())
                            .withEndAction(new FadeOutRunnable2(mark, parent, 0))
                            .start();
                }
                break;
            }
            case 7: {
                MathCalculationGameActivity activity = (MathCalculationGameActivity) target;
                activity.pauseDialog.dismiss();
                // Stops the CountdownTimer2 loop and drops its pending messages before finishing,
                // so no tick runs against the closed screen.
                CountdownTimer2 presenter = (CountdownTimer2) activity.presenter;
                presenter.running = false;
                presenter.handler.removeCallbacksAndMessages(null);
                activity.finish();
                break;
            }
            case 8: {
                ComponentActivity activity = (MyTimeMemoryActivity) target;
                Intent intent = new Intent(activity, AlbumActivity.class);
                // Passes selectCount 0 and only_restore true to the album screen.
                intent.putExtra("selectCount", 0);
                intent.putExtra("only_restore", true);
                // The result comes back to this activity with request code REQUEST_PICK_PHOTO.
                activity.startActivityForResult(intent, MyTimeMemoryActivity.REQUEST_PICK_PHOTO);
                break;
            }
            default: {
                // Any code not handled above closes the preview screen.
                Activity activity = (TimeMemoryPreviewActivity) target;
                activity.finish();
                break;
            }
        }
    }

}
