/*
 * A single click handler shared by many brain training and memory screens. The constructor stores
 * a target object and an integer type, and onClick switches on that type to cast the target to one
 * activity or dialog class and run that screen's action. Depending on the branch, a click starts a
 * game, resumes or restarts a paused round, undoes a formula step, advances a word round, closes a
 * dialog, or validates input and submits a save task. Whoever creates the listener must pair each
 * type with a target of the class its branch casts to, or the click throws ClassCastException.
 */
package app.brain.actions;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.task.CountdownPresenter;
import app.task.LoginTask;
import app.task.NumberMemoryPresenter;
import app.task.SaveInfoTask;
import app.task.TimerPresenter;
import app.task.WordMemoryPage;

import app.brain.view.TextIndexCallback;
import app.mvp.GameView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.activity.repair.brain.BrainAgeTestActivity;
import com.obvetro.retouch.activity.repair.brain.function.DontTapWhiteDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.ReactionTimeDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.WordMemoryDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.game.ColorReactionGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.DevilCalculationGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.FormulaDecompositionGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.MarkTraceGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.NumberMemoryGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.ReactionTimeGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.VisualMemoryGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.WordMemoryGameActivity;
import com.obvetro.retouch.activity.repair.memory.CloudStorageExpandActivity;
import com.obvetro.retouch.activity.repair.memory.TimeMemoryActivity;

import app.brain.callbacks.DifficultyDialogRunnable;

import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;

import app.user.UserHelper;

public final class BrainClickListener implements android.view.View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 11 have their own cases, and every other value
     * falls to the default branch, which expects a TimeMemoryActivity.
     */
    public final int type;
    /**
     * Holds the screen or dialog that the branch acts on. It is cast without a null check, so a
     * null target fails at its first use.
     */
    public final Object target;

    public BrainClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(android.view.View v) {
        switch (type) {
            case 0:
                BrainAgeTestActivity activity = (BrainAgeTestActivity) target;
                
                // The lock flag is read from a private preferences file. A missing key counts as
                // unlocked, so the first attempt can always start.
                android.content.SharedPreferences prefs = activity.getSharedPreferences("brain_age_test", Context.MODE_PRIVATE);
                boolean locked = prefs.getBoolean("task1_locked", false);
                
                if (locked) {
                    Toast.makeText(activity, "此测试已完成，无法重复测试", Toast.LENGTH_SHORT).show();
                } else {
                    // The two extras record that this launch comes from the brain age test and
                    // that it is task 1. Only the started activity decides what to do with them.
                    Intent intent = new Intent(activity, NumberMemoryGameActivity.class);
                    intent.putExtra("from_brain_age_test", true);
                    intent.putExtra("task_number", 1);
                    activity.startActivity(intent);
                }
                break;
            case 1:
                DontTapWhiteDifficultyActivity activity2 = (DontTapWhiteDifficultyActivity) target;
                
                // The view shrinks to 95% over 100 ms. DifficultyDialogRunnable with type 0 runs
                // only as the animation's end action, so the follow-up waits for the press
                // feedback to finish.
                v.animate().scaleX(0.95f).scaleY(0.95f).setDuration(100).withEndAction(new DifficultyDialogRunnable(activity2, v, 0)).start();
                break;
            case 2:
                ReactionTimeDifficultyActivity activity3 = (ReactionTimeDifficultyActivity) target;
                
                activity3.startActivity(new Intent(activity3, ReactionTimeGameActivity.class));
                break;
            case 3:
                WordMemoryDifficultyActivity activity4 = (WordMemoryDifficultyActivity) target;
                
                activity4.finish();
                break;
            case 4:
                ColorReactionGameActivity activity5 = (ColorReactionGameActivity) target;
                // The pause dialog is closed first, then the game resumes through its presenter.
                // The cast means this branch needs the activity's presenter to be a
                // CountdownPresenter.
                activity5.pauseDialog.dismiss();
                CountdownPresenter presenter = (CountdownPresenter) activity5.presenter;
                presenter.resume();
                break;
            case 5:
                DevilCalculationGameActivity activity6 = (DevilCalculationGameActivity) target;
                
                activity6.restartGame();
                break;
            case 6:
                FormulaDecompositionGameActivity activity7 = (FormulaDecompositionGameActivity) target;
                // history works as a stack of snapshots. The last element is the most recent
                // state, and each click pops exactly one.
                java.util.ArrayList<String> undoStack = activity7.history;
                // With an empty history the click does nothing, not even a display refresh.
                if (!undoStack.isEmpty()) {
                    // Snapshot format: "<expression>|<comma-separated 1/0 flags of used cards>"
                    String snapshot = undoStack.remove(undoStack.size() - 1);
                    // split takes a regex, so the pipe has to be escaped. A snapshot without a
                    // pipe yields one part, and then only the expression is restored while the
                    // card flags keep their values.
                    String[] parts = snapshot.split("\\|");
                    
                    activity7.expression = new StringBuilder(parts[0]);
                    
                    if (parts.length > 1) {
                        String savedStates = parts[1];
                        if (activity7.flags != null) {
                            int i;
                            // This case is handled separately because splitting an empty string on
                            // commas gives one empty element. That would clear only the first
                            // flag, whereas here every flag is reset to unused.
                            if (savedStates.isEmpty()) {
                                for (i = 0; i < activity7.flags.length; i++) {
                                    activity7.flags[i] = false;
                                }
                            } else {
                                String[] states = savedStates.split(",");
                                // Both bounds protect against a saved list whose length differs
                                // from the flag array. For example, "1,0" with four flags sets
                                // flags 0 and 1 and leaves flags 2 and 3 unchanged.
                                for (i = 0; i < states.length && i < activity7.flags.length; i++) {
                                    activity7.flags[i] = states[i].equals("1");
                                }
                            }
                            
                            // Each card is restyled from its flag. Used cards turn grey, half
                            // transparent and unclickable, and free cards go back to full opacity
                            // and become clickable.
                            for (i = 0; i < activity7.numberCards.size() && i < activity7.flags.length; i++) {
                                androidx.cardview.widget.CardView card = activity7.numberCards.get(i);
                                if (activity7.flags[i]) {
                                    card.setCardBackgroundColor(android.graphics.Color.parseColor("#BDBDBD"));
                                    card.setClickable(false);
                                    card.setAlpha(0.5f);
                                } else {
                                    card.setCardBackgroundColor(android.graphics.Color.parseColor("#5C6BC0"));
                                    card.setClickable(true);
                                    card.setAlpha(1.0f);
                                }
                            }
                        }
                    }
                    // updateExpressionDisplay runs after the expression and flags are restored, so it sees
                    // the popped snapshot.
                    activity7.updateExpressionDisplay();
                }
                break;
            case 7:
                MarkTraceGameActivity activity8 = (MarkTraceGameActivity) target;
                activity8.pauseDialog.dismiss();
                // The timer restarts only if the round is still running and a timer runnable
                // exists. Otherwise this click just closes the dialog.
                if (activity8.running && (activity8.timerRunnable != null)) {
                    // Shifting startTime back by elapsedTime continues the timer from where it
                    // paused. For example, 12000 ms elapsed at now = 100000 gives startTime 88000.
                    activity8.startTime = System.currentTimeMillis() - activity8.elapsedTime;
                    // Posting the runnable to the handler starts the ticks again from the adjusted
                    // startTime.
                    activity8.handler.post(activity8.timerRunnable);
                }
                break;
            case 8:
                NumberMemoryGameActivity activity9 = (NumberMemoryGameActivity) target;
                activity9.pauseDialog.dismiss();
                activity9.pauseDialog = null;
                
                // The cast requires a NumberMemoryPresenter. Both state flags are cleared and
                // every pending callback and message on its handler is removed, so no tick from
                // the abandoned round fires after the restart.
                NumberMemoryPresenter presenter2 = (NumberMemoryPresenter) activity9.presenter;
                presenter2.running = false;
                presenter2.paused = false;
                presenter2.handler.removeCallbacksAndMessages(null);
                
                // Score and timer labels are reset to 0 and 60 before the new countdown. Each
                // label is null-checked because it may not be bound yet.
                if (activity9.scoreText != null) {
                    activity9.scoreText.setText("0");
                }
                if (activity9.timerText != null) {
                    activity9.timerText.setText("60");
                }
                
                activity9.showCountdown();
                break;
            case 9:
                VisualMemoryGameActivity activity10 = (VisualMemoryGameActivity) target;
                // The pause dialog opens only while a round is active. A click at any other time
                // does nothing.
                if (activity10.gameActive) {
                    activity10.showPauseDialog();
                }
                break;
            case 10:
                WordMemoryGameActivity activity11 = (WordMemoryGameActivity) target;
                
                WordMemoryGameActivity.playPressAnimation(v);
                
                WordMemoryPage presenter3 = (WordMemoryPage) activity11.presenter;
                // Clicks outside a running round are ignored. If isRepeat is false, the index is
                // raised and the view is told the new index before nextWord runs. If isRepeat is
                // true, the click ends the round through finish.
                if (presenter3.running) {
                    if (!presenter3.isRepeat) {
                        presenter3.index++;
                        GameView gameView = presenter3.view;
                        if (gameView != null) {
                            ((TextIndexCallback) gameView).onTextStart(presenter3.index);
                        }
                        presenter3.nextWord();
                    } else {
                        presenter3.finish();
                    }
                }
                break;
            case 11:
                // For type 11 the target is the dialog itself, and the click only dismisses it.
                androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) target;
                dialog.dismiss();
                break;
            default:
                TimeMemoryActivity activity13 = (TimeMemoryActivity) target;
                // Saving needs a finished recording and then non-blank text. Each missing
                // requirement shows its own toast and stops there.
                if (!activity13.recordComplete) {
                    ToastHelper.showToast(activity13.getString(R.string.time_memory_need_voice));
                } else {
                    activity13.userText = activity13.textInput.getText().toString();
                    String finalUser = activity13.userText;
                    // Trimming makes whitespace-only input count as empty.
                    if (finalUser.trim().isEmpty()) {
                        ToastHelper.showToast(activity13.getString(R.string.time_memory_need_text));
                    } else {
                        activity13.quoteText = activity13.aiResultText.getText().toString();
                        // When the storage check passes, a loading dialog is shown and the work
                        // goes to TaskExecutor. An itemId of -1 selects LoginTask, which gets no
                        // id, and any other value is passed to SaveInfoTask with that id.
                        if (UserHelper.isStorageValid()) {
                            activity13.loadingHelper.showDialog();
                            if (activity13.itemId != -1) {
                                TimerPresenter presenter5 = (TimerPresenter) activity13.presenter;
                                TaskExecutor.getInstance().execute(new SaveInfoTask(presenter5, activity13.itemId, activity13.userText, activity13.photoUri, activity13.voicePath, activity13.quoteText));
                            } else {
                                TimerPresenter presenter5 = (TimerPresenter) activity13.presenter;
                                TaskExecutor.getInstance().execute(new LoginTask(presenter5, activity13.userText, activity13.photoUri, activity13.voicePath, activity13.quoteText));
                            }
                        } else {
                            // When the storage check fails, a user whose VIP type equals FOREVER
                            // goes to the cloud storage expansion screen, and anyone else goes to
                            // the payment screen with origin TIME_MEMORY. equals is called on the
                            // literal, so a null VIP type takes the payment path.
                            if ("FOREVER".equals(UserHelper.getCurrentUser().getVipType())) {
                                activity13.startActivity(new Intent(activity13, CloudStorageExpandActivity.class));
                            } else {
                                PayActivity.startWithOrigin(activity13, "TIME_MEMORY");
                            }
                        }
                    }
                }
                break;
        }
    }
}
