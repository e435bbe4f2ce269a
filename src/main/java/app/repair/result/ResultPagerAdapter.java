/*
 * Builds one page per picList entry and picks the fragment by host.type: 27 gets a ResultFragment,
 * 40 and 46 get a VideoPreviewFragment, and any other type gets an empty Fragment. Each page
 * receives its arguments in a Bundle under keys the page reads back.
 */
package app.repair.result;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.obvetro.retouch.activity.repair.result.MakeResultActivity;
import com.obvetro.retouch.model.RepairedPIC;

/**
* Supplies result pages for the activity's make type.
*/
public final class ResultPagerAdapter extends FragmentStateAdapter {
    public final MakeResultActivity activity;

    public ResultPagerAdapter(MakeResultActivity activity, @NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.activity = activity;
    }

    @NonNull
    @Override
    public final Fragment createFragment(int position) {
        MakeResultActivity host = activity;
        int featureType = host.type;
        // Type 27 skips this block and reaches the ResultFragment branch below.
        if (featureType != 27) {
            if (featureType != 40 && featureType != 46) {
                return new Fragment();
            }
            RepairedPIC item = host.picList.get(position);
            boolean isHistory = host.isHistory;
            int makeType = host.type;
            VideoPreviewFragment fragment = new VideoPreviewFragment();
            Bundle args = new Bundle();
            // These keys match what VideoPreviewFragment.onCreateView reads. make_type sets its
            // title and is passed on when deleting.
            args.putSerializable("extra_pic_bean", item);
            args.putBoolean("is_history", isHistory);
            args.putInt("make_type", makeType);
            fragment.setArguments(args);
            // Each new video page overwrites secondaryHandler, so it refers to the most recently
            // created page, which need not be the visible one.
            host.secondaryHandler = fragment;
            return fragment;
        }
        RepairedPIC item0 = host.picList.get(position);
        boolean isHistory0 = host.isHistory;
        ResultFragment fragment = new ResultFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra_pic_bean", item0);
        args.putBoolean("is_history", isHistory0);
        fragment.setArguments(args);
        // primaryHandler likewise refers to the most recently created ResultFragment.
        host.primaryHandler = fragment;
        return fragment;
    }

    @Override
    public final int getItemCount() {
        // The page count is picList's size at each call.
        return activity.picList.size();
    }
}
