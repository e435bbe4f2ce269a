/*
 * Feeds a ViewPager2 with one InterestPictureFragment per entry in the swipe activity's items
 * list. Each fragment receives its item through a Bundle under "extra_item", which the fragment
 * reads back in onCreateView.
 */
package dramevo;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.obvetro.retouch.activity.repair.interest.InterestPictureSwipeActivity;
import com.obvetro.retouch.model.InterestBean;

public final class InterestPagerAdapter extends FragmentStateAdapter {
    public final InterestPictureSwipeActivity activity;

    @Override
    @NonNull
    public final Fragment createFragment(int position) {
        // The position indexes the activity's list directly, so it must stay below the list's
        // current size or get throws.
        InterestBean.Item item = this.activity.items.get(position);
        InterestPictureFragment interestPictureFragment = new InterestPictureFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_item", item);
        interestPictureFragment.setArguments(bundle);
        return interestPictureFragment;
    }

    @Override
    public final int getItemCount() {
        return this.activity.items.size();
    }

    /**
     * The swipe activity supplies the items. The FragmentActivity is the host whose fragment
     * manager and lifecycle FragmentStateAdapter uses for the pages.
     */
    public InterestPagerAdapter(InterestPictureSwipeActivity interestPictureSwipeActivity, FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.activity = interestPictureSwipeActivity;
    }
}
