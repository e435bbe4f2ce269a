/*
 * Shows two bitmaps in an AdaptationIVPicConstract view inside a centered dialog 80% of the
 * display wide. showPicture sizes the view to the second bitmap, plays its reveal animation and
 * shows the dialog. The cancel image closes it through DismissClickListener4.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.DeviceUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.ui.AdaptationIVPicConstract;

public final class PictureRepairDialog extends Dialog {
    public AdaptationIVPicConstract picView;

    public PictureRepairDialog(Context context) {
        super(context);
        // FEATURE_NO_TITLE must be requested before setContentView, and FLAG_DIM_BEHIND
        // dims the screen behind.
        DeviceUtils.getDisplayHeight();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.dialog_update_picture);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // A ColorDrawable of 16777215 has zero alpha, so the window background is transparent.
        window.setBackgroundDrawable(new ColorDrawable(16777215));
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = (int) (DeviceUtils.getDisplayWidth() * 0.8d);
        attributes.dimAmount = 0.5f;
        // Dims the screen behind to half and shifts the centered window up 120 px. An outside tap
        // closes it.
        attributes.y = -120;
        getWindow().setAttributes(attributes);
        setCanceledOnTouchOutside(true);
        this.picView = (AdaptationIVPicConstract) findViewById(R.id.ivpc_repair);
        ((ImageView) findViewById(R.id.img_cancel)).setOnClickListener(new DismissClickListener4(this));
    }

    public final void showPicture(Bitmap bitmap, Bitmap bitmap2) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.picView.getLayoutParams();
        // Both bitmaps go to the view along with the second one's width and height.
        this.picView.setImages(bitmap, bitmap2, bitmap2.getWidth(), bitmap2.getHeight());
        // A 600 x 800 bitmap2 gives a 600 x 800 px view.
        layoutParams.width = bitmap2.getWidth();
        layoutParams.height = bitmap2.getHeight();
        this.picView.setLayoutParams(layoutParams);
        this.picView.playRevealAnimation();
        show();
    }
}
