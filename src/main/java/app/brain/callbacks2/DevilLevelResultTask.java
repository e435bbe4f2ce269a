/*
 * Shows the end-of-level result dialog for the devil calculation game and decides whether the
 * level goes up, goes down or stays. It pauses the game, hides the answer area and builds a
 * non-cancelable dialog 85% of the display width. It then fills the dialog's title, level,
 * accuracy, score and description views. The level-up and level-down decisions are not applied
 * here. They are handed to DevilNextLevelClickListener on the continue button, which applies them
 * when it is tapped.
 */
package app.brain.callbacks2;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.brain.actions.DialogUtils;
import app.util.DeviceUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.brain.game.DevilCalculationGameActivity;

public final class DevilLevelResultTask implements Runnable {
    public final DevilCalculationGameActivity activity;
    /**
     * Percentage of correct answers in the level, compared against the 85 and 65 thresholds.
     * levelScore is shown as it is.
     */
    public final int accuracy;
    public final int levelScore;

    public DevilLevelResultTask(DevilCalculationGameActivity devilCalculationGameActivity, int accuracy, int levelScore) {
        this.activity = devilCalculationGameActivity;
        this.accuracy = accuracy;
        this.levelScore = levelScore;
    }

    @Override
    public final void run() {
        boolean levelDown;
        DevilCalculationGameActivity devilCalculationGameActivity = this.activity;
        int accuracy = this.accuracy;
        int levelScore = this.levelScore;
        // The game is paused and the answer area hidden while the dialog is open. INVISIBLE
        // keeps the area's space.
        devilCalculationGameActivity.answerIndex++;
        devilCalculationGameActivity.paused = true;
        View findViewById = devilCalculationGameActivity.findViewById(R.id.answer_area);
        if (findViewById != null) {
            findViewById.setVisibility(View.INVISIBLE);
        }
        Dialog dialog = new Dialog(devilCalculationGameActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = LayoutInflater.from(devilCalculationGameActivity).inflate(R.layout.dialog_devil_level_result, null);
        dialog.setContentView(inflate);
        // BACK and outside touches cannot close the dialog, so the continue button is the only way
        // out.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams attributes = DialogUtils.prepareWindow(0, dialog.getWindow(), dialog);
            // Example: a display 1080 pixels wide gives a dialog 918 pixels wide.
            attributes.width = (int) (((double) DeviceUtils.getDisplayWidth()) * 0.85d);
            dialog.getWindow().setAttributes(attributes);
        }
        // Level up needs an accuracy of at least 85 and a level below 9, so level 9 is the top.
        // Example: accuracy 90 at level 9 gives neither level up nor level down.
        boolean levelUp = accuracy >= 85 && devilCalculationGameActivity.startingLevel < 9;
        // Level down needs an accuracy below 65 and a level above 1. Example: accuracy 60 at level
        // 3 sets levelDown, but the same accuracy at level 1 does not.
        if (accuracy >= 65 || devilCalculationGameActivity.startingLevel <= 1) {
            levelDown = false;
        } else {
            levelDown = true;
        }
        TextView textView = (TextView) inflate.findViewById(R.id.tv_result_title);
        TextView textView2 = (TextView) inflate.findViewById(R.id.tv_current_level);
        TextView textView3 = (TextView) inflate.findViewById(R.id.tv_accuracy);
        TextView textView4 = (TextView) inflate.findViewById(R.id.tv_level_score);
        TextView textView5 = (TextView) inflate.findViewById(R.id.tv_result_desc);
        View findViewById2 = inflate.findViewById(R.id.btn_continue);
        if (textView != null) {
            // levelUp and levelDown can never both be true, because one needs accuracy of 85 or
            // more and the other accuracy below 65.
            textView.setText(levelUp ? "升级成功" : levelDown ? "难度下降" : "关卡完成");
        }
        if (textView2 != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("快速");
            sb.append(devilCalculationGameActivity.startingLevel);
            sb.append("溯答");
            textView2.setText(sb.toString());
        }
        if (textView3 != null) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(accuracy);
            sb2.append("%");
            textView3.setText(sb2.toString());
        }
        if (textView4 != null) {
            textView4.setText(String.valueOf(levelScore));
        }
        if (textView5 != null) {
            // The description follows the flags in order. It shows one text for level up, one for
            // level 9 with 85 or more, one for level down, and one for level 1 below 65. Otherwise
            // it shows a continue-this-level text. Each text has its own color.
            if (levelUp) {
                textView5.setText("正确率达到85%，进入下一关！");
                textView5.setTextColor(-11751600);
            } else if (devilCalculationGameActivity.startingLevel >= 9 && accuracy >= 85) {
                textView5.setText("已达到最高等级！");
                textView5.setTextColor(-14575885);
            } else if (levelDown) {
                textView5.setText("正确率低于65%，降低难度");
                textView5.setTextColor(-769226);
            } else if (devilCalculationGameActivity.startingLevel == 1 && accuracy < 65) {
                textView5.setText("已是最低等级，继续本关");
                textView5.setTextColor(-26624);
            } else {
                textView5.setText("正确率65%-84%，继续本关");
                textView5.setTextColor(-26624);
            }
        }
        if (findViewById2 != null) {
            // The flags are passed to the click listener, so the level changes only when the
            // player taps continue.
            findViewById2.setOnClickListener(new DevilNextLevelClickListener(devilCalculationGameActivity, dialog, levelUp, levelDown));
        }
        dialog.show();
    }
}
