/*
 * Dismissal comes first and happens even without a callback; the callback then always receives an
 * empty string, never null.
 */
package app.dialog;

import android.view.View;

/**
 * 提示框的确定按钮：关闭提示框后交给回调
 */
public final class PetItemClickListener implements View.OnClickListener {
    public final HintDialog dialog;

    public PetItemClickListener(HintDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.callback != null) {
            dialog.callback.onResult("");
        }
    }
}
