/*
 * On attach, reads the saved difficulty and high score from the DevilCalculationPrefs preferences
 * and pushes a difficulty label and the score to the view.
 */
package app.task;

import android.content.Context;
import android.content.SharedPreferences;

import app.mvp.BasePresenter;
import app.brain.view.IntStringCallback;

public final class DevilDifficultyPage extends BasePresenter {

    public int difficulty = 1;

    @Override
    public final void onViewAttached() {
        SharedPreferences sp = getContext().getSharedPreferences("DevilCalculationPrefs", Context.MODE_PRIVATE);
        String diffStr = sp.getString("difficulty", "BEGINNER");
        // A missing key falls back to BEGINNER, and a string that devilLevelOf rejects with
        // IllegalArgumentException resets difficulty to 1.
        try {
            difficulty = android.support.v4.media.FileAndLevelHelpers.devilLevelOf(diffStr);
        } catch (IllegalArgumentException e) {
            difficulty = 1;
        }
        if (view != null) {
            ((IntStringCallback) view).onStringD(android.support.v4.media.FileAndLevelHelpers.devilLabel(difficulty));
            int highScore = sp.getInt("high_score", 0);
            ((IntStringCallback) view).onIntValue(highScore);
        }
    }
}
