/*
 * Shows a full-screen, focusable popup for one custom cartoon style, built from the
 * pop_custom_cartoon layout with a close button and a start button. The caller fills cartoonPath,
 * cartoonUrl and cartoonType before the popup is shown. The start button hands those three values
 * to the listener's showPicture and then closes the popup. Both buttons close through dismiss,
 * which restores the host window's opacity.
 */
package com.obvetro.retouch.activity.repair.cartoon;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvetro.retouch.R;

public final class CartoonPopupWindow extends PopupWindow implements View.OnClickListener {
    public final Activity activity;
    public final ImageView closeButton;
    public final View contentView;
    public final TextView contentText;
    public String cartoonPath;
    public final PopupActionListener listener;
    public final ImageView picView;
    public String cartoonType;
    public String cartoonUrl;

    @Override
    public final void dismiss() {
        // Sets the host window alpha back to 1 before closing, so the activity is drawn fully
        // opaque whatever alpha it had while the popup showed.
        WindowManager.LayoutParams params = this.activity.getWindow().getAttributes();
        params.alpha = 1.0f;
        this.activity.getWindow().setAttributes(params);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_close) {
            if (isShowing()) {
                dismiss();
            }
        } else if (id == R.id.tv_start) {
            ((CustomCartoonActivity) this.listener).showPicture(this.cartoonPath, this.cartoonUrl, this.cartoonType);
            if (isShowing()) {
                dismiss();
            }
        }
    }

    /**
     * Has no methods; it only types the constructor argument that onClick later casts.
     */
    public interface PopupActionListener {
    }

    public CartoonPopupWindow(Activity activity, PopupActionListener listener) {
        this.listener = listener;
        this.activity = activity;
        this.contentView = View.inflate(activity, R.layout.pop_custom_cartoon, null);
        setContentView(this.contentView);
        // Being focusable lets the popup take touch and key
        // events.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        this.closeButton = (ImageView) this.contentView.findViewById(R.id.img_close);
        this.picView = (ImageView) this.contentView.findViewById(R.id.image_pic);
        this.contentText = (TextView) this.contentView.findViewById(R.id.tv_content);
        TextView startButton = (TextView) this.contentView.findViewById(R.id.tv_start);
        this.closeButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
    }
}
