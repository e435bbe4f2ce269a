/*
 * Touch callbacks: the end of a touch, movement with float x and y, and a string label.
 */
package app.brain.view;

import app.mvp.GameView;

public interface TouchCallback extends GameView {

    void onTouchEnd();

    void onTouchMove(final float x, final float y);

    void onTouchLabel(final String label);
}
