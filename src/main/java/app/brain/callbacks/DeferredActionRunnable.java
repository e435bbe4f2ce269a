/*
 * A Runnable whose caseIndex picks one deferred action for a pressed view or a game screen. Cases
 * 0 and 1 scale the pressed view back to full size over 100 ms. Case 0 then starts the Devil
 * Calculation game. Case 1 builds and shows the Schulte difficulty dialog and wires its option,
 * cancel and confirm buttons. The default branch removes a TextView from the Precision Aim
 * container; DispatchRunnable2 case 3 schedules it as the end action of that view's fade.
 */
package app.brain.callbacks;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.task.DevilDifficultyPage;
import app.task.SchulteLevelPage;

import app.brain.actions.DialogUtils;
import app.util.DeviceUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.brain.function.DevilCalculationDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.SchulteGridDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.game.DevilCalculationGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.PrecisionAimGameActivity;
import com.obvetro.retouch.mvp.BaseMvpActivity;

public final class DeferredActionRunnable implements Runnable {
    public final int caseIndex;
    public final BaseMvpActivity activity;
    /**
     * For cases 0 and 1 this is the pressed button to restore. For the default branch it must be a
     * TextView inside the Precision Aim container.
     */
    public final View view;

    public DeferredActionRunnable(BaseMvpActivity baseMvpActivity, View view, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = baseMvpActivity;
        this.view = view;
    }

    @Override
    public final void run() {
        int caseIndex = this.caseIndex;
        View view = this.view;
        BaseMvpActivity activity = this.activity;
        switch (caseIndex) {
            case 0:
                DevilCalculationDifficultyActivity devilCalculationDifficultyActivity = (DevilCalculationDifficultyActivity) activity;
                int value = DevilCalculationDifficultyActivity.NO_VALUE;
                devilCalculationDifficultyActivity.getClass();
                // Undoes the press effect by animating both scale axes back to 1.0 before the game
                // activity opens.
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
                Intent intent5 = new Intent(devilCalculationDifficultyActivity, DevilCalculationGameActivity.class);
                // The presenter's difficulty goes through FileAndLevelHelpers.devilStartLength before it is sent as the
                // "starting_level" extra.
                intent5.putExtra("starting_level", android.support.v4.media.FileAndLevelHelpers.devilStartLength(((DevilDifficultyPage) devilCalculationDifficultyActivity.presenter).difficulty));
                devilCalculationDifficultyActivity.startActivity(intent5);
                return;
            case 1:
                SchulteGridDifficultyActivity schulteGridDifficultyActivity = (SchulteGridDifficultyActivity) activity;
                int value2 = SchulteGridDifficultyActivity.defaultLevel;
                schulteGridDifficultyActivity.getClass();
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
                // A title-less dialog holding the Schulte difficulty layout. It is built fresh on
                // every run, so listeners are never shared between dialogs.
                Dialog dialog5 = new Dialog(schulteGridDifficultyActivity);
                dialog5.requestWindowFeature(Window.FEATURE_NO_TITLE);
                View inflate5 = LayoutInflater.from(schulteGridDifficultyActivity).inflate(R.layout.dialog_difficulty_selection_schulte, null);
                dialog5.setContentView(inflate5);
                // The width is set only when the dialog has a window; it becomes 80% of the
                // display width, e.g. 864 px on a 1080 px display.
                if (dialog5.getWindow() != null) {
                    WindowManager.LayoutParams createWindowParams5 = DialogUtils.createWindowParams(0, dialog5.getWindow(), dialog5);
                    createWindowParams5.width = (int) (DeviceUtils.getDisplayWidth() * 0.8d);
                    dialog5.getWindow().setAttributes(createWindowParams5);
                }
                // Seeds the pending choice from the presenter, so the dialog opens with the
                // current level highlighted. Option taps change only this field until confirm.
                schulteGridDifficultyActivity.selectedDifficulty = ((SchulteLevelPage) schulteGridDifficultyActivity.presenter).difficulty;
                View findViewById = inflate5.findViewById(R.id.difficulty_easy);
                View findViewById2 = inflate5.findViewById(R.id.difficulty_medium);
                View findViewById3 = inflate5.findViewById(R.id.difficulty_hard);
                View findViewById4 = inflate5.findViewById(R.id.difficulty_expert);
                View findViewById5 = inflate5.findViewById(R.id.btn_cancel);
                View findViewById6 = inflate5.findViewById(R.id.btn_confirm);
                SchulteGridDifficultyActivity.selectDifficulty(inflate5, schulteGridDifficultyActivity.selectedDifficulty);
                // The first three options store 1, 2 and 3 through SwitchClickListener case 3,
                // ActionClickListener2 case 1 and OptionClickListener case 2.
                findViewById.setOnClickListener(new SwitchClickListener(3, schulteGridDifficultyActivity, inflate5));
                findViewById2.setOnClickListener(new ActionClickListener2(schulteGridDifficultyActivity, inflate5, 1));
                findViewById3.setOnClickListener(new OptionClickListener(schulteGridDifficultyActivity, inflate5, 2));
                findViewById4.setOnClickListener(new ResetDialogListener(schulteGridDifficultyActivity, inflate5, 2));
                // Cancel only dismisses the dialog, so the pending selection is not copied to the
                // presenter along this path.
                findViewById5.setOnClickListener(new DialogDismissListener2(dialog5, 1));
                findViewById6.setOnClickListener(new DifficultySaveListener(schulteGridDifficultyActivity, dialog5, 2));
                dialog5.setCancelable(true);
                dialog5.show();
                return;
            default:
                PrecisionAimGameActivity precisionAimGameActivity = (PrecisionAimGameActivity) activity;
                // Runs after the fade-out, so the label disappears from the layout only once the
                // animation has finished.
                precisionAimGameActivity.container.removeView((TextView) view);
                return;
        }
    }
}
