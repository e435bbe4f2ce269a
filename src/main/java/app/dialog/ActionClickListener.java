/*
 * On click, dismisses the WarningDialog2 first and then calls its listener's onClose, skipping
 * that call when no listener is set.
 */
package app.dialog;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {

	public final WarningDialog2 holder;

	public ActionClickListener(WarningDialog2 warningDialog2) {
		this.holder = warningDialog2;
	}

	@Override
	public void onClick(View view) {
		this.holder.dismiss();
		if (this.holder.listener != null) {
			this.holder.listener.onClose();
		}
	}
}
