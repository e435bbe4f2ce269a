/*
 * Dialog click listener whose onClick ignores the dialog and button index and does nothing.
 */
package calrevex;

import android.content.DialogInterface;

public final  class NoOpClickListener implements DialogInterface.OnClickListener {
  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
