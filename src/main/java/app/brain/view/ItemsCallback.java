/*
 * View callback that delivers a changed raw list of items.
 */
package app.brain.view;

import app.mvp.GameView;

import java.util.ArrayList;

public interface ItemsCallback extends GameView {

    void onItemsChanged(final ArrayList items);
}
