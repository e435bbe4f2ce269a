/*
 * Base activity that locks portrait orientation, sets the content view from the subclass's
 * getLayoutResId, stores self and an inflater, and paints the status bar with the theme's primary
 * color.
 */
package com.obvetro.retouch.activity.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.util.ThemeHolder;

public abstract class BLBaseActivity extends AppCompatActivity {

    public BLBaseActivity self;
    public LayoutInflater inflater;

    @LayoutRes
    public abstract int getLayoutResId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // Both fields are assigned after setContentView, so subclasses can use them once
        // super.onCreate returns, as BLToolBarActivity does with inflater.
        this.self = this;
        this.inflater = LayoutInflater.from(self);


        int statusColor = ThemeHolder.THEME_COLORS.primaryColor;
        Window window = getWindow();
        // Without a window only the status-bar coloring is skipped; the content view and fields
        // are already in place.
        if (window == null) {
            return;
        }
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds, so
        // this flag is set first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusColor);
    }

}
