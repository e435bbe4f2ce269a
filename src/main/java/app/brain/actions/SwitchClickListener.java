/*
 * Dispatches a click to one of thirteen branches, twelve numbered cases and a default, each
 * casting target to one screen or a dialog. The branches start the reaction test step of the brain
 * age test when stored flags allow, close screens, open the word memory game, restart or quit a
 * paused game after stopping its timer, pause a timer, and dismiss a bottom sheet. action and
 * target are final and set in the constructor, so each instance keeps one branch for its whole
 * life.
 */
package app.brain.actions;

import app.task.CountdownPresenter;
import app.task.NumberMemoryPresenter;
import app.task.ReactionTimerPage;
import app.task.Stopwatch;

import com.obvetro.retouch.activity.repair.brain.BrainAgeTestActivity;
import com.obvetro.retouch.activity.repair.brain.function.DevilCalculationDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.SchulteGridDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.WordMemoryDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.game.ColorReactionGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.DevilCalculationGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.FormulaDecompositionGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.MarkTraceGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.NumberMemoryGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.PrecisionAimGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.SchulteGridGameActivity;
import com.obvetro.retouch.activity.repair.update.UpdatePictureSwipeActivity;

/**
 * One listener class shared by many screens: action picks the branch and target must be an instance of
 * the type that branch casts to, or the click throws ClassCastException.
 */
public final class SwitchClickListener implements android.view.View.OnClickListener {

    /**
     * Cases exist for 0 to 11; any other value, negatives included, expects an
     * UpdatePictureSwipeActivity as target.
     */
    public final int action;

    /**
     * Cast again on every click; nothing checks it against action when the listener is built.
     */
    public final Object target
            ;

    @Override
    public final void onClick(android.view.View view) {
        int action = this.action;
        Object activity = this.target;
        switch (action) {
            case 0:
                BrainAgeTestActivity activity2 = (BrainAgeTestActivity) activity;
                {
                    // The reaction test starts only when task1_completed is true and task2_locked
                    // is false; both read false when absent, so before anything is saved the first
                    // toast is shown.
                    android.content.SharedPreferences sharedPreferences = activity2.getSharedPreferences("brain_age_test", android.content.Context.MODE_PRIVATE);
                    boolean task1 = sharedPreferences.getBoolean("task1_completed", false);
                    boolean task2 = sharedPreferences.getBoolean("task2_locked", false);

                    if (!task1) {
                        android.widget.Toast.makeText(activity2, "请先完成任务1", android.widget.Toast.LENGTH_SHORT).show();
                    } else if (task2) {
                        android.widget.Toast.makeText(activity2, "此测试已完成，无法重复测试", android.widget.Toast.LENGTH_SHORT).show();
                    } else {
                        // 開始測試2：反應時間測試
                        android.content.Intent intent = new android.content.Intent(activity2, com.obvetro.retouch.activity.repair.brain.game.ReactionTimeGameActivity.class);
                        // These extras tell the launched screen it runs as task 2 of the brain age
                        // test.
                        intent.putExtra("from_brain_age_test", true);
                        intent.putExtra("task_number", 2);
                        activity2.startActivity(intent);
                    }
                }
                break;
            case 1:
                DevilCalculationDifficultyActivity activity3 = (DevilCalculationDifficultyActivity) activity;
                {
                    activity3.finish();
                }
                break;
            case 2:
                SchulteGridDifficultyActivity activity4 = (com.obvetro.retouch.activity.repair.brain.function.SchulteGridDifficultyActivity) activity;
                {
                    activity4.finish();
                }
                break;
            case 3:
                WordMemoryDifficultyActivity activity5 = (com.obvetro.retouch.activity.repair.brain.function.WordMemoryDifficultyActivity) activity;
                {
                    // 直接进入游戏
                    android.content.Intent intent = new android.content.Intent(activity5, com.obvetro.retouch.activity.repair.brain.game.WordMemoryGameActivity.class);
                    // The game is started without any extra, and this difficulty screen stays open
                    // behind it.
                    activity5.startActivity(intent);
                }
                break;
            case 4:
                ColorReactionGameActivity gameActivity = (ColorReactionGameActivity) activity;
                {
                    gameActivity.pauseDialog.dismiss();
                    CountdownPresenter countdownTimer = (CountdownPresenter) gameActivity.presenter;
                    // Marking the countdown stopped and dropping all its pending handler messages
                    // before startCountdown keeps callbacks queued before the restart from running
                    // during the new one.
                    countdownTimer.running = false;
                    countdownTimer.handler.removeCallbacksAndMessages(null);
                    gameActivity.scoreText.setText("0");
                    gameActivity.startCountdown();
                }
                break;
            case 5:
                DevilCalculationGameActivity activity6 = (DevilCalculationGameActivity) activity;
                {
                    activity6.finish();
                }
                break;
            case 6:
                FormulaDecompositionGameActivity gameActivity2 = (FormulaDecompositionGameActivity) activity;
                {
                    gameActivity2.reset();
                }
                break;
            case 7:
                MarkTraceGameActivity activity7 = (MarkTraceGameActivity) activity;
                {
                    activity7.pauseDialog.dismiss();
                    activity7.pauseDialog = null;
                    // Clearing the handler first stops work queued by the old round before the
                    // score text goes to 0, the timer text to 60 and startRound begins again.
                    activity7.handler.removeCallbacksAndMessages(null);
                    // 重置数据并重新开始
                    activity7.scoreText.setText("0");
                    activity7.timerText.setText(String.valueOf(60));
                    activity7.startRound();
                }
                break;
            case 8:
                NumberMemoryGameActivity activity8 = (NumberMemoryGameActivity) activity;
                {
                    // 退出遊戲
                    activity8.pauseDialog.dismiss();
                    activity8.pauseDialog = null;
                    // 停止計時器
                    NumberMemoryPresenter presenter = (NumberMemoryPresenter) activity8.presenter;
                    // Both flags are cleared and pending messages dropped before finish, so no
                    // callback posted to that handler runs after the screen closes.
                    presenter.running = false;
                    presenter.paused = false;
                    presenter.handler.removeCallbacksAndMessages(null);
                    activity8.finish();
                }
                break;
            case 9:
                PrecisionAimGameActivity precisionAimGameActivity = (PrecisionAimGameActivity) activity;
                {
                    ReactionTimerPage reactionTimer = (ReactionTimerPage) precisionAimGameActivity.presenter;
                    // pause() is called only while the timer reports running, so a click while
                    // stopped or already paused does nothing.
                    if (reactionTimer.running) {
                        reactionTimer.pause();
                    }
                }
                break;
            case 10:
                // The presenter must be a Stopwatch; its timer is stopped and nothing else
                // changes.
                SchulteGridGameActivity schulteGridGameActivity = (com.obvetro.retouch.activity.repair.brain.game.SchulteGridGameActivity) activity;
                {
                    ((Stopwatch) schulteGridGameActivity.presenter).stopTimer();
                }
                break;
            // Here target is the bottom sheet dialog itself, not an activity.
            case 11:
                ((com.google.android.material.bottomsheet.BottomSheetDialog) activity).dismiss();
                break;
            default:
                // Every action value without its own case ends here, closing the swipe screen.
                UpdatePictureSwipeActivity activity1 = (UpdatePictureSwipeActivity) activity;
                {
                    activity1.finish();
                }
                break;
        }
    }

    /**
     * Takes target first and action second.
     */
    public SwitchClickListener(Object activity, int action) {
        this.action = action;
        this.target = activity;
    }
}
