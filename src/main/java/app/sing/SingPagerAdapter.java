/*
 * Pager adapter that creates one SingFragment for each entry in the activity's templates list.
 */
package app.sing;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.home2.SingFragment;
import com.obvetro.retouch.activity.repair.sing.SingActivity;

public final class SingPagerAdapter extends FragmentStateAdapter {

    public final SingActivity activity;

    public SingPagerAdapter(SingActivity activity, @NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.activity = activity;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Positions run below getItemCount, so they index templates directly; if the list changes,
        // the adapter must be notified before paging resumes.
        return new SingFragment(activity.templates.get(position));
    }

    @Override
    public int getItemCount() {
        return activity.templates.size();
    }
}
