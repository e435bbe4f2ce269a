/*
 * Builds a full-screen popup that shows a subscription package's renewal agreement and prices,
 * then routes its clicks back to the PayActivity behind the callback. The constructor derives the
 * trial label and price lines from the SellPackage, loads an agreement page into a WebView, and
 * opens on either the agreement view or the trial-rules view depending on mode. onClick either
 * accepts the agreement and pays through payByIndex(mode), switches to the rules view first, or
 * just dismisses. The mode passed at construction sets the title, the page loaded, the first view
 * shown and the payment index.
 */
package app.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ai.state.AppState;
import app.ai.state.VipText;
import app.push.job.NetworkUtil;
import app.util.AiApiClient;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.SellPackage;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class RenewAgreementPopup implements View.OnClickListener {
    public final Activity activity;
    /**
     * Must be a PayActivity when a click arrives, because onClick casts it to reach payByIndex and
     * the agreement checkbox.
     */
    public final PayHost callback;
    public final ConstraintLayout agreementLayout;
    public final View contentView;
    /**
     * Read only in onClick: on first launch in mode 0, a nonzero index sends the user to the rules
     * view before any payment.
     */
    public int index = 0;
    /**
     * Mode 10 selects the membership-service title and page, modes 0 and 10 open on the agreement
     * view, and the same value is passed to payByIndex.
     */
    public int mode = 0;
    public final PopupWindow popup;
    public final TextView payButton;
    public final ConstraintLayout ruleLayout;
    /**
     * Label shown on the pay button; it stays empty when the package has no trial days and an
     * empty product id.
     */
    public String trialText = "";

    public interface PayHost {
    }

    public RenewAgreementPopup(Activity activity2, PayHost callback2, int index2, int mode2, SellPackage pkg) {
        this.activity = activity2;
        this.callback = callback2;
        this.index = index2;
        this.mode = mode2;
        // Without trial days, month duration picks the label: 24 gives the year label, 3 the month
        // label, and 0 also the year label because 0 % 12 is 0.
        int dur = pkg.getMonthDuration();
        // With trial days, the label is the day count plus the day suffix, so 7 gives "7天".
        if (pkg.getTrailDays().intValue() > 0) {
            this.trialText = pkg.getTrailDays() + "天";
            if (pkg.getTrialAmount() >= 1.0d) {
                pkg.getTrialAmount();
            } else {
                pkg.getTrialAmount();
            }
        } else {
            pkg.getPayAmount();
            if (!TextUtils.isEmpty(pkg.getProductId())) {
                if (dur % 12 == 0) {
                    this.trialText = "1年";
                } else {
                    this.trialText = "1个月";
                }
            }
        }
        this.contentView = View.inflate(activity2, R.layout.pop_renew_agreement, null);
        this.popup = new PopupWindow(this.contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.popup.setFocusable(true);
        WebView webView = (WebView) this.contentView.findViewById(R.id.wv_help);
        this.contentView.findViewById(R.id.tv_continue).setOnClickListener(this);
        this.contentView.findViewById(R.id.tv_clone).setOnClickListener(this);
        this.contentView.findViewById(R.id.tv_clone2).setOnClickListener(this);
        this.ruleLayout = (ConstraintLayout) this.contentView.findViewById(R.id.cli_rule);
        this.agreementLayout = (ConstraintLayout) this.contentView.findViewById(R.id.cli_agreement);
        this.payButton = (TextView) this.contentView.findViewById(R.id.tv_pay);
        this.payButton.setOnClickListener(this);
        TextView tvAmount = (TextView) this.contentView.findViewById(R.id.tv_Amount);
        // The cast truncates, so a trial amount of 9.9 shows as 9 in the hint.
        int itrialAmount = (int) pkg.getTrialAmount();
        String baowhat = "";
        // The unit is compared ignoring case: YEAR and DAY get their own suffix, any other unit
        // gets the month suffix, and the suffix follows getMonthDuration; a null unit throws.
        if (pkg.getUnit().equalsIgnoreCase("YEAR")) {
            baowhat = pkg.getMonthDuration() + "年";
        } else if (pkg.getUnit().equalsIgnoreCase("DAY")) {
            baowhat = pkg.getMonthDuration() + "天";
        } else {
            baowhat = pkg.getMonthDuration() + "个月";
        }
        tvAmount.setText(String.format(VipText.specialPriceHint, new Object[]{"" + itrialAmount, baowhat}));
        TextView tvTop1 = (TextView) this.contentView.findViewById(R.id.tv_top1);
        TextView tvTop2 = (TextView) this.contentView.findViewById(R.id.tv_top2);
        TextView tvMsg = (TextView) this.contentView.findViewById(R.id.tv_msg);
        TextView tvTitle = (TextView) this.contentView.findViewById(R.id.tv_title);
        tvTop1.setText(VipText.renewReminderTitle);
        tvTop2.setText(VipText.trialExpireNotice);
        TextView tvMsg1 = (TextView) this.contentView.findViewById(R.id.tv_msg1);
        String baoMsg = "";
        if (pkg.getUnit().equalsIgnoreCase("YEAR")) {
            baoMsg = pkg.getMonthDuration() + "年";
        } else if (pkg.getUnit().equalsIgnoreCase("DAY")) {
            baoMsg = pkg.getMonthDuration() + "天";
        } else {
            baoMsg = pkg.getMonthDuration() + "个月";
        }
        // The full pay amount is passed as a Double, so the format's placeholder must accept a
        // floating value.
        tvMsg1.setText(String.format(VipText.specialPriceFormat, new Object[]{Double.valueOf(pkg.getPayAmount()), baoMsg}));
        tvMsg.setText(VipText.renewDescription);
        TextView tvDate1 = (TextView) this.contentView.findViewById(R.id.tv_date1);
        TextView tvDate2 = (TextView) this.contentView.findViewById(R.id.tv_date2);
        TextView tvDate4 = (TextView) this.contentView.findViewById(R.id.tv_date4);
        if (mode2 == 10) {
            tvTitle.setText("照片时光机会员服务协议");
        } else {
            tvTitle.setText("照片时光机自动续费协议");
        }
        Calendar calendar = Calendar.getInstance();
        // Today's date in the default time zone, formatted as year.month.day.
        tvDate4.setText(new SimpleDateFormat("yyyy.MM.dd").format(calendar.getTime()));
        tvDate2.setText(NetworkUtil.getDateText(6));
        tvDate1.setText(NetworkUtil.getDateText(7));
        webView.setWebViewClient(new SslWebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptEnabled(true);
        // A nonzero network type turns caching off (LOAD_NO_CACHE); zero uses
        // LOAD_CACHE_ELSE_NETWORK, so a cached page can still show.
        if (AiApiClient.getInstance().getNetworkType() != 0) {
            webSettings.setCacheMode(2);
        } else {
            webSettings.setCacheMode(1);
        }
        webSettings.setDisplayZoomControls(false);
        String pname = RetouchApp.instance.getPackageName();
        // One specific package name gets its own agreement page whatever the mode; otherwise mode
        // 10 loads the membership-service page and every other mode loads the auto-renew page.
        if (pname.equals("com.obvetro.retouchspare8")) {
            webView.loadUrl(AiApiClient.serverUrl("http://agreements.example/youtu/autoRenew_zhcn.html"));
        } else if (mode2 == 10) {
            webView.loadUrl(AiApiClient.serverUrl("http://agreements.example/restore_vip_service.html"));
        } else {
            webView.loadUrl(AiApiClient.serverUrl("http://agreements.example/restore_autoRenew_zhcn.html"));
        }
        final String str = this.trialText;
        // Modes 0 and 10 show the agreement and enable pay at once. Other modes show the trial
        // rules. With ads enabled, RuleCountDownTimer takes over the pay button and the
        // constructor returns early.
        if (mode2 == 0 || mode2 == 10) {
            this.ruleLayout.setVisibility(View.GONE);
            this.agreementLayout.setVisibility(View.VISIBLE);
            this.payButton.setText(String.format(VipText.trialStartFormat, new Object[]{str}));
        } else {
            this.ruleLayout.setVisibility(View.VISIBLE);
            this.agreementLayout.setVisibility(View.GONE);
            boolean shouPlafor = AppState.adsEnabled;
            if (shouPlafor) {
                new RuleCountDownTimer(this).start();
                return;
            }
            // Without ads the rules view enables the pay button here, with the theme text color
            // and the second pay-button background.
            this.payButton.setEnabled(true);
            this.payButton.setText(String.format(VipText.trialStartFormat, new Object[]{str}));
            this.payButton.setTextColor(this.activity.getResources().getColor(R.color.theme));
            this.payButton.setBackground(this.activity.getDrawable(R.drawable.corner_bg_pay_bottom_button2));
        }
    }

    /**
     * tv_continue accepts the agreement, tv_pay pays with the current mode and then dismisses, and
     * tv_clone, tv_clone2 and any other id only dismiss.
     */
    @Override
    @RequiresApi(api = 21)
    public void onClick(View v) {
        PayActivity payActivity;
        int id = v.getId();
        if (id != R.id.tv_continue) {
            if (id == R.id.tv_pay) {
                ((PayActivity) this.callback).payByIndex(this.mode);
                // Each dismissal is guarded by isShowing, so a click on a popup that is not
                // showing changes nothing.
                if (this.popup.isShowing()) {
                    this.popup.dismiss();
                    return;
                }
                return;
            } else if (id != R.id.tv_clone) {
                if (id != R.id.tv_clone2) {
                    if (this.popup.isShowing()) {
                        this.popup.dismiss();
                        return;
                    }
                    return;
                }
            }
            if (this.popup.isShowing()) {
                this.popup.dismiss();
                return;
            }
            return;
        }
        // Accepting selects PayActivity's agreement checkbox and sets its flag before either path
        // below.
        payActivity = (PayActivity) this.callback;
        payActivity.agreementCheck.setSelected(true);
        payActivity.agreementChecked = true;
        // On first launch with a nonzero index in mode 0, accepting switches to the rules view
        // instead of paying, leaving payment to tv_pay; in every other case it pays at once.
        if (AppState.firstLaunch && this.index != 0 && this.mode == 0) {
            this.ruleLayout.setVisibility(View.VISIBLE);
            this.agreementLayout.setVisibility(View.GONE);
            boolean shouRuZhanTiliuc = AppState.adsEnabled;
            if (shouRuZhanTiliuc) {
                new RuleCountDownTimer(this).start();
                return;
            }
            this.payButton.setEnabled(true);
            this.payButton.setText(String.format(VipText.trialStartFormat, trialText));
            this.payButton.setTextColor(this.activity.getResources().getColor(R.color.theme));
            this.payButton.setBackground(this.activity.getDrawable(R.drawable.corner_bg_pay_bottom_button2));
            return;
        }
        payActivity.payByIndex(this.mode);
        if (this.popup.isShowing()) {
            this.popup.dismiss();
        }
    }
}
