/*
 * Presenter with a handler plus count, step and running fields. Entering does nothing, and exiting
 * drops every pending handler message.
 */
package app.task;

import android.os.Handler;

import app.mvp.BasePresenter;

public final class TimerPage extends BasePresenter {
    public final Handler handler = new Handler();

    public int count = 0;
    public int step = 1;
    public boolean running = false;



    @Override
    public void onEnter() {

    }



    @Override
    public void onExit() {
        handler.removeCallbacksAndMessages(null);
    }
}
