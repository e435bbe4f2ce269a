/*
 * Deferred UI steps chosen by an action code. Code 0 restores a pressed button's scale and builds
 * and shows the don't-tap-white difficulty dialog, wiring its four options and two buttons to
 * listener classes that edit the activity's working difficulty. Any other code removes a symbol
 * view from its parent group.
 */
package app.brain.callbacks;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.brain.actions.ActionClickListener;
import app.brain.actions.DialogUtils;
import app.task.DontTapWhiteLevelPage;
import app.util.DeviceUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.brain.function.DontTapWhiteDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.game.DontTapWhiteGameActivity;

public final class DifficultyDialogRunnable
        implements Runnable {
    public final int action;
    public final View view;
    public final KeyEvent.Callback callback;

    /**
     * The callback holds the activity for code 0 and the parent ViewGroup otherwise. Both fit
     * KeyEvent.Callback.
     */
    public DifficultyDialogRunnable(KeyEvent.Callback callback, View view, int action) {
        this.action = action;
        this.callback = callback;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                DontTapWhiteDifficultyActivity activity = (DontTapWhiteDifficultyActivity) this.callback;
                View view = this.view;
                int NO_VALUE = DontTapWhiteDifficultyActivity.NO_VALUE;
                // Undoes the press shrink before the dialog opens.
                view.animate()
                        .scaleX(1.0F)
                        .scaleY(1.0F)
                        .setDuration(100L)
                        .start();
                Dialog dialog = new Dialog(activity);
                // With no title, only the inflated layout shows. It must
                // be requested before setContentView, which is why it comes first.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_difficulty_selection, null);
                dialog.setContentView(dialogView);
                if (dialog.getWindow() != null) {
                    // Width is 80% of the display, truncated. For example, a 1080 px display gives
                    // 864 px. The block is skipped if the dialog has no window.
                    WindowManager.LayoutParams params = DialogUtils.createWindowParams(0, dialog.getWindow(), dialog);
                    params.width = (int) ((double) DeviceUtils.getDisplayWidth() * 0.8);
                    dialog.getWindow().setAttributes(params);
                }
                // The dialog starts from the presenter's current difficulty. The option listeners
                // then change only activity.difficulty, the working copy.
                int currentLevelCode = ((DontTapWhiteLevelPage) activity.presenter).difficulty;
                activity.difficulty = currentLevelCode;
                View difficultyEasy = dialogView.findViewById(R.id.difficulty_easy);
                View difficultyNormal = dialogView.findViewById(R.id.difficulty_normal);
                View difficultyHard = dialogView.findViewById(R.id.difficulty_hard);
                View difficultyExtreme = dialogView.findViewById(R.id.difficulty_extreme);
                View btnCancel = dialogView.findViewById(R.id.btn_cancel);
                View btnConfirm = dialogView.findViewById(R.id.btn_confirm);
                // The highlight is set before any listener is attached, so the dialog opens
                // showing the current level.
                DontTapWhiteDifficultyActivity.updateDifficultySelection(dialogView, activity.difficulty);
                difficultyEasy.setOnClickListener(new ConfirmClickListener(activity, dialogView, 1));
                // The normal option sets code 2 through DialogClickListener2 code 0, and the hard
                // option sets code 3 through ActionClickListener3 code 0.
                difficultyNormal.setOnClickListener(new DialogClickListener2(activity, dialogView, 0));
                difficultyHard.setOnClickListener(new ActionClickListener3(0, activity, dialogView));
                difficultyExtreme.setOnClickListener(new SwitchClickListener(1, activity, dialogView));
                btnCancel.setOnClickListener(new ActionClickListener(dialog, 2));
                btnConfirm.setOnClickListener(new OptionClickListener(activity, dialog, 1));

                // Back press can close the dialog without confirming, which leaves the presenter's
                // difficulty unchanged.
                dialog.setCancelable(true);
                dialog.show();
                break;
            }
            default: {
                // Any code other than 0 removes the symbol view from the group passed in as the
                // callback.
                final ViewGroup group = (ViewGroup) this.callback;
                final TextView symbolView = (TextView) this.view;
                int baseIndex = DontTapWhiteGameActivity.baseIndex;
                group.removeView(symbolView);
                break;
            }
        }
    }
}
