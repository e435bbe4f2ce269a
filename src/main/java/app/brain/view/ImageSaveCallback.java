/*
 * View callback that receives the path of a saved image.
 */
package app.brain.view;

import app.mvp.GameView;

public interface ImageSaveCallback extends GameView {

    void onSaved(final String path);
}
