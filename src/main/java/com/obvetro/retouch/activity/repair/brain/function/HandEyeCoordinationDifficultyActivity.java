/*
 * Builds a pre-game screen in initViews: it hides the action bar, makes both system bars
 * transparent, shows eight rule strings in a list, attaches click listeners to the back and start
 * buttons, and animates the icon, title, rule card and start button in. Nothing is kept in fields;
 * every view is a local looked up by id and skipped when absent.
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
import app.brain.actions.ViewClickDispatcher;
import app.task.HomeDataUtils;
import app.task.SpacerRow;

import com.obvetro.retouch.R;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import java.util.Arrays;
import java.util.List;

import adapter.RulesAdapter;

public class HandEyeCoordinationDifficultyActivity extends BaseMvpActivity {

    @Override
    public final int getLayoutId() {
        return R.layout.activity_hand_eye_coordination_difficulty;
    }

    @Override
    public final BasePresenter createPresenter() {
        // The presenter is constructed with an argument of 0, and this class keeps no reference to
        // it.
        return new SpacerRow(0);
    }

    @Override
    public final void initViews() {
        // 隐藏AppBar
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        // 确保状态栏可见
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // The translucent flags are cleared before the colors are set, because transparent bar
        // colors apply only when the window draws system bar backgrounds and is not translucent.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);

        // 初始化游戏规则RecyclerView
        // 初始化规则列表
        RecyclerView rvRules = findViewById(R.id.rv_rules);
        int ruleTextColor = Color.parseColor("#6C757D");  // 规则文字颜色
        // Eight strings, one row each in this order; Arrays.asList gives a fixed-size list, so
        // adding or removing rows through it throws.
        List<String> rules = Arrays.asList(
            "\u4e24\u9897\u7403\u6cbf\u5706\u5f62\u8f68\u9053\u6301\u7eed\u6eda\u52a8",
            "\u70b9\u51fb\u5c4f\u5e55\u8ba9\u4e24\u9897\u7403\u5239\u505c",
            "\u4e24\u9897\u7403\u90fd\u5728\u5706\u73af\u5185\u90e8\uff1a5\u5206",
            "\u4e00\u9897\u5728\u5185\u90e8\uff0c\u4e00\u9897\u5728\u7ebf\u4e0a\uff1a4\u5206",
            "\u4ec5\u4e00\u9897\u7403\u5728\u5706\u73af\u5185\u90e8\uff1a3\u5206",
            "\u4e24\u9897\u7403\u90fd\u5728\u7ebf\u4e0a\uff1a2\u5206",
            "\u4ec5\u4e00\u9897\u7403\u5728\u7ebf\u4e0a\uff1a1\u5206",
            "\u4e24\u9897\u7403\u90fd\u4e0d\u5728\u5706\u73af\u5185\uff1a\u6e38\u620f\u7ed3\u675f"
        );
        Context context = rvRules.getContext();
        rvRules.setLayoutManager(new LinearLayoutManager(context));
        rvRules.setNestedScrollingEnabled(false);
        RulesAdapter rulesAdapter = new RulesAdapter(context, rules);
        // A color of 0, or a size of 0 or below, would leave the adapter's own value; with these
        // constants both assignments always happen.
        if (ruleTextColor != 0) {
            rulesAdapter.textColor = ruleTextColor;
        }
        float ruleTextSize = 20.0F;  // 规则文字大小
        if (ruleTextSize > 0.0F) {
            rulesAdapter.textSize = ruleTextSize;
        }
        // Color and size are set before the adapter is attached, so rows bound after this already
        // use them.
        rvRules.setAdapter(rulesAdapter);

        // 设置返回按钮点击事件
        View backButton = findViewById(R.id.btn_back);
        if (backButton != null) {
            backButton.setOnClickListener(new ViewClickDispatcher(this, 3));
        }

        // 设置"开始游戏"按钮点击事件
        CardView startButton = findViewById(R.id.btn_start);
        if (startButton != null) {
            startButton.setOnClickListener(new ActionClickListener(this, 3));
        }

        // 播放入场动画
        // 1. 图标缩放入场
        View iconContainer = findViewById(R.id.icon_container);
        if (iconContainer != null) {
            iconContainer.setScaleY(0.0F);
            iconContainer.setScaleX(0.0F);
            // Scale starts at zero on both axes, so the icon stays invisible until its 600 ms
            // animation grows it to full size.
            ViewPropertyAnimator bounceAnim = iconContainer.animate().scaleY(1.0F).scaleX(1.0F).setDuration(600L);
            HomeDataUtils.startFadeAnimation(bounceAnim, 200L);
        }

        // 2. 标题以淡入+下滑入场
        TextView titleText = findViewById(R.id.title_text);
        if (titleText != null) {
            titleText.setAlpha(0.0F);
            // The negative translation puts the title 50 px above its laid-out spot; animating
            // back to 0 slides it down while it fades in.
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

        // 4. 开始游戏按钮从下方淡入
        View startButtonView = findViewById(R.id.btn_start);
        if (startButtonView != null) {
            ViewPropertyAnimator buttonAnim = DialogUtils.slideFadeIn(startButtonView, 0.0F, 50.0F, 1.0F, 0.0F).setDuration(500L);
            HomeDataUtils.startFadeAnimation(buttonAnim, 800L);
        }
    }
}
