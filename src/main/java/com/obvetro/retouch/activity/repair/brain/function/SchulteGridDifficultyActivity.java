/*
 * Shows the rules screen for a Schulte grid game, where numbers scattered in a grid are tapped in
 * ascending order, and lets the player pick a difficulty. initViews stores the back, start,
 * difficulty and difficulty-label views in fields, fills the rule list and gives each button its
 * own listener class. It then runs four entrance animations, the last on the whole button
 * container. The static selectDifficulty marks one of four option views inside a given view as
 * selected. onStringB, from StringCallbackB, writes a received string into the stored label, so
 * the text appears only once initViews has stored that view.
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
import app.brain.actions.ActionClickListener2;
import app.brain.actions.SwitchClickListener;
import app.brain.actions.TaskClickListener;
import app.brain.view.StringCallbackB;
import app.task.HomeDataUtils;
import app.task.SchulteLevelPage;

import com.obvetro.retouch.R;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import adapter.RulesAdapter;
import app.mvp.BasePresenter;

import java.util.Arrays;
import java.util.List;

/**
 * 舒尔特方格说明页面Activity
 */
public class SchulteGridDifficultyActivity extends BaseMvpActivity implements StringCallbackB {


    // ==================== Constants ====================

    public static final int defaultLevel = 0;

    // Views
    public View backButton;
    /**
     * These are fields rather than locals so that onStringB can reach the label after initViews
     * returns; all of them stay null until initViews assigns them.
     */
    public CardView startButton;
    public CardView difficultyButton;
    public TextView startDifficultyText;
        
    // Data
    public int selectedDifficulty;

    @Override
    public final BasePresenter createPresenter() {
        return new SchulteLevelPage();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_schulte_grid_difficulty;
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
        
        // 初始化视图
        backButton = findViewById(R.id.btn_back);
        // backButton and startButton get setOnClickListener below with no null check, so the
        // layout must contain btn_back and btn_start. btn_difficulty and difficulty_text_start are
        // null-checked where they are used.
        startButton = (CardView) findViewById(R.id.btn_start);
        difficultyButton = (CardView) findViewById(R.id.btn_difficulty);
        startDifficultyText = (TextView) findViewById(R.id.difficulty_text_start);
                
        // 显示游戏规则
        RecyclerView rvRules = (RecyclerView) findViewById(R.id.rv_rules);
        List<String> rules = Arrays.asList(
            "方格中随机分布着数字",
            "按照从小到大的顺序依次点击",
            "尽可能用最短的时间完成",
            "培养注意力集中和视觉搜索能力"
        );
        // 获取布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(rvRules.getContext());
        rvRules.setLayoutManager(layoutManager);
        rvRules.setNestedScrollingEnabled(false); // 禁用嵌套滚动

        // 创建适配器
        RulesAdapter adapter = new RulesAdapter(rvRules.getContext(), rules);
        // 应用自定义文本颜色（灰色）
        int customTextColor = Color.parseColor("#6C757D");
        if (customTextColor != 0) {
            adapter.textColor = customTextColor;
        }
        // 应用自定义文本大小
        float customTextSize = 20f;
        if (customTextSize > 0) {
            adapter.textSize = customTextSize;
        }
        // 设置适配器
        rvRules.setAdapter(adapter);

        // 返回按钮
        backButton.setOnClickListener(new SwitchClickListener(this, 2));

        // 开始按钮
        startButton.setOnClickListener(new TaskClickListener(this, 3));

        // 切换难度按钮
        CardView btnDifficulty = difficultyButton;
        // The difficulty card is optional; when it is absent from the layout, no listener is
        // attached and the rest of initViews still runs.
        if (btnDifficulty != null) {
            btnDifficulty.setOnClickListener(new ActionClickListener2(this, 2));
        }
        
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
            ViewPropertyAnimator cardAnim = DialogUtils.createSlideAnimator(gameCard, 0f, 50f, 1f, 0f);
            cardAnim.setDuration(500);
            HomeDataUtils.startFadeAnimation(cardAnim, 600);
        }
        
        // 按钮容器淡入和上移动画（延迟动画）
        View buttonContainer = findViewById(R.id.button_container);
        // Here the whole button_container slides in at 800 instead of only the start button, so
        // the start and difficulty buttons arrive together.
        if (buttonContainer != null) {
            ViewPropertyAnimator buttonAnim = DialogUtils.createSlideAnimator(buttonContainer, 0f, 50f, 1f, 0f);
            buttonAnim.setDuration(500);
            HomeDataUtils.startFadeAnimation(buttonAnim, 800);
        }
    }
    
    /**
     * 选择难度，更新UI显示
     */
    public static void selectDifficulty(View dialogView, int difficulty) {
        // Every lookup runs on the passed dialogView, not on the activity, and the method is
        // static, so it works on any inflated view holding these four ids.
        View difficulty1 = dialogView.findViewById(R.id.difficulty_easy);
        View difficulty2 = dialogView.findViewById(R.id.difficulty_medium);
        View difficulty3 = dialogView.findViewById(R.id.difficulty_hard);
        View difficulty4 = dialogView.findViewById(R.id.difficulty_expert);
        
        View[] difficultyViews = {difficulty1, difficulty2, difficulty3, difficulty4};
        int[] difficultyValues = {1, 2, 3, 4};
        
        // Views and values pair by index, easy with 1 through expert with 4. With difficulty 3,
        // only the hard view gets setSelected(true) and the other three get false. A value outside
        // 1 to 4 leaves all four unselected, and a view missing from dialogView is skipped.
        for (int i = 0; i < difficultyViews.length; i++) {
            if (difficultyViews[i] != null) {
                boolean isSelected = (difficultyValues[i] == difficulty);
                difficultyViews[i].setSelected(isSelected);
            }
        }
    }

    // ==================== StringCallbackB ====================

    @Override
    public final void onStringB(String text) {
        // The null check covers a call made before initViews has stored the label, or a layout
        // without difficulty_text_start; in either case the text is dropped.
        if (startDifficultyText != null) {
            startDifficultyText.setText(text);
        }
    }
}
