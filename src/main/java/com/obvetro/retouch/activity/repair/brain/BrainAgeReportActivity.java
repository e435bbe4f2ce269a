/*
 * Shows a brain-age test report. initViews reads the age from the launching Intent and three task
 * scores from the private "brain_age_test" preferences into fields. onStart reads those fields, so
 * it relies on initViews having run first. onStart rechecks membership, fills the age, comment,
 * analysis, evaluation and suggestion texts, then switches between the locked and unlocked
 * containers and wires the buttons. Scores become labels and stars through two static helpers that
 * share the 90/80/70/60 thresholds. Clicks are handed to listener objects built with this activity
 * and an integer code.
 */
package com.obvetro.retouch.activity.repair.brain;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.brain.actions.ViewClickDispatcher;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.ActionClickListener;
import com.obvetro.retouch.activity.ClickDispatchListener;
import com.obvetro.retouch.activity.ViewActionClickListener;
import com.obvetro.retouch.mvp.BaseMvpActivity;
import app.mvp.BasePresenter;
import app.task.WeddingPresenter;
import app.user.UserHelper;

public class BrainAgeReportActivity extends BaseMvpActivity {

    public static final int NONE_VALUE = 0;

    public int brainAge;      // 大脑年龄
    public int memoryScore;   // 记忆力分数（来自任务1）
    public int reactionScore; // 反应速度分数（来自任务2）
    public int colorScore;    // 色彩识别分数（来自任务3）
    /**
     * Overwritten on each onStart from UserHelper.isVip(), so it stays false only until the first
     * onStart.
     */
    public boolean unlocked = false; // 报告是否已解锁

    @Override
    public final BasePresenter createPresenter() {
        return new WeddingPresenter(0);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_brain_age_report;
    }

    @Override
    public final void initViews() {
        // 读取大脑年龄（从Intent或默认值）
        brainAge = getIntent().getIntExtra("brain_age", 30);

        // 读取三个任务的得分
        SharedPreferences prefs = getSharedPreferences("brain_age_test", MODE_PRIVATE);
        // Each default applies only when its key is absent. With no saved scores the average is
        // (60 + 70 + 80) / 3 = 70, so the overall evaluation lands in the third tier and the
        // weakest ability is memory.
        memoryScore = prefs.getInt("task1_score", 60);
        reactionScore = prefs.getInt("task2_score", 70);
        colorScore = prefs.getInt("task3_score", 80);
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Rechecked on every onStart rather than once in initViews, so a change in membership
        // shows up whenever the activity starts again.
        unlocked = UserHelper.isVip();
        int displayBrainAge = brainAge;
        int displayMemoryScore = memoryScore;
        int displayReactionScore = reactionScore;
        int displayColorScore = colorScore;

        // 更新大脑年龄显示（锁定时隐藏真实年龄）
        TextView ageValue = findViewById(R.id.brain_age_value);
        if (ageValue != null) {
            // When locked, only the age is masked as "??". The score texts below are still filled,
            // and the container visibility near the end decides what the user sees.
            ageValue.setText(unlocked ? String.valueOf(displayBrainAge) : "??");
        }

        // 更新年龄评语（锁定时显示引导文案）
        TextView ageComment = findViewById(R.id.brain_age_comment);
        if (ageComment != null) {
            // Keeps the comment to at most two lines, cutting any overflow with an ellipsis at the
            // end.
            ageComment.setMaxLines(2);
            ageComment.setEllipsize(TextUtils.TruncateAt.END);
            String comment;
            if (unlocked) {
                // Each bound is inclusive: an age of 30 gets the second comment and 31 the third.
                // Any age above 50, however large, falls to the last branch.
                if (displayBrainAge <= 20) {
                    comment = "你的大脑非常年轻！🌟";
                } else if (displayBrainAge <= 30) {
                    comment = "大脑状态很棒！💪";
                } else if (displayBrainAge <= 40) {
                    comment = "保持的不错！👍";
                } else if (displayBrainAge <= 50) {
                    comment = "还有提升空间哦！📈";
                } else {
                    comment = "多多训练会更好！💡";
                }
            } else {
                comment = "开通会员解锁查看";
            }
            ageComment.setText(comment);
        }

        // 填充认知能力分析
        TextView cognitiveAnalysis = findViewById(R.id.report_cognitive_analysis);
        TextView overallEvaluation = findViewById(R.id.report_overall_evaluation);
        TextView suggestions = findViewById(R.id.report_suggestions);

        if (cognitiveAnalysis != null) {
            String memoryLevel = getLevelLabel(displayMemoryScore);
            String reactionLevel = getLevelLabel(displayReactionScore);
            String colorLevel = getLevelLabel(displayColorScore);

            String memoryStars = getStarRating(displayMemoryScore);
            String reactionStars = getStarRating(displayReactionScore);
            String colorStars = getStarRating(displayColorScore);

            String analysisText = "记忆力水平：" + memoryLevel + " " + memoryStars +
                    "\n反应速度：" + reactionLevel + " " + reactionStars +
                    "\n色彩识别能力：" + colorLevel + " " + colorStars;
            cognitiveAnalysis.setText(analysisText);
        }

        if (overallEvaluation != null) {
            String evaluationText;
            // Dividing by 3.0 keeps the fraction. Scores 89, 90 and 90 give 269 / 3.0 = 89.67,
            // which misses the 90 tier and lands in the 80 tier.
            double avg = (displayMemoryScore + displayReactionScore + displayColorScore) / 3.0;

            if (avg >= 90) {
                evaluationText = "您的整体认知能力表现卓越，各项指标均处于优秀水平。大脑保持着极佳的活力状态，思维敏捷，反应迅速。继续保持这种状态，您的大脑将持续年轻化！";
            } else if (avg >= 80) {
                evaluationText = "您的整体认知能力表现优秀，各项指标均衡发展。大脑保持着良好的活力状态，思维清晰，注意力集中。坚持训练，您的认知能力还有进一步提升的空间。";
            } else if (avg >= 70) {
                evaluationText = "您的整体认知能力表现良好，大部分指标达到较高水平。大脑活力不错，但还有一定提升空间。通过针对性训练，您可以在薄弱环节取得更大进步。";
            } else if (avg >= 60) {
                evaluationText = "您的整体认知能力处于中等水平，部分指标表现较好。建议加强薄弱项目的训练，提高整体均衡性。持之以恒地练习，您的大脑活力将会显著改善。";
            } else {
                evaluationText = "您的认知能力还有较大提升空间。建议从基础训练开始，循序渐进地提高各项能力。保持每日练习的习惯，您会看到明显的进步。";
            }
            overallEvaluation.setText(evaluationText);
        }

        if (suggestions != null) {
            // 找出得分最低的能力项
            int minScore = Math.min(Math.min(displayMemoryScore, displayReactionScore), displayColorScore);
            String weakest;
            if (minScore == displayMemoryScore) {
                weakest = "记忆力";
            } else if (minScore == displayReactionScore) {
                weakest = "反应速度";
            } else if (minScore == displayColorScore) {
                weakest = "色彩识别";
            } else {
                weakest = "综合能力";
            }

            StringBuilder suggestionText = new StringBuilder();
            // The tier here follows brain age, not the scores. Age 40 gets the second tier and 41
            // the third. The 25-and-under tier never mentions the weakest ability.
            if (displayBrainAge <= 25) {
                suggestionText.append("• 继续保持每日训练，巩固现有优势\n");
                suggestionText.append("• 可尝试更高难度挑战，突破自我极限\n");
                suggestionText.append("• 保持良好作息，充足睡眠有助于大脑健康");
            } else if (displayBrainAge <= 40) {
                suggestionText.append("• 每天坚持训练15-20分钟，保持大脑活力\n");
                suggestionText.append("• 重点加强" + weakest + "相关训练\n");
                suggestionText.append("• 注意劳逸结合，避免过度疲劳");
            } else if (displayBrainAge <= 55) {
                suggestionText.append("• 建议每天进行30分钟左右的脑力训练\n");
                suggestionText.append("• 针对" + weakest + "进行专项练习\n");
                suggestionText.append("• 多参与社交活动，保持大脑活跃\n");
                suggestionText.append("• 适当进行体育锻炼，提高身体协调性");
            } else {
                suggestionText.append("• 从简单模式开始，循序渐进提升难度\n");
                suggestionText.append("• 重点训练" + weakest + "，提高薄弱环节\n");
                suggestionText.append("• 保证充足睡眠，规律作息有助于认知恢复\n");
                suggestionText.append("• 多做户外活动，增强大脑供氧");
            }
            suggestions.setText(suggestionText.toString());
        }

        // 获取锁定和已解锁容器
        View lockedContainer = findViewById(R.id.report_locked_container);
        View unlockedContainer = findViewById(R.id.report_unlocked_container);
        Button unlockButton = findViewById(R.id.btn_unlock_report);

        // 根据解锁状态显示对应区域
        if (unlocked) {
            // 已解锁：显示完整内容，隐藏锁定区域
            if (lockedContainer != null) {
                lockedContainer.setVisibility(View.GONE);
            }
            if (unlockedContainer != null) {
                unlockedContainer.setVisibility(View.VISIBLE);
            }
            // 隐藏解锁按钮
            if (unlockButton != null) {
                unlockButton.setVisibility(View.GONE);
            }
        } else {
            // 未解锁：显示锁定区域，隐藏已解锁内容
            if (lockedContainer != null) {
                lockedContainer.setVisibility(View.VISIBLE);
                // In the locked state the container itself is also clickable, and it is built with
                // the same code 1 as the unlock button but a different listener class.
                lockedContainer.setOnClickListener(new ClickDispatchListener(this, 1));
            }
            if (unlockedContainer != null) {
                unlockedContainer.setVisibility(View.GONE);
            }
            // 显示解锁按钮并添加点击监听
            if (unlockButton != null) {
                unlockButton.setVisibility(View.VISIBLE);
                unlockButton.setOnClickListener(new ActionClickListener(this, 1));
            }
        }

        // 返回按钮
        View backBtn = findViewById(R.id.btn_back);
        if (backBtn != null) {
            // The back button is wired in both states, with code 0.
            backBtn.setOnClickListener(new ViewClickDispatcher(this, 0));
        }

        // 分享按钮（仅已解锁时显示）
        View shareBtn = findViewById(R.id.btn_share);
        if (shareBtn != null) {
            if (unlocked) {
                shareBtn.setVisibility(View.VISIBLE);
                // Written with its full package name because an ActionClickListener from another
                // package is already imported. The share button is wired only while unlocked.
                shareBtn.setOnClickListener(new app.brain.actions.ActionClickListener(this, 0));
            } else {
                // 未解锁时隐藏分享按钮
                shareBtn.setVisibility(View.GONE);
            }
        }

        // 再测一次
        Button btnRetest = findViewById(R.id.btn_retest);
        if (btnRetest != null) {
            // Retest is wired whether or not the report is unlocked.
            btnRetest.setOnClickListener(new ViewActionClickListener(this, 1));
        }
    }

    /**
     * 根据分数获取等级标签
     */
    public static String getLevelLabel(int score) {
        // Each threshold is inclusive, so 90 is the top label and 89 the next. Scores are not
        // range-checked: any value of 90 or more gets the top label, and anything below 60,
        // including negatives, gets the last.
        if (score >= 90) {
            return "卓越";
        } else if (score >= 80) {
            return "优秀";
        } else if (score >= 70) {
            return "良好";
        } else if (score >= 60) {
            return "中等";
        } else {
            return "有待提高";
        }
    }

    /**
     * 根据分数获取星级评级
     */
    public static String getStarRating(int score) {
        // Stars drop by one per tier, from five down to one. The thresholds match getLevelLabel,
        // so a score's label and star count always come from the same tier.
        if (score >= 90) {
            return "⭐⭐⭐⭐⭐";
        } else if (score >= 80) {
            return "⭐⭐⭐⭐";
        } else if (score >= 70) {
            return "⭐⭐⭐";
        } else if (score >= 60) {
            return "⭐⭐";
        } else {
            return "⭐";
        }
    }
}
