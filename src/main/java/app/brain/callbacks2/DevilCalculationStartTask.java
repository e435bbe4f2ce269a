/*
 * Runs once the countdown ends for the mental-arithmetic game. It removes the countdown label and
 * its companion view, resets the round state kept on the activity, shows the game panel in place
 * of the result panel and refreshes the labels. It then starts a one-second timer tick and asks
 * for the first question. The tick is stored in pendingRunnable so the tick itself can cancel it
 * when time runs out.
 */
package app.brain.callbacks2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvetro.retouch.activity.repair.brain.game.DevilCalculationGameActivity;

public final class DevilCalculationStartTask implements Runnable {
    public final DevilCalculationGameActivity.CountdownRunnable owner;
    public final ViewGroup container;
    public final TextView label;
    public final View view;

    public DevilCalculationStartTask(DevilCalculationGameActivity.CountdownRunnable aVar, ViewGroup viewGroup, TextView textView, View view) {
        this.owner = aVar;
        this.container = viewGroup;
        this.label = textView;
        this.view = view;
    }

    @Override
    public final void run() {
        container.removeView(label);
        container.removeView(view);
        DevilCalculationGameActivity activity = owner.activity;
        activity.playing = true;
        activity.score = 0;
        // Both the round count and the current level start from startingLevel. The round count is
        // the level that DevilCalculationTimer saves and shows at the end.
        activity.roundCount = activity.currentLevel = activity.startingLevel;
        activity.correctAnswers = 0;
        activity.answeredCount = 0;
        activity.answerPhase = 0;
        activity.pendingQuestions = 0;
        activity.questionHistory.clear();
        activity.answerBuffer.setLength(0);
        activity.answerIndex = 0;
        // A round lasts 180 seconds, and DevilCalculationTimer takes one away per tick.
        activity.secondsLeft = 180;
        View gamePanel = activity.gamePanel;
        if (gamePanel != null) {
            gamePanel.setVisibility(View.VISIBLE);
        }
        View resultPanel = activity.resultPanel;
        if (resultPanel != null) {
            resultPanel.setVisibility(View.GONE);
        }
        activity.updateNBackLabel();
        activity.updateProgress();
        activity.updateTimer();
        activity.secondsLeft = 180;
        activity.updateTimer();
        // The first tick is delayed by a second, so 180 stays on screen for a full second before
        // it drops to 179.
        DevilCalculationTimer timer = activity.pendingRunnable = new DevilCalculationTimer(activity);
        activity.mainHandler.postDelayed(timer, 1000L);
        activity.nextQuestion();
    }
}
