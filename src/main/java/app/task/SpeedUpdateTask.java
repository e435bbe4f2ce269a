package app.task;

import app.brain.view.ZoomCallback;
import app.mvp.GameView;

/**
 * Starts the next hand-eye round with the dot speed and ring scale reached so far.
 */
public final class SpeedUpdateTask implements Runnable {
    public final TimerPage page;
    public final float speed;
    public final float scale;

    public SpeedUpdateTask(TimerPage page, float speed, float scale) {
        this.page = page;
        this.speed = speed;
        this.scale = scale;
    }

    @Override
    public final void run() {
        // A round that was paused or ended meanwhile does not start.
        if (!page.running) {
            return;
        }
        GameView view = page.view;
        if (view != null) {
            ((ZoomCallback) view).onZoom(speed, scale);
        }
    }
}
