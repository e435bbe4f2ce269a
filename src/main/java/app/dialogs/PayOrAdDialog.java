package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.ui.util.AppUtils;

import com.obvetro.retouch.R;

/**
 * Centred pay-or-ad dialog with no title: pay (tv_pay) or watch a video ad (tv_video). Touching
 * outside does not close it.
 */
public class PayOrAdDialog extends Dialog {

    public View.OnClickListener clickListener;
    public PayOrAdDialog(@NonNull Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.dialog_pay_or_ad);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // 0xFFFFFF has zero alpha, so the window background is fully transparent and only the
        // layout's own shape shows.
        window.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.65f;
        // 负数表示在中心之上的偏移
        params.y = -100;
        params.width = (int)(AppUtils.getScreenWidth() * 0.68);
        // The height is 1.05 times the width; on a 1080px screen, 734 by 770px.
        params.height = (int)(params.width * 1.05);
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(false);
        // Either choice closes the dialog and goes to clickListener, which tells them apart by id.
        View.OnClickListener choice = v -> {
            dismiss();
            clickListener.onClick(v);
        };
        findViewById(R.id.tv_pay).setOnClickListener(choice);
        findViewById(R.id.tv_video).setOnClickListener(choice);
    }


}
