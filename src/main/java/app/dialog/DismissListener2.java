/*
 * Click listener that dismisses the given WordArtDialog. WordArtDialog attaches one to its close
 * icon.
 */
package app.dialog;

import android.view.View;

public final class DismissListener2 implements View.OnClickListener {

	public final WordArtDialog dialog;

	public DismissListener2(WordArtDialog wordArtDialog) {
		this.dialog = wordArtDialog;
	}

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
	}
}
