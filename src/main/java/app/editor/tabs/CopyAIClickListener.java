/*
 * Handles a tap on a copy-AI template. It centres and selects the tapped item, then either replays
 * a cached result or starts a new cartoon task. Paid templates are gated by a confirm dialog until
 * that dialog's flag is set, and after that by a coin balance check. The edit panel comes from the
 * adapter's listener, which must be an ItemOptionListener. A cached result is looked up by the
 * current image path and a key built from the model id; when one is found it is posted to the
 * activity's repairHandler instead of running the task again.
 */
package app.editor.tabs;

import android.os.Message;
import android.support.v4.media.TextAndBitmapHelpers;
import android.text.TextUtils;
import android.view.View;

import anet.channel.strategy.dispatch.CacheAndStringHelpers;
import app.ai.state.ToastHelper;
import app.dialog.CheckConfirmDialog;
import app.task.AllPicEditPanel;
import app.task.CopyAiPayTask;
import app.task.ItemOptionListener;
import app.util.SharedPrefsHelper;

import com.obvetro.retouch.model.CopyAIModel;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.CenterLayoutManager;

public final class CopyAIClickListener implements View.OnClickListener {

    public final CopyAIModelAdapter adapter;
    public final int position;
    public final CopyAIModel model;
    public final int cost;

    public CopyAIClickListener(CopyAIModelAdapter adapter, int position, CopyAIModel model, int cost) {
        this.adapter = adapter;
        this.position = position;
        this.model = model;
        this.cost = cost;
    }

    @Override
    public void onClick(View v) {
        // There is no check for the already selected item, so tapping it again scrolls, redraws
        // and runs the whole flow again.
        CenterLayoutManager layoutManager = adapter.layoutManager;
        int oldIndex = adapter.selectedIndex;
        // Throws NullPointerException on a null layoutManager before the static scroll positions
        // change.
        layoutManager.getClass();
        CenterLayoutManager.fromPosition = oldIndex;
        CenterLayoutManager.toPosition = position;
        layoutManager.smoothScrollToPosition(adapter.recyclerView, position);
        adapter.selectedIndex = position;
        // Selection and redraw come before the image check, so the item shows as selected even
        // when no image is present.
        adapter.notifyDataSetChanged();

        CopyAIModelAdapter.CopyAIModelListener listener = adapter.listener;
        ItemOptionListener optionListener = (ItemOptionListener) listener;
        AllPicEditPanel panel = optionListener.host;
        // With no current image, only a toast is shown and nothing else runs.
        if (TextUtils.isEmpty(panel.activity.getCurrentPath(33, true))) {
            ToastHelper.showToast("当前无图片可制作~");
            return;
        }

        String imagePath = panel.activity.getCurrentPath(33, true);
        // Lookup key for earlier results: the model id with an empty suffix appended.
        String toPath = TextAndBitmapHelpers.appendWithSuffix(new StringBuilder(), model.id, "");
        // A non-null result means this image was already processed with this template.
        RepairedPIC cartoonItem = AllPicEditPanel.findRepairedPic(panel, imagePath, toPath, 33);

        if (cartoonItem == null) {
            int price = cost;
            // A free template (cost 0 or less) hides the hint and starts the task with 1 as its
            // last argument; the paid direct path further down passes 0.
            if (price <= 0) {
                panel.activity.diamondsLayout.setVisibility(View.GONE);
                AllPicEditPanel.startCartoonTask(panel, model, 1);
                return;
            } else {
                // The hint shows only on the first paid tap; the flag defaults to true and is
                // cleared immediately after reading.
                boolean isDiamondsHint = (boolean) SharedPrefsHelper.getValue(true, "ALL_DIAMONDS_HINT");
                panel.activity.diamondsLayout.setVisibility(isDiamondsHint ? View.VISIBLE : View.GONE);
                SharedPrefsHelper.putValue(false, "ALL_DIAMONDS_HINT");
                // While All_PIC_DIAMONDS_DIALOG is still false (its default), a confirm dialog
                // shows the price. The dialog receives that key and a CopyAiPayTask for this price
                // and model, and no task starts here.
                boolean isPicDiamondsDialog = (boolean) SharedPrefsHelper.getValue(false, "All_PIC_DIAMONDS_DIALOG");
                if (!isPicDiamondsDialog) {
                    String content = CacheAndStringHelpers.concat("该模板需消耗", price, "时光币，生成的图片将自动保存至历史记录");
                    CheckConfirmDialog dialog = new CheckConfirmDialog(panel.context, content,
                            CacheAndStringHelpers.withSuffix(price, ""), "All_PIC_DIAMONDS_DIALOG", new CopyAiPayTask(optionListener, price, model));
                    dialog.show();
                } else {
                    // Once the dialog flag is set, the task starts only if diamondCount covers the
                    // price. For example, price 5 with 4 coins shows a toast and opens the
                    // diamonds page tagged "UPDATE_PICTURE".
                    if (panel.activity.diamondCount >= price) {
                        AllPicEditPanel.startCartoonTask(panel, model, 0);
                    } else {
                        ToastHelper.showToast("时光币不足~");
                        panel.openDiamondsPage("UPDATE_PICTURE");
                    }
                }
            }
        } else {
            // A replayed result still updates the hint visibility but starts no task.
            int price = cost;
            if (price <= 0) {
                panel.activity.diamondsLayout.setVisibility(View.GONE);
            } else {
                boolean isDiamondsHint = (boolean) SharedPrefsHelper.getValue(true, "ALL_DIAMONDS_HINT");
                panel.activity.diamondsLayout.setVisibility(isDiamondsHint ? View.VISIBLE : View.GONE);
                SharedPrefsHelper.putValue(false, "ALL_DIAMONDS_HINT");
            }
            // The cached RepairedPIC is delivered to repairHandler on its own thread as
            // message.obj with what = 2.
            Message message = panel.activity.repairHandler.obtainMessage();
            message.what = 2;
            message.obj = cartoonItem;
            panel.activity.repairHandler.sendMessage(message);
        }
    }
}
