/*
 * View callback that receives two strings as a selected pair.
 */
package app.brain.view;

import app.mvp.GameView;

public interface PairStringCallback extends GameView {

    void onPairSelected(final String first, final String second);
}
