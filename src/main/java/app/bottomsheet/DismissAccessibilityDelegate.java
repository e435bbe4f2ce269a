/*
 * Exposes a dismiss action for the bottom sheet dialog only while its e flag is set. d adds action
 * 1048576 and marks the node dismissable, and g cancels the dialog when that action is performed.
 */
package app.bottomsheet;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.NonNull;

import y.a_2;
import z.b_2;

public final class DismissAccessibilityDelegate extends a_2 {
    public final com.google.android.material.bottomsheet.a_2 dialog;

    public DismissAccessibilityDelegate(com.google.android.material.bottomsheet.a_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void d(View host, @NonNull b_2 info) {
        AccessibilityNodeInfo nodeInfo = info.a;
        // The node's default info is filled first, and the dismiss settings are added on top of
        // it.
        a.onInitializeAccessibilityNodeInfo(host, nodeInfo);
        if (dialog.e) {
            info.a(1048576);
            nodeInfo.setDismissable(true);
        } else {
            // When e is false, the node is marked not dismissable and no action is added.
            nodeInfo.setDismissable(false);
        }
    }

    @Override
    public final boolean g(View host, int action, Bundle args) {
        if (action == 1048576) {
            if (dialog.e) {
                dialog.cancel();
                return true;
            }
        }
        // Any other action, or this action while e is false, goes to the superclass handling.
        return super.g(host, action, args);
    }
}
