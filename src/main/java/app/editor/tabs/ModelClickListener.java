/*
 * Handles a tap on an AI model in ColorAdapter: it records the scroll move on CenterLayoutManager,
 * scrolls, moves the selection, then reaches AllPicEditPanel through the adapter's callback cast
 * to ModelListCallback. An existing result found by findRepairedPic for the current picture and
 * model id is posted to the activity's repairHandler. Otherwise VIP users start the AI task at
 * once, others with free tries left get a CommonDialog wired to ModelSelectAction, and the rest
 * are sent to PayActivity.
 */
package app.editor.tabs;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.CenterLayoutManager;

import app.dialog.CommonDialog;
import app.task.AllPicEditPanel;
import app.task.ModelListCallback;
import app.task.ModelSelectAction;
import app.ai.state.ToastHelper;
import app.user.UserHelper;
import app.util.FreeCountUtil;

public final class ModelClickListener implements View.OnClickListener {
    public final ColorAdapter adapter;
    public final int position;
    public final AIModel model;

    public ModelClickListener(ColorAdapter adapter, int position, AIModel model) {
        this.adapter = adapter;
        this.position = position;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        ColorAdapter colorAdapter = this.adapter;
        CenterLayoutManager layoutManager = colorAdapter.layoutManager;
        int current = colorAdapter.selectedPosition;
        // The old selection is read before selectedPosition is overwritten below, so fromPosition
        // holds the previous row.
        CenterLayoutManager.fromPosition = current;
        int clicked = this.position;
        CenterLayoutManager.toPosition = clicked;
        layoutManager.smoothScrollToPosition(colorAdapter.recyclerView, clicked);
        colorAdapter.selectedPosition = clicked;
        colorAdapter.notifyDataSetChanged();
        ModelListCallback callback = (ModelListCallback) colorAdapter.callback;
        AllPicEditPanel panel = callback.owner;
        String picPath = panel.activity.getCurrentPath(35, true);
        // With no current picture only a toast is shown; the selection has already moved.
        if (TextUtils.isEmpty(picPath)) {
            ToastHelper.showToast("当前无图片可制作~");
        } else {
            // The key built from the model id, together with the same type value 35 passed to
            // getCurrentPath, picks out a stored result for this picture and model.
            RepairedPIC pic = AllPicEditPanel.findRepairedPic(panel, picPath,
                    android.support.v4.media.TextAndBitmapHelpers.appendWithSuffix(new StringBuilder(), this.model.id, ""), 35);
            if (pic == null) {
                if (UserHelper.isVip()) {
                    AllPicEditPanel.startAiRepairTask(this.model, panel, picPath);
                } else {
                    int freeCount = FreeCountUtil.getRemainingFreeCount();
                    // Only a positive count offers the trial dialog; a count of 2 shows it, while
                    // 0 or below goes straight to the pay page.
                    if (freeCount > 0) {
                        CommonDialog dialog = new CommonDialog(panel.activity,
                                "提示", android.support.v4.media.TextAndBitmapHelpers.appendFreeCountLeft(new StringBuilder("当前还可以免费试用"), "次"),
                                new ModelSelectAction(callback, this.model, picPath));
                        dialog.show();
                    } else {
                        PayActivity.startWithOrigin(panel.activity, "CHANGE_HAIRSTYLE");
                    }
                }
            } else {
                // The same message shape as HairClickListener uses: what 2, the stored result as
                // obj, arg1 1.
                Message msg = panel.activity.repairHandler.obtainMessage();
                msg.what = 2;
                msg.obj = pic;
                msg.arg1 = 1;
                panel.activity.repairHandler.sendMessage(msg);
            }
        }
    }
}
