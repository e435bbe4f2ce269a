/*
 * Reads a stored difficulty string on entry, turns it into a numeric level and hands that level's
 * display name to the view.
 */
package app.task;

import android.content.Context;

import app.brain.view.StringCallbackC;
import app.mvp.BasePresenter;

public final class ColorReactionPage extends BasePresenter {
    public int level = 2;

    @Override
    public void onEnter() {
        String serverConfig = getContext().getSharedPreferences("ColorReactionPrefs", Context.MODE_PRIVATE).getString("difficulty_level", "NORMAL");
        
        try {
            // Any parse failure falls back to level 2, the same value the field starts with.
            level = HomeDataUtils.parseColorReactionDifficulty(serverConfig);
        } catch (IllegalArgumentException e) {
            // 如果解析失败，使用默认难度
            level = 2; // 默认normal
        }
        if (view != null) {
            ((StringCallbackC) view).onStringC(HomeDataUtils.getLevelName(level));
        }
    }

    }
