/*
 * Presenter holding a handler, a random source, a mode and a timestamp. Entering and resetting
 * both signal the view through onActionD.
 */
package app.task;

import android.os.Handler;

import app.mvp.BasePresenter;
import app.brain.view.SimpleActionCallback;

import java.util.Random;

public final class RandomPromptPage extends BasePresenter {
    public final Handler handler = new Handler();

    public final Random random = new Random();
    public int mode = 1;

    public long lastTime = 0;

    @Override
    public void onEnter() {
        if (view != null) {
            ((SimpleActionCallback) view).onActionD();
        }
    }

    public void reset() {
        // reset drops every pending handler message and puts mode and lastTime back to their
        // initial values. It then signals the view again.
        handler.removeCallbacksAndMessages(null);
        mode = 1;
        lastTime = 0;
        if (view != null) {
            ((SimpleActionCallback) view).onActionD();
        }
    }

    @Override
    public void onExit() {
        handler.removeCallbacksAndMessages(null);
    }

}
