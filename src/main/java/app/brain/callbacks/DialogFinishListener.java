/*
 * Handles three click actions chosen by type. The callback field is typed KeyEvent.Callback
 * because both View and Dialog implement that interface, so one field can hold the dialog view for
 * type 0 and a dialog for the others. Each branch casts it and the activity to the classes it
 * needs.
 */
package app.brain.callbacks;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

import com.obvetro.retouch.activity.repair.brain.function.ColorReactionDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.game.FormulaDecompositionGameActivity;
import com.obvetro.retouch.activity.repair.memory.TimeMemoryPreviewActivity;
import com.obvetro.retouch.mvp.BaseMvpActivity;

public final class DialogFinishListener implements View.OnClickListener {

    // Selects which of the shared click actions below runs.
    public final int type;
    public final BaseMvpActivity activity;
    public final KeyEvent.Callback callback;

    @Override
    public final void onClick(View view) {
        int i = type;
        KeyEvent.Callback obj = callback;
        BaseMvpActivity baseMvpActivity = activity;
        switch (i) {
            case 0:
                ColorReactionDifficultyActivity colorReactionDifficultyActivity = ((ColorReactionDifficultyActivity) baseMvpActivity);
                View dialogView = ((View) obj);
                // Extreme is difficulty 4; only the activity field and the highlight change here,
                // and nothing is saved.
                colorReactionDifficultyActivity.difficulty = 4;
                ColorReactionDifficultyActivity.updateDifficultySelection(dialogView, 4);
                return;
            case 1:
                FormulaDecompositionGameActivity formulaDecompositionGameActivity = ((FormulaDecompositionGameActivity) baseMvpActivity);
                Dialog dialog = ((Dialog) obj);
                // Dismissing first keeps the dialog window from outliving the finished activity.
                dialog.dismiss();
                formulaDecompositionGameActivity.finish();
                return;
            default:
                TimeMemoryPreviewActivity timeMemoryPreviewActivity = ((TimeMemoryPreviewActivity) baseMvpActivity);
                // The default branch needs a BottomSheetDialog in callback; it is closed before
                // the share call with argument 0 starts.
                androidx.appcompat.app.AppCompatDialog bottomSheetDialog = ((com.google.android.material.bottomsheet.BottomSheetDialog) obj);
                bottomSheetDialog.dismiss();
                timeMemoryPreviewActivity.shareToWeChat(0);
                return;
        }
    }

    public DialogFinishListener(BaseMvpActivity baseMvpActivity, KeyEvent.Callback callback, int type) {
        this.type = type;
        this.activity = baseMvpActivity;
        this.callback = callback;
    }
}
