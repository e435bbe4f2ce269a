/*
 * Builds one custom tab per category on the activity's TabLayout and fills the adapters from the
 * category data. The category whose type is the model string feeds modelAdapter. Every other
 * category feeds titleAdapter and starts loading an upper-body image. After all tabs are added, it
 * registers TabSelectedListener and opens a first panel, chosen by activity.showHint.
 */
package replacement.ui;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.replacement.ReplacementActivity;
import com.obvetro.retouch.activity.repair.replacement.ReplacementItemAdapter;
import com.obvetro.retouch.activity.repair.replacement.ReplacementTitleAdapter;
import com.obvetro.retouch.model.ReplacementBean;

import app.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public final class TabInitializer implements Runnable {
    public final ReplacementActivity activity;
    /**
     * Raw list whose entries are cast to ReplacementBean when read.
     */
    public final List categories;

    public TabInitializer(ReplacementActivity activity, ArrayList categories) {
        this.activity = activity;
        this.categories = categories;
    }

    @Override
    public void run() {
        activity.tabLayout = (TabLayout) activity.findViewById(R.id.tablayout);
        for (int i = 0; i < categories.size(); i++) {
            TabLayout.Tab tab = activity.tabLayout.newTab();
            View tabView = LayoutInflater.from(activity).inflate(R.layout.tab_replacement, null, false);
            TextView title = (TextView) tabView.findViewById(R.id.tv_title);
            ImageView bgImage = (ImageView) tabView.findViewById(com.mobile.auth.R.id.image);
            title.setText(((ReplacementBean) categories.get(i)).getType());
            ConstraintLayout tabContent = (ConstraintLayout) tabView.findViewById(R.id.cl_content);

            if ("模特".equals(((ReplacementBean) categories.get(i)).getType())) {
                // Model list order is a placeholder item at position 0, then the activity's
                // modelItems, then the category's own items, so 2 saved and 5 built-in items give
                // 8 rows.
                List<ReplacementBean.Item> dataList = new ArrayList<>();
                dataList.add(new ReplacementBean.Item("", false));
                dataList.addAll(activity.modelItems);
                dataList.addAll(((ReplacementBean) categories.get(i)).getList());
                ReplacementItemAdapter modelAdapter = activity.modelAdapter;
                boolean showHint = activity.showHint;
                modelAdapter.items = dataList;
                modelAdapter.autoSelectFirst = showHint;
                // With showHint, position 1 (the first row after the placeholder) is selected and
                // scrolled to; otherwise -1 leaves nothing selected.
                if (showHint) {
                    modelAdapter.pendingScrollPosition = 1;
                    modelAdapter.selectedPosition = 1;
                } else {
                    modelAdapter.pendingScrollPosition = -1;
                    modelAdapter.selectedPosition = -1;
                }
                modelAdapter.notifyDataSetChanged();
                tabContent.setBackgroundResource(R.drawable.bg_tab_replacement_left);
                bgImage.setBackgroundResource(R.drawable.bg_replacement_model);
            } else {
                List<ReplacementBean.ItemList> subCategories = ((ReplacementBean) categories.get(i)).getItemLists();
                ReplacementTitleAdapter titleAdapter = activity.titleAdapter;
                // Each non-model category replaces the title adapter's groups and resets its
                // selection to the first group.
                titleAdapter.groups = subCategories;
                titleAdapter.selectedPosition = 0;
                titleAdapter.notifyDataSetChanged();
                // With no saved upper items, the first item of the first sub-category of the
                // upper-body type is loaded with flag false. Otherwise the first saved upper item
                // is loaded with flag true.
                if (activity.upperItems.isEmpty()) {
                    for (int j = 0; j < subCategories.size(); j++) {
                        if ("上装".equals(subCategories.get(j).getType())) {
                            activity.loadCategoryImage(subCategories.get(j).getItems().get(0).getImageUrl(),
                                    "upper_body", activity.topImage, false);
                            break;
                        }
                    }
                } else {
                    activity.loadCategoryImage(activity.upperItems.get(0).getImageUrl(), "upper_body", activity.topImage, true);
                }
                tabContent.setBackgroundResource(R.drawable.bg_tab_replacement_right);
                bgImage.setBackgroundResource(R.drawable.bg_replacement_clothing);
            }

            // Pixels, so 15 dp is converted first.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(15.0F));
            title.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setCustomView(tabView);
            activity.tabLayout.addTab(tab);
        }

        // The listener is added after all the tabs, so the automatic selection of the first added
        // tab does not call showTabPanel.
        activity.tabLayout.addOnTabSelectedListener(new TabSelectedListener(activity));
        if (activity.showHint) {
            // Without showHint, panel 1 is shown and tab 1 is selected, which also reaches
            // showTabPanel(1) through the listener.
            activity.showTabPanel(0);
        } else {
            activity.showTabPanel(1);
            activity.tabLayout.selectTab(activity.tabLayout.getTabAt(1), true);
        }
    }
}
