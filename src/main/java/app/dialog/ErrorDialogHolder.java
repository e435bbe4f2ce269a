/*
 * Builds, but does not show, a cancelable dialog with a message line, a close icon and a
 * four-column grid of home functions. Callers use the public dialog, adapter and messageView
 * fields to fill in the dialog and show it. Selections in the grid go to the FunctionClickCallback
 * passed in.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HomeFunctionAdapter;
import app.adapter.HomeFunctionAdapter.FunctionClickCallback;
import app.util.DeviceUtils;
import com.obvetro.retouch.R;

public final class ErrorDialogHolder {
    public final Dialog dialog;
    public final HomeFunctionAdapter adapter;
    public final TextView messageView;

    public ErrorDialogHolder(Context context, FunctionClickCallback holder) {
        this.dialog = new Dialog(context, R.style.MyDialog);
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.setCancelable(true);
        Window window = this.dialog.getWindow();
        window.setContentView(R.layout.dialog_error);
        window.setWindowAnimations(R.style.DialogWindowAnim);
        // These flags let the window appear over the lock screen and make the status bar
        // translucent.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        this.messageView = window.findViewById(R.id.tv_message);
        window.findViewById(R.id.iv_close).setOnClickListener(new DismissClickListener8(this));
        RecyclerView recyclerView = window.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        this.adapter = new HomeFunctionAdapter(context, holder);
        recyclerView.setAdapter(this.adapter);
        // The cast requires ll_parent's layout params to be ConstraintLayout params. The width is
        // changed in place before the first layout, to 91 percent of the display width, truncated:
        // 1080 pixels gives 982.
        ViewGroup.LayoutParams layoutParams = ((ConstraintLayout) window.findViewById(R.id.ll_parent)).getLayoutParams();
        ((ConstraintLayout.LayoutParams) layoutParams).width = (int) (DeviceUtils.getDisplayWidth() * 0.91d);
    }
}
