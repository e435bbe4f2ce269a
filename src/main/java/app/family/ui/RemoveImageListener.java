package app.family.ui;

import android.view.View;

import com.obvetro.retouch.activity.repair.family.FamilyMemberAdapter;
import com.obvetro.retouch.activity.repair.family.FamilyPhotoMakeActivity;

/** Remove-image button click; removes this item's path from the activity's list and refreshes it. */
public final class RemoveImageListener implements View.OnClickListener {
    /** The adapter whose listener this button reports to. */
    public final FamilyMemberAdapter owner;
    /** Adapter position of the item this button belongs to. */
    public final int position;

    @Override
    public final void onClick(View view) {
        FamilyMemberAdapter.OnMemberClickListener listener = this.owner.memberListener;
        if (listener != null) {
            // Assumes the adapter's member listener is the activity itself.
            FamilyPhotoMakeActivity activity = (FamilyPhotoMakeActivity) listener;
            int i = this.position;
            // The position is fixed when the listener is created and can be stale after earlier
            // removals. Out-of-range indexes are ignored instead of throwing.
            if (i >= 0 && i < activity.memberPaths.size()) {
                activity.memberPaths.remove(i);
                activity.refreshMembers();
            }
        }
    }

    public RemoveImageListener(FamilyMemberAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }
}
