/*
 * Builds the custom view for each main-screen tab. It inflates the tab layout, takes the title
 * from the activity's titles array at the tab's position, sets the text size to 15dp converted to
 * pixels, and picks an icon by position. The titles array needs an entry for every tab position,
 * or indexing it fails.
 */
package com.obvetro.retouch.activity;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.obvetro.retouch.R;

import app.util.TabPagerBinder;

public final class MainTabConfigurator implements TabPagerBinder.TabConfigStrategy {
    public final MainActivity activity;

    public MainTabConfigurator(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void configureTab(@NonNull TabLayout.Tab tab, int position) {
        MainActivity activity = this.activity;
        View view = LayoutInflater.from(activity.mContext).inflate(R.layout.tab_main, null, false);
        TextView textView = view.findViewById(R.id.tv_title);
        // The value is already in pixels, and COMPLEX_UNIT_PX applies it as is, so the user's font
        // scale is not added on top.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, androidx.collection.ColorAndCheckHelpers.dpToPx(activity.mContext, 15.0f));
        textView.setText(activity.titles[position]);
        ImageView imageView = view.findViewById(R.id.img_title);

        // Only positions 0 to 3 have an icon; any higher position gets no image resource set here.
        if (position == 0) {
            imageView.setImageResource(R.drawable.bg_img_home);
        } else if (position == 1) {
            imageView.setImageResource(R.drawable.bg_img_function);
        } else if (position == 2) {
            imageView.setImageResource(R.drawable.bg_img_history);
        } else if (position == 3) {
            imageView.setImageResource(R.drawable.bg_img_my);
        }

        tab.setCustomView(view);
    }
}
