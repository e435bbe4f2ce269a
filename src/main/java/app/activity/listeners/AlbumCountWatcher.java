/*
 * Restyles the album screen's selection-count badge whenever its text changes. The text is parsed
 * as a number: a value from 1 to 9 gets a fixed 15dp red circle, zero or less hides the badge, and
 * anything larger gets a red rounded rectangle that wraps its content. Only onTextChanged does any
 * work; the other two callbacks are empty.
 */
package app.activity.listeners;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import app.core.ImageUtils;
import app.ui.util.AppUtils;
import com.obvetro.retouch.activity.AlbumActivity;

/**
 * 计数器数字变化监听器.
 */
public class AlbumCountWatcher implements TextWatcher
{
    public final AlbumActivity activity;

    public AlbumCountWatcher(AlbumActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // The text must be a decimal integer, because Integer.parseInt throws on anything else.
        int nowCount = Integer.parseInt(s.toString());
        GradientDrawable roundCornerDrawable = null;
        // A single digit fits a fixed square, so width and height are equal and padding is cleared
        // to keep the oval a circle.
        if (nowCount <= 9 && nowCount > 0)
        {
            ViewGroup.LayoutParams _layoutParams = AlbumActivity.getSelectCountView(this.activity).getLayoutParams();
            _layoutParams.width = AppUtils.dp2px(15);
            _layoutParams.height = AppUtils.dp2px(15);
            AlbumActivity.getSelectCountView(this.activity).setLayoutParams(_layoutParams);
            AlbumActivity.getSelectCountView(this.activity).setPadding(0, 0, 0, 0);

            roundCornerDrawable = ImageUtils.createOvalDrawable(Color.RED);
            AppUtils.setBackgroundCompat(AlbumActivity.getSelectCountView(this.activity), roundCornerDrawable);

            AlbumActivity.getSelectCountView(this.activity).setVisibility(View.VISIBLE);
        }
        else if (nowCount <= 0)
        {
            // A count of zero or below removes the badge from the layout altogether.
            AlbumActivity.getSelectCountView(this.activity).setVisibility(View.GONE);
        }
        else
        {
            // Two or more digits, for example a count of 12, need a wider badge: wrap-content size
            // with 5dp side padding and 10dp rounded corners.
            int radius = AppUtils.dp2px(10);
            ViewGroup.LayoutParams _layoutParams = AlbumActivity.getSelectCountView(this.activity).getLayoutParams();
            _layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            _layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            AlbumActivity.getSelectCountView(this.activity).setLayoutParams(_layoutParams);

            int paddingH = AppUtils.dp2px(5);
            int paddingV = AppUtils.dp2px(0);
            AlbumActivity.getSelectCountView(this.activity).setPadding(paddingH, paddingV, paddingH, paddingV);

            roundCornerDrawable = ImageUtils.createRoundRectDrawable(Color.RED, radius);
            AppUtils.setBackgroundCompat(AlbumActivity.getSelectCountView(this.activity), roundCornerDrawable);

            AlbumActivity.getSelectCountView(this.activity).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s)
    {

    }
}
