/*
 * Click listener that closes the SharePopup it was built with by calling its dismissPopup method.
 */
package app.dialog;

import android.view.View;

public final class DismissClickListener5 implements View.OnClickListener {
  public final SharePopup owner;

  @Override
  public void onClick(View v) {
    owner.dismissPopup();
  }

  public DismissClickListener5(SharePopup sharePopup) {
    this.owner = sharePopup;
  }
}
