/*
 * Runs the three-task brain age test hub: each task card opens its task, and the cards and
 * progress dots are rebuilt from the "brain_age_test" preferences whenever the screen is built or
 * resumed. saveTaskResult is the write side, storing a task's completed flag, locked flag and
 * score under keys built from the task index. refreshProgress is the read side: it unlocks a card
 * once the previous task's completed flag is set. Once all three locked flags are true, it derives
 * a brain age from the three scores, stores it, opens the report screen and closes this one.
 */
package com.obvetro.retouch.activity.repair.brain;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.task.BrainAgeTestPresenter;

import app.mvp.BasePresenter;

import app.brain.actions.BrainClickListener;
import app.brain.actions.SwitchClickListener;
import app.brain.actions.TaskClickListener;
import app.brain.actions.ActionClickListener2;

import com.obvetro.retouch.R;
import com.obvetro.retouch.mvp.BaseMvpActivity;

/**
 * 脑龄测试首页
 * 3个任务的入口和进度显示
 */
public class BrainAgeTestActivity extends BaseMvpActivity {

    @Override
    public final BasePresenter createPresenter() {
        return new BrainAgeTestPresenter(0);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_brain_age_test;
    }

    @Override
    public final void initViews() {
        // Each view is looked up with a null check, so a layout without that id leaves the view
        // without a click handler; each card gets a different listener class, all built with this
        // activity and 0.
        View btnBack = findViewById(R.id.btn_back);
        if (btnBack != null) {
            btnBack.setOnClickListener(new ActionClickListener2(this, 0));
        }

        CardView cardTask1 = findViewById(R.id.card_task1);
        if (cardTask1 != null) {
            cardTask1.setOnClickListener(new BrainClickListener(this, 0));
        }

        CardView cardTask2 = findViewById(R.id.card_task2);
        if (cardTask2 != null) {
            cardTask2.setOnClickListener(new SwitchClickListener(this, 0));
        }

        CardView cardTask3 = findViewById(R.id.card_task3);
        if (cardTask3 != null) {
            cardTask3.setOnClickListener(new TaskClickListener(this, 0));
        }

        refreshProgress();
    }

    /**
     * 设置任务卡片状态
     */
    public final void setupTaskCard(int cardId, int titleId, int subtitleId, 
                               boolean isCompleted, boolean isUnlocked, 
                               String completedText, String lockedText) {
        // Completed takes priority over unlocked, which takes priority over locked, so a completed
        // card never shows a lock even when isUnlocked is false; a missing card makes the call do
        // nothing.
        CardView card = findViewById(cardId);
        if (card == null) return;

        TextView title = card.findViewById(titleId);
        TextView subtitle = card.findViewById(subtitleId);
        // The overlay is created in code and has no id, so its tag is how later calls find it
        // again to remove it or to avoid adding a second one.
        View lockOverlay = card.findViewWithTag("lock_overlay");

        if (isCompleted) {
            // 已完成：降低亮度 + 显示已完成
            card.setAlpha(0.7f);
            // This covers a card that was locked on an earlier refresh and is now completed; the
            // 0.7 alpha dims the card's children too.
            if (lockOverlay != null) {
                card.removeView(lockOverlay);
            }
            if (title != null) {
                title.setText(completedText);
                title.setTextColor(0xFF666666);
            }
            if (subtitle != null) {
                subtitle.setText("已完成 ✓");
                subtitle.setTextColor(0xFF4CAF50);
            }
        } else if (isUnlocked) {
            // 已解锁：正常亮度(100%)
            card.setAlpha(1.0f);
            if (lockOverlay != null) {
                card.removeView(lockOverlay);
            }
            if (title != null) {
                title.setText(completedText);
                title.setTextColor(0xFF1A202C);
            }
            if (subtitle != null) {
                subtitle.setText(lockedText);
                subtitle.setTextColor(0xFF718096);
            }
        } else {
            // 未解锁：低亮度(60%) + 锁定遮罩
            card.setAlpha(0.6f);
            // The overlay is built only when none is present, so repeated refreshes while a task
            // stays locked never stack overlays.
            if (lockOverlay == null) {
                android.widget.FrameLayout overlay = new android.widget.FrameLayout(this);
                overlay.setTag("lock_overlay");
                overlay.setBackgroundColor(0x40000000);

                ImageView lockIcon = new ImageView(this);
                lockIcon.setImageResource(R.drawable.ic_lock);
                // Converts 32 dp to pixels, rounded to the nearest int; at density 2.75 that is 32
                // × 2.75 = 88 px.
                int iconSize = Math.round(32 * getResources().getDisplayMetrics().density);
                android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(iconSize, iconSize);
                lp.gravity = android.view.Gravity.CENTER;
                lockIcon.setLayoutParams(lp);
                overlay.addView(lockIcon);

                android.widget.FrameLayout.LayoutParams overlayLp = new android.widget.FrameLayout.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT);
                // MATCH_PARENT covers the whole card, and because the overlay is added last it
                // draws above the existing children.
                card.addView(overlay, overlayLp);
            }
            if (title != null) {
                title.setText("未解锁");
                title.setTextColor(0xFF999999);
            }
            if (subtitle != null) {
                subtitle.setText("完成上一个任务后解锁");
                subtitle.setTextColor(0xFF999999);
            }
        }
    }

    public final void refreshProgress() {
        // Absent keys read as false, so with no saved results every task shows as incomplete and
        // only task 1 is open.
        SharedPreferences prefs = getSharedPreferences("brain_age_test", MODE_PRIVATE);
        boolean task1Done = prefs.getBoolean("task1_completed", false);
        boolean task1Locked = prefs.getBoolean("task1_locked", false);
        boolean task2Done = prefs.getBoolean("task2_completed", false);
        boolean task2Locked = prefs.getBoolean("task2_locked", false);
        boolean task3Done = prefs.getBoolean("task3_completed", false);
        boolean task3Locked = prefs.getBoolean("task3_locked", false);

        // 更新进度指示器
        View dot1 = findViewById(R.id.dot_completed);
        View line1 = findViewById(R.id.line1);
        View dot2 = findViewById(R.id.dot_uncompleted);
        View line2 = findViewById(R.id.line2);
        View dot3 = findViewById(R.id.dot_color);

        if (dot1 != null) {
            dot1.setBackgroundResource(task1Done ? R.drawable.progress_dot_active : R.drawable.progress_dot_inactive);
        }
        if (line1 != null) {
            line1.setBackgroundColor(task1Done ? 0xFF2E7D32 : 0xFFA5D6A7);
        }
        if (dot2 != null) {
            dot2.setBackgroundResource(task2Done ? R.drawable.progress_dot_active : R.drawable.progress_dot_inactive);
        }
        if (line2 != null) {
            line2.setBackgroundColor(task2Done ? 0xFF2E7D32 : 0xFFA5D6A7);
        }
        if (dot3 != null) {
            dot3.setBackgroundResource(task3Done ? R.drawable.progress_dot_active : R.drawable.progress_dot_inactive);
        }

        // 更新任务卡片
        setupTaskCard(R.id.card_task1, R.id.task1_title, R.id.task1_subtitle, 
                      task1Locked, true, "数字记忆", "测试短期记忆能力");
        // Task 1 is always passed as unlocked, and each later task unlocks on the previous task's
        // completed flag. Each card's completed look follows that task's own locked flag, which
        // saveTaskResult sets together with the completed flag.
        setupTaskCard(R.id.card_task2, R.id.task2_title, R.id.task2_subtitle, 
                      task2Locked, task1Done, "反应测试", "测试反应速度");
        setupTaskCard(R.id.card_task3, R.id.task3_title, R.id.task3_subtitle, 
                      task3Locked, task2Done, "色彩反应", "测试色彩识别能力");

        // 所有任务完成后跳转到报告页
        if (task1Locked && task2Locked && task3Locked) {
            // Missing scores fall back to 60, 70 and 80, giving an average of 70 and an age of 50
            // − (70 − 50) × 0.7 = 36; each point of average above 50 lowers the age by 0.7.
            int score1 = prefs.getInt("task1_score", 60);
            int score2 = prefs.getInt("task2_score", 70);
            int score3 = prefs.getInt("task3_score", 80);
            double avgScore = (score1 + score2 + score3) / 3.0;
            // The cast truncates, so 35.3 becomes 35. The clamp keeps the age in 15..80: an
            // average of 100 gives 15, and an average of 0 gives 85, which is cut to 80.
            int brainAge = (int) (50.0 - (avgScore - 50.0) * 0.7);
            if (brainAge < 15) brainAge = 15;
            if (brainAge > 80) brainAge = 80;
            // apply updates the in-memory preferences at once, so the training screen's next read
            // sees the new age.
            prefs.edit().putInt("brain_age", brainAge).apply();

            Intent intent = new Intent(this, BrainAgeReportActivity.class);
            intent.putExtra("brain_age", brainAge);
            startActivity(intent);
            // Finishing here means pressing back from the report does not return to this hub.
            finish();
        }
    }

    /**
     * 保存任务结果到SharedPreferences并锁定该任务
     */
    public static void saveTaskResult(Context context, int taskIndex, int score) {
        // taskIndex is spliced into the key names, so only 1, 2 or 3 are read by refreshProgress.
        // A repeat call for the same index overwrites the earlier score.
        SharedPreferences prefs = context.getSharedPreferences("brain_age_test", MODE_PRIVATE);
        prefs.edit()
                .putBoolean("task" + taskIndex + "_completed", true)
                .putBoolean("task" + taskIndex + "_locked", true)
                .putInt("task" + taskIndex + "_score", score)
                .apply();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-reading on resume is what updates the cards after a task screen saves its result and
        // returns here.
        refreshProgress();
    }
}
