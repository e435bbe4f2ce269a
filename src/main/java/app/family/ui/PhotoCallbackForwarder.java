/*
 * Implements FamilyOptionAdapter.OnOptionSelectedListener and keeps the FamilyPhotoMakeActivity it
 * was built with. The class declares only that final reference and the constructor that sets it.
 */
package app.family.ui;

import com.obvetro.retouch.activity.repair.family.FamilyOptionAdapter;
import com.obvetro.retouch.activity.repair.family.FamilyPhotoMakeActivity;

/** Option-picker callback for {@link FamilyPhotoMakeActivity}. */
public final class PhotoCallbackForwarder implements FamilyOptionAdapter.OnOptionSelectedListener {
    /** Owning activity. */
    public final FamilyPhotoMakeActivity activity;

    public PhotoCallbackForwarder(FamilyPhotoMakeActivity activity) {
        this.activity = activity;
    }
}
