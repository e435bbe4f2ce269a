/*
 * Export progress callbacks: a start with a maximum, the current index, step updates with total
 * and progress, and cancellation.
 */
package app.brain.view;

import app.mvp.GameView;

public interface ExportProgressCallback extends GameView {

    void onExportIndex(final int idx);

    void onExportStart(final int max);

    void onExportCancel();

    void onExportUpdate(final int step, final int total, final int progress);
}
