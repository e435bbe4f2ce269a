package app.brain.view;

import app.mvp.GameView;

/**
 * Callbacks for four argument-less actions, plus a timing update that carries start, end and
 * duration in milliseconds.
 */
public interface SimpleActionCallback extends GameView {

    void onActionA();

    void onActionB();

    void onActionC();

    void onTimingUpdate(final long startTimeMillis, final long endTimeMillis, final long durationMillis);

    void onActionD();
}
