/*
 * Implements FamilyTabAdapter.OnTabSelectedListener and keeps the FamilyPhotoMakeActivity it was
 * built with. The class declares only that reference and its constructor.
 */
package app.family.ui;

import com.obvetro.retouch.activity.repair.family.FamilyPhotoMakeActivity;
import com.obvetro.retouch.activity.repair.family.FamilyTabAdapter;

/** Tab callback for {@link FamilyPhotoMakeActivity}. */
public final class PhotoCallback implements FamilyTabAdapter.OnTabSelectedListener {
    /** Owning activity. */
    public final FamilyPhotoMakeActivity activity;

    public PhotoCallback(FamilyPhotoMakeActivity activity) {
        this.activity = activity;
    }
}
