/*
 * Builds a pre-game screen in initViews: it hides the action bar, makes the system bars
 * transparent, lists three rule strings, and attaches click listeners to the back, start and
 * difficulty buttons before a staggered entrance animation. The view fields are assigned only in
 * initViews; onSaved puts a difficulty name into the difficulty_text_start label and does nothing
 * before that. The static setDifficultySelection walks four option id pairs and toggles each
 * option's selected state, so at most one is marked.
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
import app.brain.view.ImageSaveCallback;
import app.brain.callbacks.BrainClickListener;
import app.task.HomeDataUtils;
import app.task.MathCalcLevelPage;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.ButtonClickListener;
import com.obvetro.retouch.activity.ActionClickListener2;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import java.util.Arrays;
import java.util.List;

import adapter.RulesAdapter;

public class MathCalculationDifficultyActivity extends BaseMvpActivity implements ImageSaveCallback {

    /**
     * Filled by initViews; any of these can remain null when the layout lacks its id, so each is
     * null-checked before use.
     */
    public View backButton;
    public CardView difficultyButton;
    public CardView startButton;
    public TextView difficultyTextStart;

    public static final int DEFAULT_DIFFICULTY = 2;

    public int difficulty;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_math_calculation_difficulty;
    }

    @Override
    public final BasePresenter createPresenter() {
        return new MathCalcLevelPage();
    }

    @Override
    public final void initViews() {
        // 隐藏AppBar
        if (getActionBar() != null) {
            // Skipped when the theme has no platform action bar, since getActionBar then returns
            // null.
            getActionBar().hide();
        }
        // 确保状态栏可见
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The window must draw system bar backgrounds and must not be translucent for the
        // transparent colors set next to apply, which is why the flags change first.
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
        int ruleTextColor = Color.parseColor("#6C757D");  // 规则文字颜色
        // Three strings, shown one per row in this order.
        List<String> rules = Arrays.asList(
            "60\u79d2\u5185\u5b8c\u6210\u5c3d\u53ef\u80fd\u591a\u7684\u8ba1\u7b97\u9898",
            "\u6839\u636e\u96be\u5ea6\u751f\u6210\u4e0d\u540c\u7c7b\u578b\u7684\u9898\u76ee",
            "\u56db\u9009\u4e00\u4f5c\u7b54\uff0c\u5feb\u901f\u63d0\u5347\u8ba1\u7b97\u80fd\u529b"
        );
        Context context = rvRules.getContext();
        rvRules.setLayoutManager(new LinearLayoutManager(context));
        // Nested scrolling is off, so this list does not join nested scrolling with a scrolling
        // parent.
        rvRules.setNestedScrollingEnabled(false);
        RulesAdapter rulesAdapter = new RulesAdapter(context, rules);
        // The parsed color is never 0 for a six-digit string, and 20 is above 0, so both adapter
        // fields are always overwritten.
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
            backButton.setOnClickListener(new ActionClickListener2(this, 3));
        }

        // 设置"开始游戏"按钮点击事件
        if (startButton != null) {
            startButton.setOnClickListener(new ButtonClickListener(this, 2));
        }

        // 设置难度按钮点击事件
        if (difficultyButton != null) {
            // The difficulty button gets a listener given this activity and 1; back and start use
            // two other listener classes, given 3 and 2.
            difficultyButton.setOnClickListener(new BrainClickListener(this, 1));
        }

        // 播放入场动画
        // 1. 图标缩放入场
        View iconContainer = findViewById(R.id.icon_container);
        if (iconContainer != null) {
            iconContainer.setScaleY(0.0F);
            iconContainer.setScaleX(0.0F);
            // Scale 0 on both axes hides the icon until it grows to full size over 600 ms.
            ViewPropertyAnimator iconAnim = iconContainer.animate().scaleY(1.0F).scaleX(1.0F).setDuration(600L);
            HomeDataUtils.startFadeAnimation(iconAnim, 200L);
        }

        // 2. 标题以淡入+下滑入场
        TextView titleText = findViewById(R.id.title_text);
        if (titleText != null) {
            titleText.setAlpha(0.0F);
            // The title starts 50 px above its laid-out position and fully transparent, then
            // slides down and fades in over 500 ms.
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
            // The button container gets the highest startFadeAnimation value, 800, after the icon
            // at 200, the title at 400 and the card at 600.
            ViewPropertyAnimator buttonAnim = DialogUtils.slideFadeIn(buttonContainer, 0.0F, 50.0F, 1.0F, 0.0F).setDuration(500L);
            HomeDataUtils.startFadeAnimation(buttonAnim, 800L);
        }
    }

    // ========== ImageSaveCallback 接口实现 ==========

    @Override
    public final void onSaved(String name) {
        // The field is copied to a local and null-checked, so a call made before initViews, or
        // with the label missing, changes nothing.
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
            // Every option is updated, selected or not, which clears any earlier mark. Example:
            // difficulty 2 marks difficulty_normal and selected_normal and unmarks easy, hard and
            // extreme; a value outside 1 to 4 unmarks all four. cardView must be non-null, or the
            // first lookup throws.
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
