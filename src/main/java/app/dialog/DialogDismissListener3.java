/*
 * On click, dismisses the BindingDialog's inner dialog if one exists, then calls onConfirm on its
 * listener if one is set. Each step is skipped on its own when its target is null.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener3 implements View.OnClickListener {

	public final BindingDialog holder;

	public DialogDismissListener3(BindingDialog bindingDialog) {
		this.holder = bindingDialog;
	}

	@Override
	public void onClick(View view) {
		BindingDialog bindingDialog = this.holder;
		Dialog dialog = bindingDialog.dialog;
		if (dialog != null) {
			dialog.dismiss();
		}
		if (bindingDialog.listener != null) {
			bindingDialog.listener.onConfirm();
		}
	}
}
