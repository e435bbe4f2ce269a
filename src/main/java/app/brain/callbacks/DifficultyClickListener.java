/*
 * Sets a fixed difficulty on one of three difficulty screens: Chimpanzee to 3, Formula
 * Decomposition to 2 and, for any other action, Math Calculation to 1. The same number goes to the
 * activity field and to the static selection helper along with the stored view. Other values for
 * these screens are set by MultiClickListener, DialogClickListener and ConfirmClickListener.
 */
package app.brain.callbacks;

import android.view.View;

import com.obvetro.retouch.activity.repair.brain.function.ChimpanzeeTestDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.FormulaDecompositionDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.MathCalculationDifficultyActivity;
import com.obvetro.retouch.mvp.BaseMvpActivity;

public final class DifficultyClickListener implements View.OnClickListener {

    public final BaseMvpActivity activity;
    /**
     * View captured at construction; the selection helper receives it rather than the clicked view
     * v.
     */
    public final View view;
    public final int action;

    public DifficultyClickListener(BaseMvpActivity activity, View view, int action) {
        this.action = action;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                ChimpanzeeTestDifficultyActivity act = (ChimpanzeeTestDifficultyActivity) activity;
                act.difficulty = 3;
                ChimpanzeeTestDifficultyActivity.updateDifficultySelection(this.view, 3);
                break;
            case 1:
                FormulaDecompositionDifficultyActivity act2 = (FormulaDecompositionDifficultyActivity) activity;
                act2.difficulty = 2;
                FormulaDecompositionDifficultyActivity.setDifficultySelection(this.view, 2);
                break;
            default:
                MathCalculationDifficultyActivity act3 = (MathCalculationDifficultyActivity) activity;
                act3.difficulty = 1;
                MathCalculationDifficultyActivity.setDifficultySelection(this.view, 1);
                break;
        }
    }
}
