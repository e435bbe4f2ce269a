/*
 * Base for screens paired with a presenter. onCreate sets the layout from getLayoutId, builds the
 * progress dialog, creates the presenter and hands it this activity as its view, runs initViews,
 * then starts the presenter. onDestroy stops it. createPresenter may return null, and then both
 * presenter calls are skipped.
 */
package com.obvetro.retouch.mvp;

import android.os.Bundle;

import com.obvetro.retouch.activity.BaseActivity;

import app.dialog.ProgressDialog;
import app.dialog.ProgressDialog2;
import app.mvp.BasePresenter;
import app.mvp.GameView;
import app.repair.AlbumLoginCallback;

public abstract class BaseMvpActivity extends BaseActivity implements GameView {
    public BasePresenter presenter;
    public ProgressDialog activityHelper;
    public ProgressDialog2 loadingHelper;

    public abstract BasePresenter createPresenter();

    public abstract int getLayoutId();

    public abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The task progress dialog the screens show, fill (setItems) and update; its function
        // list opens the tapped function.
        activityHelper = new ProgressDialog(this, new AlbumLoginCallback());
        presenter = createPresenter();
        if (presenter != null) {
            presenter.view = this;
        }
        // initViews runs before start, so the views exist by the time the presenter begins.
        initViews();
        if (presenter != null) {
            presenter.start(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.stop();
        }
    }
}
