/*
 * Handles a tap on one matting image. Users who are not VIP are sent to PayActivity with the
 * PHOTO_MATTING origin, and nothing is picked. VIP users have the path at the stored position
 * passed to the adapter's listener.
 */
package app.editor.tabs;

import android.view.View;

import app.user.UserHelper;

import com.obvetro.retouch.activity.PayActivity;

public final class BgMattingClickListener implements View.OnClickListener {
    public final BgMattingAdapter adapter;
    public final int position;

    public BgMattingClickListener(BgMattingAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        boolean vip = UserHelper.isVip();
        if(!vip) {
            PayActivity.startWithOrigin(adapter.activity, "PHOTO_MATTING");
            return;
        }
        String path = adapter.paths.get(position);
        adapter.listener.onPick(path);
    }
}
