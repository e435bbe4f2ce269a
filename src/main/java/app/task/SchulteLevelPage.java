/*
 * Reads the saved Schulte grid difficulty from SchulteGridPrefs, with MEDIUM as the key's default.
 * It falls back to level 2 if schulteLevelOf throws IllegalArgumentException, then sends the
 * level's label to the view.
 */
package app.task;

import android.content.Context;
import app.brain.view.StringCallbackB;
import app.mvp.BasePresenter;
import app.mvp.GameView;

public final class SchulteLevelPage extends BasePresenter {

    public int difficulty = 2;

    @Override
    public final void load() {
        String savedLevel = getContext().getSharedPreferences("SchulteGridPrefs", Context.MODE_PRIVATE).getString("difficulty_level", "MEDIUM");
        try {
            difficulty = android.support.v4.media.SchulteAndTileLevels.schulteLevelOf(savedLevel);
        } catch (IllegalArgumentException e) {
            difficulty = 2;
        }
        GameView view = this.view;
        if (view != null) {
            ((StringCallbackB) view).onStringB(android.support.v4.media.SchulteAndTileLevels.schulteLabel(difficulty));
        }
    }
}
