/*
 * Builds a full-window customer-service menu popup with feedback, consult, hotline, cancel and
 * renewal entries, all handled by this object's onClick. The constructor prepares a ConsultDialog
 * and inflates the menu, but it does not show the popup. The hotline row appears only when the
 * remote parameter cust_number holds a value that is neither empty nor "0". The renewal entry
 * closes this popup and opens a RenewPopup that receives the ContactCallback passed to the
 * constructor.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.FeedBackActivity;
import com.obvetro.retouch.activity.MainActivity;

import app.ai.state.RemoteParams;
import app.home2.ContactCallback;
import app.util.ImageUtils;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

/**客服窗口
 * */
public final class CustomerServicePopup implements View.OnClickListener {
    public final Activity activity;
    public final View contentView;
    public final PopupWindow popupWindow;
    public final String customerNumber;
    /**
     * Shown when the tv_wx entry is tapped; its callback is a ConsultMenuCallback bound to the
     * activity.
     */
    public final ConsultDialog consultMenu;
    public CustomerServicePopup(MainActivity activity , ContactCallback listener){
        this.activity = activity;
        consultMenu = new ConsultDialog(activity);
        consultMenu.setConsultText(activity.getString(R.string.dialog_consult_consult));
        consultMenu.setTitle("【照片时光机app】" + activity.getString(R.string.dialog_consult_wechat));
        consultMenu.listener = new ConsultMenuCallback(activity);
        contentView = View.inflate(this.activity , R.layout.pop_cust , null);
        LinearLayout ll_feedback = contentView.findViewById(R.id.ll_feedback);
        LinearLayout ll_cust_number = contentView.findViewById(R.id.ll_cust_number);
        TextView tv_feedback = contentView.findViewById(R.id.tv_feedback);
        TextView tv_wx = contentView.findViewById(R.id.tv_wx);
        TextView tv_cust_number = contentView.findViewById(R.id.tv_cust_number);
        // A full-window popup.
        popupWindow = new PopupWindow(contentView , ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, so the popup takes input focus and the back key dismisses it.
        popupWindow.setFocusable(true);

        // TextUtils.isEmpty accepts null, so equals below only runs on a non-null value; a stored
        // "0" hides the row just as a missing key does.
        customerNumber = RemoteParams.loadParams().get("cust_number");
        if(TextUtils.isEmpty(customerNumber) || customerNumber.equals("0")) {
            ll_cust_number.setVisibility(View.GONE);
            GuideLog.log("隐藏");
        }else{
            ll_cust_number.setVisibility(View.VISIBLE);
            tv_cust_number.setText(customerNumber + "（客服热线）");
            GuideLog.log("显示");
        }

        tv_feedback.setOnClickListener(this);
        tv_wx.setOnClickListener(this);
        tv_cust_number.setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.v_renew).setOnClickListener(this);
        // Stored under the RenewListener type, so ContactCallback must implement that interface;
        // RenewPopup later casts it back to ContactCallback.
        renewListener = listener;
    }

    public final RenewPopup.RenewListener renewListener;
    /**
     * Passed to RenewPopup as isIntent; while it is false, the agreement text there gets no click
     * handler and its hint stays visible.
     */
    public boolean agreed = false;

    @Override
    public final void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_feedback:
                androidx.fragment.app.ActivityAndLevelHelpers.openActivity(activity, FeedBackActivity.class);
                break;
            case R.id.tv_wx:
                // Copies the kefuwx string to the clipboard before opening the consult dialog,
                // then closes this popup so only the dialog remains.
                ImageUtils.copyToClipboard(activity , activity.getString(R.string.kefuwx));
                consultMenu.showDialog();
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.tv_cust_number:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is needed.
                activity.startActivity(new Intent(Intent.ACTION_DIAL , Uri.parse("tel:" + customerNumber)));
                break;
            case R.id.tv_cancel:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            // Closes this popup first, then relabels the new RenewPopup's two links and shows it
            // full-window at the top-left of the decor view.
            case R.id.v_renew:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                RenewPopup renewPopup = new RenewPopup(activity , renewListener , agreed);
                renewPopup.privacyText.setText("在线申请退款");
                renewPopup.agreementText.setText("自动续费管理");
                renewPopup.popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.START, 0, 0);
                break;
        }
    }

}
