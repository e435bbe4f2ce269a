/*
 * Handles the share choice in a photo's long-press popup. It closes the popup and opens a bottom
 * sheet from dialog_share_options with three share rows and a cancel row. ShareWechatListener and
 * ShareMomentsListener both call shareToWechat, with different modes. ShareOtherListener uses the
 * system chooser, and the cancel row gets a ClickDispatchListener built from the sheet.
 */
package app.memory;

import android.view.View;
import android.widget.PopupWindow;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.ClickDispatchListener;
import com.obvetro.retouch.activity.repair.memory.MyTimeMemoryActivity;
import com.obvetro.retouch.model.CreateCloudBean;

public final class ShareClickListener implements View.OnClickListener {

    public final MyTimeMemoryActivity activity;

    public final PopupWindow popupWindow;

    public final CreateCloudBean bean;

    public ShareClickListener(MyTimeMemoryActivity activity, PopupWindow popupWindow, CreateCloudBean bean) {
        this.activity = activity;
        this.popupWindow = popupWindow;
        this.bean = bean;
    }

    @Override
    public final void onClick(View view) {
        int initialValue = MyTimeMemoryActivity.initialValue;
        popupWindow.dismiss();
        // A new sheet is created on each click. Each row's listener receives it so it can dismiss
        // the sheet before sharing.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);
        View shareView = activity.getLayoutInflater().inflate(R.layout.dialog_share_options, null);
        bottomSheetDialog.setContentView(shareView);
        if (bottomSheetDialog.getWindow() != null) {
            // design_bottom_sheet is the Material bottom sheet container. Clearing its background
            // lets the inflated layout's own background show.
            View bottomSheetView = bottomSheetDialog.getWindow().findViewById(com.mobile.auth.R.id.design_bottom_sheet);
            bottomSheetView.setBackgroundResource(android.R.color.transparent);
        }
        shareView.findViewById(R.id.ll_wechat).setOnClickListener(new ShareWechatListener(this.activity, bottomSheetDialog, this.bean));
        shareView.findViewById(R.id.ll_moments).setOnClickListener(new ShareMomentsListener(this.activity, bottomSheetDialog, this.bean));
        shareView.findViewById(R.id.ll_other).setOnClickListener(new ShareOtherListener(this.activity, bottomSheetDialog, this.bean));
        shareView.findViewById(R.id.tv_cancel).setOnClickListener(new ClickDispatchListener(bottomSheetDialog, 12));
        bottomSheetDialog.show();
    }
}
