/*
 * Shows the recording precautions page for feature 45 and, on the go button, opens
 * BlessingVideoTranscribeActivity, passing on the TRANSCRIBE_NAME extra it was started with. Both
 * top bar buttons only go back.
 */
package com.obvetro.retouch.activity.repair.video;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.task.EmptyPageC;

import app.mvp.BasePresenter;

import app.user.FeatureUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.mvp.BaseMvpActivity;

public class BlessingVideoPrecautionsActivity extends BaseMvpActivity implements View.OnClickListener {

    @Override
    public final BasePresenter createPresenter() {
        return new EmptyPageC(0);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.ac_blessing_video_precautions;
    }

    @Override
    public final void initViews() {
        ((TextView)findViewById(R.id.tv_title)).setText(FeatureUtils.getFeatureTitle(45));
        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        findViewById(R.id.ctl_top_right).setOnClickListener(this);
        findViewById(R.id.cl_go).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctl_top_left:
            case R.id.ctl_top_right:
                onBackPressed();
                break;
            case R.id.cl_go:
                // Calling finish after starting the recording screen drops this page from the back
                // stack, so backing out of recording skips it.
                Intent intent2 = new Intent(BlessingVideoPrecautionsActivity.this, BlessingVideoTranscribeActivity.class);
                intent2.putExtra("TRANSCRIBE_NAME", getIntent().getStringExtra("TRANSCRIBE_NAME"));
                startActivity(intent2);
                finish();
                break;

        }
    }
}
