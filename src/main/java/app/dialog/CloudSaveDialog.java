/*
 * Bottom-sheet dialog that asks whether to save to the phone or to the cloud, with a collapsible
 * extra section. Choosing the phone reports onCancel and choosing the cloud reports onConfirm, and
 * each is followed by dismissal. The header only toggles the extra section.
 */
package app.dialog;

import app.ai.state.ConfirmCallback;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.util.DeviceUtils;
import com.obvetro.retouch.R;

public final class CloudSaveDialog extends Dialog implements View.OnClickListener {
    /**
     * Called without a null check, so it must be non-null.
     */
    public final ConfirmCallback listener;
    public LinearLayout savePhoneLayout, saveCloudLayout, expandHeader;
    public LinearLayout expandContent;
    public ImageView expandArrow;
    /**
     * Starts false, matching the collapsed section; each header tap flips it.
     */
    public boolean expanded = false;

    public CloudSaveDialog(@NonNull Context context, ConfirmCallback listener) {
        super(context);
        this.listener = listener;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.dialog_cloud);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0x00ffffff));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is the full display width, and a y of -10 offsets the window from its
        // bottom-gravity position.
        lp.width = DeviceUtils.getDisplayWidth();
        lp.dimAmount = 0.65f;
        lp.y = -10;
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);

        savePhoneLayout = (LinearLayout) findViewById(R.id.ll_save_phone);
        saveCloudLayout = (LinearLayout) findViewById(R.id.ll_save_cloud);
        expandHeader = (LinearLayout) findViewById(R.id.ll_expand_header);
        expandContent = (LinearLayout) findViewById(R.id.ll_expand_content);
        expandArrow = (ImageView) findViewById(R.id.iv_expand_arrow);

        savePhoneLayout.setOnClickListener(this);
        saveCloudLayout.setOnClickListener(this);
        expandHeader.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_save_phone) {
            listener.onCancel();
            super.dismiss();
        } else if (id == R.id.ll_save_cloud) {
            listener.onConfirm();
            super.dismiss();
        } else if (id == R.id.ll_expand_header) {
            // Expanding shows the content and turns the arrow 180 degrees. Collapsing hides the
            // content with GONE, so it takes no space, and resets the arrow.
            expanded = !expanded;
            if (expanded) {
                expandContent.setVisibility(View.VISIBLE);
                expandArrow.setRotation(180);
            } else {
                expandContent.setVisibility(View.GONE);
                expandArrow.setRotation(0);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        super.dismiss();
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }
}
