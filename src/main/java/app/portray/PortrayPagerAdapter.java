/*
 * Backs the portrait screen's ViewPager2 with one AIModelFragment per model group. The groups come
 * from ProtrayDataLoader, with all models at index 0 and one list per style after it.
 */
package app.portray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.obvetro.retouch.activity.repair.portray.ProtrayActivity;
import com.obvetro.retouch.model.AIModel;

import java.util.List;

import app.home2.AIModelFragment;

public final class PortrayPagerAdapter extends FragmentStateAdapter {

    public final List<List<AIModel>> items;

    public PortrayPagerAdapter(ProtrayActivity activity, List<List<AIModel>> items) {
        super(activity);
        this.items = items;
    }

    @NonNull
    @Override
    public final Fragment createFragment(int position) {
        // Each call builds a new fragment over the group at that position; the page count equals
        // the number of groups.
        return new AIModelFragment(items.get(position));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
