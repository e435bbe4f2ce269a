/*
 * FragmentStateAdapter tied to a FragmentActivity that reports exactly two pages to its
 * ViewPager2.
 */
package pagerfragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final  class ResultPagerAdapter extends FragmentStateAdapter {
    public ResultPagerAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return null;
    }

    @Override
    public int getItemCount() {
        // The count is fixed, so the pager asks for positions 0 and 1 only.
        return 2;
    }
}
