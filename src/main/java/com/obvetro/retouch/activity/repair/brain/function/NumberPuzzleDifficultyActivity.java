/*
 * Shows the rules screen for a number game, in which the player taps two numbers that add up to
 * 10, before play starts. initViews does everything in one pass. It makes the status and
 * navigation bars transparent and lists four fixed rule strings through RulesAdapter in gray 20f
 * text. It then attaches listeners to the back and start buttons and starts four entrance
 * animations, for the icon, title, card and start button. Each animation is handed to
 * HomeDataUtils.startFadeAnimation with a value that climbs 200, 400, 600, 800 in that order.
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
import app.brain.callbacks.ActionClickListener;
import app.task.HomeDataUtils;
import app.task.SimplePresenter;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.ActionClickListener2;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import adapter.RulesAdapter;
import app.mvp.BasePresenter;

import java.util.Arrays;
import java.util.List;

/**
 * 数字拼图说明页面Activity
 */
public class NumberPuzzleDifficultyActivity extends BaseMvpActivity {


    // ==================== Constants ====================

    public static final int defaultLevel = 0;

    @Override
    public final BasePresenter createPresenter() {
        return new SimplePresenter(0);
    }

    @Override
    public final int getLayoutId() {
        // The layout returned here must contain rv_rules, because initViews calls
        // rvRules.getContext() with no null check. Every other id that initViews looks up is
        // null-checked, and its step is skipped when the id is absent.
        return R.layout.activity_number_puzzle_difficulty;
    }

    @Override
    public final void initViews() {
        // 隐藏ActionBar
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        
        // 设置全屏和透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Setting FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and clearing both translucent flags is what
        // lets setStatusBarColor and setNavigationBarColor take effect; while a translucent flag
        // stays set, the system keeps drawing its own bar shading.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        
        // 显示游戏规则
        RecyclerView rvRules = (RecyclerView) findViewById(R.id.rv_rules);
        
        // 游戏规则列表
        List<String> rules = Arrays.asList(
            "点击两个数字，使它们相加等于10",
            "消除后可以继续显示新数字",
            "初始显示4个数字，每秒新增1个",
            "60秒内消除越多得分越高"
        );
        
        // 获取布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(rvRules.getContext());
        rvRules.setLayoutManager(layoutManager);
        rvRules.setNestedScrollingEnabled(false);
        
        // 创建适配器
        RulesAdapter adapter = new RulesAdapter(rvRules.getContext(), rules);
        
        // 应用自定义文本颜色（灰色）
        int customTextColor = Color.parseColor("#6C757D");
        // Color.parseColor gives a six-digit hex code full alpha, so #6C757D yields 0xFF6C757D.
        // That value is nonzero, so the field is set; only a result of 0 would leave
        // adapter.textColor unchanged.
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
            // The back and start buttons get different listener classes, each built from this
            // activity and an integer code: 3 here, 4 for the start card.
            btnBack.setOnClickListener(new ActionClickListener(this, 3));
        }

        // 开始游戏按钮
        CardView btnStart = findViewById(R.id.btn_start);
        if (btnStart != null) {
            btnStart.setOnClickListener(new ActionClickListener2(this, 4));
        }
        
        // 图标容器动画：缩放效果
        View iconContainer = findViewById(R.id.icon_container);
        if (iconContainer != null) {
            // Scale is forced to 0 before animate() is called, so the icon grows from nothing to
            // full size over 600 ms instead of starting from its layout scale.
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
            // The title starts fully transparent and 50 px above its resting place, then fades in
            // while moving down to translation 0 over 500 ms.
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
            ViewPropertyAnimator buttonAnim = DialogUtils.createSlideAnimator(
                startButton, 0f, 50f, 1f, 0f);
            buttonAnim.setDuration(500);
            HomeDataUtils.startFadeAnimation(buttonAnim, 800);
        }
    }

}
