/*
 * Routes a view click to the held toolbar activity's back handling, so a toolbar button acts like
 * the system back key.
 */
package app.listener;

import android.view.View;

import com.obvetro.retouch.activity.base.BLToolBarActivity;

public final class BackClickListener implements View.OnClickListener {

    public final BLToolBarActivity activity;

    public BackClickListener(BLToolBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
