/*
 * Handles taps on the colour adapter's cells. Users failing UserHelper.isVip() are sent to the
 * payment screen, index 0 opens a colour picker popup, and other indexes report the stored colour.
 * Either way the result reaches the adapter's ColorSelectListener.
 */
package app.editor.tabs;

import android.graphics.Color;
import android.view.View;

import app.user.UserHelper;

import com.obvetro.retouch.activity.PayActivity;

import top.defaults.colorpicker.ColorPickerPopup;

public final class ColorPickClickListener implements View.OnClickListener
{
    public final ColorAdapter2 adapter;
    public final int position;

    @Override
    public void onClick(View view)
    {
        // The VIP check runs before any branch, so non-VIP users never reach the picker or the
        // listener.
        if (!UserHelper.isVip())
        {
            PayActivity.startWithOrigin(adapter.activity, "PHOTO_MATTING");
            return;
        }
        final int position = this.position;
        if (position == 0)
        {
            // The picker starts at red, with alpha enabled and brightness disabled; the two titles
            // label its OK and cancel buttons.
            ColorPickerPopup.Builder builder = new ColorPickerPopup.Builder(adapter.activity)
                    .initialColor(Color.RED)
                    .enableBrightness(false)
                    .enableAlpha(true)
                    .okTitle("确定")
                    .cancelTitle("取消")
                    .showIndicator(true)
                    .showValue(false);
            builder.build().show(view, new ColorPickerPopup.ColorPickerObserver()
            {
                @Override
                public final void onColorPicked(int color)
                {
                    // Called with the picked colour only when the popup reports one.
                    ColorPickClickListener.this.adapter.listener.onColorSelected(color);
                }
            });
        } else
        {
            int color = adapter.colors.get(position);
            adapter.listener.onColorSelected(color);
        }
    }

    public ColorPickClickListener(ColorAdapter2 adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }
}
