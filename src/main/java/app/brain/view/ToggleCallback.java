/*
 * Callbacks for a boolean flag, an enabled state, and lists loaded and updated as raw lists, plus
 * argument-less reset and start signals.
 */
package app.brain.view;

import app.mvp.GameView;

import java.util.ArrayList;

public interface ToggleCallback extends GameView {

    void onFlagChanged(final boolean flag);

    void onItemsLoaded(final ArrayList list);

    void onReset();

    void onStarted();

    void onEnabledChanged(final boolean enabled);

    void onItemsUpdated(final ArrayList list);
}
