/*
 * On init, restores the chimpanzee test's last chosen difficulty from private preferences,
 * converts it to a level and sends that level's label to the view.
 */
package app.task;

import android.content.Context;
import android.content.SharedPreferences;

import app.brain.view.StringCallbackA;
import app.mvp.BasePresenter;
import app.mvp.GameView;

public final class ChimpanzeeDifficultyPresenter extends BasePresenter {

    /**
     * Level 2 is both the starting value and the fallback when the saved name cannot be converted.
     */
    public int difficulty = 2;

    @Override
    public final void onInit() {
        // 1. 读取上次选择的难度
        SharedPreferences prefs = getContext().getSharedPreferences("ChimpanzeeTestPrefs", Context.MODE_PRIVATE);
        // With nothing saved, the name defaults to MEDIUM before conversion.
        String difficultyName = prefs.getString("difficulty_level", "MEDIUM");

        try {
            int level = androidx.fragment.app.ActivityAndLevelHelpers.chimpanzeeLevelOf(difficultyName);
            difficulty = level;
        } catch (IllegalArgumentException e) {
            difficulty = 2;
        }

        // 2. 通知视图
        GameView presenter = view;
        if (presenter != null) {
            String levelTitle = androidx.fragment.app.ActivityAndLevelHelpers.chimpanzeeLabel(difficulty);
            ((StringCallbackA) presenter).onStringA(levelTitle);
        }
    }

}
