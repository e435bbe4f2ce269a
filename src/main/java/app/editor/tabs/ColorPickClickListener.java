package app.editor.tabs;

import android.graphics.Color;
import android.view.View;

import app.user.UserHelper;

import com.obvetro.retouch.activity.PayActivity;

import top.defaults.colorpicker.a_2;

public final class ColorPickClickListener implements View.OnClickListener
{
    public final ColorAdapter2 adapter;
    public final int position;

    @Override
    public void onClick(View view)
    {
        // Users who are not VIP go to the payment screen, and nothing is applied.
        if (!UserHelper.isVip())
        {
            PayActivity.startWithOrigin(adapter.activity, "PHOTO_MATTING");
            return;
        }
        final int position = this.position;
        // Position 0 is the add-colour cell. It opens a picker whose chosen colour goes to the
        // same listener as the presets.
        if (position == 0)
        {
            a_2.d_2 builder = new a_2.d_2(adapter.activity);
            builder.b = Color.RED;
            builder.d = true;
            builder.c = false;
            builder.e = "确定";
            builder.f = "取消";
            builder.g = true;
            builder.h = false;
            new a_2(builder).b(view, new a_2.e_2()
            {
                @Override
                public final void b(int color)
                {
                    ColorPickClickListener.this.adapter.listener.onColorSelected(color);
                }
            });
        } else
        {
            // Preset positions start at 1, so colors.get(0) is never passed on.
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
