/*
 * Sets up a pre-game screen in initViews: it hides the action bar, makes the system bars
 * transparent, lists four rule strings, attaches back and start click listeners, and animates the
 * icon, title, rule card and start button into place. No fields are kept; each view is a local
 * found by id, and a step is skipped when its id is missing.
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

import app.brain.actions.ActionClickListener;
import app.brain.actions.DialogUtils;
import app.task.BrainAgeTestPresenter;
import app.task.HomeDataUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.ViewActionClickListener;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import java.util.Arrays;
import java.util.List;

import adapter.RulesAdapter;

public class NumberMemoryDifficultyActivity extends BaseMvpActivity {

    @Override
    public final int getLayoutId() {
        return R.layout.activity_number_memory_difficulty;
    }

    @Override
    public final BasePresenter createPresenter() {
        return new BrainAgeTestPresenter(1);
    }

    @Override
    public final void initViews() {
        // 隐藏AppBar
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        // 确保状态栏可见
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Clearing the translucent flags, with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added, is what
        // lets the transparent bar colors set below take effect.
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);

        // 初始化游戏规则RecyclerView
        // 初始化规则列表
        RecyclerView rvRules = findViewById(R.id.rv_rules);
        int ruleTextColor = Color.parseColor("#6C757D");  // 规则文字颜色
        // Four rule strings, one row each; Arrays.asList returns a fixed-size list, so the
        // adapter's data cannot grow or shrink through it.
        List<String> rules = Arrays.asList(
            "\u8bb0\u4f4f\u5c4f\u5e55\u4e0a\u663e\u793a\u7684\u6570\u5b57\u5e8f\u5217",
            "\u6570\u5b57\u6d88\u5931\u540e\uff0c\u4f7f\u7528\u952e\u76d8\u8f93\u5165",
            "\u7b54\u5bf9\u8fdb\u5165\u4e0b\u4e00\u5173\uff0c\u4f4d\u6570\u589e\u52a0",
            "\u6311\u6218\u4f60\u7684\u6781\u9650\uff01"
        );
        Context context = rvRules.getContext();
        rvRules.setLayoutManager(new LinearLayoutManager(context));
        rvRules.setNestedScrollingEnabled(false);
        RulesAdapter rulesAdapter = new RulesAdapter(context, rules);
        // Both guards always pass with these constants; a color of 0, or a size of 0 or less,
        // would keep the adapter's existing value.
        if (ruleTextColor != 0) {
            rulesAdapter.textColor = ruleTextColor;
        }
        float ruleTextSize = 20.0F;  // 规则文字大小
        if (ruleTextSize > 0.0F) {
            rulesAdapter.textSize = ruleTextSize;
        }
        // The adapter is set last, so the first rows it binds already carry the color and size.
        rvRules.setAdapter(rulesAdapter);

        // 设置返回按钮点击事件
        View backButton = findViewById(R.id.btn_back);
        if (backButton != null) {
            backButton.setOnClickListener(new ActionClickListener(this, 4));
        }

        // 设置"开始游戏"按钮点击事件
        CardView startButton = findViewById(R.id.btn_start);
        if (startButton != null) {
            startButton.setOnClickListener(new ViewActionClickListener(this, 4));
        }

        // 播放入场动画
        // 1. 图标缩放入场
        View iconContainer = findViewById(R.id.icon_container);
        if (iconContainer != null) {
            iconContainer.setScaleX(0.0F);
            iconContainer.setScaleY(0.0F);
            // Both axes start at 0 and reach 1 together over 600 ms, so the icon grows uniformly.
            ViewPropertyAnimator bounceAnim = iconContainer.animate().scaleX(1.0F).scaleY(1.0F).setDuration(600L);
            HomeDataUtils.startFadeAnimation(bounceAnim, 200L);
        }

        // 2. 标题以淡入+下滑入场
        TextView titleText = findViewById(R.id.title_text);
        if (titleText != null) {
            titleText.setAlpha(0.0F);
            titleText.setTranslationY(-50.0F);
            // The title fades in while sliding 50 px down to its laid-out position over 500 ms.
            ViewPropertyAnimator titleAnim = titleText.animate().alpha(1.0F).translationY(0.0F).setDuration(500L);
            HomeDataUtils.startFadeAnimation(titleAnim, 400L);
        }

        // 3. 游戏规则卡片从下方滑入
        View gameCard = findViewById(R.id.game_card);
        if (gameCard != null) {
            ViewPropertyAnimator cardAnim = DialogUtils.slideFadeIn(gameCard, 0.0F, 50.0F, 1.0F, 0.0F).setDuration(500L);
            // The card and the button share slideFadeIn with the same arguments and 500 ms; only
            // the startFadeAnimation value differs, 600 for the card and 800 for the button.
            HomeDataUtils.startFadeAnimation(cardAnim, 600L);
        }

        // 4. 开始游戏按钮从下方淡入
        View startButtonView = findViewById(R.id.btn_start);
        // btn_start is fetched again as a View; it is the same button as startButton.
        if (startButtonView != null) {
            ViewPropertyAnimator buttonAnim = DialogUtils.slideFadeIn(startButtonView, 0.0F, 50.0F, 1.0F, 0.0F).setDuration(500L);
            HomeDataUtils.startFadeAnimation(buttonAnim, 800L);
        }
    }
}
