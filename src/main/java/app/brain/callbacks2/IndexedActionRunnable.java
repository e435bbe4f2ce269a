/*
 * Runs one of several unrelated actions on the target, chosen by type. Each case casts the target
 * to the class it needs, so a target of the wrong class fails with a ClassCastException when the
 * runnable runs.
 */
package app.brain.callbacks2;

import android.view.View;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.brain.game.DevilCalculationGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.HandEyeCoordinationGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.VisualMemoryGameActivity;
import com.obvetro.retouch.activity.repair.memory.PostcardActivity;
import com.ttnet.org.chromium.base.task.TaskRunnerImpl;

import androidx.core.content.ContextCompat;

public final class IndexedActionRunnable implements Runnable {
    public final int type;
    public final Object target;

    public IndexedActionRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // Moves the arithmetic game on once an answer has been handled.
                DevilCalculationGameActivity.advanceAfterAnswer((DevilCalculationGameActivity) this.target);
                return;
            case 1:
                ((HandEyeCoordinationGameActivity) this.target).startCountdown();
                return;
            case 2:
                // Resets a memory-grid cell to the white background and scales it back to full
                // size over 150 ms.
                View view = (View) this.target;
                view.setBackgroundResource(R.drawable.visual_memory_cell_white);
                view.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
                return;
            case 3:
                // Marks the postcard flip as finished and shows the front. The front tab gets the
                // highlighted background and white text, and the back tab turns transparent with
                // secondary text. IndexedViewActionRunnable case 3 does the reverse.
                PostcardActivity activity = (PostcardActivity) this.target;
                activity.animating = false;
                activity.showFront = true;
                activity.tabFront.setBackgroundResource(R.drawable.bg_record_button);
                activity.tabFront.setTextColor(ContextCompat.getColor(activity, R.color.white));
                activity.tabBack.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.transparent));
                activity.tabBack.setTextColor(ContextCompat.getColor(activity, R.color.text_secondary));
                return;
            default:
                ((TaskRunnerImpl) this.target).runPreNativeTask();
                return;
        }
    }
}
