/*
 * Handles a tap on a hairstyle thumbnail: it moves the scroll and selection in HairAdapter, then
 * either reuses a stored result, starts generation, asks for confirmation or opens the diamonds
 * page. The panel is reached through the adapter's callback cast to HairDialogCallback, and the
 * activity through that panel. A result saved in the internal "repaired" directory, named from the
 * picture's file name plus the hair id, is posted to the activity's repairHandler. Otherwise the
 * item's free flag, its cost and two SharedPrefs flags choose the path, and HairPurchaseCallback
 * carries the confirmation-dialog path.
 */
package app.editor.tabs;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.obvetro.retouch.model.HairBean;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.CenterLayoutManager;

import java.io.File;

import app.dialog.CheckConfirmDialog;
import app.task.AllPicEditPanel;
import app.task.HairDialogCallback;
import app.task.HairPurchaseCallback;
import app.ai.state.ToastHelper;
import app.util.FileUtils;
import app.util.HomeDataProvider;
import app.util.SharedPrefsHelper;

public final class HairClickListener implements View.OnClickListener {
    public final HairAdapter adapter;
    public final HairBean.HairItemBean item;
    public final int position;

    public HairClickListener(HairAdapter adapter, int position, HairBean.HairItemBean item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        RepairedPIC pic = null;
        HairAdapter hairAdapter = this.adapter;
        CenterLayoutManager layoutManager = hairAdapter.layoutManager;
        // The old selection is written to the static fromPosition before selectedPosition is
        // overwritten below; reversing these steps would record the clicked row as both ends of
        // the move.
        CenterLayoutManager.fromPosition = hairAdapter.selectedPosition;
        CenterLayoutManager.toPosition = this.position;
        layoutManager.smoothScrollToPosition(hairAdapter.recyclerView, this.position);
        hairAdapter.selectedPosition = this.position;
        // A full refresh rebinds every row, so the old highlight clears and the new one appears.
        hairAdapter.notifyDataSetChanged();
        HairAdapter.HairSelectCallback selectCallback = hairAdapter.callback;
        HairBean.HairItemBean hairItem = this.item;
        HairDialogCallback dialogCallback = ((HairDialogCallback) selectCallback);
        AllPicEditPanel panel = dialogCallback.presenter;
        // An empty path means there is no current picture: only a toast is shown, though the
        // selection has already moved.
        String picPath = panel.activity.getCurrentPath(28, true);
        if (TextUtils.isEmpty(picPath)) {
            ToastHelper.showToast("当前无图片可制作~");
        } else {
            String hairId = hairItem.getHairId();
            String name = hairItem.getName();
            // The name runs from the path's last "/" (kept) up to its last "." (dropped), then the
            // hair id and ".jpg": "/a/b/photo.png" with id "h7" gives "/photoh7.jpg" inside the
            // repaired directory.
            File file = new File(FileUtils.getInternalDir("repaired"), new StringBuilder(picPath.substring(picPath.lastIndexOf("/"), picPath.lastIndexOf(".")))
                    .append(hairId)
                    .append(".jpg").toString());
            // Reuse an already generated result for this picture and hairstyle
            if (file.exists()) {
                // If building the record throws, pic stays null and the tap falls through to the
                // generation path as if no stored result existed.
                try {
                    RepairedPIC repaired = new RepairedPIC();
                    repaired.setType(28);
                    repaired.setTitle(name);
                    repaired.setPath(file.getAbsolutePath());
                    repaired.setOriginal_path(picPath);
                    pic = repaired;
                } catch (Exception e) {
                }
            }
            if (pic == null) {
                // Free items start generation at once and hide the diamonds layout (8 is
                // View.GONE).
                if (hairItem.isFree()) {
                    panel.activity.diamondsLayout.setVisibility(8);
                    AllPicEditPanel.startBackgroundTask(panel, hairItem.getHairId(), hairItem.getName(), picPath);
                } else {
                    String costPoint = hairItem.getCostPoint();
                    // Short-circuit order keeps parseInt behind the isInteger check; an empty,
                    // non-numeric or non-positive cost such as "abc" or "0" is treated like a free
                    // item.
                    if (TextUtils.isEmpty(costPoint) || !HomeDataProvider.isInteger(costPoint) || Integer.parseInt(costPoint) <= 0) {
                        panel.activity.diamondsLayout.setVisibility(8);
                        AllPicEditPanel.startBackgroundTask(panel, hairItem.getHairId(), hairItem.getName(), picPath);
                    } else {
                        // ALL_DIAMONDS_HINT defaults to true, so the layout becomes visible (0)
                        // only while the flag is still true; writing false right after makes the
                        // hint appear on the first paid tap and stay hidden afterwards.
                        panel.activity.diamondsLayout.setVisibility(!((Boolean) SharedPrefsHelper.getValue(Boolean.TRUE, "ALL_DIAMONDS_HINT")).booleanValue()
                                ? 8 : 0);
                        SharedPrefsHelper.putValue(Boolean.valueOf(false), "ALL_DIAMONDS_HINT");
                        // When All_PIC_DIAMONDS_DIALOG is true the dialog is skipped and the
                        // balance is checked directly: with cost "30", a diamondCount of 20 shows
                        // a toast and opens the diamonds page, while 30 or more starts the task.
                        if (((Boolean) SharedPrefsHelper.getValue(Boolean.valueOf(false), "All_PIC_DIAMONDS_DIALOG")).booleanValue()) {
                            if (panel.activity.diamondCount < Integer.parseInt(costPoint)) {
                                ToastHelper.showToast("时光币不足~");
                                panel.openDiamondsPage("CHANGE_HAIRSTYLE");
                            } else {
                                AllPicEditPanel.startBackgroundTask(panel, hairItem.getHairId(), hairItem.getName(), picPath);
                            }
                        } else {
                            // The dialog gets the message, the cost, the same preference key read
                            // above, and a HairPurchaseCallback carrying the callback, cost, item
                            // and path for the confirmed case.
                            CheckConfirmDialog dialog = new CheckConfirmDialog(panel.context, android.support.v4.media.StringHelpers.concat("该模板需消耗"
                                    , costPoint, "时光币，生成的图片将自动保存至历史记录"), costPoint, "All_PIC_DIAMONDS_DIALOG", new
                                    HairPurchaseCallback(dialogCallback, costPoint, hairItem, picPath));
                            dialog.show();
                        }
                    }
                }
            } else {
                // A stored result skips any charge; only the hint layout is updated by the same
                // once-only rule before the result is handed to the activity.
                String costPoint = hairItem.getCostPoint();
                if (TextUtils.isEmpty(costPoint) || !HomeDataProvider.isInteger(costPoint) || Integer.parseInt(costPoint) <= 0) {
                    panel.activity.diamondsLayout.setVisibility(8);
                } else {
                    panel.activity.diamondsLayout.setVisibility(!((Boolean) SharedPrefsHelper.getValue(Boolean.TRUE, "ALL_DIAMONDS_HINT")).booleanValue()
                            ? 8 : 0);
                    SharedPrefsHelper.putValue(Boolean.valueOf(false), "ALL_DIAMONDS_HINT");
                }
                // The message carries what 2, the stored result as obj, and arg1 1, the same shape
                // ModelClickListener posts for a reused result.
                Message message = panel.activity.repairHandler.obtainMessage();
                message.what = 2;
                message.obj = pic;
                message.arg1 = 1;
                panel.activity.repairHandler.sendMessage(message);
            }
        }
    }
}
