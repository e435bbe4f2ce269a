/*
 * Turns a view click into one of eight branches picked by action, each working on target cast to
 * the screen or adapter that branch expects. The branches close a screen, play a short press
 * animation and hand off to a runnable when it ends, grade the typed answer in the calculation
 * game, resume a paused game, or open the photo picker for a family member. Both fields are set
 * once in the constructor, so an instance always runs the same branch. In the calculation game,
 * the next question or the final result is posted to the activity's main handler after a delay.
 */
package app.brain.actions;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.brain.callbacks.DeferredActionRunnable;
import app.brain.callbacks.DispatchRunnable2;
import app.brain.callbacks2.DevilLevelResultTask;
import app.dialog.SelectPicPopup;
import app.ai.state.ToastHelper;

import com.obvetro.retouch.activity.repair.NumberMemoryWrongTask;
import com.obvetro.retouch.activity.repair.brain.BrainAgeTestActivity;
import com.obvetro.retouch.activity.repair.brain.function.DevilCalculationDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.SchulteGridDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.game.DevilCalculationGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.FormulaDecompositionGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.HandEyeCoordinationGameActivity;
import com.obvetro.retouch.activity.repair.family.FamilyMemberAdapter;
import com.obvetro.retouch.activity.repair.family.FamilyPhotoMakeActivity;
import com.obvetro.retouch.activity.repair.memory.CloudStorageExpandActivity;
import app.task.FormulaDecompositionPresenter;
import app.task.TimerPage;

/**
 * Click listener shared across screens: selector 0 to 6 plus default, and target must match the
 * type cast in the chosen branch.
 */
public final class ActionClickListener2 implements android.view.View.OnClickListener {

    /**
     * Any value other than 0 to 6, negatives included, reaches the default branch, which needs a
     * CloudStorageExpandActivity as target.
     */
    public final int action;

    /**
     * Held as Object and cast only in onClick, so a target that does not match action fails with
     * ClassCastException on the click, not when the listener is built.
     */
    public final java.lang.Object target
            ;

    @Override
    public final void onClick(android.view.View view) {
        int action = this.action;
        java.lang.Object activity = this.target;
        switch (action) {
            case 0:
                // Closes the brain age test screen directly, with no animation or check.
                BrainAgeTestActivity activity1 = (BrainAgeTestActivity) activity;
                {
                    activity1.finish();
                }
                break;
            case 1:
                // The view shrinks to 0.95 of its size over 100 ms, and DispatchRunnable2 with
                // selector 0 runs only once that animation ends, so the follow-up step always
                // comes after the press effect.
                DevilCalculationDifficultyActivity activity2 = (com.obvetro.retouch.activity.repair.brain.function.DevilCalculationDifficultyActivity) activity;
                {
                    // 點擊效果
                    view.animate()
                            .scaleX(0.95f)
                            .scaleY(0.95f)
                            .setDuration(100)
                            .withEndAction(new DispatchRunnable2(0, activity2, view))
                            .start();
                }
                break;
            case 2:
                // Same press animation as case 1, but its end action is DeferredActionRunnable
                // built with this screen, the view and code 1.
                SchulteGridDifficultyActivity schulteGridDifficultyActivity = (com.obvetro.retouch.activity.repair.brain.function.SchulteGridDifficultyActivity) activity;
                {
                    // 點擊效果
                    view.animate()
                            .scaleX(0.95f)
                            .scaleY(0.95f)
                            .setDuration(100)
                            .withEndAction(new DeferredActionRunnable(schulteGridDifficultyActivity, view, 1))
                            .start();
                }
                break;
            case 3:
                DevilCalculationGameActivity devilCalculationGameActivity = (com.obvetro.retouch.activity.repair.brain.game.DevilCalculationGameActivity) activity;
                {
                    // A submission needs playing, a non-zero awaitingAnswer, a non-empty buffer
                    // and an index within questionHistory; otherwise the click returns without
                    // effect.
                    if (devilCalculationGameActivity.playing) {
                        if (devilCalculationGameActivity.awaitingAnswer == 0)
                            return;
                        // The buffer holds the digits typed so far; this branch neither clears nor
                        // changes it.
                        StringBuilder builder = devilCalculationGameActivity.answerBuffer;
                        if (builder.length() == 0)
                            return;
                        // The current question is questionHistory[answerIndex]; an out-of-range
                        // value skips the submission.
                        int index = devilCalculationGameActivity.answerIndex;
                        if (index >= 0 && index < devilCalculationGameActivity.questionHistory.size()) {
                            int answer;
                            try {
                                // Non-numeric text, or digits too large for int, throw
                                // NumberFormatException; the click then ends with no counter
                                // changed and the buffer left as typed.
                                answer = Integer.parseInt(builder.toString());
                            } catch (NumberFormatException unused) {
                                return;
                            }
                            DevilCalculationGameActivity.Equation equation = devilCalculationGameActivity.questionHistory.get(index);
                            // The typed number must equal equation.result exactly; e.g. 42 typed
                            // for an equation whose result is 42 counts as correct, while 41 does
                            // not.
                            boolean correct = answer == equation.result;
                            // 隐藏答案框中的标记
                            if (devilCalculationGameActivity.questionMarksContainer != null) {
                                devilCalculationGameActivity.questionMarksContainer.setVisibility(View.GONE);
                            }
                            // 显示答案算式
                            if (devilCalculationGameActivity.answerQuestionText != null) {
                                // Each view is null-checked on its own, so a layout without one of
                                // them is still graded and counted.
                                devilCalculationGameActivity.answerQuestionText.setText(equation.toExpression() + "=");
                                devilCalculationGameActivity.answerQuestionText.setVisibility(View.VISIBLE);
                            }
                            // 显示答案框
                            if (devilCalculationGameActivity.answerBoxText != null) {
                                devilCalculationGameActivity.answerBoxText.setText(String.valueOf(answer));
                            }
                            // 显示反馈
                            if (devilCalculationGameActivity.answerFeedbackText != null) {
                                devilCalculationGameActivity.answerFeedbackText.setText(correct ? "✓" : "✗");
                                // The text colour is one ARGB literal for a correct answer and
                                // another for a wrong one.
                                devilCalculationGameActivity.answerFeedbackText.setTextColor(correct ? 0xFF2196F3 : 0xFFF44336);
                                devilCalculationGameActivity.answerFeedbackText.setVisibility(View.VISIBLE);
                                // 添加淡入动画
                                devilCalculationGameActivity.answerFeedbackText.setScaleX(0.5f);
                                devilCalculationGameActivity.answerFeedbackText.setScaleY(0.5f);
                                devilCalculationGameActivity.answerFeedbackText.setAlpha(0f);
                                devilCalculationGameActivity.answerFeedbackText.animate()
                                        .scaleX(1.0f)
                                        .scaleY(1.0f)
                                        .alpha(1.0f)
                                        .setDuration(200)
                                        .setInterpolator(new AccelerateDecelerateInterpolator())
                                        .start();
                            }
                            // answeredCount grows on every submission; a correct answer also adds
                            // 1 to correctAnswers and startingLevel to score.
                            devilCalculationGameActivity.answeredCount++;
                            if (correct) {
                                devilCalculationGameActivity.correctAnswers++;
                                devilCalculationGameActivity.score += devilCalculationGameActivity.startingLevel;
                            }
                            // Called after the counters change, so the progress shown includes
                            // this submission.
                            devilCalculationGameActivity.updateProgress();
                            int answered = devilCalculationGameActivity.answeredCount;
                            android.os.Handler handler = devilCalculationGameActivity.mainHandler;
                            // After 20 answers the result task gets correctAnswers*100/20 and
                            // correctAnswers*startingLevel, e.g. 13 gives 65 and, at level 3, 39;
                            // integer division drops any remainder.
                            if (answered >= 20) {
                                handler.postDelayed(new DevilLevelResultTask(devilCalculationGameActivity, (devilCalculationGameActivity.correctAnswers * 100) / 20, devilCalculationGameActivity.correctAnswers * devilCalculationGameActivity.startingLevel), 500L);
                            } else {
                                // While fewer than 20 answers are in, NumberMemoryWrongTask with
                                // code 1 is posted, 500 ms after a correct answer and 800 ms after
                                // a wrong one.
                                handler.postDelayed(new NumberMemoryWrongTask(devilCalculationGameActivity, 1), correct ? 500L : 800L);
                            }
                        }
                    }
                }
                break;
            case 4:
                FormulaDecompositionGameActivity formulaDecompositionGameActivity = (com.obvetro.retouch.activity.repair.brain.game.FormulaDecompositionGameActivity) activity;
                {
                    // The presenter must be a FormulaDecompositionPresenter; unlike case 5,
                    // pauseDialog keeps its reference after the dismiss.
                    formulaDecompositionGameActivity.pauseDialog.dismiss();
                    ((FormulaDecompositionPresenter) formulaDecompositionGameActivity.presenter).resume();
                }
                break;
            case 5:
                HandEyeCoordinationGameActivity handEyeCoordinationGameActivity = (HandEyeCoordinationGameActivity) activity;
                {
                    handEyeCoordinationGameActivity.pauseDialog.dismiss();
                    // Nulling the field drops the closed dialog; the presenter, which must be a
                    // TimerPage, is then marked running again.
                    handEyeCoordinationGameActivity.pauseDialog = null;
                    ((TimerPage) handEyeCoordinationGameActivity.presenter).running = true;
                    // Resume the GameView as well
                    HandEyeCoordinationGameActivity.GameView gameView = handEyeCoordinationGameActivity.gameView;
                    if (gameView != null) {
                        // The game view's flags are set as shown, and its animator is started only
                        // when it exists and is not already running; a null gameView skips all of
                        // this.
                        gameView.running = true;
                        gameView.paused = true;
                        ValueAnimator animator = gameView.animator;
                        if (animator != null && !animator.isRunning()) {
                            gameView.animator.start();
                        }
                    }
                }
                break;
            case 6:
                // target is the adapter here. A non-null memberListener must be a
                // FamilyPhotoMakeActivity; a null one makes the click do nothing.
                FamilyMemberAdapter.OnMemberClickListener listener = ((FamilyMemberAdapter) activity).memberListener;
                if (listener != null) {
                    FamilyPhotoMakeActivity familyPhotoMakeActivity = (FamilyPhotoMakeActivity) listener;
                    // photoTarget is set to 2 before the limit check, so it changes even when the
                    // add is refused.
                    familyPhotoMakeActivity.photoTarget = 2;
                    // Four or more stored paths show the toast and open nothing; e.g. three paths
                    // pass the check, four stop here.
                    if (familyPhotoMakeActivity.memberPaths.size() >= 4) {
                        ToastHelper.showToast("最多添加4位家庭成员~");
                        return;
                    }
                    androidx.recyclerview.widget.RecyclerView membersRecycler = familyPhotoMakeActivity.membersRecycler;
                    SelectPicPopup selectPicPopup = familyPhotoMakeActivity.photoPopup;
                    // The popup is shown with the members RecyclerView passed in; a null
                    // photoPopup ends the click quietly.
                    if (selectPicPopup != null) {
                        selectPicPopup.show(membersRecycler);
                        return;
                    }
                    return;
                }
                return;
            default:
                // Every action value without its own case lands here.
                CloudStorageExpandActivity cloudStorageExpandActivity = (CloudStorageExpandActivity) activity;
                {
                    cloudStorageExpandActivity.finish();
                }
                break;
        }
    }

    /**
     * Parameters come target first, then action, the reverse of the field order.
     */
    public ActionClickListener2(java.lang.Object activity, int action) {
        this.action = action;
        this.target = activity;
    }
}
