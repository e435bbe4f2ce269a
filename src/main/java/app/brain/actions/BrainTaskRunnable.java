/*
 * A Runnable that carries deferred actions for brain training screens. The constructor stores a
 * target, an extra argument and a type, and run switches on the type to cast both and act. The
 * branches report a failed share, open the formula difficulty selection dialog, launch the math
 * game with the presenter's difficulty, or fade out a TextView and hand off to
 * DifficultyDialogRunnable. Each type must be paired with a target and an arg of the classes its
 * branch casts to.
 */
package app.brain.actions;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.task.FormulaDifficultyPresenter;
import app.task.HomeDataUtils;
import app.task.MathCalcLevelPage;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.ClickDispatchListener;
import com.obvetro.retouch.activity.repair.brain.BrainAgeReportActivity;
import com.obvetro.retouch.activity.repair.brain.function.FormulaDecompositionDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.MathCalculationDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.game.MathCalculationGameActivity;

import app.brain.callbacks.ActionClickListener3;
import app.brain.callbacks.ActionClickListener4;
import app.brain.callbacks.ConfirmClickListener;
import app.brain.callbacks.DialogClickListener;
import app.brain.callbacks.DifficultyClickListener;
import app.brain.callbacks.DifficultyDialogRunnable;

import java.io.IOException;

import app.util.DeviceUtils;

public final class BrainTaskRunnable implements Runnable {
    public final int type;
    /**
     * Activity and View both implement KeyEvent.Callback, so this one field can hold the
     * activities of cases 0 to 2 and the TextView of the default case.
     */
    public final KeyEvent.Callback target;
    /**
     * Its meaning depends on type: an IOException in case 0, the pressed View in cases 1 and 2,
     * and a ViewGroup in the default case.
     */
    public final Object arg;

    public BrainTaskRunnable(KeyEvent.Callback target, Object arg, int type) {
        this.type = type;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                BrainAgeReportActivity activity = (BrainAgeReportActivity) target;
                IOException exception = (IOException) arg;
                
                // The exception's message is appended to the toast text as is, so a null message
                // shows as "null".
                Toast.makeText(activity, "分享失败: " + exception.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                FormulaDecompositionDifficultyActivity activity1 = (FormulaDecompositionDifficultyActivity) target;
                android.view.View v = (android.view.View) arg;
                
                // Scaling back to 1.0 over 100 ms undoes any earlier press shrink on the tapped
                // view.
                v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
                
                android.app.Dialog dialog = new android.app.Dialog(activity1);
                dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
                View dialogView = LayoutInflater.from(activity1).inflate(R.layout.dialog_difficulty_selection_formula, null);
                dialog.setContentView(dialogView);
                
                if (dialog.getWindow() != null) {
                    // The dialog width is set to 85% of the display width, for example 1080 px
                    // gives 918 px. The window attributes are applied only when the window exists.
                    android.view.WindowManager.LayoutParams lp = DialogUtils.prepareWindowParams(0, dialog.getWindow(), dialog);
                    int _width = (int) (DeviceUtils.getDisplayWidth() * 0.85);
                    lp.width = _width;
                    dialog.getWindow().setAttributes(lp);
                }
                
                // The presenter's difficulty is copied to the activity and marked in the dialog,
                // so the dialog opens with the current choice selected.
                int currentDifficulty = ((FormulaDifficultyPresenter) activity1.presenter).difficulty;
                activity1.difficulty = currentDifficulty;
                FormulaDecompositionDifficultyActivity.setDifficultySelection(dialogView, currentDifficulty);
                
                // Each difficulty option gets its own listener built with the activity and the
                // dialog view. The cancel button gets the Dialog, and the confirm button gets the
                // activity together with the Dialog.
                dialogView.findViewById(R.id.difficulty_easy).setOnClickListener(new DialogClickListener(activity1, dialogView, 2));
                dialogView.findViewById(R.id.difficulty_normal).setOnClickListener(new DifficultyClickListener(activity1, dialogView, 1));
                dialogView.findViewById(R.id.difficulty_hard).setOnClickListener(new ActionClickListener4(0, activity1, dialogView));
                dialogView.findViewById(R.id.difficulty_extreme).setOnClickListener(new ConfirmClickListener(activity1, dialogView, 2));
                
                dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new ClickDispatchListener(dialog, 4));
                dialogView.findViewById(R.id.btn_confirm).setOnClickListener(new ActionClickListener3(1, activity1, dialog));
                
                // Because the dialog is cancelable, back or an outside tap closes it without
                // running the confirm listener.
                dialog.setCancelable(true);
                dialog.show();
                break;
            case 2:
                MathCalculationDifficultyActivity activity2 = (MathCalculationDifficultyActivity) target;
                android.view.View v2 = (android.view.View) arg;
                
                v2.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
                Intent intent = new Intent(activity2, MathCalculationGameActivity.class);
                // The presenter's difficulty is turned into a string key by HomeDataUtils and
                // passed to the game as the "difficulty" extra.
                String difficultyKey = HomeDataUtils.getDifficultyKey(((MathCalcLevelPage) activity2.presenter).difficulty);
                intent.putExtra("difficulty", difficultyKey);
                activity2.startActivity(intent);
                break;
            default:
                TextView t = (TextView) target;
                ViewGroup viewGroup = (ViewGroup) arg;

                // The text fades to transparent over 150 ms. DifficultyDialogRunnable with type 1
                // receives the group and the text view, and it runs only after the fade ends.
                t.animate().alpha(0.0f).setDuration(150).withEndAction(new DifficultyDialogRunnable(viewGroup, t, 1)).start();
                break;
        }
    }
}
