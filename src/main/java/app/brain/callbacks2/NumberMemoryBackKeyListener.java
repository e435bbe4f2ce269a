package app.brain.callbacks2;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.task.NumberMemoryPresenter;

import com.obvetro.retouch.activity.repair.brain.game.NumberMemoryGameActivity;

public final class NumberMemoryBackKeyListener implements DialogInterface.OnKeyListener {
    public final NumberMemoryGameActivity activity;

    public NumberMemoryBackKeyListener(NumberMemoryGameActivity numberMemoryGameActivity) {
        this.activity = numberMemoryGameActivity;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        NumberMemoryGameActivity numberMemoryGameActivity = this.activity;
        numberMemoryGameActivity.getClass();
        // Only BACK (key 4) on release (action 1) is consumed. The key-down event and all other
        // keys are left to the dialog. The dialog reference is cleared before the presenter
        // resumes.
        if (keyCode != 4 || keyEvent.getAction() != 1) {
            return false;
        }
        numberMemoryGameActivity.pauseDialog.dismiss();
        numberMemoryGameActivity.pauseDialog = null;
        ((NumberMemoryPresenter) numberMemoryGameActivity.presenter).resume();
        return true;
    }
}
