/*
 * Runs the number-memory game. Each round draws count random digits, tells the view how many there
 * are, and posts an ActionRunnable step one second later. The NumberMemoryTimerTick posted on
 * resume counts down 60 seconds from a shifted start time. pause and resume share startTime and
 * elapsedTime to freeze and continue that clock. Rounds and countdown are scheduled on one
 * handler, so clearing it stops both.
 */
package app.task;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Random;

import app.brain.callbacks2.ActionRunnable;
import app.brain.view.TextEditCallback;
import app.mvp.BasePresenter;
import app.mvp.GameView;

/**
 * 数字记忆测试
 */
public final class NumberMemoryPresenter extends BasePresenter {

    public boolean running = false;
    public boolean paused = false;
    public boolean checked = false;
    public boolean correct = false;
    public boolean finished = false;
    public long elapsedTime = 0L;
    public long startTime = 0L;
    /**
     * Digits per round, starting at 3.
     */
    public int count = 3;
    /**
     * Saved as the score when the countdown ends.
     */
    public int level = 0;
    /**
     * Digits 0 to 9 for the current round, redrawn by startRound.
     */
    public final ArrayList numbers = new ArrayList<>();
    public final StringBuilder input = new StringBuilder();
    public final Handler handler = new Handler();
    public final Random random = new Random();

    @Override
    public final void onInit() {
    }

    public final void pause() {
        // Does nothing unless the game is running and not already paused.
        if (!running || paused) return;
        paused = true;
        running = false;
        // The pause moment is recorded so resume can push the start time forward by the paused
        // span.
        startTime = System.currentTimeMillis();
        handler.removeCallbacksAndMessages(null);

        GameView presenter = view;
        if (presenter == null) {
            return;
        }

        ((TextEditCallback) presenter).onStepCancel();
    }

    public final void startRound() {
        checked = false;
        correct = false;
        finished = false;
        // Answer state is reset before new digits are drawn, so no earlier answer carries into
        // this round.
        input.setLength(0);
        numbers.clear();
        for (int i = 0; i < count; i++) {
            numbers.add(random.nextInt(10));
        }

        GameView presenter = view;
        if (presenter != null) {
            ((TextEditCallback) presenter).onIndexSet(count);
        }

        // The follow-up step runs after 1000 ms; pause clears it along with the countdown.
        handler.postDelayed(new ActionRunnable(this, 5), 1000);
    }

    public final void resume() {
        if (paused) {
            paused = false;
        }
        running = true;
        long now = System.currentTimeMillis();
        long diff = now - startTime;
        // The first resume (startTime 0) sets the start to now. Later resumes push it forward by
        // the pause length; for example, a 4000 ms pause moves it 4000 ms later.
        elapsedTime = startTime == 0L ? now : elapsedTime + diff;
        startTime = 0L;
        checked = false;
        correct = false;
        finished = false;
        input.setLength(0);
        // Every resume posts a new countdown and begins a fresh round, so digits from a round
        // interrupted by pause are replaced.
        handler.post(new NumberMemoryTimerTick(this));
        startRound();
    }

    @Override
    public final void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

}
