/*
 * Dialog button listener that takes no action when clicked.
 */
package replacement.ui;

import android.content.DialogInterface;

public final class EmptyClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
