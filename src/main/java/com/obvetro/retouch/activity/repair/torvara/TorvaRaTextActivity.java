/*
 * Static notice screen: it sets its layout and title and wires the two header corners, both of
 * which close the screen through onBackPressed. Nothing else on the screen reacts to input.
 */
package com.obvetro.retouch.activity.repair.torvara;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;

public class TorvaRaTextActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // Only the two header corners are registered with this listener, so in practice every
        // click here goes back.
        if (view.getId() == R.id.ctl_top_left || view.getId() == R.id.ctl_top_right) {
            onBackPressed();
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_ai_motion_txt);
        ((TextView) findViewById(R.id.tv_title)).setText("照片时光机AI功能使用须知");

        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        findViewById(R.id.ctl_top_right).setOnClickListener(this);
    }
}
