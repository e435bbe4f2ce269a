/*
 * Click listener fixed to one adapter position; on click it reads that item's type id from the
 * FunctionAdapter's items and opens the preview screen through RepairNavigator using the adapter's
 * activity.
 */
package app.dialog;

import android.view.View;

import app.user.RepairNavigator;

public final class TypeClickListener implements View.OnClickListener {
  public final FunctionAdapter section;

  public final int position;

  @Override
  public void onClick(View view) {
    FunctionAdapter adapter = section;
    RepairNavigator.openPreviewActivity(adapter.activity, adapter.items.get(position).getTypeId());
  }

  public TypeClickListener(FunctionAdapter functionAdapter, int position) {
    this.section = functionAdapter;
    this.position = position;
  }
}
