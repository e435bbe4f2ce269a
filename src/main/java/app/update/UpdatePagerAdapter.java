/*
 * ViewPager2 adapter that creates one UpdatePictureFragment per entry in the swipe activity's
 * items list. Each fragment receives its entry in its arguments under "extra_item".
 */
package app.update;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.obvetro.retouch.activity.repair.update.UpdatePictureSwipeActivity;
import com.obvetro.retouch.model.UpdatePictureBean;

public final class UpdatePagerAdapter extends FragmentStateAdapter {
    public final UpdatePictureSwipeActivity activity;

    public UpdatePagerAdapter(UpdatePictureSwipeActivity activity, FragmentActivity fa) {
        super(fa);
        this.activity = activity;
    }

    @NonNull
    @Override
    public final Fragment createFragment(int position) {
        // The position is used directly as an index into items, so items must not shrink without
        // notifying the adapter. Otherwise get throws IndexOutOfBoundsException.
        UpdatePictureBean.Item item = activity.items.get(position);
        UpdatePictureFragment fragment = new UpdatePictureFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra_item", item);
        // The item is passed in arguments rather than a field, so FragmentStateAdapter can
        // recreate the fragment from saved state with the same item.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final int getItemCount() {
        return activity.items.size();
    }
}
