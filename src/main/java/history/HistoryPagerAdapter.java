/*
 * ViewPager2 adapter that builds one HistoryChildFragment for each entry in types and passes the
 * entry as the "type" argument. getItemId and containsItem use the same derivation from those
 * entries, so the two stay consistent.
 */
package history;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.obvetro.retouch.activity.MainActivity;
import com.obvetro.retouch.fragment.history.HistoryChildFragment;

import java.util.ArrayList;
import java.util.List;

public final class HistoryPagerAdapter extends FragmentStateAdapter {

    public List<Integer> types = new ArrayList<>();

    /**
     * The caller's list is assigned directly in place of the empty default, so the adapter sees
     * the same list object the caller holds.
     */
    public HistoryPagerAdapter(@NonNull MainActivity fragmentActivity, List types) {
        super(fragmentActivity);
        this.types = types;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {

        int type = types.get(position);
        HistoryChildFragment childFragment = new HistoryChildFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        childFragment.setArguments(args);

        return childFragment;
    }

    @Override
    public long getItemId(int position) {
        // An Integer's hashCode equals its value, so the id is twice the type; for example, type 5
        // gives 10. The sum is computed in int before it is widened to long.
        Integer type = types.get(position);
        return type + type.hashCode();
    }

    @Override
    public boolean containsItem(long itemId) {
        // Linear scan using the same formula as getItemId; an id that no current type produces
        // returns false.
        for (Integer type : types) {
            if (itemId == type + type.hashCode()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return types.size();
    }
}
