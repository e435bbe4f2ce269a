/*
 * Full-window popup with three links. A cancel link closes it. A second link opens RefundActivity.
 * When isIntent is true, an agreement link opens the owning UserFragment's RefundPopup, filled
 * from its renewBean. Each of these actions dismisses this popup if it is showing. The listener is
 * typed as the empty RenewListener interface and cast to ContactCallback when the agreement link
 * is used.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.MainActivity;
import com.obvetro.retouch.activity.RefundActivity;

import app.home2.CancelRenewDialogListener;
import app.home2.ContactCallback;
import app.home2.UserFragment;

public final class RenewPopup implements View.OnClickListener {

    public final Activity activity;
    public final View contentView;
    public final PopupWindow popupWindow;
    public final TextView privacyText;
    public final TextView agreementText;
    public RenewPopup(Activity activity , RenewListener listener , boolean isIntent){
        contentView = View.inflate(this.activity = activity , R.layout.pop_agreement2 , null);
        // The popup covers the whole window.
        popupWindow = new PopupWindow(contentView , ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);

        privacyText = contentView.findViewById(R.id.tv_privacy_policy);
        agreementText = contentView.findViewById(R.id.tv_agreement);
        TextView tv3 = contentView.findViewById(R.id.tv_agreement_hint);
        // When isIntent is false the hint is shown and the agreement text gets no click listener,
        // so tapping it does nothing.
        if(isIntent) {
            tv3.setVisibility(View.GONE);
            contentView.findViewById(R.id.tv_agreement).setOnClickListener(this);
        }else{
            tv3.setVisibility(View.VISIBLE);
        }
        contentView.findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        renewListener = listener;
    }

    /**
     * Held only so it can be cast to ContactCallback on the agreement click.
     */
    public final RenewListener renewListener;
    /**
     * Empty interface used only as the listener type; CustomerServicePopup passes a
     * ContactCallback through it.
     */
    public interface RenewListener{

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(viewId == R.id.tv_cancel) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }else if(viewId == R.id.tv_agreement){
            // The listener passed in must be a ContactCallback. Any other
            // RenewListener throws ClassCastException here.
            ContactCallback contactCallback = (ContactCallback) renewListener;
            UserFragment fragment = contactCallback.owner;
            // Created once per fragment and reused, so every view set below keeps its value from
            // the previous showing unless it is overwritten.
            if (fragment.refundPopup == null) {
                MainActivity mainActivity = fragment.activity;
                CancelRenewDialogListener cancelListener = new CancelRenewDialogListener(contactCallback);
                fragment.refundPopup = new RefundPopup(mainActivity, cancelListener);
            }
            RefundPopup refundPopup = fragment.refundPopup;
            String nextExecuteTime = fragment.renewBean.getNextExecuteTime();
            int renewAmount = fragment.renewBean.getRenewAmount();
            int type = fragment.renewBean.getType();
            // nextExecuteTime must be non-null. A non-empty time shows the auto-renew status
            // views; an empty one hides them.
            if (!nextExecuteTime.isEmpty()) {
                refundPopup.nextTimeView.setText(nextExecuteTime);
                refundPopup.setMenuView.setText("已开通自动续费");
                refundPopup.nextTimeView.setVisibility(View.VISIBLE);
                refundPopup.setMenuHintView.setVisibility(View.VISIBLE);
                refundPopup.finishSetMenuView.setVisibility(View.VISIBLE);
            } else {
                refundPopup.setMenuView.setText("未开通自动续费");
                refundPopup.nextTimeView.setVisibility(View.GONE);
                refundPopup.setMenuHintView.setVisibility(View.GONE);
                refundPopup.finishSetMenuView.setVisibility(View.GONE);
            }
            if (renewAmount != 0) {
                // Concatenation with "" turns the amount into text, so 30 becomes "30"; an amount
                // of zero hides the view instead.
                refundPopup.nextMoneyView.setText("" + renewAmount);
                refundPopup.nextMoneyView.setVisibility(View.VISIBLE);
            } else {
                refundPopup.nextMoneyView.setVisibility(View.GONE);
            }
            // 1: yearly, 2: monthly, otherwise weekly
            if (type != 0) {
                refundPopup.deductionTypeView.setText(type == 1 ? "连续包年套餐"
                        : type == 2 ? "连续包月套餐" : "连续包周套餐");
            }
            ConstraintLayout anchor = fragment.userLayout;
            refundPopup.setAnimationStyle(R.style.PopupAnimation_top);
            // Shown below fragment.userLayout with the top animation; the refund popup's activity
            // window is then dimmed to 30% opacity.
            refundPopup.showAsDropDown(anchor, 0, 0, Gravity.BOTTOM);
            Activity popupActivity = refundPopup.activity;
            WindowManager.LayoutParams attributes = popupActivity.getWindow().getAttributes();
            attributes.alpha = 0.3F;
            popupActivity.getWindow().setAttributes(attributes);
            // This popup closes only after the refund popup is on screen.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }else if (viewId == R.id.tv_privacy_policy) {
            // Starts RefundActivity, then closes this popup.
            activity.startActivity(new Intent(activity , RefundActivity.class));
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }
}
