/*
 * A click listener that dismisses its dialog: case 0 serves the Devil Calculation dialog's cancel
 * button and the default serves the Schulte one. Both branches do the same.
 */
package app.brain.callbacks;

import android.app.Dialog;
import android.view.View;

import com.obvetro.retouch.activity.repair.brain.function.DevilCalculationDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.SchulteGridDifficultyActivity;

public final class DialogDismissListener2 implements View.OnClickListener {
    public final int caseIndex;
    public final Dialog dialog;

    public DialogDismissListener2(Dialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int caseIndex = this.caseIndex;
        Dialog dialog = this.dialog;
        switch (caseIndex) {
            case 0:
                int value = DevilCalculationDifficultyActivity.NO_VALUE;
                // Dismisses without touching the activity or presenter, so any pending selection
                // in the dialog is dropped.
                dialog.dismiss();
                return;
            default:
                int value2 = SchulteGridDifficultyActivity.defaultLevel;
                dialog.dismiss();
                return;
        }
    }
}
