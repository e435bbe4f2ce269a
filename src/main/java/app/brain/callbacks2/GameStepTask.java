/*
 * Runs one deferred game step picked by kind for a target whose type that kind expects, as
 * GameActionTask does. Most kinds advance a game: moving a random prompt page out of mode 2, the
 * next devil calculation, formula or math question, resetting an aim view, or a larger chimpanzee
 * board. Kind 5 ends a visual memory game, saving the score and showing a game-over dialog with
 * best and average; kind 6 resumes video on the home list.
 */
package app.brain.callbacks2;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.brain.actions.DialogUtils;
import app.brain.callbacks.ResetDialogListener;
import app.brain.callbacks.RestartDialogListener;
import app.brain.view.SimpleActionCallback;
import app.home2.HomeFragment2;
import app.selverex.HomeHotAdapter;
import app.mvp.GameView;
import app.task.RandomPromptPage;
import app.util.BrainGameScores;
import app.util.DeviceUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.brain.game.ChimpanzeeTestGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.DevilCalculationGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.FormulaDecompositionGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.MathCalculationGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.PrecisionAimGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.VisualMemoryGameActivity;

public final class GameStepTask implements Runnable {
    public final int kind;
    public final Object target;
    public GameStepTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        // Kinds 0 to 6 have cases; any other value is treated as a random prompt page.
        switch (kind) {
            default: {
                RandomPromptPage page = (RandomPromptPage) target;
                // Only mode 2 moves on, so a late or repeated run in any other mode does nothing;
                // the time of the change is recorded before the view is told.
                if (page.mode == 2) {
                    page.mode = 3;
                    page.lastTime = System.currentTimeMillis();
                    GameView view = page.view;
                    if (view != null) {
                        ((SimpleActionCallback) view).onActionB();
                    }
                }
                return;
            }
            case 1:
                DevilCalculationGameActivity.advanceAfterAnswer((DevilCalculationGameActivity) target);
                return;
            case 2: {
                FormulaDecompositionGameActivity decompositionActivity = (FormulaDecompositionGameActivity) target;
                decompositionActivity.generateRound();
                return;
            }
            case 3: {
                MathCalculationGameActivity activity = (MathCalculationGameActivity) target;
                activity.generateQuestion();
                return;
            }
            case 4: {
                PrecisionAimGameActivity.AimView view = (PrecisionAimGameActivity.AimView) target;
                // Puts the aim view back to normal size and full opacity, then redraws it.
                view.setScaleX(1f);
                view.setScaleY(1f);
                view.setAlpha(1f);
                view.invalidate();
                return;
            }
            case 5: {
                VisualMemoryGameActivity activity1 = (VisualMemoryGameActivity) target;
                // gameActive is cleared first, so if several of these tasks were posted, only the
                // first saves a score and opens a dialog.
                if (activity1.gameActive) {
                    activity1.gameActive = false;
                    // Saving before reading best and average makes both include this game.
                    BrainGameScores.saveScore(activity1, activity1.tapCount, "visual_memory");
                    int finalScore = activity1.tapCount;
                    int best = BrainGameScores.bestScore(activity1, "visual_memory");
                    int avg = BrainGameScores.averageScore(activity1, "visual_memory");

                    Dialog dialog = new Dialog(activity1);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    View dialogView = LayoutInflater.from(activity1).inflate(R.layout.dialog_game_over, null);
                    dialog.setContentView(dialogView);

                    // The dialog takes 80 percent of the display width, e.g. 864 px on a 1080 px
                    // display; with no window it keeps default sizing.
                    if (dialog.getWindow() != null) {
                        WindowManager.LayoutParams params = DialogUtils.prepareWindow(0, dialog.getWindow(), dialog);
                        params.width = (int) (DeviceUtils.getDisplayWidth() * 0.8);
                        dialog.getWindow().setAttributes(params);
                    }

                    TextView finalScoreText = dialogView.findViewById(R.id.final_score_text);
                    TextView bestScoreText = dialogView.findViewById(R.id.best_score_text);
                    TextView avgScoreText = dialogView.findViewById(R.id.avg_score_text);
                    Button btnRestart = dialogView.findViewById(R.id.btn_restart);
                    Button btnBackHome = dialogView.findViewById(R.id.btn_back_home);
                    View errorInfoContainer = dialogView.findViewById(R.id.error_info_container);

                    if (errorInfoContainer != null) {
                        errorInfoContainer.setVisibility(View.GONE);
                    }

                    finalScoreText.setText(String.valueOf(finalScore));
                    // A negative best or average is shown as --.
                    bestScoreText.setText(best >= 0 ? String.valueOf(best) : "--");
                    avgScoreText.setText(avg >= 0 ? String.valueOf(avg) : "--");

                    // Restart and back-home buttons get listeners of kinds 4 and 6 that hold both
                    // the activity and this dialog.
                    btnRestart.setOnClickListener(new ResetDialogListener(activity1, dialog, 4));
                    btnBackHome.setOnClickListener(new RestartDialogListener(activity1, dialog, 6));

                    // Not cancelable, so back or an outside touch cannot close it; one of the two
                    // buttons must.
                    dialog.setCancelable(false);
                    dialog.show();
                }
                return;
            }
            case 0: {
                ChimpanzeeTestGameActivity activity = (ChimpanzeeTestGameActivity) target;
                // The tile count grows by one before the board is rebuilt, so each rebuild has one
                // more tile.
                activity.tileCount++;
                activity.buildBoard();
                return;
            }
            case 6:
                HomeHotAdapter adapter = ((HomeFragment2) target).homeAdapter;
                // A null adapter means nothing plays.
                if (adapter != null) {
                    adapter.playVisibleVideo();
                }
        }
    }
}
