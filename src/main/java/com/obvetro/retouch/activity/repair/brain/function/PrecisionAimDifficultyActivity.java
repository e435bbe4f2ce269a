/*
 * Shows the rules screen for a tapping game in which a target appears at random spots and must be
 * hit quickly and accurately. initViews clears the system bar backgrounds and fills a RecyclerView
 * with four rule strings through RulesAdapter. It then wires the back and start buttons to two
 * different listener classes and plays staggered entrance animations on the icon, title, game card
 * and start button. createPresenter and getLayoutId only supply a CountdownPage built with 1 and
 * this screen's layout.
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

import app.brain.actions.DialogUtils;
import app.brain.callbacks.BrainClickListener;
import app.task.CountdownPage;
import app.task.HomeDataUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.ButtonClickListener;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import adapter.RulesAdapter;
import app.mvp.BasePresenter;

import java.util.Arrays;
import java.util.List;

/**
 * 精准点击说明页面Activity
 */
public class PrecisionAimDifficultyActivity extends BaseMvpActivity {


    // ==================== Constants ====================

    public static final int defaultLevel = 0;

    @Override
    public final BasePresenter createPresenter() {
        return new CountdownPage(1);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_precision_aim_difficulty;
    }

    @Override
    public final void initViews() {
        // 隐藏ActionBar
        if (getActionBar() != null) {
            // getActionBar() returns null when the window theme has no action bar, so the bar is
            // hidden only if one exists.
            getActionBar().hide();
        }
        
        // 设置全屏和透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Both translucent flags are cleared so that the transparent colors set next are the ones
        // drawn behind the bars.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        
        // 显示游戏规则
        RecyclerView rvRules = (RecyclerView) findViewById(R.id.rv_rules);
        
        // 游戏规则列表
        List<String> rules = Arrays.asList(
            "靶心会在屏幕上随机出现",
            "尽可能快速准确地点击靶心",
            "在限定时间内获得更多分数",
            "测试你的反应能力和手眼协调"
        );
        
        // 获取布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(rvRules.getContext());
        rvRules.setLayoutManager(layoutManager);
        // With nested scrolling off, the rule list does not take part in nested scrolling with a
        // scrolling parent.
        rvRules.setNestedScrollingEnabled(false);
        
        // 创建适配器
        RulesAdapter adapter = new RulesAdapter(rvRules.getContext(), rules);
        
        // 应用自定义文本颜色（灰色）
        int customTextColor = Color.parseColor("#6C757D");
        if (customTextColor != 0) {
            adapter.textColor = customTextColor;
        }
        
        // 应用自定义文本大小
        float customTextSize = 20f;
        // A size of zero or less would keep the adapter's existing textSize; 20f passes the check
        // and is assigned before setAdapter hands the adapter to the list.
        if (customTextSize > 0) {
            adapter.textSize = customTextSize;
        }
        
        rvRules.setAdapter(adapter);
        
        // 返回按钮点击事件
        View btnBack = findViewById(R.id.btn_back);
        if (btnBack != null) {
            // ButtonClickListener gets this activity and code 3; the start card below uses
            // BrainClickListener with code 2.
            btnBack.setOnClickListener(new ButtonClickListener(this, 3));
        }

        // 开始游戏按钮点击事件
        CardView btnStart = findViewById(R.id.btn_start);
        if (btnStart != null) {
            btnStart.setOnClickListener(new BrainClickListener(this, 2));
        }
        
        // 初始化动画
        // 图标容器动画：缩放效果
        View iconContainer = findViewById(R.id.icon_container);
        if (iconContainer != null) {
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
            // The card and the start button are animated with the same createSlideAnimator
            // arguments and a 500 ms duration; only the startFadeAnimation value differs, 600
            // versus 800.
            ViewPropertyAnimator cardAnim = DialogUtils.createSlideAnimator(
                gameCard, 0f, 50f, 1f, 0f);
            cardAnim.setDuration(500);
            HomeDataUtils.startFadeAnimation(cardAnim, 600);
        }
        
        // 开始按钮淡入和上移动画（延迟动画）
        View startButton = findViewById(R.id.btn_start);
        // btn_start is looked up a second time here, so the card that received the click listener
        // above is also the one animated.
        if (startButton != null) {
            ViewPropertyAnimator buttonAnim = DialogUtils.createSlideAnimator(
                startButton, 0f, 50f, 1f, 0f);
            buttonAnim.setDuration(500);
            HomeDataUtils.startFadeAnimation(buttonAnim, 800);
        }
    }

}
