/*
 * Handles a tap on a clothes option for an ID photo. It scrolls the list to centre the tapped item
 * and marks it selected. Then, depending on the current image and the clothes id, it warns, reruns
 * the plain ID photo, asks for a photo size, or starts the clothes task. The edit panel is reached
 * through the adapter's host, which must be a PresenterCallbackA; the panel's activity supplies
 * the current path, the diamonds hint view and the size dialog. Every path except a tap on the
 * already selected item ends in a full redraw of the adapter.
 */
package app.editor.tabs;

import android.text.TextUtils;
import android.view.View;

import com.obvetro.retouch.activity.repair.all.AllPicActivity;
import com.obvetro.retouch.activity.repair.idphoto.ClothesItemBean;
import com.obvetro.retouch.model.IDPhotoSize;
import com.obvetro.retouch.ui.CenterLayoutManager;

import app.ai.state.AppState;
import app.ai.state.ToastHelper;
import app.idphoto.dialog.SelectSizeDialog;
import app.task.AllPicEditPanel;
import app.task.PresenterCallbackA;
import app.task.IdPhotoSizeCallback;
import app.util.SharedPrefsHelper;

public final class ClothesClickListener implements View.OnClickListener {
    public final ClothesAdapter adapter;
    public final int position;
    public final ClothesItemBean bean;

    public ClothesClickListener(ClothesAdapter adapter, int position, ClothesItemBean bean) {
        this.adapter = adapter;
        this.position = position;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // Tapping the selected item is a no-op: no scroll, no task and no redraw.
        if (adapter.selectedPosition == position) {
            return;
        }
        CenterLayoutManager layoutManager = adapter.layoutManager;
        int oldIndex = adapter.selectedPosition;
        // getClass() throws NullPointerException on a null layoutManager before the shared static
        // positions are touched.
        layoutManager.getClass();
        // fromPosition and toPosition are static, so every CenterLayoutManager shares them; they
        // are set right before smoothScrollToPosition.
        CenterLayoutManager.fromPosition = oldIndex;
        CenterLayoutManager.toPosition = position;
        layoutManager.smoothScrollToPosition(adapter.recyclerView, position);
        // Selection moves before the image check, so the tapped item still shows as selected after
        // the redraw even when there is no image.
        adapter.selectedPosition = position;
        String clothesId = bean.getClothesId();
        // 证件照换衣服
        ClothesAdapter.ClothesHost listener = adapter.host;
        // Throws ClassCastException unless the adapter's host is a PresenterCallbackA.
        PresenterCallbackA callback = (PresenterCallbackA) listener;
        AllPicEditPanel panel = callback.presenter;
        String oldPathx = panel.activity.getCurrentPath(9, true);
        if (TextUtils.isEmpty(oldPathx)) {
            ToastHelper.showToast("当前无图片可制作~");
        } else if (TextUtils.isEmpty(clothesId)) {
            panel.activity.diamondsLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(panel.tempImagePath)) {
                panel.tempImagePath = "";
                panel.lastImagePath = clothesId;
                panel.diamondCost = 0;
                panel.startIdPhotoTask(panel.activity.idPhotoSize.getIndex(), oldPathx);
            }
        } else {
            // Paid clothes show the diamonds hint only once: the flag defaults to true and is
            // written false right after it is read.
            if (AppState.clothesCost > 0) {
                boolean isDiamondsHint = (boolean) SharedPrefsHelper.getValue(true, "ALL_DIAMONDS_HINT");
                panel.activity.diamondsLayout.setVisibility(isDiamondsHint ? View.VISIBLE : View.GONE);
                SharedPrefsHelper.putValue(false, "ALL_DIAMONDS_HINT");
            } else {
                panel.activity.diamondsLayout.setVisibility(View.GONE);
            }
            IDPhotoSize idPhotoSize = panel.activity.idPhotoSize;
            // With no size chosen, the size dialog is built once per activity. Each show gets a
            // callback made with this clothes id and path.
            if (idPhotoSize == null) {
                AllPicActivity oldActivity = panel.activity;
                if (oldActivity.sizeDialog == null) {
                    oldActivity.sizeDialog = new SelectSizeDialog(oldActivity);
                }
                oldActivity.sizeDialog.listener = new IdPhotoSizeCallback(callback, clothesId, oldPathx);
                oldActivity.sizeDialog.show();
            } else {
                // With a size already chosen, the clothes task starts at once with that size index
                // and the current image path.
                panel.startRepairTask(clothesId, true, idPhotoSize.getIndex(), 0, 0, 0, oldPathx);
            }
        }
        // The full redraw moves the selected frame from the old item to the tapped one.
        adapter.notifyDataSetChanged();
    }
}
