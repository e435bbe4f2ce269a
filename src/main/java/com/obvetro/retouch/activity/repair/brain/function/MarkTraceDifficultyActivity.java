/*
 * Sets up a pre-game screen in initViews: a hidden action bar, transparent system bars, a five-row
 * rule list, back and start click listeners, and an entrance animation for the icon, title, rule
 * card and start button. The class holds no state; all views are locals found by id, and each step
 * is skipped when its view is missing from the layout.
 */
package com.obvetro.retouch.activity.repair.brain.function;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mvp.BasePresenter;

import app.brain.actions.DialogUtils;
import app.brain.callbacks.ActionClickListener;
import app.task.EmptyPageC;
import app.task.HomeDataUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.ViewActionClickListener;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import java.util.Arrays;
import java.util.List;

import adapter.RulesAdapter;

public class MarkTraceDifficultyActivity extends BaseMvpActivity {

    @Override
    public final int getLayoutId() {
        return R.layout.activity_mark_trace_difficulty;
    }

    @Override
    public final BasePresenter createPresenter() {
        return new EmptyPageC(1);
    }

    @Override
    public final void initViews() {
        // 隐藏AppBar
        if (getActionBar() != null) {
            // Runs only when the theme provides a platform action bar; getActionBar returns null
            // otherwise.
            getActionBar().hide();
        }
        // 确保状态栏可见
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Both bar colors are set transparent after the flag changes; without
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, or with a translucent flag left on, these calls would
        // not take effect.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);

        // 初始化游戏规则RecyclerView
        RecyclerView rvRules = findViewById(R.id.rv_rules);
        // Color.parseColor throws IllegalArgumentException on a malformed string; this literal
        // parses to a nonzero value, so the textColor assignment below always runs.
        int ruleTextColor = Color.parseColor("#6C757D");  // 规则文字颜色
        List<String> rules = Arrays.asList(
            "\u8bb0\u4f4f\u8bb0\u5fc6\u5361\u724c\u4e0a\u663e\u793a\u7684\u8bb0\u53f7\uff0c\u70b9\u51fb\u6309\u94ae",
            "\u8bb0\u5fc6\u5361\u724c\u4f1a\u663e\u793a\u65b0\u7684\u8bb0\u53f7",
            "\u4ece3\u4e2a\u9009\u9879\u4e2d\u9009\u51fa\u4e0a\u4e00\u4e2a\u8bb0\u53f7",
            "\u9009\u62e9\u6b63\u786e\u540e\u6240\u6709\u8bb0\u53f7\u540c\u65f6\u53d8\u5316",
            "\u572860\u79d2\u5185\u5c3d\u53ef\u80fd\u591a\u5f97\u5206"
        );
        Context context = rvRules.getContext();
        rvRules.setLayoutManager(new LinearLayoutManager(context));
        // A vertical LinearLayoutManager stacks the rules top to bottom, and nested scrolling is
        // disabled, so the list does not join nested scrolling with any scrolling parent.
        rvRules.setNestedScrollingEnabled(false);
        RulesAdapter rulesAdapter = new RulesAdapter(context, rules);
        if (ruleTextColor != 0) {
            rulesAdapter.textColor = ruleTextColor;
        }
        float ruleTextSize = 20.0F;  // 规则文字大小
        if (ruleTextSize > 0.0F) {
            rulesAdapter.textSize = ruleTextSize;
        }
        // The adapter is attached last, after textColor and textSize are set, so rows bound from
        // here on use them.
        rvRules.setAdapter(rulesAdapter);

        // 设置返回按钮点击事件
        View backButton = findViewById(R.id.btn_back);
        if (backButton != null) {
            backButton.setOnClickListener(new ViewActionClickListener(this, 3));
        }

        // 设置"开始游戏"按钮点击事件
        CardView startButton = findViewById(R.id.btn_start);
        if (startButton != null) {
            startButton.setOnClickListener(new ActionClickListener(this, 2));
        }

        // 播放入场动画
        // 1. 图标缩放入场
        View iconContainer = findViewById(R.id.icon_container);
        if (iconContainer != null) {
            iconContainer.setScaleY(0.0F);
            iconContainer.setScaleX(0.0F);
            ViewPropertyAnimator iconAnim = iconContainer.animate().scaleY(1.0F).scaleX(1.0F).setDuration(600L);
            HomeDataUtils.startFadeAnimation(iconAnim, 200L);
        }

        // 2. 标题以淡入+下滑入场
        TextView titleText = findViewById(R.id.title_text);
        if (titleText != null) {
            titleText.setAlpha(0.0F);
            titleText.setTranslationY(-50.0F);
            ViewPropertyAnimator titleAnim = titleText.animate().alpha(1.0F).translationY(0.0F).setDuration(500L);
            // Each animator is passed to startFadeAnimation with a value 200 higher than the one
            // before: 200, 400, 600 and 800, from icon to button.
            HomeDataUtils.startFadeAnimation(titleAnim, 400L);
        }

        // 3. 游戏规则卡片从下方滑入
        View gameCard = findViewById(R.id.game_card);
        if (gameCard != null) {
            ViewPropertyAnimator cardAnim = DialogUtils.slideFadeIn(gameCard, 0.0F, 50.0F, 1.0F, 0.0F).setDuration(500L);
            HomeDataUtils.startFadeAnimation(cardAnim, 600L);
        }

        // 4. 开始游戏按钮从下方淡入
        View startButtonView = findViewById(R.id.btn_start);
        // This uses the same id as startButton, so it is that button again; the button alone
        // slides in, not a surrounding container.
        if (startButtonView != null) {
            ViewPropertyAnimator buttonAnim = DialogUtils.slideFadeIn(startButtonView, 0.0F, 50.0F, 1.0F, 0.0F).setDuration(500L);
            HomeDataUtils.startFadeAnimation(buttonAnim, 800L);
        }
    }

}
