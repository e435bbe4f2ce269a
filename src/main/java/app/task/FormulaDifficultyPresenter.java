/*
 * Restores the formula decomposition game's saved difficulty name from private preferences,
 * converts it to a level with a helper, and sends that level's title to the view once on init.
 */
package app.task;

import android.content.Context;
import android.content.SharedPreferences;

import app.brain.view.StringCallbackF;
import app.mvp.BasePresenter;
import app.mvp.GameView;

/**
 * 公式分解游戏难度
 */
public final class FormulaDifficultyPresenter extends BasePresenter {

    /**
     * Level 1 is both the starting value and the fallback when conversion fails.
     */
    public int difficulty = 1;

    @Override
    public final void onInit() {
        // 1. 读取上次选择的难度
        SharedPreferences prefs = getContext().getSharedPreferences("FormulaDecompositionPrefs", Context.MODE_PRIVATE);
        // A missing key reads as EASY.
        String difficultyName = prefs.getString("difficulty", "EASY");

        try {
            int level = HomeDataUtils.parseFormulaDecompositionDifficulty(difficultyName);
            difficulty = level;
        } catch (IllegalArgumentException e) {
            difficulty = 1;
        }

        // 2. 通知视图
        GameView presenter = view;
        if (presenter != null) {
            String levelTitle = HomeDataUtils.getLevelTitle(difficulty);
            ((StringCallbackF) presenter).onStringF(levelTitle);
        }

    }

}
