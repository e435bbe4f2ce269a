/*
 * Shows the rules screen for a visual memory game: some squares flash white, and the player later
 * taps the remembered positions, with more squares at higher levels. initViews makes the system
 * bars transparent and fills a RecyclerView with the four rules through RulesAdapter. It then
 * gives the back button BrainClickListener and the start card DialogDismissListener, both with
 * code 3, and starts staggered entrance animations. createPresenter supplies a ModePage built with
 * 2.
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
import app.brain.callbacks.DialogDismissListener;
import app.brain.callbacks.BrainClickListener;
import app.task.HomeDataUtils;
import app.task.ModePage;

import com.obvetro.retouch.R;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import adapter.RulesAdapter;
import app.mvp.BasePresenter;

import java.util.Arrays;
import java.util.List;

/**
 * 视觉记忆说明页面Activity
 */
public class VisualMemoryDifficultyActivity extends BaseMvpActivity {


    // ==================== Constants ====================

    public static final int DEFAULT_LEVEL = 0;

    @Override
    public final BasePresenter createPresenter() {
        return new ModePage(2);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_visual_memory_difficulty;
    }

    @Override
    public final void initViews() {
        // 隐藏ActionBar
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        
        // 设置全屏和透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Clearing the translucent flags after adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the
        // window paint the bar colors itself, so the transparent values set next are used.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        
        // 显示游戏规则
        RecyclerView rvRules = (RecyclerView) findViewById(R.id.rv_rules);
        
        // 游戏规则列表
        List<String> rules = Arrays.asList(
            "一些方块会短暂显示为白色",
            "记住这些白色方块的位置",
            "方块恢复后，点击你记住的位置",
            "级别越高，方块越多，挑战你的极限"
        );
        
        // 获取布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(rvRules.getContext());
        rvRules.setLayoutManager(layoutManager);
        // Nested scrolling is turned off, so the rule list does not run its own nested scroll
        // against a scrolling parent.
        rvRules.setNestedScrollingEnabled(false);
        
        // 创建适配器
        RulesAdapter adapter = new RulesAdapter(rvRules.getContext(), rules);
        
        // 应用自定义文本颜色（灰色）
        int customTextColor = Color.parseColor("#6C757D");
        // Color.parseColor("#6C757D") returns 0xFF6C757D with full alpha, which is never 0, so the
        // gray always reaches adapter.textColor.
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
        View btnBackView = findViewById(R.id.btn_back);
        if (btnBackView != null) {
            // The listener classes here are swapped relative to the reaction test screen:
            // BrainClickListener on back and DialogDismissListener on start, both with code 3.
            btnBackView.setOnClickListener(new BrainClickListener(this, 3));
        }

        // 开始游戏按钮点击事件
        CardView btnStart = findViewById(R.id.btn_start);
        if (btnStart != null) {
            btnStart.setOnClickListener(new DialogDismissListener(this, 3));
        }
        
        // 图标容器动画：缩放效果
        View iconContainer = findViewById(R.id.icon_container);
        if (iconContainer != null) {
            // Starting at scale 0 makes the icon grow to full size over 600 ms rather than
            // animating from its layout scale.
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
            // createSlideAnimator is given the card with 0f, 50f, 1f, 0f; the card then gets a 500
            // ms duration and is passed to startFadeAnimation with 600.
            ViewPropertyAnimator cardAnim = DialogUtils.createSlideAnimator(
                gameCard, 0f, 50f, 1f, 0f);
            cardAnim.setDuration(500);
            HomeDataUtils.startFadeAnimation(cardAnim, 600);
        }
        
        // 开始按钮淡入和上移动画（延迟动画）
        View startButton = findViewById(R.id.btn_start);
        // btn_start is looked up again, so the animated view is the same start card that received
        // DialogDismissListener above.
        if (startButton != null) {
            ViewPropertyAnimator buttonAnim = DialogUtils.createSlideAnimator(
                startButton, 0f, 50f, 1f, 0f);
            buttonAnim.setDuration(500);
            HomeDataUtils.startFadeAnimation(buttonAnim, 800);
        }
    }

}
