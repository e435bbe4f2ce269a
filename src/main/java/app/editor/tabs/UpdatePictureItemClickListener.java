/*
 * Handles a tap on a redraw template row: it scrolls to the row, highlights it and, when a current
 * picture exists, either reuses an earlier result or starts a new paid or free task.
 * AllPicEditPanel.findRepairedPic looks for a stored result for that picture and the item's flag.
 * A hit is posted to the activity's repairHandler with no charge. A miss goes through the same
 * coin gate as AIModelItemClickListener, but calls startPhotoTask with the item's model id, show
 * info, prompt, the path and the flag. All rows are redrawn at the end in every case.
 */
package app.editor.tabs;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import app.ai.state.ToastHelper;
import app.dialog.CheckConfirmDialog;
import app.task.AllPicEditPanel;
import app.task.PayGateAction;
import app.task.PresenterCallbackC;
import app.util.SharedPrefsHelper;

import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.model.UpdatePictureBean;
import com.obvetro.retouch.ui.CenterLayoutManager;

/**
 * 重绘模板 item 点击处理。
 */
public final class UpdatePictureItemClickListener implements View.OnClickListener {
    public final UpdatePictureAdapter adapter;
    public final int position;
    public final UpdatePictureBean.Item item;

    public UpdatePictureItemClickListener(UpdatePictureAdapter adapter, int position, UpdatePictureBean.Item item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Nothing compares against the current selection, so tapping the highlighted row again
        // reruns the whole flow, including dialogs and tasks.
        UpdatePictureAdapter adapter = this.adapter;
        CenterLayoutManager layoutManager = adapter.layoutManager;
        int oldPos = adapter.selectedIndex;
        int newPos = this.position;
        CenterLayoutManager.fromPosition = oldPos;
        CenterLayoutManager.toPosition = newPos;
        layoutManager.smoothScrollToPosition(adapter.recyclerView, newPos);

        adapter.selectedIndex = this.position;

        PresenterCallbackC callback = (PresenterCallbackC) adapter.host;
        AllPicEditPanel panel = callback.presenter;

        // Every getCurrentPath call here passes 48 and true; the path is read again at each use
        // rather than kept from this check.
        if (TextUtils.isEmpty(panel.activity.getCurrentPath(48, true))) {
            ToastHelper.showToast("当前无图片可制作~");
        } else {
            int flag = 48;
            String source = panel.activity.getCurrentPath(48, true);
            UpdatePictureBean.Item currentItem = this.item;
            // The last argument is the same 48 that is passed to getCurrentPath.
            RepairedPIC repairedPic = AllPicEditPanel.findRepairedPic(panel, source, currentItem.getFlag(), flag);

            if (repairedPic == null) {
                // 未制作 → 需要计费
                int diamonds = currentItem.getCostRestoreCoins();
                // E.g. 0 coins hides the diamonds layout and starts the task at once; 20 coins
                // with the dialog turned off and a balance of 15 shows the shortage toast and
                // opens the UPDATE_PICTURE diamonds page.
                if (diamonds > 0) {
                    // Shown only while the stored ALL_DIAMONDS_HINT flag (default true) is still
                    // true; the flag is written false right after.
                    panel.activity.diamondsLayout.setVisibility(
                        ((Boolean) SharedPrefsHelper.getValue(Boolean.valueOf(true), "ALL_DIAMONDS_HINT"))
                            .booleanValue() ? View.VISIBLE : View.GONE
                    );
                    SharedPrefsHelper.putValue(Boolean.valueOf(false), "ALL_DIAMONDS_HINT");

                    if (!((Boolean) SharedPrefsHelper.getValue(
                            Boolean.valueOf(false), "All_PIC_DIAMONDS_DIALOG")).booleanValue()) {
                        // While the dialog flag is false, PayGateAction receives the callback, the
                        // cost and the item, and the balance is not compared here.
                        CheckConfirmDialog dialog = new CheckConfirmDialog(
                            panel.context,
                            anet.channel.strategy.dispatch.CacheAndStringHelpers.concat("该模板需消耗", diamonds, "时光币，生成的图片将自动保存至历史记录"),
                            anet.channel.strategy.dispatch.CacheAndStringHelpers.withSuffix(diamonds, ""),
                            "All_PIC_DIAMONDS_DIALOG",
                            new PayGateAction(callback, diamonds, currentItem)
                        );
                        dialog.show();
                    } else if (panel.activity.diamondCount >= diamonds) {
                        panel.startPhotoTask(
                            currentItem.getModelId(),
                            currentItem.getShowInfo(),
                            currentItem.getPrompt(),
                            panel.activity.getCurrentPath(48, true),
                            currentItem.getFlag()
                        );
                    } else {
                        ToastHelper.showToast("时光币不足~");
                        panel.openDiamondsPage("UPDATE_PICTURE");
                    }
                } else {
                    panel.activity.diamondsLayout.setVisibility(View.GONE);
                    panel.startPhotoTask(
                        currentItem.getModelId(),
                        currentItem.getShowInfo(),
                        currentItem.getPrompt(),
                        panel.activity.getCurrentPath(48, true),
                        currentItem.getFlag()
                    );
                }
            } else {
                // 已制作 → 直接显示
                if (currentItem.getCostRestoreCoins() <= 0) {
                    panel.activity.diamondsLayout.setVisibility(View.GONE);
                } else {
                    // A reused result still shows the hint for priced items, but this branch
                    // charges nothing.
                    panel.activity.diamondsLayout.setVisibility(
                        ((Boolean) SharedPrefsHelper.getValue(Boolean.valueOf(true), "ALL_DIAMONDS_HINT"))
                            .booleanValue() ? View.VISIBLE : View.GONE
                    );
                    SharedPrefsHelper.putValue(Boolean.valueOf(false), "ALL_DIAMONDS_HINT");
                }
                // The message carries what 2, the found RepairedPIC as obj and arg1 1;
                // obtainMessage takes it from the message pool with its target set to this
                // handler.
                Message msg = panel.activity.repairHandler.obtainMessage();
                msg.what = 2;
                msg.obj = repairedPic;
                msg.arg1 = 1;
                panel.activity.repairHandler.sendMessage(msg);
            }
        }
        // Runs even when there is no picture, so the new highlight appears alongside the toast.
        adapter.notifyDataSetChanged();
    }
}
