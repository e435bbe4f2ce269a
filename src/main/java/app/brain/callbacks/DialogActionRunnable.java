/*
 * Runs one of three actions chosen by type, and reads its two Object fields with casts that must
 * match that type. Type 0 builds and shows the color-reaction difficulty dialog and wires its
 * buttons to the sibling listeners in this package, each created with its own type code. Type 1
 * fades out the number-memory result and overlay views. Any other type clears two puzzle cells. A
 * type paired with arguments of the wrong classes fails with a ClassCastException when run.
 */
package app.brain.callbacks;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.task.ColorReactionPage;

import app.brain.actions.DialogUtils;

import app.util.DeviceUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.RepairTaskRunnable;
import com.obvetro.retouch.activity.repair.brain.function.ColorReactionDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.game.NumberMemoryGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.NumberPuzzleGameActivity;

public final class DialogActionRunnable implements Runnable {

    // Selects which of the shared actions below runs.
    public final int type;
    /**
     * Type 0 expects the difficulty activity in first and the pressed view in second; type 1
     * expects the memory activity and a ViewGroup; other types expect two puzzle cells.
     */
    public final Object first;
    public final Object second;

    @Override
    public final void run() {
        int i = type;
        Object obj = second;
        Object obj2 = first;
        switch (i) {
            case 0:
                ColorReactionDifficultyActivity colorReactionDifficultyActivity = ((ColorReactionDifficultyActivity) obj2);
                View dialogView = ((View) obj);
                // Returns the pressed view to scale 1 over 100 ms; the dialog below is built
                // without waiting for this animation to end.
                dialogView.animate().scaleX(1f).scaleY(1f).setDuration(100).start();

                Dialog dialog = new Dialog(colorReactionDifficultyActivity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Inflated with a null parent, so the root's layout attributes are not applied
                // until setContentView attaches the view.
                View view = LayoutInflater.from(colorReactionDifficultyActivity).inflate(R.layout.dialog_difficulty_selection, null);
                dialog.setContentView(view);
                // getWindow can be null, and then the dialog keeps its default size. The width is
                // truncated to int: a display width of 1080 gives 864.
                if (dialog.getWindow() != null) {
                    WindowManager.LayoutParams params = DialogUtils.createWindowParams(0, dialog.getWindow(), dialog);
                    params.width = (int) (DeviceUtils.getDisplayWidth() * 0.8);
                    dialog.getWindow().setAttributes(params);
                }

                // Seeds the working choice from the presenter's level so the dialog opens with the
                // current level highlighted; the buttons below change only this activity field.
                colorReactionDifficultyActivity.difficulty = ((ColorReactionPage) colorReactionDifficultyActivity.presenter).level;
                View easyButton = view.findViewById(R.id.difficulty_easy);
                View normalButton = view.findViewById(R.id.difficulty_normal);
                View hardButton = view.findViewById(R.id.difficulty_hard);
                View extremeButton = view.findViewById(R.id.difficulty_extreme);
                View cancelButton = view.findViewById(R.id.btn_cancel);
                View confirmButton = view.findViewById(R.id.btn_confirm);

                ColorReactionDifficultyActivity.updateDifficultySelection(view, colorReactionDifficultyActivity.difficulty);

                // Type 0 of each listener sets one value and redraws the highlight in this view:
                // easy 1, normal 2, hard 3, extreme 4.
                easyButton.setOnClickListener(new ResetDialogListener(colorReactionDifficultyActivity, view, 0));
                normalButton.setOnClickListener(new RestartDialogListener(colorReactionDifficultyActivity, view, 0));
                hardButton.setOnClickListener(new DifficultySaveListener(colorReactionDifficultyActivity, view, 0));
                extremeButton.setOnClickListener(new DialogFinishListener(colorReactionDifficultyActivity, view, 0));
                // Cancel only dismisses, so a value picked before cancelling stays in the
                // activity's difficulty field.
                cancelButton.setOnClickListener(new DialogDismissListener(dialog, 0));
                confirmButton.setOnClickListener(new DialogClickListener(colorReactionDifficultyActivity, dialog, 1));
                dialog.setCancelable(true);
                dialog.show();
                return;
            case 1:
                NumberMemoryGameActivity numberMemoryGameActivity = ((NumberMemoryGameActivity) obj2);
                ViewGroup viewGroup = ((ViewGroup) obj);
                View resultText = numberMemoryGameActivity.resultText;
                if (resultText != null) {
                    resultText.animate().alpha(0f).scaleX(0.8f).scaleY(0.8f).setDuration(200).start();
                }

                View overlayView = numberMemoryGameActivity.overlayView;
                if (overlayView != null) {
                    // Both views fade over 200 ms, but the follow-up runnable is attached to the
                    // overlay alone, so it never runs when overlayView is null.
                    overlayView.animate().alpha(0f).setDuration(200).withEndAction(new RepairTaskRunnable(4, numberMemoryGameActivity, viewGroup)).start();
                }
                return;
            default:
                NumberPuzzleGameActivity.Cell firstCell = ((NumberPuzzleGameActivity.Cell) obj2);
                NumberPuzzleGameActivity.Cell secondCell = ((NumberPuzzleGameActivity.Cell) obj);
                // INVISIBLE hides both cells but keeps their space in the layout, so the grid does
                // not shift; filled and flipped are reset on each cell.
                firstCell.filled = false;
                firstCell.flipped = false;
                firstCell.cellView.setVisibility(View.INVISIBLE);
                secondCell.filled = false;
                secondCell.flipped = false;
                secondCell.cellView.setVisibility(View.INVISIBLE);
                return;
        }
    }

    public DialogActionRunnable(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }
}
