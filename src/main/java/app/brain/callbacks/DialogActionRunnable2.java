/*
 * Runs one of two tasks chosen by kind. Kind 0 returns a pressed view to full size and builds the
 * math difficulty dialog. The dialog opens with the presenter's current level highlighted, and
 * each difficulty, cancel and confirm button gets a listener that shares the activity, the dialog
 * view or the dialog. Any other kind hands the argument runnable and the target to
 * SequencedTaskRunnerImpl.a.
 */
package app.brain.callbacks;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.brain.actions.DialogUtils;
import app.task.MathCalcLevelPage;
import app.util.DeviceUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.ActionClickListener;
import com.obvetro.retouch.activity.repair.brain.function.MathCalculationDifficultyActivity;
import com.ttnet.org.chromium.base.task.SequencedTaskRunnerImpl;

public final class DialogActionRunnable2 implements Runnable {
    // Selects which task this runnable performs
    public final int kind;
    public final Object target;
    public final Object argument;

    public DialogActionRunnable2(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        Object argument = this.argument;
        switch (kind) {
            default:
                // default is written first but only catches kinds other than 0; case 0 still
                // matches its own label.
                SequencedTaskRunnerImpl.a((SequencedTaskRunnerImpl) target, (Runnable) argument);
                return;
            case 0:
                MathCalculationDifficultyActivity modCal = (MathCalculationDifficultyActivity) target;
                View pressedView = (View) argument;
                // Scales the pressed view back to 1.0 on both axes over 100 ms.
                pressedView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
                Dialog modDia = new Dialog(modCal);
                // Android requires requestWindowFeature to be called before content is set, so
                // this comes before setContentView.
                modDia.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // 使用自定义布局文件
                View modView = LayoutInflater.from(modCal).inflate(R.layout.dialog_difficulty_selection_math, null);
                modDia.setContentView(modView);

                // getWindow can be null, and then the dialog keeps its default size.
                if (modDia.getWindow() != null) {
                    WindowManager.LayoutParams params = DialogUtils.createWindowParams(
                            0, modDia.getWindow(), modDia);
                    // 设置宽度为屏幕的 85%
                    params.width = (int) (DeviceUtils.getDisplayWidth() * 0.85);
                    // With a display width of 1080 px, the width becomes (int)(1080 * 0.85) = 918
                    // px.
                    modDia.getWindow().setAttributes(params);
                }

                // 初始化选中状态
                modCal.difficulty = ((MathCalcLevelPage) modCal.presenter).difficulty;
                // Copying the presenter's level first means the dialog opens with the current
                // choice shown. The option listeners below then change modCal.difficulty.
                MathCalculationDifficultyActivity.setDifficultySelection(modView, modCal.difficulty);

                // 设置各难度按钮点击事件
                View modBtnElementary = modView.findViewById(R.id.difficulty_easy);
                // Each option listener gets its own value: easy 2, hard 3, extreme 1. The normal
                // button uses ActionClickListener4 kind 1, which stores 2.
                modBtnElementary.setOnClickListener(new DifficultyClickListener(modCal, modView, 2));

                View modBtnJunior = modView.findViewById(R.id.difficulty_normal);
                modBtnJunior.setOnClickListener(new ActionClickListener4(1, modCal, modView));

                View modBtnMedium = modView.findViewById(R.id.difficulty_hard);
                modBtnMedium.setOnClickListener(new ConfirmClickListener(modCal, modView, 3));

                View modBtnSenior = modView.findViewById(R.id.difficulty_extreme);
                modBtnSenior.setOnClickListener(new DialogClickListener2(modCal, modView, 1));

                // 底部按钮 - 取消
                View modBtnCancel = modView.findViewById(R.id.btn_cancel);
                modBtnCancel.setOnClickListener(new ActionClickListener(modDia, 4));

                // 底部按钮 - 确定
                View modBtnConfirm = modView.findViewById(R.id.btn_confirm);
                modBtnConfirm.setOnClickListener(new SwitchClickListener(2, modCal, modDia));

                // Cancelable lets the back key close the dialog without pressing cancel or
                // confirm.
                modDia.setCancelable(true);
                modDia.show();
        }
    }
}
