/*
 * Full-window popup about a renewal plan, with a close icon and a finish-plan button. The
 * constructor inflates the layout and stores every text view in a public field, and this class
 * sets no text on them itself. Close dismisses the popup first and then reports cancel. Finish
 * only reports confirm and leaves the popup open.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.home2.CancelRenewDialogListener;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.MainActivity;
import app.ai.state.ConfirmCallback;

public final class RefundPopup extends PopupWindow implements View.OnClickListener {
    public final Activity activity;
    public ImageView closeButton;
    public TextView nextMoneyView;
    public TextView nextTimeView;
    public final ConfirmCallback callback;
    public View contentView;
    public TextView finishSetMenuView;
    public TextView deductionTypeView;
    public TextView setMenuHintView;
    public TextView setMenuView;

    public RefundPopup(MainActivity mainActivity, CancelRenewDialogListener listener) {
        this.activity = mainActivity;
        // The listener is held as a ConfirmCallback. Null is allowed and only silences the
        // buttons.
        this.callback = listener;
        View inflated = View.inflate(mainActivity, R.layout.dialog_new_refund, null);
        this.contentView = inflated;
        setContentView(inflated);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        closeButton = contentView.findViewById(R.id.img_close);
        nextTimeView = contentView.findViewById(R.id.tv_next_time);
        nextMoneyView = contentView.findViewById(R.id.tv_next_money);
        setMenuView = contentView.findViewById(R.id.tv_set_menu);
        finishSetMenuView = contentView.findViewById(R.id.tv_finish_set_menu);
        setMenuHintView = contentView.findViewById(R.id.tv_set_menu_hint);
        deductionTypeView = contentView.findViewById(R.id.tv_deduction_type);
        // Only the close icon and the finish button get a click listener here.
        closeButton.setOnClickListener(this);
        finishSetMenuView.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        // Resets the activity window alpha to fully opaque before closing, which undoes any
        // dimming applied when the popup was shown.
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = 1.0f;
        activity.getWindow().setAttributes(attributes);
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        ConfirmCallback agreementCallback;
        // dismiss runs before onCancel, so the callback sees the popup already closed.
        if (id == R.id.img_close) {
            dismiss();
            agreementCallback = callback;
            if (agreementCallback != null) {
                agreementCallback.onCancel();
            }
        } else if (id == R.id.tv_finish_set_menu) {
            // There is no dismiss on this path, so the popup stays up after onConfirm unless the
            // callback closes it.
            agreementCallback = callback;
            if (agreementCallback != null) {
                agreementCallback.onConfirm();
            }
        }
    }
}
