/*
 * Handles a tap on a drawable swatch. Non-VIP users go to the payment screen; other users have the
 * resource id at the captured position passed to the adapter's DrawableSelectListener.
 */
package app.editor.tabs;

import android.view.View;

import app.user.UserHelper;

import com.obvetro.retouch.activity.PayActivity;

public final class DrawableColorClickListener implements View.OnClickListener
{
    public final DrawableColorAdapter adapter;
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
        // Looks up the entry by the index captured at bind time.
        Integer color = adapter.drawables.get(position);
        adapter.listener.onDrawableSelected(color);
    }

    public DrawableColorClickListener(DrawableColorAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }
}
