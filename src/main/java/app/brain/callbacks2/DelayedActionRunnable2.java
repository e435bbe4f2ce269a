/*
 * One Runnable class serves three delayed actions, chosen by mode: start a new formula round, give
 * a view the red cell background and scale it back to full size, or refresh the home list. The
 * target's type must match the mode, or the cast throws.
 */
package app.brain.callbacks2;

import android.view.View;

import app.home2.HomeFragment2;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.brain.game.FormulaDecompositionGameActivity;

public final class DelayedActionRunnable2 implements Runnable {
    public final int mode;
    public final Object target;

    public DelayedActionRunnable2(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                FormulaDecompositionGameActivity activity = (FormulaDecompositionGameActivity) this.target;
                activity.generateRound();
                return;
            case 1:
                View targetView = (View) this.target;
                targetView.setBackgroundResource(R.drawable.visual_memory_cell_red);
                // Scales back to 1.0 over 150 ms from whatever scale the view had when this ran.
                targetView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
                return;
            default:
                HomeFragment2 fragment = (HomeFragment2) this.target;
                fragment.homeAdapter.notifyDataSetChanged();
                return;
        }
    }
}
