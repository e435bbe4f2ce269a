package app.editor.tabs;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.activity.repair.RepairSeniorColorActivity;
import com.obvetro.retouch.activity.repair.all.AllPicActivity;
import com.obvetro.retouch.ui.CenterLayoutManager;
import app.ai.state.AppState;
import app.ai.state.ToastHelper;
import app.dialog.CommonDialog;
import app.task.AllPicEditPanel;
import app.task.PresenterCallbackD;
import app.task.StageActionListener;
import app.user.UserHelper;
import app.util.FreeCountUtil;

public final class ColorTypeClickListener implements View.OnClickListener {

    public final ColorTypeAdapter adapter;
    public final int position;

    @Override
    public void onClick(View view) {
        ColorTypeAdapter typeAdapter = this.adapter;
        PresenterCallbackD presenterD = (PresenterCallbackD) typeAdapter.host;
        AllPicEditPanel panel = presenterD.presenter;
        AllPicActivity activity = panel.activity;
        // Index 2 selects the image used for colorization. An empty path stops every action below.
        String imagePath = activity.getCurrentPath(2, true);
        boolean isEmpty = TextUtils.isEmpty(imagePath);
        int i = this.position;

        // Positions 0 and 1 need a free trial or VIP; position 2 opens the senior color editor.
        if (isEmpty) {
            ToastHelper.showToast("当前无图片可制作~");
        } else if (i != 0 && i != 1) {
            if (i == 2) {
                Intent intent = new Intent(activity, RepairSeniorColorActivity.class);
                intent.putExtra("extra_current_path", activity.getCurrentPath(2, true));
                activity.startActivity(intent);
            }
        } else if (!UserHelper.isVip() && FreeCountUtil.getRemainingFreeCount() > 0) {
            new CommonDialog(activity, "\u63d0\u793a",
                    android.support.v4.media.c_2.d(new StringBuilder("\u5f53\u524d\u8fd8\u53ef\u4ee5\u514d\u8d39\u8bd5\u7528"),
                            "\u6b21"), new StageActionListener(presenterD, i)).show();
        } else if (!AppState.loggedIn && !UserHelper.isVip()) {
            PayActivity.startWithOrigin(activity, "PHOTO_COLORING");
        } else {
            // Logged-in users without VIP and without free uses also reach this branch.
            AllPicEditPanel.saveAndRepair(panel, i);
        }

        // The selection moves on every click, even when no image is present or the action went to
        // the dialog or payment screen.
        int fromPos = typeAdapter.selectedPosition;
        if (fromPos != this.position) {
            CenterLayoutManager lm = typeAdapter.layoutManager;
            // These are static fields shared by every CenterLayoutManager, set just before the
            // scroll call.
            CenterLayoutManager.fromPosition = fromPos;
            CenterLayoutManager.toPosition = this.position;
            lm.smoothScrollToPosition(typeAdapter.recyclerView, this.position);
            typeAdapter.selectedPosition = this.position;
            typeAdapter.notifyDataSetChanged();
        }
    }

    public ColorTypeClickListener(ColorTypeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
