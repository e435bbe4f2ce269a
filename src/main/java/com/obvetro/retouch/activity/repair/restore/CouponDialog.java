/*
 * Shows a centered, dimmed coupon dialog in one of two states, chosen in the constructor by
 * whether the coupon is null. A single click handler serves both the close icon and the confirm
 * button. Confirm either just dismisses, warns that the coupon was already claimed, or disables
 * itself and submits a CouponClaimTask. That task reads this dialog's coupon and listener fields,
 * so the listener passed in must be a RepairRestoreHistoryCallback. The dialog is dismissed right
 * after submission, and the task finishes the claim without it being visible.
 */
package com.obvetro.retouch.activity.repair.restore;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.util.DeviceUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.Coupon;

/**
 * 优惠券弹窗
 * <p>
 * 包含两种状态：
 * <p>
 * 1. 有优惠券时：显示优惠金额，用户可点击确认按钮来领取
 * 2. 无优惠券时：显示无优惠券提示信息
 * <p>
 *
 */
public final class CouponDialog extends Dialog implements View.OnClickListener
{

    /**
     * 优惠券数据对象，包含优惠金额等信息
     */
    public final Coupon coupon;

    /**
     * 监听器，用于处理优惠券操作回调
     */
    public final CouponDialogListener listener;

    /**
     * 显示优惠金额的文本视图
     */
    public TextView moneyView;

    /**
     * 提示信息文本视图（无优惠券时显示"暂无优惠券"）
     */
    public TextView hintView;

    /**
     * 确认按钮（无优惠券时显示"确定"）
     */
    public TextView confirmButton;

    /**
     * 构造函数 - 创建优惠券对话框实例
     *
     * @param activity 上下文，用于创建Dialog
     * @param coupon   优惠券对象，可为null（null表示无优惠券）
     * @param listener 回调监听器，处理优惠券相关操作
     */
    public CouponDialog(@NonNull RepairRestoreHistoryActivity activity, Coupon coupon, RepairRestoreHistoryCallback listener)
    {
        // The history activity serves as the dialog's context; the listener is stored separately
        // for the claim task.
        super(activity);
        this.coupon = coupon;
        this.listener = listener;

        // 设置对话框基本属性
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Together with dimAmount 0.5 set below, this darkens the activity behind the dialog to
        // half strength.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.dialog_coupon);

        // 配置窗口居中显示
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.CENTER);
        mWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.5f;
        final int screenWidth = DeviceUtils.getDisplayWidth();
        // The width is 85% of the display width. For example, a 1080 px wide screen gives
        // (int)(1080 * 0.85) = 918 px, while the height wraps the layout content.
        lp.width = (int) (screenWidth * 0.85);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        // A tap outside the window cancels the dialog the same way the close icon does.
        setCanceledOnTouchOutside(true);

        // 初始化UI组件
        moneyView = findViewById(R.id.tv_money);
        hintView = findViewById(R.id.tv_hint);
        confirmButton = findViewById(R.id.btn_confirm);
        final View closeView = findViewById(R.id.img_close);
        closeView.setOnClickListener(this);
        // Both views route to this dialog's onClick, which tells them apart by view id.
        confirmButton.setOnClickListener(this);

        // 根据是否有优惠券设置UI显示
        if (coupon != null)
        {
            // 有优惠券：显示金额
            moneyView.setText(coupon.getPreferentialAmount() + "");
        } else
        {
            // 无优惠券：显示提示信息
            hintView.setText("暂无优惠券");
            // In the empty state the amount reads 0 and the confirm button only closes the dialog.
            moneyView.setText("0");
            confirmButton.setText("确定");
        }
    }

    /**
     * 按钮点击事件处理
     *
     * @param view 被点击的视图
     */
    @Override
    public void onClick(View view)
    {
        // Ids other than the two handled cases do nothing.
        switch (view.getId())
        {
            case R.id.img_close:  // 关闭按钮：直接关闭弹窗
                this.dismiss();
                break;
            case R.id.btn_confirm:  // 确认按钮：根据当前状态处理不同操作
                if (coupon != null)  // 有优惠券：执行领取逻辑
                {
                    if (coupon == null)
                    {
                        dismiss();
                    } else if (coupon.isAlready())
                    {
                        // 优惠券已领取：提示用户
                        ToastHelper.showToast("您已经领取过该优惠券了");
                        // A coupon already marked as claimed is not sent to the server again.
                        this.dismiss();
                    } else
                    {
                        // 优惠券未领取：执行领取任务
                        confirmButton.setEnabled(false);
                        confirmButton.setText("领取中...");
                        // Disabling the button before submitting stops further taps from queuing a
                        // second claim. The task holds this dialog to read the coupon and
                        // listener.
                        TaskExecutor.getInstance().submit(new CouponClaimTask(this));
                        // The dialog closes without waiting for the claim. Its result appears
                        // later as a toast or the payment screen.
                        this.dismiss();
                    }
                } else  // 无优惠券：仅关闭弹窗
                {
                    this.dismiss();
                }
                break;
        }
    }

    /**
     * 优惠券操作回调
     */
    public interface CouponDialogListener
    {
    }
}
