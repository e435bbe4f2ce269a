/*
 * Builds the devil calculation game's start screen and shows the stored high score. initViews sets
 * up transparent system bars, binds the buttons and high-score text, fills the rules list and
 * starts entrance animations. Every onResume reads high_score from the DevilCalculationPrefs
 * preferences through the presenter's context and passes it to onIntValue, which formats it into
 * tvHighScore. onStringD receives the difficulty label. The static updateDifficultySelection marks
 * both an option row and its selection image for levels 1 to 4.
 */
package com.obvetro.retouch.activity.repair.brain.function;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mvp.BasePresenter;
import app.brain.actions.DialogUtils;
import app.brain.actions.SwitchClickListener;
import app.brain.actions.TaskClickListener;
import app.brain.actions.ActionClickListener2;
import app.brain.view.IntStringCallback;
import adapter.RulesAdapter;
import app.task.DevilDifficultyPage;
import app.task.HomeDataUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import java.util.Arrays;
import java.util.List;

/**
 * 恶魔运算难度选择界面
 * Devil Calculation Difficulty Selection Activity
 */
public class DevilCalculationDifficultyActivity extends BaseMvpActivity
        implements IntStringCallback {

    public View btnBack;
    public CardView btnStart;
    public CardView btnDifficulty;
    public TextView difficultyTextStart;
    /**
     * Written only by onIntValue, using the value read in onResume, never from the highScore
     * field.
     */
    public TextView tvHighScore;
    public int highScore;

    // 无数值常量
    public static final int NO_VALUE = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_devil_calculation_difficulty;
    }

    @Override
    public final BasePresenter createPresenter() {
        return new DevilDifficultyPage();
    }

    @Override
    public final void initViews() {
        if (getActionBar() != null) getActionBar().hide();
        // Clearing the translucent flags and drawing bar backgrounds are what let the transparent
        // colors below take effect.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        getWindow().setNavigationBarColor(android.graphics.Color.TRANSPARENT);

        btnBack = findViewById(R.id.btn_back);
        btnStart = findViewById(R.id.btn_start);
        btnDifficulty = findViewById(R.id.btn_difficulty);
        difficultyTextStart = findViewById(R.id.difficulty_text_start);
        // Optional like the other views here: onIntValue skips the text when tv_high_score is
        // missing.
        tvHighScore = findViewById(R.id.tv_high_score);

        RecyclerView rvRules = findViewById(R.id.rv_rules);
        // With alpha 0xFF implied, this is 0xFF6C757D, which is nonzero, so the color is applied.
        int textColor = Color.parseColor("#6C757D");
        List<String> rules = Arrays.asList(
            "屏幕上方展示计算题（如 8-3=?）",
            "下方要求回答N步之前的题目答案",
            "正确率≥85%自动升级，<65%降级",
            "每关20道题，3分钟计时"
        );
        // 初始化 adapter，设置统一 color/size
        Context context = rvRules.getContext();
        rvRules.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The rules list does not scroll on its own and moves with its parent.
        rvRules.setNestedScrollingEnabled(false);
        RulesAdapter adapter = new RulesAdapter(context, rules);
        if (textColor != NO_VALUE) adapter.textColor = textColor;
        if (20f > 0) adapter.textSize = 20f;
        rvRules.setAdapter(adapter);

        // Unlike the other difficulty screens, all three buttons are null-checked, so the layout
        // may omit any of them.
        if (btnBack != null) btnBack.setOnClickListener(new SwitchClickListener(this, 1));
        if (btnStart != null) btnStart.setOnClickListener(new TaskClickListener(this, 2));
        if (btnDifficulty != null) btnDifficulty.setOnClickListener(new ActionClickListener2(this, 1));

        // 入场动画
        View iconContainer = findViewById(R.id.icon_container);
        if (iconContainer != null) {
            iconContainer.setScaleX(0f);
            iconContainer.setScaleY(0f);
            // The icon starts at scale 0; the values 200, 400, 600 and 800 passed to
            // startFadeAnimation go from top to bottom of the screen.
            HomeDataUtils.startFadeAnimation(iconContainer.animate().scaleX(1f).scaleY(1f).setDuration(600), 200);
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
    public final void onStringD(String text) {
        // The label is ignored when difficultyTextStart is null.
        if (difficultyTextStart != null) difficultyTextStart.setText(text);
    }

    @Override
    public final void onResume() {
        // Running after super.onResume means the score is read again each time the screen returns
        // to the foreground, so a score saved while another screen was open shows up here.
        super.onResume();
        // 刷新最高分
        if (presenter != null) {
            // The cast assumes presenter is the DevilDifficultyPage that createPresenter returns;
            // with no presenter the score text is left as it was.
            android.content.SharedPreferences prefs = ((DevilDifficultyPage) presenter).getContext().getSharedPreferences("DevilCalculationPrefs", android.content.Context.MODE_PRIVATE);
            // A missing key yields 0, so the first launch shows "最高分: 0".
            int highScore = prefs.getInt("high_score", 0);
            onIntValue(highScore);
        }
    }

    @Override
    public final void onIntValue(int score) {
        if (tvHighScore != null) {
            // For score 120 the text becomes "最高分: 120".
            tvHighScore.setText("最高分: " + score);
        }
    }

    // 将与当前难度对应的选项及其选中标记设为选中
    public static void updateDifficultySelection(View dialogView, int difficultyLevel) {
        // itemIds, radioIds and levels are parallel: index i of each names the same difficulty, so
        // reordering one array without the others would mark the wrong pair.
        int[] itemIds = {
            R.id.difficulty_easy,
            R.id.difficulty_normal,
            R.id.difficulty_hard,
            R.id.difficulty_extreme
        };
        int[] radioIds = {
            R.id.selected_easy,
            R.id.selected_normal,
            R.id.selected_hard,
            R.id.selected_extreme
        };
        int[] levels = {1, 2, 3, 4};
        for (int i = 0; i < itemIds.length; i++) {
            View item = dialogView.findViewById(itemIds[i]);
            ImageView radio = dialogView.findViewById(radioIds[i]);
            // The row and its image always get the same flag. For difficultyLevel 3,
            // difficulty_hard and selected_hard are set, and the other three pairs are cleared; an
            // unknown level clears all eight views.
            boolean selected = (levels[i] == difficultyLevel);
            if (item != null) {
                item.setSelected(selected);
            }
            if (radio != null) {
                radio.setSelected(selected);
            }
        }
    }

}
