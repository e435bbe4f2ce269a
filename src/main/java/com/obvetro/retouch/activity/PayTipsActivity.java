/*
 * Shows the act_guide2 layout and attaches a FinishClickListener, built with this activity, to the
 * btn_next button.
 */
package com.obvetro.retouch.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.obvetro.retouch.R;

public class PayTipsActivity extends BaseActivity {

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_guide2);
        findViewById(R.id.btn_next).setOnClickListener(new FinishClickListener(this));
    }
}
