/*
 * Routes clicks for many screens through one listener type. The constructor pairs an activity with
 * an integer id, and onClick casts the activity to the class that id implies and runs that
 * screen's action. Ids 0 to 9 each map to one screen, and any other id is treated as the
 * time-memory screen. The id and the activity must therefore agree, or the cast throws
 * ClassCastException. The actions cover saving an edited photo behind a free-trial or payment
 * check, press animations, resuming paused game timers, flipping a postcard, and toggling audio
 * recording.
 */
package com.obvetro.retouch.activity;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.ai.state.AppState;
import app.ai.state.ToastHelper;
import app.brain.actions.BrainTaskRunnable;
import app.brain.callbacks2.NumberPuzzleTimer;
import app.dialog.CommonDialog;
import app.dialog.PermissionApplyDialog;
import app.memory.MemoryPermissionCallback;
import app.memory.PermissionToastTask;
import app.memory.TimeMemoryRefreshTask;
import app.task.CountdownTimer;
import app.task.NumberPuzzleTick;
import app.task.ReactionTimerPage;
import app.user.PermissionUtils;
import app.user.UserHelper;
import app.util.FreeCountUtil;
import app.util.PermissionRequestRegistry;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.brain.function.FormulaDecompositionDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.MathCalculationDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.PrecisionAimDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.game.FormulaDecompositionGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.NumberPuzzleGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.PrecisionAimGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.ReactionTimeGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.VisualMemoryGameActivity;
import com.obvetro.retouch.activity.repair.memory.PostcardActivity;
import com.obvetro.retouch.activity.repair.memory.TimeMemoryActivity;

/**
 * Shared button click listener used across many activities.
 */
public final class ButtonClickListener implements android.view.View.OnClickListener {

    public final AppCompatActivity activity;
    /**
     * Selects the branch in onClick; the activity passed with it must be of the class that branch
     * casts to.
     */
    public final int id;

    public ButtonClickListener(AppCompatActivity activity, int id) {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (this.id) {
            case 0: {
                PhotoBeautifyActivity a = (PhotoBeautifyActivity) activity;
                // A missing user only shows a hint toast; execution continues to the checks below.
                if (UserHelper.getCurrentUser() == null) {
                    ToastHelper.showToast(a.getString(R.string.have_no_user_hint));
                }
                // A non-VIP user with free uses left gets a confirmation dialog whose
                // PhotoBeautifyCallback does the save on confirm. A non-VIP user who is not logged
                // in reaches the next branch only with no free uses left, and is sent to the
                // payment screen with the PHOTO_BEAUTIFY origin. A VIP user, or a logged-in user,
                // saves directly.
                if (!UserHelper.isVip() && FreeCountUtil.getRemainingFreeCount() > 0) {
                    new CommonDialog(a, "提示",
                            android.support.v4.media.TextAndBitmapHelpers.appendFreeCountLeft(new StringBuilder("当前还可以免费试用"), "次"),
                            new PhotoBeautifyCallback(a)).show();
                } else if (!AppState.loggedIn && !UserHelper.isVip()) {
                    PayActivity.startWithOrigin(a, "PHOTO_BEAUTIFY");
                } else {
                    // The canvas is flattened into the activity's bitmap before saveImage runs, in
                    // the same order PhotoBeautifyCallback.onConfirm uses.
                    a.bitmap = a.imageCanvas.saveBitmap();
                    a.saveImage();
                }
                break;
            }
            case 1: {
                FormulaDecompositionDifficultyActivity a = (FormulaDecompositionDifficultyActivity) activity;
                // The button shrinks to 95% over 100 ms, and BrainTaskRunnable runs only when that
                // animation ends, so the follow-up waits for the press feedback.
                view.animate().scaleX(0.95f).scaleY(0.95f).setDuration(100L)
                        .withEndAction(new BrainTaskRunnable(a, view, 1)).start();
                break;
            }
            case 2: {
                MathCalculationDifficultyActivity a = (MathCalculationDifficultyActivity) activity;
                // Same press animation as id 1, but BrainTaskRunnable is given 2 instead of 1.
                view.animate().scaleX(0.95f).scaleY(0.95f).setDuration(100L)
                        .withEndAction(new BrainTaskRunnable(a, view, 2)).start();
                break;
            }
            case 3: {
                PrecisionAimDifficultyActivity a = (PrecisionAimDifficultyActivity) activity;
                a.finish();
                break;
            }
            case 4: {
                FormulaDecompositionGameActivity a = (FormulaDecompositionGameActivity) activity;
                // Id 4 appends the division sign to the formula being built.
                a.appendToken("÷");
                break;
            }
            case 5: {
                NumberPuzzleGameActivity a = (NumberPuzzleGameActivity) activity;
                // To resume, the pause dialog is dismissed and cleared. The presenter's timer is
                // then marked running, and fresh tick runnables for both the presenter and the
                // activity are posted one second out.
                a.pauseDialog.dismiss();
                a.pauseDialog = null;
                CountdownTimer tp = (CountdownTimer) a.presenter;
                tp.running = true;
                tp.task = new NumberPuzzleTick(tp);
                tp.handler.postDelayed(tp.task, 1000L);
                a.tickTask = new NumberPuzzleTimer(a);
                a.handler.postDelayed(a.tickTask, 1000L);
                break;
            }
            case 6: {
                PrecisionAimGameActivity a = (PrecisionAimGameActivity) activity;
                a.pauseDialog.dismiss();
                a.pauseDialog = null;
                // This game leaves resumption to the presenter's resume method once the pause
                // dialog is closed.
                ReactionTimerPage tp = (ReactionTimerPage) a.presenter;
                tp.resume();
                break;
            }
            case 7: {
                ReactionTimeGameActivity a = (ReactionTimeGameActivity) activity;
                a.finish();
                break;
            }
            case 8: {
                VisualMemoryGameActivity a = (VisualMemoryGameActivity) activity;
                // The dialog is dismissed before finishing so it does not stay attached to a
                // closing window.
                a.pauseDialog.dismiss();
                a.finish();
                break;
            }
            case 9: {
                PostcardActivity a = (PostcardActivity) activity;
                // Clicks during a flip animation are ignored. Otherwise the side currently shown
                // decides the direction of the flip.
                if (!a.animating) {
                    if (a.showFront) {
                        a.flipToBack();
                    } else {
                        a.flipToFront();
                    }
                }
                break;
            }
            default: {
                // Any id outside 0 to 9 lands here. While recording, a click stops the recording
                // and toasts that it was saved; otherwise the microphone permission is checked
                // first.
                TimeMemoryActivity a = (TimeMemoryActivity) activity;
                if (a.recordingFlag) {
                    a.stopRecording();
                    ToastHelper.showToast(a.getString(R.string.time_memory_recording_saved));
                } else {
                    // Without RECORD_AUDIO, the user first sees an explanation dialog handled by
                    // MemoryPermissionCallback. With it, the registry is called with request code
                    // 200, passing TimeMemoryRefreshTask and PermissionToastTask as its two
                    // callbacks.
                    if (!PermissionUtils.hasPermission("android.permission.RECORD_AUDIO")) {
                        new PermissionApplyDialog(a,
                                a.getString(R.string.permission_hint_MIC2),
                                new MemoryPermissionCallback(a)).show();
                    } else {
                        PermissionRequestRegistry.requestPermissions(200, a,
                                new TimeMemoryRefreshTask(a),
                                new PermissionToastTask(a),
                                new String[]{"android.permission.RECORD_AUDIO"});
                    }
                }
                break;
            }
        }
    }
}
