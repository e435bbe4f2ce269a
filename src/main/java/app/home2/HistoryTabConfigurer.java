package app.home2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.obvetro.retouch.R;
import com.obvetro.retouch.fragment.NewHistoryFragment;

import app.user.FeatureNotifier;

/**
 * Gives each history tab a custom view whose title is the feature name for that tab's type.
 */
public final class HistoryTabConfigurer implements TabLayoutMediator.TabConfigurationStrategy {
    public final NewHistoryFragment fragment;

    public HistoryTabConfigurer(final NewHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfigureTab(@NonNull TabLayout.Tab tab, final int position) {
        NewHistoryFragment fragment = this.fragment;
        // Inflated with no parent, so the tab supplies the layout params when the view is set.
        View view = LayoutInflater.from(fragment.activity).inflate(R.layout.tab_history, null, false);
        TextView nameTv = view.findViewById(R.id.tv_title);

        FeatureNotifier notifier = FeatureNotifier.getInstance();
        // position must be a valid index into the pages' types (historyTypes is re-sorted by recency
        // when a broadcast arrives, while the pages keep their order). A null element throws on unboxing.
        int type = fragment.adapter.types.get(position);
        String feat = notifier.getFeatureName(type);

        nameTv.setText(feat);
        tab.setCustomView(view);
    }
}
