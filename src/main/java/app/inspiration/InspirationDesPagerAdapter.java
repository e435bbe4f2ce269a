/*
 * Supplies a ViewPager2 with one InspirationDesFragment for each entry in the activity's data
 * list. The page count and each page's bean both come from that list, so the list must not change
 * unless the adapter is notified.
 */
package app.inspiration;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.obvetro.retouch.activity.repair.inspiration.InspirationDesActivity;
import com.obvetro.retouch.model.InspirationBean;

public final class InspirationDesPagerAdapter extends FragmentStateAdapter {
    public final InspirationDesActivity activity;

    public InspirationDesPagerAdapter(InspirationDesActivity inspirationDesActivity, FragmentActivity fragmentActivity) {
        super(fragmentActivity);

        activity = inspirationDesActivity;
    }

    @NonNull
    @Override
    public final Fragment createFragment(int position) {
        // The pager passes a position between 0 and getItemCount() - 1, so get stays within the
        // list.
        InspirationBean inspirationBean = activity.data.get(position);

        Fragment inspirationDesFragment = new InspirationDesFragment();

        Bundle bundle = new Bundle();
        // The bean is passed as a Serializable argument under extra_pic_bean, so it stays with the
        // fragment's arguments when the fragment is recreated.
        bundle.putSerializable("extra_pic_bean", inspirationBean);

        inspirationDesFragment.setArguments(bundle);
        return inspirationDesFragment;
    }

    @Override
    public final int getItemCount() {
        return activity.data.size();
    }
}
