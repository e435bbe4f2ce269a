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
        // Only BACK on release is consumed. The key-down event and all other
        // keys are left to the dialog. The dialog reference is cleared before the presenter
        // resumes.
        if (keyCode != KeyEvent.KEYCODE_BACK || keyEvent.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        numberMemoryGameActivity.pauseDialog.dismiss();
        numberMemoryGameActivity.pauseDialog = null;
        ((NumberMemoryPresenter) numberMemoryGameActivity.presenter).resume();
        return true;
    }
}
