/*
 * Runs a full-width questionnaire at the bottom of the screen in up to three steps and turns the
 * final answer into an action on the hosting RepairRestoreHistoryActivity. The fields step,
 * unsatisfiedReason and restoreReason are the shared state. Each show method sets them, switches
 * which of the five containers is visible, and calls updateTitle, which derives the heading from
 * the same fields. The back key and the back icon each move one step back. Final answers report
 * through onQuestionnaireFeedback with category 0 for satisfied, 1 for step-two choices and 2 for
 * step-three choices. Most of them then dismiss, which stores false under FIRST_RESTORE_HISTORY.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.restore.RepairRestoreHistoryActivity;
import com.obvetro.retouch.model.Coupon;

import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.restore.HistoryDiamondGate;
import app.restore.HistoryDiamondGateAlt;
import app.restore.HistoryOpenCallback;
import app.user.UserHelper;
import app.util.DeviceUtils;
import app.util.SharedPrefsHelper;

import java.util.ArrayList;

public final class QuestionnaireDialog extends Dialog implements View.OnClickListener {

	/**
	 * Must be a RepairRestoreHistoryActivity, because every answer branch that uses it casts it to
	 * that class.
	 */
	public final Callback2 callback;
	public EditText fixOtherInput;
	public ConstraintLayout fixContainer;
	public ConstraintLayout unsatisfiedContainer;
	public ConstraintLayout noDifferenceContainer;
	public ConstraintLayout restoreStepContainer;
	public ConstraintLayout step1Container;
	// 1: satisfaction question, 2: follow-up options, 3: detail options
	public int step;
	/**
	 * Holds -1 until a first-step option is chosen. A value of 1 shows the fix container and 2 the
	 * unsatisfied container.
	 */
	public int unsatisfiedReason;
	/**
	 * Holds -1 until an unsatisfied option is chosen. A value of 0 shows restoreStepContainer and
	 * 1 shows noDifferenceContainer.
	 */
	public int restoreReason;
	public ConstraintLayout strongOption;
	public ConstraintLayout faceOption;
	public ConstraintLayout restoreOption;
	public TextView unsatisfiedOption1View;
	public TextView unsatisfiedOption2View;
	public TextView fixOption1View;
	public TextView fixOption2View;
	public TextView fixOption3View;
	public TextView titleView;
	public ImageView submitView;
	public TextView satisfactionOneView;
	public TextView satisfactionTwoView;
	public TextView satisfactionThreeView;
	/**
	 * Read only in the satisfied branch, where its first element is cast to Coupon. It is null
	 * until assigned, so that branch checks for both null and empty.
	 */
	public ArrayList coupons;

	public QuestionnaireDialog(Context context, Callback2 callback) {
		super(context);
		this.step = 1;
		this.unsatisfiedReason = -1;
		this.restoreReason = -1;
		this.callback = callback;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		setContentView(R.layout.dialog_questionnaire);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setBackgroundDrawable(new ColorDrawable(0xffffff));
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.dimAmount = 0.2f;
		layoutParams.width = DeviceUtils.getDisplayWidth();
		getWindow().setAttributes(layoutParams);
		// Taps outside do not close the dialog. Only cancel, back at step one, and the final
		// answers close it.
		setCanceledOnTouchOutside(false);
		titleView = findViewById(R.id.ctn_tv_title);
		submitView = findViewById(R.id.img_submit);
		step1Container = findViewById(R.id.step1_container);
		fixContainer = findViewById(R.id.step2_need_fix_container);
		unsatisfiedContainer = findViewById(R.id.step2_unsatisfied_container);
		noDifferenceContainer = findViewById(R.id.step3_no_difference_container);
		restoreStepContainer = findViewById(R.id.step3_restore);
		satisfactionOneView = findViewById(R.id.tv_satisfaction_one);
		satisfactionTwoView = findViewById(R.id.tv_satisfaction_two);
		satisfactionThreeView = findViewById(R.id.tv_satisfaction_three);
		fixOption1View = findViewById(R.id.tv_fix_option_1);
		fixOption2View = findViewById(R.id.tv_fix_option_2);
		fixOption3View = findViewById(R.id.tv_fix_option_3);
		fixOtherInput = findViewById(R.id.et_fix_other);
		unsatisfiedOption1View = findViewById(R.id.tv_unsatisfied_option_1);
		unsatisfiedOption2View = findViewById(R.id.tv_unsatisfied_option_2);
		strongOption = findViewById(R.id.cl_strong);
		faceOption = findViewById(R.id.cl_face);
		restoreOption = findViewById(R.id.cl_restore);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.img_cancel).setOnClickListener(this);
		satisfactionOneView.setOnClickListener(this);
		satisfactionTwoView.setOnClickListener(this);
		satisfactionThreeView.setOnClickListener(this);
		fixOption1View.setOnClickListener(this);
		fixOption2View.setOnClickListener(this);
		fixOption3View.setOnClickListener(this);
		submitView.setOnClickListener(this);
		unsatisfiedOption1View.setOnClickListener(this);
		unsatisfiedOption2View.setOnClickListener(this);
		strongOption.setOnClickListener(this);
		faceOption.setOnClickListener(this);
		restoreOption.setOnClickListener(this);
		TaskExecutor.getInstance().submit(new LoadListTask(this));
	}

	public final void showSatisfactionStep() {
		this.step = 1;
		this.step1Container.setVisibility(View.VISIBLE);
		this.fixContainer.setVisibility(View.GONE);
		this.unsatisfiedContainer.setVisibility(View.GONE);
		this.noDifferenceContainer.setVisibility(View.GONE);
		this.restoreStepContainer.setVisibility(View.GONE);
		updateTitle();
	}

	/**
	 * Returns from step three to the unsatisfied container without touching unsatisfiedReason.
	 * Step three is reached only from that container, where the reason is 2, so the title becomes
	 * the very-unsatisfied heading.
	 */
	public final void showUnsatisfiedStep() {
		this.step = 2;
		this.step1Container.setVisibility(View.GONE);
		this.fixContainer.setVisibility(View.GONE);
		this.unsatisfiedContainer.setVisibility(View.VISIBLE);
		this.noDifferenceContainer.setVisibility(View.GONE);
		this.restoreStepContainer.setVisibility(View.GONE);
		updateTitle();
	}

	/**
	 * Starts from the step-one heading and keeps it whenever no case matches. For example, step 3
	 * with restoreReason 1 gives the weak-effect heading, and step 2 with unsatisfiedReason 1
	 * gives the details heading.
	 */
	public final void updateTitle() {
		String nextTitle = "您对修复结果满意吗？";
		int step = this.step;
		if (step != 1) {
			if (step != 2) {
				if (step == 3) {
					int restoreReason = this.restoreReason;
					if (restoreReason != 0) {
						if (restoreReason == 1) {
							nextTitle = "修复前后差别不大，效果太弱";
						}
					} else {
						nextTitle = "修复后的照片不像本人";
					}
				}
			} else {
				int unsatisfiedReason = this.unsatisfiedReason;
				if (unsatisfiedReason != 1) {
					if (unsatisfiedReason == 2) {
						nextTitle = "非常不满意";
					}
				} else {
					nextTitle = "仍有细节需要修改";
				}
			}
		}
		this.titleView.setText(nextTitle);
	}

	/**
	 * Reason 1 opens the fix options and reason 2 the unsatisfied options. Any other value still
	 * sets step 2 and hides the other containers, but leaves these two as they were.
	 */
	public final void showFixStep(int reason) {
		this.step = 2;
		this.unsatisfiedReason = reason;
		this.step1Container.setVisibility(View.GONE);
		this.noDifferenceContainer.setVisibility(View.GONE);
		this.restoreStepContainer.setVisibility(View.GONE);
		if (reason != 1) {
			if (reason == 2) {
				this.fixContainer.setVisibility(View.GONE);
				this.unsatisfiedContainer.setVisibility(View.VISIBLE);
			}
		} else {
			this.fixContainer.setVisibility(View.VISIBLE);
			this.unsatisfiedContainer.setVisibility(View.GONE);
		}
		updateTitle();
	}

	/**
	 * Dialog.cancel also ends in dismiss, so the flag is stored as false whether the questionnaire
	 * closes by cancel, back at step one, or a final answer.
	 */
	@Override
	public final void dismiss() {
		super.dismiss();
		SharedPrefsHelper.putValue(Boolean.FALSE, "FIRST_RESTORE_HISTORY");
	}

	/**
	 * Any reason other than 0 or 1 leaves both step-three containers unchanged while still setting
	 * step 3.
	 */
	public final void showRestoreStep(int reason) {
		this.step = 3;
		this.restoreReason = reason;
		this.step1Container.setVisibility(View.GONE);
		this.fixContainer.setVisibility(View.GONE);
		this.unsatisfiedContainer.setVisibility(View.GONE);
		if (reason != 0) {
			if (reason == 1) {
				this.noDifferenceContainer.setVisibility(View.VISIBLE);
				this.restoreStepContainer.setVisibility(View.GONE);
			}
		} else {
			this.noDifferenceContainer.setVisibility(View.GONE);
			this.restoreStepContainer.setVisibility(View.VISIBLE);
		}
		updateTitle();
	}

	/**
	 * Hardware back walks from step 3 to 2 to 1 and leaves the dialog only at step one, where the
	 * base handling cancels it.
	 */
	@Override
	public final void onBackPressed() {
		int i = this.step;
		if (i == 3) {
			showUnsatisfiedStep();
		} else if (i == 2) {
			showSatisfactionStep();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.img_cancel) {
			dismiss();
			return;
		}
		// The back icon mirrors onBackPressed for steps 3 and 2 but does nothing at step one.
		if (id == R.id.img_back) {
			int i = this.step;
			if (i == 3) {
				showUnsatisfiedStep();
			} else if (i == 2) {
				showSatisfactionStep();
			}
			return;
		}
		if (id == R.id.tv_satisfaction_one) {
			// A null or empty list gives a null coupon, which is still passed to CouponDialog for
			// users who are not VIP.
			Coupon coupon = (this.coupons == null || this.coupons.isEmpty()) ? null : (Coupon) this.coupons.get(0);
			RepairRestoreHistoryActivity activity = (RepairRestoreHistoryActivity) this.callback;
			Dialog dialog = activity.strategyDialog;
			// Closes the activity's strategy dialog if it is showing, before the toast or coupon
			// dialog appears.
			if (dialog != null && dialog.isShowing()) {
				activity.strategyDialog.dismiss();
			}
			activity.setClicksEvent("问卷调查-满意");
			if (UserHelper.isVip()) {
				ToastHelper.showToast("感谢您的肯定！");
			} else {
				new com.obvetro.retouch.activity.repair.restore.CouponDialog(activity, coupon, new com.obvetro.retouch.activity.repair.restore.RepairRestoreHistoryCallback(activity)).show();
			}
			activity.onQuestionnaireFeedback(0, "", false);
		} else if (id == R.id.tv_satisfaction_two) {
			showFixStep(1);
		} else if (id == R.id.tv_satisfaction_three) {
			showFixStep(2);
		} else if (id == R.id.tv_fix_option_1) {
			RepairRestoreHistoryActivity activity = (RepairRestoreHistoryActivity) this.callback;
			// Each fix option passes its own fixed pair to jumpToFunction and its own feedback
			// text under category 1, then closes the questionnaire.
			activity.jumpToFunction(2, 3);
			activity.onQuestionnaireFeedback(1, "整体画质在清晰一点", false);
			dismiss();
		} else if (id == R.id.tv_fix_option_2) {
			RepairRestoreHistoryActivity activity = (RepairRestoreHistoryActivity) this.callback;
			activity.jumpToFunction(3, 6);
			activity.onQuestionnaireFeedback(1, "脸部在清晰一点", false);
			dismiss();
		} else if (id == R.id.tv_fix_option_3) {
			RepairRestoreHistoryActivity activity = (RepairRestoreHistoryActivity) this.callback;
			activity.jumpToFunction(4, 9);
			activity.onQuestionnaireFeedback(1, "照片有划痕/污渍需要修复", false);
			dismiss();
		} else if (id == R.id.img_submit) {
			// The input is trimmed, so whitespace-only text counts as empty and is not reported,
			// though the dialog closes either way. This is the only feedback sent with the flag
			// set to true.
			String text = this.fixOtherInput.getText().toString().trim();
			if (!text.isEmpty() && this.callback != null) {
				((RepairRestoreHistoryActivity) this.callback).onQuestionnaireFeedback(1, text, true);
			}
			dismiss();
		} else if (id == R.id.tv_unsatisfied_option_1) {
			showRestoreStep(0);
		} else if (id == R.id.tv_unsatisfied_option_2) {
			showRestoreStep(1);
		} else if (id == R.id.cl_restore) {
			RepairRestoreHistoryActivity activity = (RepairRestoreHistoryActivity) this.callback;
			activity.setClicksEvent("问卷调查-非常不满意，点击魔法修复继续制作");
			// All three confirm dialogs share the message and the HISTORY_DIAMONDS_HINT key. VIPs
			// get price 8 with HistoryDiamondGate. A non-VIP whose FIRST_RESTORE_HISTORY_FREE
			// value is true, which is also the default when it is unset, gets the 赠送 label with
			// HistoryOpenCallback. Other non-VIPs get 8 with HistoryDiamondGateAlt.
			if (UserHelper.isVip()) {
				new CheckConfirmDialog(activity, "该模板需消耗8时光币，生成的图片将自动保存至历史记录", "8", "HISTORY_DIAMONDS_HINT", new HistoryDiamondGate(activity)).show();
			} else if (((Boolean) SharedPrefsHelper.getValue(Boolean.TRUE, "FIRST_RESTORE_HISTORY_FREE")).booleanValue()) {
				new CheckConfirmDialog(activity, "该模板需消耗8时光币，生成的图片将自动保存至历史记录", "赠送", "HISTORY_DIAMONDS_HINT", new HistoryOpenCallback(activity)).show();
			} else {
				new CheckConfirmDialog(activity, "该模板需消耗8时光币，生成的图片将自动保存至历史记录", "8", "HISTORY_DIAMONDS_HINT", new HistoryDiamondGateAlt(activity)).show();
			}
			// Feedback is sent and the questionnaire closed right after show, without waiting for
			// the confirm dialog's answer.
			activity.onQuestionnaireFeedback(2, "修复后的照片不像本人", false);
			dismiss();
		} else if (id == R.id.cl_face) {
			RepairRestoreHistoryActivity activity = (RepairRestoreHistoryActivity) this.callback;
			// The two weak-effect choices call jumpToRepairFunction instead of jumpToFunction,
			// each with its own fixed pair.
			activity.jumpToRepairFunction(3, 6);
			activity.onQuestionnaireFeedback(2, "修复前后差别不大，效果太弱（脸部精修）", false);
			dismiss();
		} else if (id == R.id.cl_strong) {
			RepairRestoreHistoryActivity activity = (RepairRestoreHistoryActivity) this.callback;
			activity.jumpToRepairFunction(2, 4);
			activity.onQuestionnaireFeedback(2, "修复前后差别不大，效果太弱（强效修复）", false);
			dismiss();
		}
	}

	/**
	 * Has no methods. The dialog never calls through it and only casts it to
	 * RepairRestoreHistoryActivity.
	 */
	public interface Callback2 {
	}
}
