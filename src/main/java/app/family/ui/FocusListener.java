/*
 * Reacts to focus changes on an edit text in FamilyPhotoMakeActivity by scheduling work on the
 * activity's content scroll view. Only gaining focus schedules anything.
 */
package app.family.ui;

import android.view.View;

import com.obvetro.retouch.activity.repair.NumberMemoryWrongTask;
import com.obvetro.retouch.activity.repair.family.FamilyPhotoMakeActivity;

/** Edit-text focus listener; gaining focus posts a {@link NumberMemoryWrongTask} after 250 ms. */
public final class FocusListener implements View.OnFocusChangeListener {
    /** Owning activity. */
    public final FamilyPhotoMakeActivity activity;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // The task is queued through contentScroll.postDelayed, so it runs 250 ms later on the
            // thread of that view's handler, after this focus callback has returned.
            this.activity.contentScroll.postDelayed(new NumberMemoryWrongTask(this.activity, 4), 250);
        } else {
            int i = FamilyPhotoMakeActivity.FLAG_NONE;
            this.activity.getClass();
        }
    }

    public FocusListener(FamilyPhotoMakeActivity activity) {
        this.activity = activity;
    }
}
