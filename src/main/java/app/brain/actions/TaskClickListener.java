/*
 * Maps a click to one of ten branches, nine numbered cases and a default, each casting target to
 * the type it uses. The branches gate task 3 of the brain age test on stored flags, dismiss a
 * dialog, play press animations that hand off to runnables, cancel the chimpanzee test's index
 * step, clear a typed answer, close games, pause a timer, and grade a formula decomposition
 * answer. The grading branch checks that the presenter is running and every digit is used,
 * evaluates the expression, scores it, then posts the next step to the activity's handler 1200 ms
 * later.
 */
package app.brain.actions;

import android.app.Dialog;

import app.brain.callbacks.DeferredActionRunnable;
import app.brain.callbacks.DispatchRunnable2;
import app.brain.callbacks2.DelayedActionRunnable2;
import app.brain.callbacks2.GameStepTask;
import app.brain.view.IndexProgressCallback;
import app.task.CountdownPresenter;
import app.task.StatePresenter;

import com.obvetro.retouch.activity.repair.brain.BrainAgeTestActivity;
import com.obvetro.retouch.activity.repair.brain.function.DevilCalculationDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.SchulteGridDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.game.ChimpanzeeTestGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.DevilCalculationGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.FormulaDecompositionGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.MarkTraceGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.MathCalculationGameActivity;
import app.task.CountdownTimer2;
import app.task.FormulaDecompositionPresenter;

/**
 * Same pattern as the other click listeners: selector 0 to 8 plus default, and target must match
 * the type cast in the chosen branch.
 */
public final class TaskClickListener implements android.view.View.OnClickListener {

    /**
     * Cases exist for 0 to 8; any other value, negatives included, needs a
     * MathCalculationGameActivity as target.
     */
    public final int action;

    /**
     * Cast on every click to the type the branch expects; a mismatch surfaces only then, as
     * ClassCastException.
     */
    public final Object target
            ;

    @Override
    public final void onClick(android.view.View v) {
        int action = this.action;
        Object activity = this.target;
        switch (action) {
            case 0:
                BrainAgeTestActivity activity2 = (BrainAgeTestActivity) activity;
                {
                    // Task 3 opens only when task2_completed is true and task3_locked is false;
                    // both read false when the keys are absent.
                    android.content.SharedPreferences sharedPreferences = activity2.getSharedPreferences("brain_age_test", android.content.Context.MODE_PRIVATE);
                    boolean task2 = sharedPreferences.getBoolean("task2_completed", false);
                    boolean task3 = sharedPreferences.getBoolean("task3_locked", false);

                    if (!task2) {
                        android.widget.Toast.makeText(activity2, "请先完成任务2", android.widget.Toast.LENGTH_SHORT).show();
                    } else if (task3) {
                        android.widget.Toast.makeText(activity2, "此测试已完成，无法重复测试", android.widget.Toast.LENGTH_SHORT).show();
                    } else {
                        // 开始测试3：颜色反应测试
                        android.content.Intent intent = new android.content.Intent(activity2, com.obvetro.retouch.activity.repair.brain.game.ColorReactionGameActivity.class);
                        // These extras mark the launched color reaction screen as task 3 of the
                        // brain age test.
                        intent.putExtra("from_brain_age_test", true);
                        intent.putExtra("task_number", 3);
                        activity2.startActivity(intent);
                    }
                }
                break;
            case 1:
                // Here target may be any Dialog.
                Dialog dialog = (Dialog) activity;
                {
                    dialog.dismiss();
                }
                break;
            case 2:
                // Shrinks the view to 0.95 over 100 ms, then runs DeferredActionRunnable with code
                // 0; case 3 does the same with DispatchRunnable2 and selector 1.
                DevilCalculationDifficultyActivity activity4 = (DevilCalculationDifficultyActivity) activity;
                {
                    // 點擊效果
                    v.animate()
                            .scaleX(0.95f)
                            .scaleY(0.95f)
                            .setDuration(100)
                            .withEndAction(new DeferredActionRunnable(activity4, v, 0))
                            .start();
                }
                break;
            case 3:
                SchulteGridDifficultyActivity schulteGridDifficultyActivity = (SchulteGridDifficultyActivity) activity;
                {
                    // 點擊效果
                    v.animate()
                            .scaleX(0.95f)
                            .scaleY(0.95f)
                            .setDuration(100)
                            .withEndAction(new DispatchRunnable2(1, schulteGridDifficultyActivity, v))
                            .start();
                }
                break;
            case 4:
                ChimpanzeeTestGameActivity chimpanzeeTestGameActivity = (ChimpanzeeTestGameActivity) activity;
                {
                    StatePresenter statePresenter = (StatePresenter) chimpanzeeTestGameActivity.presenter;
                    // flag is cleared only when the presenter's view is non-null, and before
                    // onIndexCancel runs, so a repeat click finds it false and does nothing.
                    if (statePresenter.flag) {
                        Object presenterView = statePresenter.view;
                        IndexProgressCallback indexProgressCallback = (IndexProgressCallback) presenterView;
                        if (indexProgressCallback != null) {
                            statePresenter.flag = false;
                            indexProgressCallback.onIndexCancel();
                        }
                    }
                }
                break;
            case 5:
                com.obvetro.retouch.activity.repair.brain.game.ColorReactionGameActivity colorReactionGameActivity = (com.obvetro.retouch.activity.repair.brain.game.ColorReactionGameActivity) activity;
                {
                    colorReactionGameActivity.pauseDialog.dismiss();
                    CountdownPresenter countdownTimer1 = (CountdownPresenter) colorReactionGameActivity.presenter;
                    // Stops the countdown and drops its pending handler messages before finishing,
                    // so nothing still queued on that handler runs after finish.
                    countdownTimer1.running = false;
                    countdownTimer1.handler.removeCallbacksAndMessages(null);
                    colorReactionGameActivity.finish();
                }
                break;
            case 6:
                DevilCalculationGameActivity gameActivity = (com.obvetro.retouch.activity.repair.brain.game.DevilCalculationGameActivity) activity;
                {
                    if (gameActivity.playing) {
                        // Only while playing: the answer buffer is emptied, then updateAnswerBox
                        // redraws the box from it.
                        gameActivity.answerBuffer.setLength(0);
                        gameActivity.updateAnswerBox();
                    }
                }
                break;
            case 7:
                FormulaDecompositionGameActivity gameActivity2 = (com.obvetro.retouch.activity.repair.brain.game.FormulaDecompositionGameActivity) activity;
                {
                    // A stopped presenter or an empty expression ends the click with no toast.
                    if (!((FormulaDecompositionPresenter) gameActivity2.presenter).running || gameActivity2.expression.length() == 0) return;

                    // 检查数字使用是否正确
                    if (gameActivity2.flags != null) {
                        // Each flags entry says whether a digit was used; the first false one
                        // shows a toast and returns before evaluation, and a null array skips the
                        // check.
                        for (boolean used : gameActivity2.flags) {
                            if (!used) {
                                android.widget.Toast.makeText(gameActivity2, "请使用所有数字!", android.widget.Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }

                    // Trimmed so leading and trailing spaces never reach evaluate.
                    String expression = gameActivity2.expression.toString().trim();
                    try {
                        double resultValue = FormulaDecompositionGameActivity.evaluate(expression);
                        double difference = Math.abs(resultValue - gameActivity2.target);
                        // Results within 0.001 of target count as correct, which absorbs floating
                        // error from division: e.g. 7.9999999 against 8 differs by about 1e-7 and
                        // passes, while 7.99 does not.
                        boolean isCorrect = difference < 0.001;

                        android.os.Handler handler = gameActivity2.handler;

                        // In both outcomes the presenter's score is updated before showResult, and
                        // the next step is posted on the activity handler 1200 ms later.
                        if (isCorrect) {
                            // 结果正确，加分并显示下一题
                            ((FormulaDecompositionPresenter) gameActivity2.presenter).updateScore(true);
                            gameActivity2.showResult(true);

                            // 延迟显示下一题
                            handler.postDelayed(new DelayedActionRunnable2(gameActivity2, 0), 1200);
                        } else {
                            // 结果错误
                            ((FormulaDecompositionPresenter) gameActivity2.presenter).updateScore(false);
                            // The toast below shows the result with up to three decimals, e.g.
                            // 1.33333 as 1.333 and 2.0 as 2, next to the target; a wrong answer
                            // then posts GameStepTask with code 2.
                            gameActivity2.showResult(false);

                            // 显示错误信息
                            android.widget.Toast.makeText(gameActivity2,
                                    "结果: " + new java.text.DecimalFormat("0.###").format(resultValue) + "，目标: " + gameActivity2.target,
                                    android.widget.Toast.LENGTH_SHORT).show();

                            // 延迟显示下一题
                            handler.postDelayed(new GameStepTask(gameActivity2, 2), 1200);
                        }
                    } catch (Exception e) {
                        // Reached when evaluate throws, in which case no score update, result
                        // display or next step happens.
                        android.widget.Toast.makeText(gameActivity2, "表达式错误!", android.widget.Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 8:
                MarkTraceGameActivity activity5 = (MarkTraceGameActivity) activity;
                {
                    activity5.pauseDialog.dismiss();
                    activity5.finish();
                }
                break;
            default:
                // Any action without its own case lands here; the presenter must be a
                // CountdownTimer2, and its timer is paused.
                MathCalculationGameActivity activity1 = (MathCalculationGameActivity) activity;
                {
                    ((CountdownTimer2) activity1.presenter).pauseTimer();
                }
                break;
        }
    }

    public TaskClickListener(Object activity, int action) {
        this.action = action;
        this.target = activity;
    }
}
