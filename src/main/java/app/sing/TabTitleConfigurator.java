/*
 * Gives each pager tab a custom bold TextView titled from the activity's template at that position
 * and colored by selection.
 */
package app.sing;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.sing.SingActivity;

public final class TabTitleConfigurator implements TabLayoutMediator.TabConfigurationStrategy {

    public final SingActivity activity;

    public TabTitleConfigurator(SingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        TextView textView = new TextView(activity);
        //动态绑定选中与未选中的字体颜色
        ColorStateList list = new ColorStateList(new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{activity.getResources().getColor(R.color.theme), activity.getResources().getColor(R.color.black)});
        // ColorStateList uses the first matching state set, so the empty set, which matches
        // anything, must stay last; selected tabs get the theme color and all others black.
        textView.setTextColor(list);
        textView.setGravity(Gravity.CENTER);
        // Positions come from the mediator and must index activity.templates, so the tab count and
        // the template list have to agree.
        textView.setText(activity.templates.get(position).getTitle());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);//单位sp
        textView.setSingleLine();
        textView.setTypeface(Typeface.DEFAULT_BOLD);//加粗
        tab.setCustomView(textView);
    }
}
