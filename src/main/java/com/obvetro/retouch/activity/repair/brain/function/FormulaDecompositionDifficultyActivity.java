/*
 * Builds a pre-game screen in initViews: it hides the action bar, makes both system bars
 * transparent, fills a rule list, attaches click listeners to the back, start and difficulty
 * buttons, and plays a staggered entrance animation. The four view fields are set only in
 * initViews. As a result, onStringF, which writes a difficulty name into the difficulty_text_start
 * label, has an effect only after initViews has run. The static setDifficultySelection marks one
 * of four difficulty options inside a given card view and clears the rest.
 */
package com.obvetro.retouch.activity.repair.brain.function;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mvp.BasePresenter;

import app.brain.actions.DialogUtils;
import app.brain.callbacks.ActionClickListener;
import app.brain.view.StringCallbackF;
import app.task.FormulaDifficultyPresenter;
import app.task.HomeDataUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.ButtonClickListener;
import com.obvetro.retouch.activity.ActionClickListener2;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import java.util.Arrays;
import java.util.List;

import adapter.RulesAdapter;

public class FormulaDecompositionDifficultyActivity extends BaseMvpActivity implements StringCallbackF {

    /**
     * Public view references that stay null until initViews looks them up, and remain null
     * afterwards if the layout lacks the id; every use checks for null.
     */
    public View backButton;
    public CardView difficultyButton;
    public CardView startButton;
    public TextView difficultyTextStart;

    public static final int DEFAULT_DIFFICULTY = 1;

    public int difficulty;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_formula_decomposition_difficulty;
    }

    @Override
    public final BasePresenter createPresenter() {
        return new FormulaDifficultyPresenter();
    }

    @Override
    public final void initViews() {
        // 隐藏AppBar
        if (getActionBar() != null) {
            // getActionBar returns null when the theme supplies no platform action bar, which is
            // why this call is guarded.
            getActionBar().hide();
        }
        // 确保状态栏可见
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor and setNavigationBarColor take effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the translucent flags cleared, so these flag
        // changes must come before the two color calls.
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);

        // 初始化视图
        backButton = findViewById(R.id.btn_back);
        startButton = findViewById(R.id.btn_start);
        difficultyButton = findViewById(R.id.btn_difficulty);
        difficultyTextStart = findViewById(R.id.difficulty_text_start);

        // 初始化游戏规则RecyclerView
        RecyclerView rvRules = findViewById(R.id.rv_rules);
        // A six-digit color string parses with full alpha, so this value is never 0 and the check
        // below always assigns it.
        int ruleTextColor = Color.parseColor("#6C757D");  // 规则文字颜色
        List<String> rules = Arrays.asList(
            "\u4f7f\u7528\u7ed9\u5b9a\u76844\u4e2a\u6570\u5b57",
            "\u901a\u8fc7\u52a0\u51cf\u4e58\u9664\u8fd0\u7b97",
            "\u8ba1\u7b97\u51fa\u76ee\u6807\u6570\u5b57",
            "\u6bcf\u4e2a\u6570\u5b57\u53ea\u80fd\u7528\u4e00\u6b21"
        );
        Context context = rvRules.getContext();
        rvRules.setLayoutManager(new LinearLayoutManager(context));
        // Nested scrolling is turned off, so this list does not take part in nested scrolling with
        // a scrolling parent.
        rvRules.setNestedScrollingEnabled(false);
        RulesAdapter rulesAdapter = new RulesAdapter(context, rules);
        if (ruleTextColor != 0) {
            rulesAdapter.textColor = ruleTextColor;
        }
        float ruleTextSize = 20.0F;  // 规则文字大小
        if (ruleTextSize > 0.0F) {
            rulesAdapter.textSize = ruleTextSize;
        }
        rvRules.setAdapter(rulesAdapter);

        // 设置返回按钮点击事件
        if (backButton != null) {
            backButton.setOnClickListener(new ActionClickListener(this, 1));
        }

        // 设置"开始游戏"按钮点击事件
        if (startButton != null) {
            startButton.setOnClickListener(new ActionClickListener2(this, 2));
        }

        // 设置难度按钮点击事件
        if (difficultyButton != null) {
            difficultyButton.setOnClickListener(new ButtonClickListener(this, 1));
        }

        // 播放入场动画
        // 1. 图标缩放入场
        View iconContainer = findViewById(R.id.icon_container);
        if (iconContainer != null) {
            iconContainer.setScaleY(0.0F);
            iconContainer.setScaleX(0.0F);
            // The icon grows from zero scale to full size over 600 ms; the numbers passed with
            // each animator rise 200, 400, 600, 800 in the order icon, title, rule card, buttons.
            ViewPropertyAnimator iconAnim = iconContainer.animate().scaleY(1.0F).scaleX(1.0F).setDuration(600L);
            HomeDataUtils.startFadeAnimation(iconAnim, 200L);
        }

        // 2. 标题以淡入+下滑入场
        TextView titleText = findViewById(R.id.title_text);
        if (titleText != null) {
            titleText.setAlpha(0.0F);
            // The title starts transparent and 50 px above its place, then fades in while moving
            // down to it over 500 ms.
            titleText.setTranslationY(-50.0F);
            ViewPropertyAnimator titleAnim = titleText.animate().alpha(1.0F).translationY(0.0F).setDuration(500L);
            HomeDataUtils.startFadeAnimation(titleAnim, 400L);
        }

        // 3. 游戏规则卡片从下方滑入
        View gameCard = findViewById(R.id.game_card);
        if (gameCard != null) {
            ViewPropertyAnimator cardAnim = DialogUtils.slideFadeIn(gameCard, 0.0F, 50.0F, 1.0F, 0.0F).setDuration(500L);
            HomeDataUtils.startFadeAnimation(cardAnim, 600L);
        }

        // 4. 按钮区域从下方淡入
        View buttonContainer = findViewById(R.id.button_container);
        if (buttonContainer != null) {
            ViewPropertyAnimator buttonAnim = DialogUtils.slideFadeIn(buttonContainer, 0.0F, 50.0F, 1.0F, 0.0F).setDuration(500L);
            HomeDataUtils.startFadeAnimation(buttonAnim, 800L);
        }
    }

    // ========== StringCallbackF 接口实现 ==========

    @Override
    public final void onStringF(String name) {
        // Reads the field into a local before checking it; if initViews has not run, or the layout
        // has no difficulty_text_start, the name is dropped.
        TextView difficultyTextStart = this.difficultyTextStart;
        if (difficultyTextStart != null) {
            difficultyTextStart.setText(name);
        }
    }

    /**
     * 设置难度选择状态
     * @param cardView 包含难度选项的卡片View
     * @param difficulty 当前选中的难度值
     */
    public static void setDifficultySelection(View cardView, int difficulty) {
        // 获取4个难度选项的容器和对应的选中图标ID
        int[][] difficultyViews = {
            {R.id.difficulty_easy, R.id.selected_easy},      // 简单 -> 难度1
            {R.id.difficulty_normal, R.id.selected_normal},   // 普通 -> 难度2
            {R.id.difficulty_hard, R.id.selected_hard},       // 困难 -> 难度3
            {R.id.difficulty_extreme, R.id.selected_extreme}  // 极难 -> 难度4
        };

        // 遍历4个难度选项，根据当前难度值设置选中态
        for (int i = 0; i < difficultyViews.length; i++) {
            // Each option is written whether selected or not, so an earlier selection is cleared
            // in the same pass. Example: difficulty 3 marks difficulty_hard and selected_hard and
            // unmarks the other three; 0, 5 or any value outside 1 to 4 leaves all four unmarked.
            // A null cardView throws on the first lookup.
            View difficultyContainer = cardView.findViewById(difficultyViews[i][0]);
            ImageView selectedView = cardView.findViewById(difficultyViews[i][1]);

            // 判断当前项是否应该被选中（i+1对应难度值1-4）
            boolean isSelected = (i + 1) == difficulty;

            // 设置容器的选中状态
            if (difficultyContainer != null) {
                difficultyContainer.setSelected(isSelected);
            }

            // 设置勾选图标的选中状态
            if (selectedView != null) {
                // 使用 selector 中定义的状态来控制显示
                selectedView.setSelected(isSelected);
            }
        }
    }
}
