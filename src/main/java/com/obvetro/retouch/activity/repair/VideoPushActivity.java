/*
 * A small settings screen for the SHOW_BLESSING_VIDEO_POPUP preference. The switch shows the
 * stored value, changes are written back by SwitchListener, and the close icon finishes the
 * screen.
 */
package com.obvetro.retouch.activity.repair;

import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppPreferences;

import com.obvetro.retouch.R;

public class VideoPushActivity extends AppCompatActivity implements View.OnClickListener {

    public Switch switchButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_push);

        switchButton = findViewById(R.id.switch_button);

        findViewById(R.id.iv_base_close).setOnClickListener(this);

        switchButton.setChecked(AppPreferences.getInstance().getBoolean("SHOW_BLESSING_VIDEO_POPUP"));
        // The listener is attached after setChecked, so loading the initial state does not write
        // it straight back.
        switchButton.setOnCheckedChangeListener(new SwitchListener());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_base_close)
            finish();
    }
}
