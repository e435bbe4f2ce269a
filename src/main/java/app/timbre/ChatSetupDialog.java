/*
 * Shows a centered confirmation dialog, 90% of the display width, with a hint icon and text and
 * two buttons. The clear button dismisses and then calls Listener.onClearClicked; the finish
 * button only dismisses. One constructor keeps the layout's own icon and texts. The other, taking
 * a VoiceSendTask, fills in its own icon and three label strings, which are applied in onCreate.
 */
package app.timbre;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.chat.ChatRoomActivity;

import app.chatroom.VoiceSendTask;

public final class ChatSetupDialog extends Dialog {
    public final Context context;
    public final Listener listener;

    public ImageView hintImage;
    public TextView hintText;
    public TextView clearText;
    public TextView finishText;

    /**
     * Zero and empty string act as "not set": onCreate leaves the layout's own icon or text in
     * place for each of these that is still at its default.
     */
    public int iconRes = 0;
    public String hintMessage = "";
    public String clearLabel = "";
    public String finishLabel = "";

    public interface Listener {
        void onClearClicked();
    }

    /**
     * All overrides stay empty or 0, so the icon and texts come from the layout.
     */
    public ChatSetupDialog(@NonNull Context context, Listener listener) {
        super(context, R.style.Dialog);
        this.listener = listener;
        this.context = context;
    }

    /**
     * The VoiceSendTask is stored as the Listener, so it must implement that interface. This
     * variant sets the icon and the hint, clear and finish texts.
     */
    public ChatSetupDialog(@NonNull Context context, VoiceSendTask listener) {
        super(context, R.style.Dialog);
        this.listener = listener;
        this.context = context;
        this.iconRes = R.mipmap.chat_info_pop_icon;
        this.hintMessage = "\u786e\u8ba4\u4fe1\u606f\u540e\uff0c\u6027\u522b\u5c06\u4e0d\u53ef\u4e8c\u6b21\u4fee\u6539";
        this.clearLabel = "\u786e\u8ba4\u63d0\u4ea4";
        this.finishLabel = "\u4fee\u6539\u6027\u522b";
    }

    /**
     * Building the view in onCreate means the overrides set by the constructor are already in
     * place when they are applied.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(context, R.layout.chat_setup_pop, null);
        setContentView(contentView);
        // Tapping outside does not close the dialog; only the two buttons do.
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        DisplayMetrics dm = new DisplayMetrics();
        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getMetrics(dm);
            }
        }
        // Width is 90% of the display width from the WindowManager; for example, 1080 px gives 972
        // px.
        lp.width = (int) (dm.widthPixels * 0.9);
        window.setAttributes(lp);

        hintImage = (ImageView) contentView.findViewById(R.id.img_hint);
        hintText = (TextView) contentView.findViewById(R.id.tv_hint);
        clearText = (TextView) contentView.findViewById(R.id.tv_clear);
        finishText = (TextView) contentView.findViewById(R.id.tv_finish);

        if (iconRes != 0) {
            hintImage.setImageResource(iconRes);
        }
        if (!hintMessage.isEmpty()) {
            hintText.setText(hintMessage);
        }
        if (!clearLabel.isEmpty()) {
            clearText.setText(clearLabel);
        }
        if (!finishLabel.isEmpty()) {
            finishText.setText(finishLabel);
        }

        // The dialog is dismissed before the callback, so the listener runs with the dialog
        // already closing.
        clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClearClicked();
            }
        });
        finishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
