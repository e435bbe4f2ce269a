/*
 * Handles taps on BgMattingRecommendAdapter cells. Non-VIP users go to the payment screen, index 0
 * opens the album to pick a photo, and other indexes pass the stored path to the adapter's
 * listener.
 */
package app.editor.tabs;

import android.content.Intent;
import android.view.View;

import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.user.UserHelper;

import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.PayActivity;

public final class RestoreClickListener implements View.OnClickListener
{
    public final BgMattingRecommendAdapter adapter;
    public final int position;

    @Override
    public void onClick(View view)
    {
        if (!UserHelper.isVip())
        {
            PayActivity.startWithOrigin(adapter.activity, "PHOTO_MATTING");
            return;
        }
        int position = this.position;
        // the first item picks a new photo from the album
        if (position == 0)
        {
            // While this flag is set, a toast reports that a task is running and the album is not
            // opened.
            if (VipText.autoRenewEnabled)
            {
                ToastHelper.showToast("当前有任务正在执行");
            } else
            {
                Intent intent = new Intent(adapter.activity, AlbumActivity.class);
                intent.putExtra("selectCount", 0);
                intent.putExtra("only_restore", true);
                // The chosen photo comes back through the activity's onActivityResult with request
                // code 4097.
                adapter.activity.startActivityForResult(intent, 4097);
            }
        } else
        {
            // Entry 0 of paths is never passed here, since index 0 is the album cell.
            adapter.listener.onPick(adapter.paths.get(position));
        }
    }

    public RestoreClickListener(BgMattingRecommendAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }
}
