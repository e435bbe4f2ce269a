/*
 * Builds a centred dialog with no title, a text field and two buttons. The cancel click goes to
 * ViewDismissListener and the confirm click goes to CreateFolderClickListener. Each listener is
 * given this object, so it can reach dialog, input and listener.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obvetro.retouch.R;

import app.util.DeviceUtils;

/**
 * Asks for the name of a new private-album folder; confirming creates it (CreateFolderClickListener).
 */
public final class CreateFolderDialog {
    public final Dialog dialog;
    public final EditText input;
    public final FolderListener listener;

    /**
     * The dialog only holds this callback and never calls it itself. Only the click listeners it
     * installs can call it.
     */
    public interface FolderListener {
        void onFolderName(String folderName);

        void onCancel();
    }

    public CreateFolderDialog(Activity activity, FolderListener listener) {
        this.listener = listener;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rename);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // 0xffffff has a zero alpha byte, so the window background is fully transparent and only
        // the layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0xffffff));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // On a 1080-pixel-wide display this makes the dialog 864 pixels wide. The cast drops any
        // fraction.
        layoutParams.width = (int) (DeviceUtils.getDisplayWidth() * 0.8);
        window.setAttributes(layoutParams);
        input = dialog.findViewById(R.id.et_content);
        // The hint is shown only while the field is empty.
        input.setHint("新建文件夹");
        TextView cancelView = dialog.findViewById(R.id.tv_quxiao);
        TextView confirmView = dialog.findViewById(R.id.tv_queding);
        cancelView.setOnClickListener(new ViewDismissListener(this));
        confirmView.setOnClickListener(new CreateFolderClickListener(this));
    }
}
