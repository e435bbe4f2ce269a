/*
 * Handles a click on a template row and does nothing if the row is already selected. Otherwise it
 * scrolls toward the row and makes it the selection. If the AI_AGE preference is unset, it shows a
 * CheckConfirmDialog; if it is set, it checks the diamond balance and phone binding, then queues a
 * RepairStartRunnable on TaskExecutor. The list is refreshed at the end so the old and new
 * selections redraw.
 */
package app.melrinex;

import android.content.Intent;
import android.view.View;

import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.activity.repair.AgeRepairConfirmListener;
import com.obvetro.retouch.activity.repair.RepairAgeActivityNew;
import com.obvetro.retouch.activity.repair.RepairStartRunnable;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.ui.CenterLayoutManager;

import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.dialog.CheckConfirmDialog;
import app.user.FeatureUtils;
import app.user.UserHelper;
import app.util.SharedPrefsHelper;

/**
 * 年龄模式点击处理监听器：
 * - 处理选中状态变化、滚动到中心；
 * - 未确认过时弹确认框，否则进行余额判断、绑定手机校验、任务启动；
 * - 最后刷新列表。
 */
public final class MelriNexClickListener implements View.OnClickListener {

    public final MelriNexAdapter adapter;

    public final int position;

    public final AIModel model;

    public MelriNexClickListener(MelriNexAdapter adapter, int position, AIModel model) {
        this.adapter = adapter;
        this.position = position;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        if (adapter.selectedPosition != position) {
            CenterLayoutManager cl = adapter.layoutManager;
            // Set before selectedPosition changes, so fromPosition gets the old selection, which
            // is -1 on the first click.
            CenterLayoutManager.fromPosition = adapter.selectedPosition;
            CenterLayoutManager.toPosition = position;
            cl.smoothScrollToPosition(adapter.recyclerView, position);

            adapter.selectedPosition = position;

            RepairAgeActivityNew activity = (RepairAgeActivityNew) adapter.callback;
            // Read with a default of false, so with no stored AI_AGE value the dialog path is
            // taken.
            Boolean confirm = (Boolean) SharedPrefsHelper.getValue(false, "AI_AGE");
            if (!confirm) {
                new CheckConfirmDialog(activity, "该模板需消耗" + model.diamondsCost + "时光币，生成的图片将自动保存至历史记录", model.diamondsCost + "", "AI_AGE",
                        new AgeRepairConfirmListener(activity, model)).show();
            } else {
                // A balance equal to the cost is enough: with 10 diamonds, a template costing 10
                // proceeds, while one costing 11 opens DiaMondsActivity.
                if (UserHelper.getCurrentUser().getDiamonds() >= model.diamondsCost) {
                    if (FeatureUtils.shouldRequireBind()) {
                        activity.bindPhone(activity);
                    } else {
                        activity.progressDialog.show();
                        TaskExecutor.getInstance().submit(new RepairStartRunnable(activity, model));
                    }
                } else {
                    ToastHelper.showToast("时光币不足~");
                    Intent intent = new Intent(activity, DiaMondsActivity.class);
                    intent.putExtra("order_from", "PHOTO_AGE");
                    activity.startActivity(intent);
                }
            }
            // Runs for every branch of a new selection. A click on the already-selected row never
            // reaches it, so it neither reopens the dialog nor restarts the task.
            adapter.notifyDataSetChanged();
        }
    }
}
