/*
 * Untitled, dimmed dialog with two import buttons and a close image, each wired to a listener
 * class that receives this dialog. The window is 85% of the display width and 35% of the display
 * height, so on a 1080 x 2400 display it is 918 x 840 px. Outside touches do not dismiss it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.wedding.WeddingPickCallback;
import app.util.DeviceUtils;

public final class WeddingSelectDialog extends Dialog {

    public final Context context;
    public Button importSingleButton;
    public Button importGroupButton;
    /**
     * Declared as PickListener although the constructor takes a WeddingPickCallback, so that type
     * must implement PickListener for the assignment to compile.
     */
    public final PickListener listener;
    public ImageView cloneImage;

    public WeddingSelectDialog(@NonNull Context context, WeddingPickCallback listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.dialog_wedding_select_pic);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // A ColorDrawable of 0xffffff has zero alpha, so the window background is fully
        // transparent.
        window.setBackgroundDrawable(new ColorDrawable(0xffffff));  // 背景透明
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (DeviceUtils.getDisplayWidth() * 0.85);
        params.height = (int) (DeviceUtils.getDisplayHeight() * 0.35);
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(false);
        importSingleButton = (Button) findViewById(R.id.btn_import_single);
        importGroupButton = (Button) findViewById(R.id.btn_import_group);
        cloneImage = (ImageView) findViewById(R.id.iv_clone);
        importSingleButton.setOnClickListener(new AddPicClickListener(this));
        importGroupButton.setOnClickListener(new ConfirmClickListener(this));
        cloneImage.setOnClickListener(new DismissClickListener9(this));
    }


    public interface PickListener {

    }


}
