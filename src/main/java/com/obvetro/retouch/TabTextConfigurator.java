package com.obvetro.retouch;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class TabTextConfigurator implements TabLayoutMediator.TabConfigurationStrategy {

      public final TestActivity activity;

      public TabTextConfigurator(TestActivity testActivity) {
          activity = testActivity;

      }

      @Override
      public final void onConfigureTab(@NonNull TabLayout.Tab tab, int pos) {
            TextView textView = new TextView(this.activity);
            // ColorStateList takes the first state set that matches, and the empty set matches
            // every state, so the empty set must stay last as the fallback behind state_selected.
            int[][] states = new int[][]{new int[]{android.R.attr.state_selected}, new int[0]};
            int[] colors = new int[]{activity.getResources().getColor(R.color.theme),
                  -10066330};
         textView.setTextColor(new ColorStateList(states, colors));
            textView.setGravity(Gravity.CENTER);
            // Position 0 gets the first label and every other position gets the second.
            textView.setText(pos == 0 ? "用户好评" : "特权详情");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
            textView.setSingleLine();
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setCustomView(textView);
      }

   }
