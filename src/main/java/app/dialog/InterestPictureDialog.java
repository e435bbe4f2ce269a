/*
 * Centered, dimmed dialog that exposes its picture view through pictureView so callers can fill
 * it. It closes through the img_cancel button or a touch outside.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obvetro.retouch.R;

import app.util.DeviceUtils;

public final class InterestPictureDialog extends Dialog {
    public ImageView pictureView;

    public InterestPictureDialog(Context context) {
        super(context);
        int displayHeight = DeviceUtils.getDisplayHeight();
        // FLAG_DIM_BEHIND is used with the dimAmount of 0.5
        // below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The content is set after the no-title feature request, because Android requires features
        // to be requested before content is added.
        setContentView(R.layout.dialog_interest_picture);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(16777215));
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The width is 80% of the display width, truncated to an int; for example, 1080 px gives
        // 864.
        attributes.width = (int) (((double) DeviceUtils.getDisplayWidth()) * 0.8d);
        attributes.dimAmount = 0.5f;
        // With center gravity, a y offset of -120 shifts the window 120 px above the center.
        attributes.y = -120;
        getWindow().setAttributes(attributes);
        setCanceledOnTouchOutside(true);
        // pictureView is public so that the creator can load an image into it after construction.
        this.pictureView = (ImageView) findViewById(R.id.ivpc_repair);
        ((ImageView) findViewById(R.id.img_cancel)).setOnClickListener(new DismissClickListener(this));
    }
}
