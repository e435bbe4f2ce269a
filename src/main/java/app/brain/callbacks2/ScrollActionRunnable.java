/*
 * Runs one of two actions, chosen by type. Type 0 makes the aim view spawn a target at position.
 * Any other type scrolls the title list toward position through the centering layout manager.
 */
package app.brain.callbacks2;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.activity.repair.brain.game.PrecisionAimGameActivity;
import com.obvetro.retouch.activity.repair.update.TitleAdapter;
import com.obvetro.retouch.ui.CenterLayoutManager;

public final class ScrollActionRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final int position;

    public ScrollActionRunnable(int position, int type, Object target) {
        this.type = type;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ((PrecisionAimGameActivity.AimView) this.target).spawnTarget(this.position);
                return;
            default:
                TitleAdapter titleAdapter = (TitleAdapter) this.target;
                RecyclerView recyclerView = titleAdapter.recyclerView;
                CenterLayoutManager centerLayoutManager = titleAdapter.layoutManager;
                int i = this.position;
                // fromPosition and toPosition are static, so every CenterLayoutManager shares them
                // and the last write wins. They are set before the scroll starts, with from fixed
                // at 0 and to set to the requested position.
                CenterLayoutManager.fromPosition = 0;
                CenterLayoutManager.toPosition = i;
                centerLayoutManager.smoothScrollToPosition(recyclerView, null, i);
                return;
        }
    }
}
