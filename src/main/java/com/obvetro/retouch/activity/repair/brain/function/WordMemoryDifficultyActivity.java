/*
 * Shows the rules screen for a word memory game: words appear one after another, and the player
 * answers whether each was seen before, with one wrong answer ending the run. initViews makes the
 * status and navigation bars transparent and lists four rule strings through RulesAdapter in gray
 * 20f text. It then gives the back button BrainClickListener and the start card
 * SwitchClickListener, both with code 3. Finally it starts entrance animations on the icon, title,
 * card and start button, handed to startFadeAnimation with 200, 400, 600 and 800.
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
import app.brain.actions.SwitchClickListener;
import app.task.EmptyPageC;
import app.task.HomeDataUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import adapter.RulesAdapter;
import app.mvp.BasePresenter;

import java.util.Arrays;
import java.util.List;

public class WordMemoryDifficultyActivity extends BaseMvpActivity {

    // ==================== Constants ====================

    public static final int defaultLevel = 0;

    @Override
    public final BasePresenter createPresenter() {
        return new EmptyPageC(2);
    }

    @Override
    public final int getLayoutId() {
        // initViews needs rv_rules in this layout, because the list is used without a null check;
        // the buttons, icon, title and card are each skipped when missing.
        return R.layout.activity_word_memory_difficulty;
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
                "屏幕会不断显示词汇",
                "判断当前词汇是否之前出现过",
                "见过点击「见过」，没见过点击「第一次见」",
                "答错立即结束，挑战你的记忆极限"
        );

        // 获取布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(rvRules.getContext());
        rvRules.setLayoutManager(layoutManager);
        rvRules.setNestedScrollingEnabled(false);

        // 创建适配器
        RulesAdapter adapter = new RulesAdapter(rvRules.getContext(), rules);

        // 应用自定义文本颜色（灰色）
        int customTextColor = Color.parseColor("#6C757D");
        // Parsing a six-digit code gives alpha FF, so 0xFF6C757D is nonzero and the gray is
        // applied; only a parsed 0 would keep the adapter's own color.
        if (customTextColor != 0) {
            adapter.textColor = customTextColor;
        }

        // 应用自定义文本大小
        float customTextSize = 20f;
        // A positive size is required; 20f qualifies and is set on the adapter before setAdapter
        // attaches it.
        if (customTextSize > 0) {
            adapter.textSize = customTextSize;
        }

        // 设置适配器
        rvRules.setAdapter(adapter);

        // 返回按钮点击事件
        View btnBackView = findViewById(R.id.btn_back);
        if (btnBackView != null) {
            // The back and start buttons use different listener classes with the same code 3, so
            // only the class separates the two actions.
            btnBackView.setOnClickListener(new BrainClickListener(this, 3));
        }

        // 开始按钮点击事件
        CardView btnStartView = (CardView) findViewById(R.id.btn_start);
        if (btnStartView != null) {
            btnStartView.setOnClickListener(new SwitchClickListener(this, 3));
        }

        // 图标容器动画：缩放效果
        View iconContainer = findViewById(R.id.icon_container);
        if (iconContainer != null) {
            // Scale is set to 0 before animate() so the icon scales up from nothing over 600 ms.
            iconContainer.setScaleX(0f);
            iconContainer.setScaleY(0f);
            ViewPropertyAnimator scaleAnim = iconContainer.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(600);
            HomeDataUtils.startFadeAnimation(scaleAnim, 200);
        }

        // 标题淡入和上移动画
        TextView titleText = (TextView) findViewById(R.id.title_text);
        if (titleText != null) {
            titleText.setAlpha(0f);
            // The title begins invisible and 50 px higher, then fades in and moves down to
            // translation 0 over 500 ms.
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
