/*
 * Reads the saved math calculation difficulty from MathCalculationPrefs, with NORMAL as the key's
 * default. It falls back to level 2 when parsing throws, then passes the level's short name to the
 * view through onSaved.
 */
package app.task;

import android.content.Context;
import app.brain.view.ImageSaveCallback;
import app.mvp.BasePresenter;
import app.mvp.GameView;

public final class MathCalcLevelPage extends BasePresenter {

    public int difficulty = 2;

    @Override
    public final void load() {
        String savedLevel = getContext().getSharedPreferences("MathCalculationPrefs", Context.MODE_PRIVATE).getString("difficulty", "NORMAL");
        try {
            difficulty = HomeDataUtils.parseMathCalculationDifficulty(savedLevel);
        } catch (IllegalArgumentException e) {
            difficulty = 2;
        }
        GameView gameView = view;
        if (gameView != null) {
            ((ImageSaveCallback) gameView).onSaved(HomeDataUtils.getLevelShortName(difficulty));
        }
    }
}
