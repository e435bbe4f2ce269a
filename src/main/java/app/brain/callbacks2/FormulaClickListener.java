/*
 * Handles taps in the formula decomposition game. Mode 0 is the multiply key and appends a ×
 * token, while any other mode is a number card that adds its value to the expression. The card
 * path saves an undo snapshot, writes the number, marks the card's index as used in the activity's
 * flags array, then refreshes the shown expression.
 */
package app.brain.callbacks2;

import android.graphics.Color;
import android.view.View;

import androidx.cardview.widget.CardView;

import app.task.FormulaDecompositionPresenter;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.brain.game.FormulaDecompositionGameActivity;

public final class FormulaClickListener implements View.OnClickListener {
    public final int mode;
    public final FormulaDecompositionGameActivity activity;

    public FormulaClickListener(FormulaDecompositionGameActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.activity.appendToken("×");
                return;
            default:
                CardView cardView = (CardView) view;
                // Taps count only while the presenter is running and the card is still clickable,
                // so each card can add its number once until it is re-enabled.
                if (((FormulaDecompositionPresenter) this.activity.presenter).running && cardView.isClickable()) {
                    Integer num = (Integer) cardView.getTag(R.id.tag_number_value);
                    Integer num2 = (Integer) cardView.getTag(R.id.tag_number_idx);
                    // Both tags must be set; a card lacking either is ignored and nothing is
                    // recorded.
                    if (num == null || num2 == null) {
                        return;
                    }
                    // remember the current state so the move can be undone
                    this.activity.history.add(this.activity.expression.toString() + "|" + this.activity.flagsString());
                    this.activity.expression.append(num);
                    this.activity.flags[num2.intValue()] = true;
                    cardView.setCardBackgroundColor(Color.parseColor("#BDBDBD"));
                    cardView.setClickable(false);
                    cardView.setAlpha(0.5f);
                    this.activity.updateExpressionDisplay();
                    return;
                }
                return;
        }
    }
}
