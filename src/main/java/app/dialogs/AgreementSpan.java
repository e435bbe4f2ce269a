/*
 * Clickable text span that, when tapped, starts AgreementActivity from the given activity with the
 * int extra type set to 1, and draws its text in the colour passed in.
 * WarningDialog.setPrivacyText places it over the second link title in the privacy message.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obvetro.retouch.activity.AgreementActivity;

public class AgreementSpan extends ClickableSpan {
    public final Activity activity;
    public final int color;

    public AgreementSpan(WarningDialog warningDialog, Activity activity, int color) {
        this.activity = activity;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity, AgreementActivity.class);
        intent.putExtra("type", 1);
        activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(color);//设置超链接的颜色
    }
}
