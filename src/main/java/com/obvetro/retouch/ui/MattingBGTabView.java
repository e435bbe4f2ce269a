/*
 * Shows a strip of four tabs inflated from view_mattingbg_tab, each with a matching indicator
 * view. A click on any tab routes through selectTab. selectTab resets the previous tab's text
 * colour and hides its indicator and panel, then highlights the clicked tab and shows its own. The
 * four panel fields are not set here; selectTab dereferences the matching panel, so those fields
 * need to be assigned before any tab is selected.
 */
package com.obvetro.retouch.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvetro.retouch.R;

public class MattingBGTabView extends FrameLayout implements View.OnClickListener {

    public final TextView recommendTab;
    public final View recommendIndicator;
    public final TextView colorTab;
    public final TextView gradientTab;
    public final View colorIndicator;
    public final TextView veinTab;
    public final View veinIndicator;
    public final View gradientIndicator;
    /**
     * ARGB colours for the selected and unselected tab text.
     */
    public final int selectedColor = 0xFF765453;
    public final int normalColor = 0xFF222222;

    /**
     * The current selection. All three fields are null until the first selectTab, and the null
     * checks cover that case.
     */
    public TextView selectedTab;
    public View selectedPanel;
    public View selectedIndicator;

    public MattingBGTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_mattingbg_tab, this);

        // bind views
        recommendTab = findViewById(R.id.tv_recommend);
        recommendIndicator = findViewById(R.id.view_recommend);
        colorTab = findViewById(R.id.tv_color);
        colorIndicator = findViewById(R.id.view_color);
        gradientTab = findViewById(R.id.tv_gradient);
        veinTab = findViewById(R.id.tv_vein);
        veinIndicator = findViewById(R.id.view_vein);
        gradientIndicator = findViewById(R.id.view_gradient);

        recommendTab.setOnClickListener(this);
        colorTab.setOnClickListener(this);
        gradientTab.setOnClickListener(this);
        veinTab.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        selectTab(v);

    }

    /**
     * Compares by identity with the four tab fields. A view that matches none leaves the old
     * selection hidden, with the selected fields still pointing at it. Selecting the current tab
     * again hides its views and then shows them again.
     */
    public final void selectTab(View tabView) {

        // clear previous state
        if (selectedTab != null) {
            selectedTab.setTextColor(normalColor);
        }
        if (selectedIndicator != null) {
            selectedIndicator.setVisibility(GONE);
        }
        if (selectedPanel != null) {
            selectedPanel.setVisibility(GONE);
        }

        // set new state
        if (tabView == recommendTab) {
            recommendTab.setTextColor(selectedColor);
            recommendIndicator.setVisibility(VISIBLE);
            recommendPanel.setVisibility(VISIBLE);
            selectedTab = recommendTab;
            selectedIndicator = recommendIndicator;
            selectedPanel = recommendPanel;
        }

        if (tabView == colorTab) {
            colorTab.setTextColor(selectedColor);
            colorIndicator.setVisibility(VISIBLE);
            colorPanel.setVisibility(VISIBLE);
            selectedTab = colorTab;
            selectedIndicator = colorIndicator;
            selectedPanel = colorPanel;
        }

        if (tabView == veinTab) {
            veinTab.setTextColor(selectedColor);
            veinIndicator.setVisibility(VISIBLE);
            veinPanel.setVisibility(VISIBLE);
            selectedTab = veinTab;
            selectedIndicator = veinIndicator;
            selectedPanel = veinPanel;
        }

        if (tabView == gradientTab) {
            gradientTab.setTextColor(selectedColor);
            gradientIndicator.setVisibility(VISIBLE);
            gradientPanel.setVisibility(VISIBLE);
            selectedTab = gradientTab;
            selectedIndicator = gradientIndicator;
            selectedPanel = gradientPanel;
        }

    }

    /**
     * Content views shown for each tab. They are assigned from outside this class.
     */
    public View recommendPanel;
    public View colorPanel;
    public View veinPanel;
    public View gradientPanel;

}
