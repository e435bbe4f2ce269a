/*
 * Keeps a BaseActivity reference so that one object can be registered both as a tips-dialog
 * listener and as a family-result click listener.
 */
package com.obvetro.retouch.activity.repair;

import app.dialog.TipsDialog;

import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.repair.family.FamilyResultAdapter;

public final class ActivityCallbackAdapter implements
        TipsDialog.TipsDialogListener,
        FamilyResultAdapter.OnResultClickListener {

    public final BaseActivity activity;

    public ActivityCallbackAdapter(BaseActivity activity) {
        this.activity = activity;
    }

}
