/*
 * Builds the color reaction challenge's start screen. initViews clears the window's translucent
 * flags and turns both system bars transparent, binds the back, start and difficulty buttons, and
 * fills a rules list with a fixed color and size. It then starts entrance animations on the icon,
 * title, game card and button row. Each click goes to a listener object that receives this
 * activity and an integer code. onStringC writes the difficulty label it receives into
 * difficultyTextStart. The static updateDifficultySelection marks one of four dialog options as
 * selected by level.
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
import app.brain.actions.ViewClickDispatcher;
import adapter.RulesAdapter;
import app.brain.view.StringCallbackC;
import app.task.ColorReactionPage;
import app.task.HomeDataUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.ActionClickListener;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import java.util.Arrays;
import java.util.List;
import com.obvetro.retouch.activity.ClickDispatchListener;

/**
 * 颜色反应大考验难度选择界面
 * Color Reaction Challenge Difficulty Selection Activity
 */
public class ColorReactionDifficultyActivity extends BaseMvpActivity
        implements StringCallbackC {

    public int difficulty;
    /**
     * Target of onStringC; it is null when the layout omits difficulty_text_start.
     */
    public TextView difficultyTextStart;

    public View btnBack;
    public CardView btnStart;
    public CardView btnDifficulty;
    
    // 无数值常量
    public static final int NO_VALUE = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_color_reaction_difficulty;
    }

    @Override
    public final BasePresenter createPresenter() {
        return new ColorReactionPage();
    }

    @Override
    public final void initViews() {
        // 隐藏 ActionBar
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        
        // 设置沉浸式状态栏，使背景延伸到屏幕顶部，但保留系统状态栏
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        getWindow().setNavigationBarColor(android.graphics.Color.TRANSPARENT);

        // The back and start buttons are dereferenced without a null check further down, so
        // btn_back and btn_start must exist in the layout.
        btnBack = findViewById(R.id.btn_back);
        btnStart = findViewById(R.id.btn_start);
        btnDifficulty = findViewById(R.id.btn_difficulty);
        difficultyTextStart = findViewById(R.id.difficulty_text_start);

        RecyclerView rvRules = findViewById(R.id.rv_rules);
        // "#6C757D" gets alpha 0xFF, so the int is 0xFF6C757D and passes the NO_VALUE check.
        int textColor = Color.parseColor("#6C757D");
        List<String> rules = Arrays.asList(
            "根据提示选择正确的颜色",
            "可能是文字意义、文字颜色或背景颜色",
            "点击A、B、C按钮选择答案"
        );
        Context context = rvRules.getContext();
        rvRules.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Turning nested scrolling off makes the rules list move with the enclosing scroll
        // container.
        rvRules.setNestedScrollingEnabled(false);
        
        RulesAdapter adapter = new RulesAdapter(context, rules);
        if (textColor != NO_VALUE) adapter.textColor = textColor;
        if (20f > 0) adapter.textSize = 20f;
        rvRules.setAdapter(adapter);
        // Back and start both get code 3, but they are different listener classes; the
        // ActionClickListener here is the one imported from com.obvetro.retouch.activity.
        btnBack.setOnClickListener(new ClickDispatchListener(this, 3));
        btnStart.setOnClickListener(new ActionClickListener(this, 3));
        
        if (btnDifficulty != null) {
            btnDifficulty.setOnClickListener(new ViewClickDispatcher(this, 2));
        }

        // 播放进入动画
        View iconContainer = findViewById(R.id.icon_container);
        // Scale is set to 0 before the animation is built so the icon starts hidden; the later
        // blocks pass 400, 600 and 800 where this one passes 200.
        if (iconContainer != null) {
            iconContainer.setScaleY(0f);
            iconContainer.setScaleX(0f);
            HomeDataUtils.startFadeAnimation(iconContainer.animate()
                    .scaleY(1f).scaleX(1f)
                    .setDuration(600), 200);
        }

        TextView titleText = findViewById(R.id.title_text);
        if (titleText != null) {
            titleText.setAlpha(0f);
            titleText.setTranslationY(-50f);
            HomeDataUtils.startFadeAnimation(titleText.animate()
                    .alpha(1f).translationY(0f)
                    .setDuration(500), 400);
        }

        View gameCard = findViewById(R.id.game_card);
        if (gameCard != null) {
            HomeDataUtils.startFadeAnimation(
                DialogUtils.createSlideAnimator(gameCard, 0f, 50f, 1f, 0f)
                    .setDuration(500), 600);
        }

        View buttonContainer = findViewById(R.id.button_container);
        if (buttonContainer != null) {
            HomeDataUtils.startFadeAnimation(
                DialogUtils.createSlideAnimator(buttonContainer, 0f, 50f, 1f, 0f)
                    .setDuration(500), 800);
        }
    }

    @Override
    public final void onStringC(String text) {
        // Skips the update when the label view was not found.
        if (difficultyTextStart != null) {
            difficultyTextStart.setText(text);
        }
    }

    // 将与当前难度对应的选项标记为选中
    public static void updateDifficultySelection(View dialogView, int difficultyLevel) {
        // The four ids line up with levels 1 to 4 in order, so easy, normal, hard and extreme mean
        // 1, 2, 3 and 4. difficultyLevel 4 selects only difficulty_extreme and clears the rest; 0
        // or 5 clears every option. Null lookups are skipped.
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
