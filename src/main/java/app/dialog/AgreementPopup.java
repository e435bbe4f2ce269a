/*
 * Builds a full-window popup with three tappable texts. The agreement text and the privacy-policy
 * text each open AgreementActivity with an int "type" extra, 0 and 1 respectively. Every tap,
 * cancel included, then dismisses the popup. The constructor only builds and wires the popup;
 * callers show it through the public popup field.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AgreementActivity;
import com.obvetro.retouch.activity.MainActivity;

public final class AgreementPopup implements View.OnClickListener
{
    public final Activity activity;
    public final PopupWindow popup;
    public final View contentView;

    public AgreementPopup(MainActivity activity)
    {
        this.activity = activity;
        this.contentView = View.inflate(activity, R.layout.pop_agreement, null);
        // The popup covers the whole window.
        this.popup = new PopupWindow(this.contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup takes key input and the back key can dismiss it.
        this.popup.setFocusable(true);
        this.contentView.findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
        this.contentView.findViewById(R.id.tv_agreement).setOnClickListener(this);
        // All three views share this listener, and onClick tells them apart by view id.
        this.contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        Activity activity = this.activity;
        switch (v.getId())
        {
            case R.id.tv_agreement:
                Intent i1 = new Intent(activity, AgreementActivity.class);
                i1.putExtra("type", 0);
                activity.startActivity(i1);
                break;
            case R.id.tv_privacy_policy:
                Intent i2 = new Intent(activity, AgreementActivity.class);
                i2.putExtra("type", 1);
                activity.startActivity(i2);
                break;
        }

        // Reached for every id, so cancel, which matches no case, only dismisses the popup.
        if (this.popup.isShowing())
        {
            this.popup.dismiss();
        }
    }
}
