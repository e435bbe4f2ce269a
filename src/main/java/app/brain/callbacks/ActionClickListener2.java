/*
 * A single click listener whose caseIndex chooses one of several unrelated handlers, and whose
 * activity and callback are cast to the concrete types that handler expects. Cases 0 and 1 mark
 * level 2 as the pending choice in the Devil Calculation and Schulte difficulty dialogs. Case 2
 * checks a tile tap in the chimpanzee test. Case 3 restarts a colour-reaction round from a dialog.
 * Case 4 and the default branch close a dialog and finish their game screen.
 */
package app.brain.callbacks;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.task.CountdownPresenter;
import app.task.StatePresenter;

import app.mvp.BasePresenter;
import app.mvp.GameView;

import app.brain.callbacks2.ActionRunnable;
import app.brain.callbacks2.GameStepTask;
import app.brain.view.IndexProgressCallback;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.brain.function.DevilCalculationDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.SchulteGridDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.game.ChimpanzeeTestGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.ColorReactionGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.NumberMemoryGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.SchulteGridGameActivity;
import com.obvetro.retouch.mvp.BaseMvpActivity;

public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Picks the branch in onClick. The constructor arguments must match the types that branch
     * casts to, or onClick throws ClassCastException.
     */
    public final int caseIndex;
    public final BaseMvpActivity activity;
    public final KeyEvent.Callback callback;

    public ActionClickListener2(BaseMvpActivity baseMvpActivity, KeyEvent.Callback callback, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = baseMvpActivity;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        int caseIndex = this.caseIndex;
        KeyEvent.Callback callback = this.callback;
        BaseMvpActivity activity = this.activity;
        switch (caseIndex) {
            case 0:
                DevilCalculationDifficultyActivity devilCalculationDifficultyActivity = (DevilCalculationDifficultyActivity) activity;
                View view3 = (View) callback;
                // Records level 2 as the pending choice and re-highlights the options in the
                // dialog view. Nothing reaches the presenter until the confirm button's listener
                // runs.
                devilCalculationDifficultyActivity.highScore = 2;
                DevilCalculationDifficultyActivity.updateDifficultySelection(view3, 2);
                break;
            case 1:
                SchulteGridDifficultyActivity schulteGridDifficultyActivity = (SchulteGridDifficultyActivity) activity;
                View view4 = (View) callback;
                schulteGridDifficultyActivity.selectedDifficulty = 2;
                SchulteGridDifficultyActivity.selectDifficulty(view4, 2);
                break;
            case 2:
                ChimpanzeeTestGameActivity chimpanzeeTestGameActivity = (ChimpanzeeTestGameActivity) activity;
                FrameLayout frameLayout = (FrameLayout) callback;
                // Taps count only while a round is playing and the sequence is not on screen.
                // Otherwise the inner break is skipped and the outer break exits with no effect.
                if (chimpanzeeTestGameActivity.playing && !chimpanzeeTestGameActivity.showingSequence) {
                    Integer num = (Integer) frameLayout.getTag(R.id.number_index);
                    // A tile without a number_index tag is handled like a wrong tap: the same
                    // ActionRunnable is posted 500 ms later.
                    if (num == null) {
                        chimpanzeeTestGameActivity.handler.postDelayed(new ActionRunnable(chimpanzeeTestGameActivity, 0), 500L);
                    } else if (num.intValue() == chimpanzeeTestGameActivity.tapIndex) {
                        // A correct tap is one whose tag equals tapIndex, the number expected
                        // next. Advancing tapIndex means the same tile cannot match again.
                        int nextIndex = chimpanzeeTestGameActivity.tapIndex + 1;
                        chimpanzeeTestGameActivity.tapIndex = nextIndex;
                        // Paints the tapped tile green with 8 dp rounded corners and a 2 dp white
                        // stroke to mark it as done.
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setColor(Color.parseColor("#4CAF50"));
                        gradientDrawable.setCornerRadius(chimpanzeeTestGameActivity.dpToPx(8));
                        gradientDrawable.setStroke(chimpanzeeTestGameActivity.dpToPx(2), Color.parseColor("#FFFFFF"));
                        frameLayout.setBackground(gradientDrawable);
                        // The round is complete once every tile has been tapped in order. For
                        // example, with tileCount 4 and tapIndex 3, tapping the tile tagged 3
                        // raises tapIndex to 4, which equals tileCount.
                        if (chimpanzeeTestGameActivity.tapIndex == chimpanzeeTestGameActivity.tileCount) {
                            int newScore = chimpanzeeTestGameActivity.score + 1;
                            chimpanzeeTestGameActivity.score = newScore;
                            BasePresenter basePresenter = (StatePresenter) chimpanzeeTestGameActivity.presenter;
                            GameView gameView = basePresenter.view;
                            // The presenter's view may be detached, so the score update is only
                            // sent when one is attached.
                            if (gameView != null) {
                                ((IndexProgressCallback) gameView).onIndexStart(newScore);
                            }
                            // Hands off to GameStepTask after 500 ms, so the green tile stays
                            // visible before the next step.
                            chimpanzeeTestGameActivity.handler.postDelayed(new GameStepTask(chimpanzeeTestGameActivity, 0), 500L);
                        }
                    } else {
                        // A tag that does not match tapIndex is a wrong tap and takes the same
                        // delayed ActionRunnable path as an untagged tile.
                        chimpanzeeTestGameActivity.handler.postDelayed(new ActionRunnable(chimpanzeeTestGameActivity, 0), 500L);
                    }
                    break;
                }
                break;
            case 3:
                ColorReactionGameActivity colorReactionGameActivity = (ColorReactionGameActivity) activity;
                Dialog dialog4 = (Dialog) callback;
                int value = ColorReactionGameActivity.ZERO_VALUE;
                colorReactionGameActivity.getClass();
                dialog4.dismiss();
                CountdownPresenter colorReactionPresenter = (CountdownPresenter) colorReactionGameActivity.presenter;
                // Stops the presenter, then clears all pending callbacks and messages on its
                // handler (a null token matches every one). Without this, tasks from the old round
                // could fire during the new countdown.
                colorReactionPresenter.running = false;
                colorReactionPresenter.handler.removeCallbacksAndMessages(null);
                // Resets the visible score before startCountdown begins the next round.
                colorReactionGameActivity.scoreText.setText("0");
                colorReactionGameActivity.startCountdown();
                break;
            case 4:
                NumberMemoryGameActivity numberMemoryGameActivity = (NumberMemoryGameActivity) activity;
                Dialog dialog5 = (Dialog) callback;
                int value2 = NumberMemoryGameActivity.INITIAL;
                numberMemoryGameActivity.getClass();
                dialog5.dismiss();
                // Closes the dialog first, then leaves the number-memory screen.
                numberMemoryGameActivity.finish();
                break;
            default:
                SchulteGridGameActivity schulteGridGameActivity = (SchulteGridGameActivity) activity;
                Dialog dialog6 = (Dialog) callback;
                int value3 = SchulteGridGameActivity.NONE;
                schulteGridGameActivity.getClass();
                dialog6.dismiss();
                // Same close-then-finish sequence for the Schulte grid game screen.
                schulteGridGameActivity.finish();
                break;
        }
    }
}
