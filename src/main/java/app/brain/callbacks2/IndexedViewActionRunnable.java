/*
 * Runs one action on the target, chosen by type, with the target cast to the class each case
 * needs. The cases start the number puzzle countdown, spring a view back to full size, scroll an
 * emoji prompt into view, show a postcard's back side, or record a hand-eye score. Any type above
 * 4 calls the spinner.
 */
package app.brain.callbacks2;

import android.graphics.Rect;
import android.view.View;

import app.brain.view.ZoomCallback;
import androidx.core.content.ContextCompat;
import app.task.TimerPage;
import app.util.BrainGameScores;
import app.util.DeviceUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.brain.game.NumberPuzzleGameActivity;
import com.obvetro.retouch.activity.repair.emoji.EmojiMakeActivity;
import com.obvetro.retouch.activity.repair.memory.PostcardActivity;

import org.angmarch.views.NiceSpinner;

public final class IndexedViewActionRunnable implements Runnable {
    public final int type;
    public final Object target;

    public IndexedViewActionRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ((NumberPuzzleGameActivity) this.target).showCountdown();
                return;
            case 1:
                View view = (View) this.target;
                // Restores full scale over 80 ms.
                view.animate().scaleX(1f).scaleY(1f).setDuration(80).start();
                return;
            case 2:
                EmojiMakeActivity activity = (EmojiMakeActivity) this.target;
                Rect rect;
                int bottom;
                // Does nothing when either view is missing.
                if (activity.scrollContent != null && activity.promptInput != null) {
                    rect = activity.visibleRect;
                    // The input's drawing rect is converted into the scroll content's coordinates,
                    // so rect.bottom is the input's bottom edge measured from the top of the
                    // content.
                    activity.promptInput.getDrawingRect(rect);
                    activity.scrollContent.offsetDescendantRectToMyCoords(activity.promptInput, rect);
                    // bottom is how far the input's bottom edge lies past one viewport height. A
                    // 96 dp margin is added below it, and max with 0 keeps the scroll target from
                    // going negative. For example, an input ending at 1500 px in a 1200 px
                    // viewport scrolls to 300 px plus 96 dp.
                    bottom = rect.bottom - activity.scrollContent.getHeight();
                    activity.scrollContent.smoothScrollTo(0, Math.max(0, bottom + DeviceUtils.dpToPx(96.0f)));
                    return;
                }
                return;
            case 3:
                PostcardActivity activity2 = (PostcardActivity) this.target;
                // Mirror of IndexedActionRunnable case 3. It marks the flip as finished and
                // highlights the back tab instead of the front.
                activity2.animating = false;
                activity2.showFront = false;
                activity2.tabBack.setBackgroundResource(R.drawable.bg_record_button);
                activity2.tabBack.setTextColor(ContextCompat.getColor(activity2, R.color.white));
                activity2.tabFront.setBackgroundColor(ContextCompat.getColor(activity2, android.R.color.transparent));
                activity2.tabFront.setTextColor(ContextCompat.getColor(activity2, R.color.text_secondary));
                return;
            case 4:
                TimerPage task = (TimerPage) this.target;
                // Saves the current count under the hand-eye key and only then reads the best and
                // average for that key. All three values go to the view if one is attached.
                BrainGameScores.saveScore(task.getContext(), task.count, "hand_eye_coordination");
                int best = BrainGameScores.bestScore(task.getContext(), "hand_eye_coordination");
                int average = BrainGameScores.averageScore(task.getContext(), "hand_eye_coordination");
                ZoomCallback view2 = (ZoomCallback) task.view;
                if (view2 != null) {
                    view2.onZoomUpdate(task.count, best, average);
                    return;
                }
                return;
            default:
                ((NiceSpinner) this.target).h();
                return;
        }
    }
}
