/*
 * Builds the start screen for the tap-the-black-tiles game. initViews hides the action bar, clears
 * the window's translucent flags and makes the system bars transparent, binds the back, start and
 * difficulty buttons, fills a rules list and starts four entrance animations. Each click goes to a
 * listener built from this activity and an integer code. onStringE puts the difficulty label it
 * receives into difficultyTextStart. The static updateDifficultySelection marks one of four dialog
 * options for levels 1 to 4.
 */
package com.obvetro.retouch.activity.repair.brain.function;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mvp.BasePresenter;
import app.brain.actions.DialogUtils;
import adapter.RulesAdapter;
import app.brain.view.StringCallbackE;
import app.task.DontTapWhiteLevelPage;
import app.task.HomeDataUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import app.brain.callbacks.BrainClickListener;
import app.brain.callbacks.DialogDismissListener;

import java.util.Arrays;
import java.util.List;

/**
 * 不要点白块难度选择界面
 * Don't Tap White Tiles Difficulty Selection Activity
 */
public class DontTapWhiteDifficultyActivity extends BaseMvpActivity
        implements StringCallbackE {

    public int difficulty;
    /**
     * Set only through onStringE, which tolerates it being null.
     */
    public TextView difficultyTextStart;

    public View btnBack;
    public CardView btnStart;
    public CardView btnDifficulty;
    
    // 无数值常量
    public static final int NO_VALUE = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_dont_tap_white_difficulty;
    }

    @Override
    public final BasePresenter createPresenter() {
        return new DontTapWhiteLevelPage();
    }

    @Override
    public final void initViews() {
        // 隐藏 ActionBar
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        
        // 设置沉浸式状态栏，使背景延伸到屏幕顶部，但保留系统状态栏（显示电池、信号等）
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        getWindow().setNavigationBarColor(android.graphics.Color.TRANSPARENT);

        // btnBack and btnStart are used below without a null check, so both ids are required in
        // the layout.
        btnBack = findViewById(R.id.btn_back);
        btnStart = findViewById(R.id.btn_start);
        btnDifficulty = findViewById(R.id.btn_difficulty);
        difficultyTextStart = findViewById(R.id.difficulty_text_start);

        RecyclerView rvRules = findViewById(R.id.rv_rules);
        // Alpha defaults to 0xFF, so this is 0xFF6C757D, which is nonzero, and the check below
        // passes.
        int textColor = Color.parseColor("#6C757D");
        List<String> rules = Arrays.asList(
            "黑白块不断从上方下落",
            "快速准确地点击所有黑色方块",
            "点击白块或漏掉黑块则游戏结束",
            "速度会越来越快，挑战你的极限"
        );
        Context context = rvRules.getContext();
        rvRules.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvRules.setNestedScrollingEnabled(false);
        RulesAdapter adapter = new RulesAdapter(context, rules);
        if (textColor != NO_VALUE) adapter.textColor = textColor;
        if (20f > 0) adapter.textSize = 20f;
        rvRules.setAdapter(adapter);
        // This BrainClickListener is the one imported from app.brain.callbacks; the difficulty
        // button uses the app.brain.actions class of the same simple name, which is why that one
        // is written out in full.
        btnBack.setOnClickListener(new BrainClickListener(this, 0));
        btnStart.setOnClickListener(new DialogDismissListener(this, 1));
        if (btnDifficulty != null) {
            btnDifficulty.setOnClickListener(new app.brain.actions.BrainClickListener(this, 1));
        }

        // 播放进入动画
        View iconContainer = findViewById(R.id.icon_container);
        // The icon is set to scale 0 before animating, so it grows from nothing; later blocks pass
        // 400, 600 and 800 instead of 200.
        if (iconContainer != null) {
            iconContainer.setScaleY(0f);
            iconContainer.setScaleX(0f);
            HomeDataUtils.startFadeAnimation(iconContainer.animate().scaleY(1f).scaleX(1f).setDuration(600), 200);
        }

        TextView titleText = findViewById(R.id.title_text);
        if (titleText != null) {
            titleText.setAlpha(0f);
            titleText.setTranslationY(-50f);
            HomeDataUtils.startFadeAnimation(titleText.animate().alpha(1f).translationY(0f).setDuration(500), 400);
        }

        View gameCard = findViewById(R.id.game_card);
        if (gameCard != null) {
            HomeDataUtils.startFadeAnimation(DialogUtils.createSlideAnimator(gameCard, 0f, 50f, 1f, 0f).setDuration(500), 600);
        }

        View buttonContainer = findViewById(R.id.button_container);
        if (buttonContainer != null) {
            HomeDataUtils.startFadeAnimation(DialogUtils.createSlideAnimator(buttonContainer, 0f, 50f, 1f, 0f).setDuration(500), 800);
        }
    }


    @Override
    public final void onStringE(String text) {
        // Nothing is shown if the label view is missing from the layout.
        if (difficultyTextStart != null) {
            difficultyTextStart.setText(text);
        }
    }

    // 将与当前难度对应的选项标记为选中
    public static void updateDifficultySelection(View dialogView, int difficultyLevel) {
        // Position i matches levels[i], so easy, normal, hard and extreme stand for 1 to 4.
        // difficultyLevel 1 selects only difficulty_easy, and a level outside 1..4 deselects all
        // four. Items the dialog lacks are null and skipped.
        View[] difficultyItems = {
            dialogView.findViewById(R.id.difficulty_easy),
            dialogView.findViewById(R.id.difficulty_normal),
            dialogView.findViewById(R.id.difficulty_hard),
            dialogView.findViewById(R.id.difficulty_extreme)
        };

        int[] levels = {1, 2, 3, 4};
        for (int i = 0; i < difficultyItems.length; i++) {
            View item = difficultyItems[i];
            if (item != null) {
                boolean selected = (levels[i] == difficultyLevel);
                item.setSelected(selected);
            }
        }
    }
}
