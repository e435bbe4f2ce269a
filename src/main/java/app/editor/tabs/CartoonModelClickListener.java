/*
 * Handles a tap on an AIModelAdapter2 row for cartoon models: it moves the highlight, scrolls,
 * redraws, then gates the task on the current picture and on membership. Non-members with free
 * tries left get a dialog whose RetryCallback carries the model and path. Members start the task
 * directly, and anyone else is sent to the pay page.
 */
package app.editor.tabs;

import android.text.TextUtils;
import android.view.View;

import app.ai.state.ToastHelper;
import app.dialog.CommonDialog;
import app.task.AllPicEditPanel;
import app.task.ModelListenerBridge;
import app.task.RetryCallback;
import app.user.UserHelper;
import app.util.FreeCountUtil;

import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.ui.CenterLayoutManager;

/** 漫画 click listener for AIModelAdapter2 items. */
public final class CartoonModelClickListener implements View.OnClickListener {
    public final AIModelAdapter2 adapter;
    public final int position;
    public final AIModel model;

    public CartoonModelClickListener(AIModelAdapter2 adapter, int position, AIModel model) {
        this.adapter = adapter;
        this.position = position;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectedIndex != this.position) {
            CenterLayoutManager layoutManager = adapter.layoutManager;
            int oldPos = adapter.selectedIndex;
            int newPos = this.position;
            CenterLayoutManager.fromPosition = oldPos;
            CenterLayoutManager.toPosition = newPos;
            layoutManager.smoothScrollToPosition(adapter.recyclerView, newPos);
            adapter.selectedIndex = this.position;
            // Unlike AIModelItemClickListener, the redraw happens before the checks, so the new
            // highlight shows whichever branch follows.
            adapter.notifyDataSetChanged();

            final ModelListenerBridge bridge = (ModelListenerBridge) adapter.listener;
            AllPicEditPanel presenter = bridge.presenter;
            // The path is read once, with argument 33, and every branch below reuses it.
            String path = presenter.activity.getCurrentPath(33, true);

            if (TextUtils.isEmpty(path)) {
                ToastHelper.showToast("当前无图片可制作~");
            } else if (!UserHelper.isVip() && FreeCountUtil.getRemainingFreeCount() > 0) {
                new CommonDialog(presenter.activity, "提示",
                    android.support.v4.media.TextAndBitmapHelpers.appendFreeCountLeft(new StringBuilder("当前还可以免费试用"), "次"),
                    new RetryCallback(bridge, this.model, path)).show();
            } else if (UserHelper.isVip()) {
                AllPicEditPanel.startAiModelTask(this.model, presenter, path);
            } else {
                PayActivity.startWithOrigin(presenter.activity, "PHOTO_CARTOON");
            }
        }
    }
}
