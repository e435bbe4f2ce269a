/*
 * Click handlers for game dialogs, chosen by an action code: two mark a difficulty option in a
 * selection dialog, one restarts the chimpanzee test, and one leaves the Schulte grid. Handle is
 * typed as KeyEvent.Callback because both View and Dialog implement it. Each branch casts it to
 * the kind it needs.
 */
package app.brain.callbacks;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

import app.task.StatePresenter;
import app.task.Stopwatch;

import com.obvetro.retouch.activity.repair.brain.function.DontTapWhiteDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.MathCalculationDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.game.ChimpanzeeTestGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.SchulteGridGameActivity;
import com.obvetro.retouch.mvp.BaseMvpActivity;

public final class DialogClickListener2
        implements View.OnClickListener {
    public final int action;
    /**
     * Holds the dialog's content view for codes 0 and 1, and the Dialog itself for code 2 and the
     * default.
     */
    public final KeyEvent.Callback handle;
    public final BaseMvpActivity activity;

    public DialogClickListener2(
            BaseMvpActivity activity,
            KeyEvent.Callback handle,
            int action) {
        this.action = action;
        this.activity = activity;
        this.handle = handle;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                // Marks code 2 as the working choice and refreshes the highlight. Saving is left
                // to the confirm button.
                final DontTapWhiteDifficultyActivity activity = (DontTapWhiteDifficultyActivity) this.activity;
                final View dialogView = (View) this.handle;
                activity.difficulty = 2;
                DontTapWhiteDifficultyActivity.updateDifficultySelection(dialogView, 2);
                break;
            }
            case 1: {
                final MathCalculationDifficultyActivity activity = (MathCalculationDifficultyActivity) this.activity;
                final View dialogView = (View) this.handle;
                // Marks code 4 for math calculation. setDifficultySelection redraws the options
                // from that code.
                activity.difficulty = 4;
                MathCalculationDifficultyActivity.setDifficultySelection(dialogView, 4);
                break;
            }
            case 2: {
                final ChimpanzeeTestGameActivity activity = (ChimpanzeeTestGameActivity) this.activity;
                final Dialog dialog = (Dialog) this.handle;
                int DEFAULT_STATE = ChimpanzeeTestGameActivity.DEFAULT_STATE;
                // The presenter flag is cleared before startGame(), so the new run starts with it
                // false.
                dialog.dismiss();
                ((StatePresenter) activity.presenter).flag = false;
                activity.startGame();
                break;
            }
            default: {
                // Any code other than 0 to 2 is treated as the Schulte grid exit.
                final SchulteGridGameActivity activity = (SchulteGridGameActivity) this.activity;
                final Dialog dialog = (Dialog) this.handle;
                int none = SchulteGridGameActivity.NONE;
                dialog.dismiss();
                Stopwatch stopwatch = (Stopwatch) activity.presenter;
                // The stopwatch is stopped before finishing: running is cleared and the tick
                // removed, so no tick runs after the screen closes.
                stopwatch.running = false;
                stopwatch.handler.removeCallbacks(stopwatch.tick);
                activity.finish();
                break;
            }
        }
    }
}
