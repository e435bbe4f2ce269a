/*
 * Runs one of four deferred UI steps on the object stored as target, chosen by type. Type 0 starts
 * a number-memory countdown. Type 1 ends the visual-memory pattern display and animates each grid
 * cell. Type 2 registers a layout listener on the postcard front card. Any other value squares a
 * photo cell. Each case casts target, so its class must match the type.
 */
package app.brain.callbacks2;

import android.view.View;
import android.view.ViewGroup;

import app.memory.PostcardImageLoadListener;
import app.memory.PostcardLayoutListener;

import com.obvetro.retouch.activity.repair.brain.game.NumberMemoryGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.VisualMemoryGameActivity;
import com.obvetro.retouch.activity.repair.memory.CloudPhotoAdapter;
import com.obvetro.retouch.activity.repair.memory.PostcardActivity;

public final class DeferredActionTask implements Runnable {
    public final int type;
    public final Object target;

    public DeferredActionTask(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                NumberMemoryGameActivity numberMemoryGameActivity = (NumberMemoryGameActivity) this.target;
                numberMemoryGameActivity.showCountdown();
                return;
            case 1:
                VisualMemoryGameActivity visualMemoryGameActivity = (VisualMemoryGameActivity) this.target;
                // The flag is cleared before the animations start, so it is already false while
                // the cells are still animating.
                visualMemoryGameActivity.showingPattern = false;
                for (int i = 0; i < visualMemoryGameActivity.gridLayout.getChildCount(); i++) {
                    View childAt = visualMemoryGameActivity.gridLayout.getChildAt(i);
                    // Each cell's scaleX goes to 0 and its scaleY to 1.1 over 150 ms. At the end,
                    // DelayedTaskRunnable kind 1 runs with that same cell.
                    childAt.animate().scaleX(0.0f).scaleY(1.1f).setDuration(150).withEndAction(new DelayedTaskRunnable(childAt, 1)).start();
                }
                return;
            case 2:
                PostcardImageLoadListener postcardImageLoadListener = (PostcardImageLoadListener) this.target;
                PostcardActivity postcardActivity = postcardImageLoadListener.activity;
                // The listener is added instead of reading sizes now, so PostcardLayoutListener
                // runs when the front card goes through a layout pass.
                postcardActivity.frontCard.getViewTreeObserver().addOnGlobalLayoutListener(new PostcardLayoutListener(postcardActivity));
                return;
            default:
                // Make the item as tall as it is wide once it has been laid out
                View contentView = ((CloudPhotoAdapter.PhotoHolder) this.target).photoView;
                int width = contentView.getWidth();
                // A width of 0 means the view has not been measured yet, and the height is then
                // left alone. Example: a width of 320 gives a height of 320.
                if (width > 0) {
                    ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                    layoutParams.height = width;
                    contentView.setLayoutParams(layoutParams);
                }
                return;
        }
    }
}
