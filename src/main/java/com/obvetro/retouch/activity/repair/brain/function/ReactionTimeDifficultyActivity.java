/*
 * Shows the rules screen for a reaction test: the player taps when the screen is blue, waits while
 * it is red and taps at once when it turns green. initViews makes the system bars transparent and
 * lists the three rules in gray 20f text through RulesAdapter. It then attaches
 * DialogDismissListener to the back button and BrainClickListener to the start card, each with
 * code 2. Finally it starts four entrance animations, handed to HomeDataUtils.startFadeAnimation
 * with 200, 400, 600 and 800.
 */
package com.obvetro.retouch.activity.repair.brain.function;

import android.graphics.Color;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.brain.actions.BrainClickListener;
import app.brain.actions.DialogUtils;
import app.brain.callbacks.DialogDismissListener;
import app.task.EmptyPageC;
import app.task.HomeDataUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import adapter.RulesAdapter;
import app.mvp.BasePresenter;

import java.util.Arrays;
import java.util.List;

/**
 * 反应时间测试难度选择Activity
 */
public class ReactionTimeDifficultyActivity extends BaseMvpActivity {


    // ==================== Constants ====================

    public static final int defaultLevel = 0;

    @Override
    public final BasePresenter createPresenter() {
        return new EmptyPageC(2);
    }

    @Override
    public final int getLayoutId() {
        // The layout must contain rv_rules, because it is used without a null check; btn_back,
        // btn_start, icon_container, title_text and game_card are optional, and each missing one
        // just skips its step.
        return R.layout.activity_reaction_time_difficulty;
    }

    @Override
    public final void initViews() {
        // 隐藏ActionBar
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        
        // 设置全屏和透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        
        // 显示游戏规则
        RecyclerView rvRules = (RecyclerView) findViewById(R.id.rv_rules);
        
        // 游戏规则列表
        List<String> rules = Arrays.asList(
            "屏幕变蓝时点击开始",
            "屏幕变红时耐心等待",
            "屏幕变绿时立刻点击！"
        );
        
        // 获取布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(rvRules.getContext());
        rvRules.setLayoutManager(layoutManager);
        rvRules.setNestedScrollingEnabled(false);
        
        // 创建适配器并设置自定义颜色
        RulesAdapter adapter = new RulesAdapter(rvRules.getContext(), rules);
        
        // 应用自定义文本颜色（灰色）
        int customTextColor = android.graphics.Color.parseColor("#6C757D");
        // parseColor of a six-digit code sets alpha to FF, giving 0xFF6C757D, so this check passes
        // and the gray is applied; a zero result would leave adapter.textColor as it was.
        if (customTextColor != 0) {
            adapter.textColor = customTextColor;
        }
        
        // 应用自定义文本大小
        float customTextSize = 20f;
        if (customTextSize > 0) {
            adapter.textSize = customTextSize;
        }
        
        rvRules.setAdapter(adapter);
        
        // 返回按钮点击事件
        View btnBack = findViewById(R.id.btn_back);
        if (btnBack != null) {
            // The back and start buttons share the code 2 but use different listener classes, so
            // the class decides what each click does.
            btnBack.setOnClickListener(new DialogDismissListener(this, 2));
        }

        // 开始游戏按钮点击事件
        CardView btnStart = findViewById(R.id.btn_start);
        if (btnStart != null) {
            btnStart.setOnClickListener(new BrainClickListener(this, 2));
        }
        
        // 图标容器动画：缩放效果
        View iconContainer = findViewById(R.id.icon_container);
        if (iconContainer != null) {
            // Scale is set to 0 first, so the 600 ms animation runs from zero size to 1; without
            // this step it would start from the view's current scale.
            iconContainer.setScaleY(0f);
            iconContainer.setScaleX(0f);
            ViewPropertyAnimator scaleAnim = iconContainer.animate()
                    .scaleY(1f)
                    .scaleX(1f)
                    .setDuration(600);
            HomeDataUtils.startFadeAnimation(scaleAnim, 200);
        }
        
        // 标题淡入和上移动画
        TextView titleText = (TextView) findViewById(R.id.title_text);
        if (titleText != null) {
            titleText.setAlpha(0f);
            // Alpha 0 and translation -50 put the title invisible and 50 px up, and the 500 ms
            // animation brings it back to alpha 1 at translation 0.
            titleText.setTranslationY(-50f);
            ViewPropertyAnimator alphaAnim = titleText.animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setDuration(500);
            HomeDataUtils.startFadeAnimation(alphaAnim, 400);
        }
        
        // 游戏卡片淡入和上移动画
        View gameCard = findViewById(R.id.game_card);
        if (gameCard != null) {
            ViewPropertyAnimator cardAnim = DialogUtils.createSlideAnimator(
                gameCard, 0f, 50f, 1f, 0f);
            cardAnim.setDuration(500);
            HomeDataUtils.startFadeAnimation(cardAnim, 600);
        }
        
        // 开始按钮淡入和上移动画（延迟动画）
        View startButton = findViewById(R.id.btn_start);
        if (startButton != null) {
            // The start button reuses the card's slide arguments (0f, 50f, 1f, 0f) and 500 ms
            // duration; it is passed 800 rather than 600, so it comes after the card in the
            // sequence.
            ViewPropertyAnimator buttonAnim = DialogUtils.createSlideAnimator(
                startButton, 0f, 50f, 1f, 0f);
            buttonAnim.setDuration(500);
            HomeDataUtils.startFadeAnimation(buttonAnim, 800);
        }
    }

}
