/*
 * Shows a single switch for the push setting: the stored "KEY_BOL_PUSH" preference sets its
 * initial state, a SwitchListener then writes each change back, and the close icon just finishes
 * the screen.
 */
package com.obvetro.retouch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.obvetro.retouch.R;

import app.util.AppPreferences;

public class PushActivity extends AppCompatActivity implements View.OnClickListener {

    public Switch switchButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);
        switchButton = findViewById(R.id.switch_button);
        findViewById(R.id.iv_base_close).setOnClickListener(this);
        boolean pushsetting = AppPreferences.getInstance().getBoolean("KEY_BOL_PUSH");
        // The saved state is applied before the listener is attached, so this initial setChecked
        // does not write the same value back.
        switchButton.setChecked(pushsetting);
        switchButton.setOnCheckedChangeListener(new SwitchListener());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_base_close) {
            finish();
        }
    }
}
