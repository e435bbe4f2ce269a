/*
 * Builds the chimpanzee memory test's start screen. initViews hides the action bar, makes the
 * status and navigation bars transparent, binds the back, start and difficulty buttons, fills a
 * styled rules list and starts entrance animations on four view groups. Button clicks are handed
 * to listener objects built from this activity and an integer code. The difficulty label comes
 * back through onStringA, which writes it into difficultyTextStart. The static
 * updateDifficultySelection works on a separate dialog view and marks the option for level 1 to 3
 * as selected.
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
import app.brain.callbacks.ActionClickListener;
import adapter.RulesAdapter;
import app.brain.view.StringCallbackA;
import app.task.ChimpanzeeDifficultyPresenter;
import app.task.HomeDataUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.ActionClickListener2;
import com.obvetro.retouch.activity.ViewActionClickListener;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import java.util.Arrays;
import java.util.List;

/**
 * 黑猩猩记忆测试难度选择界面
 * Chimpanzee Memory Test Difficulty Selection Activity
 */
public class ChimpanzeeTestDifficultyActivity extends BaseMvpActivity
        implements StringCallbackA {

    public int difficulty;
    /**
     * Filled only by onStringA; it stays null when the layout has no difficulty_text_start, which
     * is why onStringA checks it first.
     */
    public TextView difficultyTextStart;

    public View btnBack;
    public CardView btnStart;
    public CardView btnDifficulty;
    
    // 无数值常量定义
    public static final int NO_VALUE = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_chimpanzee_test_difficulty;
    }

    @Override
    public final BasePresenter createPresenter() {
        return new ChimpanzeeDifficultyPresenter();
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

        // 初始化视图
        btnBack = findViewById(R.id.btn_back);
        btnStart = findViewById(R.id.btn_start);
        btnDifficulty = findViewById(R.id.btn_difficulty);
        difficultyTextStart = findViewById(R.id.difficulty_text_start);

        RecyclerView rvRules = findViewById(R.id.rv_rules);
        // Six hex digits parse with alpha 0xFF, giving 0xFF6C757D, which is not NO_VALUE, so the
        // adapter color is always replaced.
        int textColor = Color.parseColor("#6C757D");
        List<String> rules = Arrays.asList(
            "屏幕上会出现带有数字的方块",
            "记住这些数字方块的位置",
            "数字消失后，按从小到大依次点击",
            "黑猩猩能记住9个，你能记住几个?"
        );
        Context context = rvRules.getContext();
        rvRules.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // With nested scrolling off, the rules list scrolls together with its parent instead of on
        // its own.
        rvRules.setNestedScrollingEnabled(false);
        
        RulesAdapter adapter = new RulesAdapter(context, rules);
        if (textColor != NO_VALUE) adapter.textColor = textColor;
        if (20.0f > 0) adapter.textSize = 20.0f;
        rvRules.setAdapter(adapter);
        
        // 设置点击监听
        btnBack.setOnClickListener(new ViewActionClickListener(this, 2));
        // Apart from the activity, each listener receives only an integer, so that code has to
        // stay paired with the button it serves.
        btnStart.setOnClickListener(new ActionClickListener(this, 0));
        
        if (btnDifficulty != null) {
            // 使用OnVideoCompletionListener处理难度选择按钮点击
            btnDifficulty.setOnClickListener(new ActionClickListener2(this, 1));
        }

        // 播放进入动画
        View iconContainer = findViewById(R.id.icon_container);
        // Each block first puts its view in a start state, here scale 0, so it is not shown
        // full-size before its animation runs; the second argument to startFadeAnimation rises
        // 200, 400, 600, 800 from block to block.
        if (iconContainer != null) {
            iconContainer.setScaleY(0f);
            iconContainer.setScaleX(0f);
            HomeDataUtils.startFadeAnimation(iconContainer.animate()
                    .scaleY(1f)
                    .scaleX(1f)
                    .setDuration(600), 200);
        }

        TextView titleText = findViewById(R.id.title_text);
        if (titleText != null) {
            titleText.setAlpha(0f);
            titleText.setTranslationY(-50f);
            HomeDataUtils.startFadeAnimation(titleText.animate()
                    .alpha(1f)
                    .translationY(0f)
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
    public final void onStringA(String text) {
        // The label view may be null when the layout lacks it, and in that case the text is
        // dropped.
        if (difficultyTextStart != null) {
            difficultyTextStart.setText(text);
        }
    }

    // 将与当前难度对应的选项标记为选中
    public static void updateDifficultySelection(View dialogView, int difficultyLevel) {
        // Index i of difficultyItems pairs with levels[i], so easy, medium and hard mean 1, 2 and
        // 3. For difficultyLevel 2, only difficulty_medium is selected and the other two are
        // cleared. A level outside 1..3 clears all three, and any id the dialog lacks comes back
        // null and is skipped.
        View[] difficultyItems = {
            dialogView.findViewById(R.id.difficulty_easy),
            dialogView.findViewById(R.id.difficulty_medium),
            dialogView.findViewById(R.id.difficulty_hard)
        };

        int[] levels = {1, 2, 3};
        for (int i = 0; i < difficultyItems.length; i++) {
            View item = difficultyItems[i];
            if (item != null) {
                boolean selected = (levels[i] == difficultyLevel);
                item.setSelected(selected);
            }
        }
    }

}
