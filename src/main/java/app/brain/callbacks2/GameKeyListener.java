/*
 * Resumes a paused game when Back is released while the pause dialog is shown. Mode 0 serves the
 * formula decomposition game by dismissing the dialog and resuming its presenter. Any other mode
 * serves the hand-eye coordination game: it also clears the dialog reference and switches the
 * presenter, game view and animator back on.
 */
package app.brain.callbacks2;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.view.KeyEvent;

import app.task.FormulaDecompositionPresenter;
import app.task.TimerPage;

import com.obvetro.retouch.activity.repair.brain.game.FormulaDecompositionGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.HandEyeCoordinationGameActivity;
import com.obvetro.retouch.mvp.BaseMvpActivity;

public final class GameKeyListener implements DialogInterface.OnKeyListener {
    public final int mode;
    public final BaseMvpActivity activity;

    public GameKeyListener(BaseMvpActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (this.mode) {
            case 0:
                FormulaDecompositionGameActivity activity = (FormulaDecompositionGameActivity) this.activity;
                // Only Back's ACTION_UP is consumed; returning false lets the dialog handle every
                // other key and Back's ACTION_DOWN, so one press resumes once.
                if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
                activity.pauseDialog.dismiss();
                ((FormulaDecompositionPresenter) activity.presenter).resume();
                return true;
            default:
                HandEyeCoordinationGameActivity activity2 = (HandEyeCoordinationGameActivity) this.activity;
                if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
                activity2.pauseDialog.dismiss();
                activity2.pauseDialog = null;
                ((TimerPage) activity2.presenter).running = true;
                HandEyeCoordinationGameActivity.GameView gameView = activity2.gameView;
                // Without a game view there is nothing left to restart, but the key is still
                // reported as handled.
                if (gameView == null) {
                    return true;
                }
                gameView.running = true;
                gameView.paused = true;
                android.animation.ValueAnimator valueAnimator = gameView.animator;
                // Only a stopped animator is started, so a repeated resume does not restart one
                // that is already running.
                if (valueAnimator != null && !valueAnimator.isRunning()) {
                    gameView.animator.start();
                    return true;
                }
                return true;
        }
    }
}
