/*
 * Gives each tab created by TabLayoutMediator a custom bold, centred, single-line TextView whose
 * colour follows the selected state. Tab 0 holds all models and gets a fixed label; every other
 * tab shows the style of its group's first model.
 */
package app.portray;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.portray.ProtrayActivity;
import com.obvetro.retouch.model.AIModel;

import java.util.List;

public final class TabTextConfigurator implements TabLayoutMediator.TabConfigurationStrategy {

    public final ProtrayActivity activity;
    public final List<List<AIModel>> groups;

    public TabTextConfigurator(ProtrayActivity activity, List<List<AIModel>> groups) {
        this.activity = activity;
        this.groups = groups;
    }

    @Override
    public final void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        TextView textView = new TextView(activity);
        // State sets are matched in order, so the selected entry must come first. The empty set
        // after it matches any state and supplies the default. Example: a selected tab uses
        // R.color.theme and the others R.color.black.
        int[][] states = new int[][]{new int[]{android.R.attr.state_selected}, new int[0]};
        int[] colors = new int[]{
                activity.getResources().getColor(R.color.theme),
                activity.getResources().getColor(R.color.black)
        };
        textView.setTextColor(new ColorStateList(states, colors));
        textView.setGravity(Gravity.CENTER);
        // The first tab shows every model, the others are named after their style
        if (position == 0) {
            textView.setText("全部");
        } else {
            // Groups from index 1 onward are built with at least one model and share one style, so
            // the first model's style names the whole group.
            textView.setText(groups.get(position).get(0).style);
        }
        // The text is 15sp and scales with the user's
        // font size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setSingleLine();
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        tab.setCustomView(textView);
    }
}
