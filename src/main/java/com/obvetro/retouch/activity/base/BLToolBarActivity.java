/*
 * Toolbar base activity: it fixes the outer layout to bl_activity_toolbar, inflates the subclass's
 * content layout into the toolbar_base_fl frame, and styles the toolbar with the theme color, a
 * back icon and a back listener. Because onCreate is final, every subclass runs its hooks in the
 * same order: initData, initView, initListeners, then loadData.
 */
package com.obvetro.retouch.activity.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.obvetro.retouch.R;

import app.listener.BackClickListener;
import app.util.ThemeHolder;

public abstract class BLToolBarActivity extends BLBaseActivity {
    public Toolbar toolbar;

    public abstract int getContentLayoutId();

    public abstract void initData();

    public abstract void initView();

    @Override
    public final int getLayoutResId() {
        return R.layout.bl_activity_toolbar;
    }

    public abstract void initListeners();

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar = findViewById(R.id.toolbar_base);
        FrameLayout fLayout = findViewById(R.id.toolbar_base_fl);
        // Inflating with a null parent means the content root's own layout_ attributes are not
        // applied; addView gives it the frame's default params instead.
        View view = inflater.inflate(getContentLayoutId(), null);
        fLayout.addView(view);


        toolbar.setBackgroundColor(ThemeHolder.THEME_COLORS.primaryColor);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.mipmap.icon_back_black);
        toolbar.setNavigationOnClickListener(new BackClickListener(BLToolBarActivity.this));

        // initData runs before initView, so views can use the data it prepares, and loadData runs
        // last, after listeners are attached.
        initData();
        initView();
        initListeners();
        loadData();
    }

    public abstract void loadData();

}
