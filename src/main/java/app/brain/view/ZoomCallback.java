/*
 * Zoom callbacks: a rate with progress, a start with a maximum, cancellation, step updates, an
 * index value, and an end.
 */
package app.brain.view;

import app.mvp.GameView;

public interface ZoomCallback extends GameView {

    void onZoom(final float rate, final float progress);

    void onZoomStart(final int max);

    void onZoomCancel();

    void onZoomUpdate(final int step, final int total, final int progress);

    void onZoomIndex(final int value);

    void onZoomEnd();
}
