/*
 * Runs one of eight click reactions chosen by kind, casting the stored target and argument to the
 * types that branch expects. Kinds 0 and 1 write a fixed difficulty into a difficulty activity and
 * refresh its selection view. Kinds 2 to 5 dismiss a dialog, then restart or resume a game through
 * the activity's presenter. Kind 6 looks up a date header's adapter, and any other kind opens a
 * brain-training function or the pay screen. The creator must pair each kind with the right target
 * and argument types, because a mismatch throws ClassCastException only when the view is clicked.
 */
package app.brain.callbacks;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.View;

import app.task.CountdownTimer;
import app.task.ReactionTimerPage;
import app.task.Stopwatch;
import app.task.StopwatchTick;
import app.task.WordMemoryPage;

import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.activity.repair.brain.BrainTrainingActivity;
import com.obvetro.retouch.activity.repair.brain.function.FormulaDecompositionDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.MathCalculationDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.game.NumberPuzzleGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.PrecisionAimGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.SchulteGridGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.WordMemoryGameActivity;
import com.obvetro.retouch.activity.repair.memory.CloudPhotoAdapter;
import com.obvetro.retouch.model.BrainTrainingBean;

import app.adapter2.BrainFunctionAdapter;
import app.brain.actions.TrainingStateListener;
import app.user.UserHelper;

public final class ActionClickListener4 implements View.OnClickListener {
    // Selects which click action this listener performs
    public final int kind;
    /**
     * Object the chosen branch acts on, such as an activity, adapter or view holder; its type must
     * match kind.
     */
    public final Object target;
    /**
     * Second object for the branch: the dialog view, a dialog to dismiss, a date header or a
     * training function.
     */
    public final Object argument;

    public ActionClickListener4(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object argument = this.argument;
        Object target = this.target;
        switch (kind) {
            // Kind 0 stores difficulty 3 both in the activity field and in the highlighted option,
            // so the stored value and the visible choice stay in step.
            case 0:
                FormulaDecompositionDifficultyActivity formulaActivity = (FormulaDecompositionDifficultyActivity) target;
                View selectionView = (View) argument;
                int modCount = 3;
                formulaActivity.difficulty = modCount;
                FormulaDecompositionDifficultyActivity.setDifficultySelection(selectionView, modCount);
                break;
            // Kind 1 is attached to the difficulty_normal button of the math difficulty dialog
            // built in DialogActionRunnable2, so pressing it stores difficulty 2.
            case 1:
                MathCalculationDifficultyActivity mathActivity = (MathCalculationDifficultyActivity) target;
                View mathSelectionView = (View) argument;
                int modCount1 = 2;
                mathActivity.difficulty = modCount1;
                MathCalculationDifficultyActivity.setDifficultySelection(mathSelectionView, modCount1);
                break;
            case 2:
                NumberPuzzleGameActivity modPuzzle = (NumberPuzzleGameActivity) target;
                Dialog modDialog = (Dialog) argument;
                modDialog.dismiss();
                // Stops the old countdown before restarting. Clearing running and removing every
                // pending handler message (null token) keeps a stale tick from changing the reset
                // score or time.
                CountdownTimer modTimer = (CountdownTimer) modPuzzle.presenter;
                modTimer.running = false;
                modTimer.handler.removeCallbacksAndMessages(null);
                // The views are null-checked, so a restart before they are bound still reaches
                // showCountdown.
                if (modPuzzle.scoreText != null) modPuzzle.scoreText.setText("0");
                if (modPuzzle.timerText != null) modPuzzle.timerText.setText("60");
                modPuzzle.showCountdown();
                break;
            case 3:
                PrecisionAimGameActivity modAim = (PrecisionAimGameActivity) target;
                Dialog modAimDialog = (Dialog) argument;
                modAimDialog.dismiss();
                // The stop-then-clear order is the same as in the puzzle branch, so no old message
                // runs during startCountdown.
                ReactionTimerPage modAimTask = (ReactionTimerPage) modAim.presenter;
                modAimTask.running = false;
                modAimTask.handler.removeCallbacksAndMessages(null);
                // Reset timer display
                if (modAim.timerText != null) modAim.timerText.setText("0");
                // Reset aim view state: clear active state and make visible
                if (modAim.aimView != null) {
                    modAim.aimView.setVisibility(View.VISIBLE);
                    modAim.aimView.active = false;
                    modAim.aimView.setAlpha(1.0f);
                    // Forces a redraw so the cleared active flag and full alpha show at once.
                    modAim.aimView.invalidate();
                }
                modAim.startCountdown();
                break;
            case 4:
                SchulteGridGameActivity modSchulte = (SchulteGridGameActivity) target;
                Dialog modSchulteDia = (Dialog) argument;
                modSchulteDia.dismiss();
                Stopwatch modLocal = (Stopwatch) modSchulte.presenter;
                // Resume only when paused. The time spent paused is added to pausedTime: paused
                // at 5000 ms and resumed at 8000 ms adds 3000. When it is already running this
                // block is skipped, so no second ticker is posted.
                if (!modLocal.running) {
                    long modLong = SystemClock.elapsedRealtime() - modLocal.stopTime;
                    modLocal.pausedTime += modLong;
                    modLocal.running = true;
                    modLocal.tick = new StopwatchTick(modLocal);
                    modLocal.handler.post(modLocal.tick);
                }
                ((SchulteGridGameActivity) target).running = true;
                break;
            case 5:
                WordMemoryGameActivity modMemory = (WordMemoryGameActivity) target;
                Dialog modDial = (Dialog) argument;
                modDial.dismiss();
                ((WordMemoryPage) modMemory.presenter).start();
                break;
            case 6:
                CloudPhotoAdapter.DateHeaderHolder headerHolder = (CloudPhotoAdapter.DateHeaderHolder) target;
                CloudPhotoAdapter.DateHeader header = (CloudPhotoAdapter.DateHeader) argument;
                // The holder is bound by a CloudPhotoAdapter; its select listener decides whether
                // the date header reacts.
                CloudPhotoAdapter cloudAdapter = (CloudPhotoAdapter) headerHolder.getBindingAdapter();
                // getBindingAdapter returns null when the holder is not bound, so both the adapter
                // and its listener must exist before the header's date is read.
                if (cloudAdapter != null && cloudAdapter.listener != null) {
                    String date = header.date;
                }
                break;
            default:
                BrainFunctionAdapter adapter = (BrainFunctionAdapter) target;
                BrainTrainingBean.BrainTrainingFunction function = (BrainTrainingBean.BrainTrainingFunction) argument;
                // Without a listener the click does nothing.
                if (adapter.listener != null) {
                    BrainFunctionAdapter.OnFunctionClickListener listener = adapter.listener;
                    // 检查是否为 VIP
                    if (function.isFree()) {
                        // Free functions open directly; paid ones open only for VIP users, and
                        // other users get the pay screen tagged "BRAIN_TRAINING". The listener is
                        // cast to TrainingStateListener to reach its activity, so any other
                        // listener type fails here.
                        BrainTrainingActivity.openFunction(((TrainingStateListener) listener).activity, function.getId());
                    } else {
                        if (UserHelper.isVip()) {
                            BrainTrainingActivity.openFunction(((TrainingStateListener) listener).activity, function.getId());
                        } else {
                            PayActivity.startWithOrigin(((TrainingStateListener) listener).activity, "BRAIN_TRAINING");
                        }
                    }
                }
        }
    }
}
