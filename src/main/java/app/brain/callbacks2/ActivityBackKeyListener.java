/*
 * Handles key presses on a pause dialog for one of two calculation games, chosen by type. Type 0
 * means the activity is a DevilCalculationGameActivity, and any other value means a
 * MathCalculationGameActivity. In both cases only a released BACK key dismisses the pause dialog
 * and resumes play, and only then is true returned. The devil game resumes by clearing its
 * pauseDialog reference and its paused flag. The math game resumes through its presenter, cast to
 * CountdownTimer2.
 */
package app.brain.callbacks2;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.task.CountdownTimer2;

import com.obvetro.retouch.activity.repair.brain.game.DevilCalculationGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.MathCalculationGameActivity;
import com.obvetro.retouch.mvp.BaseMvpActivity;

public final class ActivityBackKeyListener implements DialogInterface.OnKeyListener {
    /**
     * Selects the branch in onKey. The activity passed in must be the matching class, or the cast
     * in onKey throws ClassCastException.
     */
    public final int type;
    public final BaseMvpActivity activity;

    public ActivityBackKeyListener(BaseMvpActivity baseMvpActivity, int type) {
        this.type = type;
        this.activity = baseMvpActivity;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        int type = this.type;
        BaseMvpActivity baseMvpActivity = this.activity;
        switch (type) {
            case 0:
                DevilCalculationGameActivity devilCalculationGameActivity = (DevilCalculationGameActivity) baseMvpActivity;
                devilCalculationGameActivity.getClass();
                boolean handled = false;
                // Reacts only to the release of BACK. The key-down event is ignored,
                // so one press resumes only once, and returning true consumes the release.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    devilCalculationGameActivity.pauseDialog.dismiss();
                    devilCalculationGameActivity.pauseDialog = null;
                    devilCalculationGameActivity.paused = false;
                    handled = true;
                }
                return handled;
            default:
                MathCalculationGameActivity mathCalculationGameActivity = (MathCalculationGameActivity) baseMvpActivity;
                mathCalculationGameActivity.getClass();
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    mathCalculationGameActivity.pauseDialog.dismiss();
                    ((CountdownTimer2) mathCalculationGameActivity.presenter).resumeTimer();
                    return true;
                }
                return false;
        }
    }
}
