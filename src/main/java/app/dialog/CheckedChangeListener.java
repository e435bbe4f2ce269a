/*
 * Forwards each checkbox toggle to the BindingDialog's cancelListener as onChecked, and does
 * nothing while that listener is null.
 */
package app.dialog;

import android.widget.CompoundButton;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
  public final BindingDialog panel;

  @Override
  public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    WarningDialog2.CheckListener listener = panel.cancelListener;
    if (listener != null) {
      listener.onChecked(isChecked);
    }
  }

  public CheckedChangeListener(BindingDialog bindingDialog) {
    this.panel = bindingDialog;
  }
}
