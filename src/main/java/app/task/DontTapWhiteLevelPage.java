/*
 * Loads the saved difficulty for the tile game from DontTapWhitePrefs, falls back to level 2 when
 * parsing throws, and sends the level's label to the view.
 */
package app.task;

import android.content.Context;
import app.brain.view.StringCallbackE;
import app.mvp.BasePresenter;
import app.mvp.GameView;

public final class DontTapWhiteLevelPage extends BasePresenter {

    public int difficulty = 2;

    @Override
    public final void load() {
        String savedLevel = getContext().getSharedPreferences("DontTapWhitePrefs", Context.MODE_PRIVATE).getString("difficulty_level", "NORMAL");
        try {
            // A missing key yields "NORMAL". If tileLevelOf throws IllegalArgumentException,
            // difficulty is reset to 2 rather than keeping an earlier value.
            difficulty = android.support.v4.media.SchulteAndTileLevels.tileLevelOf(savedLevel);
        } catch (IllegalArgumentException e) {
            difficulty = 2;
        }
        GameView gameView = view;
        if (gameView != null) {
            ((StringCallbackE) gameView).onStringE(android.support.v4.media.SchulteAndTileLevels.tileLabel(difficulty));
        }
    }
}
