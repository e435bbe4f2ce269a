/*
 * Handles a tap on an AIModelAdapter row: it moves the highlight, scrolls to the row, then decides
 * whether the model can run on the current picture. Free models start at once through the
 * presenter reached via the ListenerHolder host. Paid models go through a confirmation dialog
 * unless that dialog has been turned off, in which case the diamond balance is compared with the
 * cost. All rows are redrawn at the end so the old and new highlights update.
 */
package app.editor.tabs;

import android.text.TextUtils;
import android.view.View;

import app.ai.state.ToastHelper;
import app.dialog.CheckConfirmDialog;
import app.task.AllPicEditPanel;
import app.task.CoinCheckCallback;
import app.task.ListenerHolder;
import app.util.SharedPrefsHelper;

import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.ui.CenterLayoutManager;

/**
 * Click listener for AIModelAdapter items.
 */
public final class AIModelItemClickListener implements View.OnClickListener {
    public final AIModelAdapter adapter;
    public final int position;
    public final AIModel model;

    public AIModelItemClickListener(AIModelAdapter adapter, int position, AIModel model) {
        this.adapter = adapter;
        this.position = position;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // Tapping the row that is already selected does nothing, not even a rerun of the model.
        if (adapter.selectedIndex != this.position) {
            CenterLayoutManager layoutManager = adapter.layoutManager;
            int oldPos = adapter.selectedIndex;
            int newPos = this.position;
            // These fields are static, so the old and new positions of this move are visible to
            // every CenterLayoutManager; they are set before the scroll starts.
            CenterLayoutManager.fromPosition = oldPos;
            CenterLayoutManager.toPosition = newPos;
            layoutManager.smoothScrollToPosition(adapter.recyclerView, newPos);
            // The selection moves before the picture check, so the row stays highlighted even when
            // the no-picture toast is shown.
            adapter.selectedIndex = this.position;

            ListenerHolder presenterCallback = (ListenerHolder) adapter.host;
            AllPicEditPanel presenter = presenterCallback.presenter;

            if (TextUtils.isEmpty(presenter.activity.getCurrentPath(56, true))) {
                ToastHelper.showToast("当前无图片可制作~");
            } else {
                if (this.model.diamondsCost > 0) {
                    // Reads ALL_DIAMONDS_HINT with true as the default and then writes false, so
                    // the diamonds layout is shown only while the stored flag is still true.
                    presenter.activity.diamondsLayout.setVisibility(
                        ((Boolean) SharedPrefsHelper.getValue(true, "ALL_DIAMONDS_HINT"))
                            .booleanValue() ? View.VISIBLE : View.GONE
                    );
                    SharedPrefsHelper.putValue(false, "ALL_DIAMONDS_HINT");

                    // While the dialog flag is false, the dialog's CoinCheckCallback takes the
                    // cost and model and no balance is checked here; e.g. with the flag set, cost
                    // 10 and diamondCount 8 lead to the toast and the PHOTO_AGE diamonds page,
                    // while a count of 10 starts the task.
                    if (!((Boolean) SharedPrefsHelper.getValue(false, "All_PIC_DIAMONDS_DIALOG")).booleanValue()) {
                        new CheckConfirmDialog(
                            presenter.context,
                            anet.channel.strategy.dispatch.CacheAndStringHelpers.concat("该模板需消耗", this.model.diamondsCost, "时光币，" + "生成的图片将自动保存至历史记录"),
                            anet.channel.strategy.dispatch.CacheAndStringHelpers.withSuffix(this.model.diamondsCost, ""),
                            "All_PIC_DIAMONDS_DIALOG",
                            new CoinCheckCallback(presenterCallback, this.model.diamondsCost, this.model)
                        ).show();
                    } else if (presenter.activity.diamondCount >= this.model.diamondsCost) {
                        presenter.startModelTask(this.model, presenter.activity.getCurrentPath(56, true));
                    } else {
                        ToastHelper.showToast("时光币不足~");
                        presenter.openDiamondsPage("PHOTO_AGE");
                    }
                } else {
                    presenter.activity.diamondsLayout.setVisibility(View.GONE);
                    presenter.startModelTask(this.model, presenter.activity.getCurrentPath(56, true));
                }
            }

            adapter.notifyDataSetChanged();
        }
    }
}
