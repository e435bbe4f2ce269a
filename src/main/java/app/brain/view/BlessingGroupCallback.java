/*
 * View callbacks that receive raw lists of groups, one on first load and one on update.
 */
package app.brain.view;

import app.mvp.GameView;

import java.util.ArrayList;

public interface BlessingGroupCallback extends GameView {

    void onGroupsLoaded(final ArrayList groups);

    void onGroupsUpdated(final ArrayList groups);
}
