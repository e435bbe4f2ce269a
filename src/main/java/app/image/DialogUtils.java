/*
 * Builds a confirm and cancel dialog from the given texts and listeners, and returns the builder
 * unshown for the caller to create or show.
 */
package app.image;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

public final class DialogUtils {
    public static AlertDialog.Builder buildConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null or empty title leaves the dialog with no title bar text. The message is set
        // either way, and both button labels are fixed.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        builder.setMessage(message);
        builder.setPositiveButton("确认", confirmListener);
        builder.setNegativeButton("取消", cancelListener);
        return builder;
    }
}
