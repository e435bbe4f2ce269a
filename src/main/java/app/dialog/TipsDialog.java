/*
 * Centered tip dialog with a rounded white panel, an acknowledge button and a show-tips checkbox.
 * The constructor sets up the window and views, and the button's clicks go to
 * RepairTipsClickListener with this dialog. The public fields let other classes read the checkbox
 * and hold a listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.DeviceUtils;
import app.util.ImageUtils2;

import com.obvetro.retouch.R;

public final class TipsDialog extends Dialog {

    public Button understandButton;
    public TipsDialogListener listener;
    public CheckBox showTipsCheckBox;

    public TipsDialog(@NonNull Context context) {
        super(context);
        // This must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.creaserepair_layout);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(0x00ffffff));
        android.view.WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        int width = DeviceUtils.getDisplayWidth();
        int height = DeviceUtils.getDisplayHeight();
        // The dialog takes 85% of the display width and 35% of its height, so a 1080 by 2340
        // display gives 918 by 819.
        lp.width = (int) (width * 0.85);
        lp.height = (int) (height * 0.35);
        this.getWindow().setAttributes(lp);
        // Touching outside does not close it, so the button or the back key is the way out.
        setCanceledOnTouchOutside(false);
        ConstraintLayout ll_parent = findViewById(R.id.ll_parent);
        int radius = DeviceUtils.dpToPx(20);
        ll_parent.setBackground(ImageUtils2.createRoundedDrawable(radius, 0xffffffff));
        understandButton = findViewById(R.id.bt_understand);
        showTipsCheckBox = findViewById(R.id.cb_showtips);
        understandButton.setOnClickListener(new RepairTipsClickListener(this));
    }

    public interface TipsDialogListener {}
}
