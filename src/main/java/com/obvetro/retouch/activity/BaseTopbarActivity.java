/*
 * Abstract base that sets up a shared top-bar screen, wires the close button to finish the
 * activity, and inflates a subclass's content layout into the content frame. onCreate binds the
 * bar views, then runs initTopbar, which passes the root to the setupTopbar hook, before asking
 * getContentLayoutId. The hook therefore runs before any content is inflated.
 */
package com.obvetro.retouch.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvetro.retouch.R;

public abstract class BaseTopbarActivity extends BaseActivity implements View.OnClickListener {
    public LayoutInflater inflater;
    /**主题*/
    public TextView titleView;
    /**右侧文字*/
    public TextView rightTextView;
    /**关闭按钮*/
    public ImageView closeButton;
    /**内容区域*/
    public FrameLayout contentLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before the content inflation at the end of onCreate, which uses it.
        inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.setContentView(R.layout.act_base_topbar);

        ConstraintLayout rootLayout = findViewById(R.id.ct_base_root);
        ConstraintLayout topbarLayout = findViewById(R.id.ct_topbar);
        titleView = findViewById(R.id.tv_base_title);
        rightTextView = findViewById(R.id.tv_base_right);
        closeButton = findViewById(R.id.iv_base_close);
        contentLayout = findViewById(R.id.fl_content_layout);
        closeButton.setOnClickListener(this);
        // Runs before the content layout is inflated, so the hook cannot reach content views yet.
        initTopbar();

        int contentLayoutId = getContentLayoutId();
        // A subclass returning 0 gets an empty content frame.
        if (contentLayoutId != 0) {
            inflater.inflate(contentLayoutId, contentLayout);
        }
    }

    public abstract int getContentLayoutId();

    /**
     * Hands the root under the top bar to setupTopbar; onCreate calls it, and calling it again
     * does the same again.
     */
    public void initTopbar() {
        setupTopbar((ConstraintLayout) findViewById(R.id.ct_base_root));
    }

    /**
     * Lets a subclass dress the root (background and the like); does nothing here.
     */
    public void setupTopbar(ConstraintLayout root) {
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    @Override
    public void onClick(View v) {
        // Matches by identity, so taps from other views routed here are ignored unless a subclass
        // overrides this.
        if (v == closeButton) {
            finish();
        }
    }
}
