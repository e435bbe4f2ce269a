/*
 * Full-screen popup offering album, camera and cancel choices. Construction inflates the layout.
 * setClickListeners routes all three views to one listener, which must tell them apart by view id.
 * show and dismiss open and close the popup.
 */
package app.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obvetro.retouch.R;

public final class SelectPicPopup {
    public final View contentView;
    public final PopupWindow popupWindow;

    public void dismiss() {
        // The isShowing check makes repeated dismiss calls harmless.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setClickListeners(View.OnClickListener listener) {
        contentView.findViewById(R.id.tv_alumselect).setOnClickListener(listener);
        contentView.findViewById(R.id.tv_camera).setOnClickListener(listener);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(listener);
    }

    public void show(View parent) {
        // Anchored at the top-left of the parent's window with no offset; with its match-parent
        // size, the popup covers the window.
        popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.START, 0, 0);
    }

    public SelectPicPopup(Activity activity) {
        contentView = View.inflate(activity, R.layout.pop_select_pic, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so that the popup receives key events such as back.
        popupWindow.setFocusable(true);
    }
}
