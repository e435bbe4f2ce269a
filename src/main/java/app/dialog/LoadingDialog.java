/*
 * Wraps a full-screen, cancelable Dialog that shows a spinning-circle layout. show and hide (or
 * its alias dismissLoading) toggle the dialog and record the result in showing.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.obvetro.retouch.R;

public final class LoadingDialog {
    public final Dialog dialog;

    /**
     * showing changes only after show or dismiss returns normally. If either throws, the exception
     * is swallowed and the flag keeps its old value.
     */
    public boolean showing = false;

    public LoadingDialog(Context activity) {
        dialog = new Dialog(activity, R.style.MyDialog);
        Window win = dialog.getWindow();
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.dialog_spinning_circle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);


        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.CENTER;
        params.dimAmount = 0.75f;
    }

    public final void show() {
        try {
            dialog.show();
            showing = true;
        } catch (Exception e) {
        }
    }

    public final void hide() {
        try {
            dialog.dismiss();
            showing = false;
        } catch (Exception e) {
        }
    }

    public final void dismissLoading() {
        // Same effect as hide, which dismisses the dialog and clears showing.
        hide();
    }
}
