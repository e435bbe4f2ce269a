/*
 * Intro screen for word art. Both top corners go back, and the start button opens WordArtActivity
 * once WRITE_EXTERNAL_STORAGE is granted.
 */
package com.obvetro.retouch.activity.repair.wordart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;

import app.user.FeatureUtils;
import app.user.PermissionUtils;

public class WordArtPreActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wordart_pre);
        ((TextView) findViewById(R.id.tv_title)).setText(FeatureUtils.getFeatureTitle(31));
        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        findViewById(R.id.ctl_top_right).setOnClickListener(this);
        findViewById(R.id.tv_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both top corners behave as back.
        if (view.getId() == R.id.ctl_top_left || view.getId() == R.id.ctl_top_right) {
            onBackPressed();
        }
        if (view.getId() == R.id.tv_start) {
            // Without the permission, this tap only requests it and does not open WordArtActivity.
            if (!PermissionUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                PermissionUtils.requestPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE", "");
            } else {
                // With the permission granted, this opens the word-art screen, which fetches its
                // templates on create.
                startActivity(new Intent(this, WordArtActivity.class));
            }
        }
    }
}
