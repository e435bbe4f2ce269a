package app.editor.tabs;

import android.content.Intent;
import android.view.View;

import app.user.UserHelper;

import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.PayActivity;

/**
 * A tile of the recommended backgrounds: users who are not VIP go to payment; tile 0 picks a
 * picture from the album (request 4097, back in the activity's onActivityResult); any other tile
 * passes its picture to the listener.
 */
public final class RecommendItemClickListener implements View.OnClickListener {
    public final BgMattingRecommendAdapter adapter;
    public final int position;

    public RecommendItemClickListener(BgMattingRecommendAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (!UserHelper.isVip()) {
            PayActivity.startWithOrigin(adapter.activity, "PHOTO_MATTING");
            return;
        }
        if (position == 0) {
            Intent intent = new Intent(adapter.activity, AlbumActivity.class);
            intent.putExtra("selectCount", 0);
            intent.putExtra("only_restore", true);
            adapter.activity.startActivityForResult(intent, 4097);
            return;
        }
        adapter.listener.onPick(adapter.paths.get(position));
    }
}
