/*
 * Runs a three-second countdown on the owning RenewAgreementPopup's pay button. While it ticks,
 * the button stays disabled and shows the seconds left. On finish it becomes enabled and gets the
 * trial-start text, theme text colour and a new background.
 */
package app.dialog;

import android.os.CountDownTimer;

import androidx.annotation.RequiresApi;

import app.ai.state.VipText;

import com.obvetro.retouch.R;

public final class RuleCountDownTimer extends CountDownTimer {
    public final RenewAgreementPopup owner;

    public RuleCountDownTimer(RenewAgreementPopup owner2) {
        super(3000, 1000);
        this.owner = owner2;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        this.owner.payButton.setEnabled(false);
        // Integer division truncates, so 2400 ms left shows 2.
        this.owner.payButton.setText("请先阅读试用规则（ " + (millisUntilFinished / 1000) + "秒）");
    }

    @Override
    @RequiresApi(api = 21)
    public final void onFinish() {
        this.owner.payButton.setEnabled(true);
        this.owner.payButton.setText(String.format(VipText.trialStartFormat, this.owner.trialText));
        this.owner.payButton.setTextColor(this.owner.activity.getResources().getColor(R.color.theme));
        // Context.getDrawable(int) exists only from API 21, which is why onFinish carries the
        // RequiresApi annotation.
        this.owner.payButton.setBackground(this.owner.activity.getDrawable(R.drawable.corner_bg_pay_bottom_button2));
    }
}
