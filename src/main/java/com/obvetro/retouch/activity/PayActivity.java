/*
 * Runs the membership purchase screen. It reads launch extras and remote parameters, then lists
 * the sellable packages, a privilege table and user comments, and sends the chosen package to
 * Alipay, WeChat pay or a subscription flow. onCreate posts a runnable that parses the intent, may
 * remap orderType from the user's registration sub-channel, then calls init. init either submits
 * ConfigLoader while AppState.localPics has fewer than two packages, or calls initWxApi and
 * initViews at once. payOrder relies on loadingDialog from init, wxApi from initWxApi and handler
 * from initViews, and Alipay results and WeChat broadcasts come back to PayActivityHandler as
 * messages: 5 on success, 6 on failure, 7 on cancel. sellPackages, selectedPackageIndex, payType
 * and selectedCoupon are shared by the adapters, refreshCoupon, startPay and payOrder.
 */
package com.obvetro.retouch.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obvetro.retouch.R;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.Commend;
import com.obvetro.retouch.model.Coupon;
import com.obvetro.retouch.model.GifBean;
import com.obvetro.retouch.model.SellPackage;
import com.obvetro.retouch.model.ShareContent;
import com.obvetro.retouch.model.VipEquityFunction;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.obvetro.retouch.ui.PayRetentionDialog;
import com.obvetro.retouch.ui.SellPackageView;
import com.obvetro.retouch.ui.view.BannerViewPager;
import com.obvetro.retouch.ui.view.CommendPicsListView;
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import com.obvetro.retouch.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.adapter2.VipEquityAdapter;
import app.ai.state.AppState;
import app.ai.state.RemoteParams;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.banner.BannerAutoScrollTask;
import app.dialog.AgreePopup;
import app.dialog.ProgressDialog2;
import app.dialog.RenewAgreementPopup;
import app.dialog.RenewalTipsDialog;
import app.dialog.RuleDialog;
import app.dialog.SharePopup;
import app.dialog.WarningDialog2;
import app.user.UserHelper;
import app.util.AiApiClient;
import app.util.AppUtils;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.HomeDataProvider;
import app.util.SharedPrefsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayActivity extends BaseActivity implements View.OnClickListener, RenewAgreementPopup.PayHost {

    /**
     * Constant 0, assigned in the static initializer below rather than at the declaration.
     */
    public static final int TYPE_DEFAULT;

    static {
        TYPE_DEFAULT = 0;
    }

    /**
     * Second agreement tick box; vipAgreementChecked mirrors its selected state, and startPay
     * consults that flag only on the one channel branch, for packages without a product id.
     */
    public ImageView vipAgreementCheck;
    public boolean vipAgreementChecked = false;

    public TextView privilegeTab;
    public TextView commendTab;
    public RecyclerView vipRecycler;
    public RecyclerView commendRecycler;

    public ImageView helpImage;

    public View wxPayLayout;
    public View aliPayLayout;
    public ConstraintLayout agreementLayout;
    public ConstraintLayout bottomLayout;
    public ConstraintLayout payContainer;
    public ConstraintLayout bottomPayLayout;

    public ImageView aliPaySelect;
    public ImageView wxPaySelect;

    public TextView seeAgreementText;
    public TextView payButton;
    public TextView giveDiamondsText;
    public TextView moneyText;

    public LinearLayout couponLayout;
    public TextView couponText;

    public View couponView;
    public TextView couponTitleText;
    public TextView couponAmountText;
    public TextView couponGetText;

    public RecyclerView mealRecycler;
    public SellPackageAdapter sellPackageAdapter;
    public TextView closeText;

    public ImageView closeButton;
    /**
     * Coupons offered for display; refreshCoupon picks from this list, while userCoupons below is
     * only used by payOrder to turn the chosen coupon into a record id.
     */
    public ArrayList<Coupon> couponList;
    public ArrayList<Coupon> userCoupons;

    /**
     * Starts as the "select_coupon" intent extra and is replaced by refreshCoupon; null means no
     * coupon is applied and payOrder sends -1.
     */
    public Coupon selectedCoupon;
    /**
     * Created in initViews on the main looper, so messages sent from the pay worker thread or the
     * broadcast receiver are handled on the UI thread.
     */
    public PayActivityHandler handler;

    /**
     * Static accessor so code holding only the activity can reach its handler; it returns null
     * until initViews has run.
     */
    public static PayActivityHandler getHandler(PayActivity activity) {
        return activity.handler;
    }
    public RenewalTipsDialog agreementDialog;
    public ProgressDialog2 loadingDialog;

    /**
     * Counts loadBanners passes; once it is above 10 further calls return at once, which stops the
     * download-and-recheck recursion.
     */
    public int retryCount = 0;
    public boolean restoreHistory = false;
    /**
     * Raw "extra_order_from" value, passed unchanged to the server in payOrder, whereas orderType
     * below may be remapped.
     */
    public String orderFrom = "";
    public IWXAPI wxApi;
    /**
     * Starts equal to orderFrom, may be remapped from the registration sub-channel in onCreate,
     * and drives banner order, comment sorting and the retention dialog.
     */
    public String orderType = "";
    public PayResultReceiver payResultReceiver;
    /**
     * True when the screen was opened with "loading_start"; it makes the pay type and pay method
     * rows follow AppState.startupPayType instead of AppState.defaultPayType.
     */
    public boolean loadingStart = false;

    public BannerViewPager bannerViewPager;
    /**
     * When true, the initial tab choice in initViews is flipped relative to the remote flag.
     */
    public boolean isEquity = false;
    /**
     * Final list backing CommendAdapter; sortCommends appends to it and never clears it.
     */
    public final ArrayList<Commend> commendList = new ArrayList<>();
    public CommendAdapter commendAdapter;
    /** How many times loading the user comments came back empty; retries stop after 3. */
    public int unusedCounter;
    public ImageView helpIcon;
    /**
     * Seconds before the close button may appear on a first-install launch; it stays 0 otherwise,
     * and onBackPressed treats 0 as "exit without the retention dialog".
     */
    public int delaySeconds;
    public int countdownSeconds;
    /**
     * Either "ALIPAY" or "WX"; set from AppState in onCreate and by the two pay method rows in
     * onClick, then passed to payOrder.
     */
    public String payType = "ALIPAY";
    /**
     * initViews replaces this with the same list object as AppState.localPics, so sorting or
     * editing it changes the shared list too.
     */
    public List<SellPackage> sellPackages = new ArrayList<>();
    public long lastActionTime = 0L;
    public CenterLayoutManager mealLayoutManager;
    public boolean agreementChecked = false;
    public ImageView agreementCheck;
    /**
     * Index into sellPackages of the highlighted package; every reader checks it against the list
     * bounds before use.
     */
    public int selectedPackageIndex = 0;
    /**
     * Style code passed to each new SellPackageView; it comes from the remote
     * "vip_preferential_hint" value, defaulting to 1.
     */
    public int packageStyle = 0;
    /**
     * Set the first time back is pressed past the guards, so the retention dialog shows at most
     * once per activity instance.
     */
    public boolean retentionShown = false;
    /**
     * True when remote "pay_bold_text" equals "0"; it makes the adapter bold the price part of the
     * renewal sentence.
     */
    public boolean boldText = false;
    public int statusCode = 0;

    /**
     * 根据当前选中的套餐挑选可用的优惠券并刷新优惠券视图
     */
    public static void refreshCoupon(PayActivity activity) {
        // VIP users never get a coupon view update here; the method leaves whatever state the
        // views already had.
        if (UserHelper.getCurrentUser().getVip()) {
            return;
        }
        ArrayList<Coupon> coupons = activity.couponList;
        // A null or empty coupon list also returns early, so selectedCoupon keeps its previous
        // value instead of being cleared.
        if (coupons == null || coupons.size() == 0) {
            return;
        }
        List<SellPackage> packages = activity.sellPackages;
        Coupon best = null;
        // Picks the coupon with the highest threshold the package price still meets. For example,
        // with thresholds 5, 20 and 50 and a price of 29.9, both 5 and 20 qualify and 20 wins. On
        // equal thresholds the first one in the list is kept, because the comparison is strict.
        if (packages != null && !packages.isEmpty() && activity.selectedPackageIndex >= 0
                && activity.selectedPackageIndex < packages.size()) {
            SellPackage sellPackage = packages.get(activity.selectedPackageIndex);
            // Trial packages are judged by their trial price, not the regular pay amount.
            double amount = sellPackage.getTrailDays() > 0 ? sellPackage.getTrialAmount() : sellPackage.getPayAmount();
            for (Coupon coupon : coupons) {
                if (coupon.getTargetAmount() <= amount
                        && (best == null || coupon.getTargetAmount() > best.getTargetAmount())) {
                    best = coupon;
                }
            }
        }
        // Stored even when null, so payOrder stops applying a coupon once no coupon fits the
        // current package.
        activity.selectedCoupon = best;
        if (best == null) {
            activity.couponView.setVisibility(View.GONE);
            activity.couponLayout.setVisibility(View.GONE);
            return;
        }
        activity.couponView.setVisibility(View.VISIBLE);
        // The small coupon row near the price only appears for a coupon the user already holds.
        if (best.isAlready()) {
            activity.couponLayout.setVisibility(View.VISIBLE);
            // Receives only the integer part of the discount, so a discount of 3.5 is passed as 3.
            com.huawei.agconnect.config.impl.ViewHelpers.setTextWithSuffix(new StringBuilder(),
                    (int) activity.selectedCoupon.getPreferentialAmount(), "", activity.couponText);
        } else {
            activity.couponLayout.setVisibility(View.GONE);
        }
        packages = activity.sellPackages;
        // For a trial package and a coupon with a threshold of at most 10, the title becomes a
        // random-discount range and the fixed amount is hidden. For example, a trial price of 9.9
        // truncates to 9 and gives the upper bound 9, while 19.9 gives 19, which is capped at 10.
        if (packages != null && !packages.isEmpty() && activity.selectedPackageIndex >= 0
                && activity.selectedPackageIndex < packages.size()
                && packages.get(activity.selectedPackageIndex).getTrailDays() > 0
                && activity.selectedCoupon.getTargetAmount() <= 10.0) {
            int trialAmount = (int) packages.get(activity.selectedPackageIndex).getTrialAmount();
            int maxAmount = trialAmount > 10 ? 10 : trialAmount;
            activity.couponTitleText.setText("随机立减￥0.1-￥" + maxAmount);
            activity.couponAmountText.setVisibility(View.INVISIBLE);
        } else {
            activity.couponTitleText.setText("首单立减优惠券");
            activity.couponAmountText.setVisibility(View.VISIBLE);
        }
        double preferentialAmount = activity.selectedCoupon.getPreferentialAmount();
        // Shows decimals only when there is a fractional part: 3.5 shows as "-￥3.5", and 5.0 shows
        // as "-￥5".
        if (preferentialAmount - (int) preferentialAmount > 0.0) {
            activity.couponAmountText.setText("-￥" + preferentialAmount);
        } else {
            activity.couponAmountText.setText("-￥" + (int) preferentialAmount);
        }
        // A claimed coupon gets grey text and no background; an unclaimed one gets the white
        // share-to-claim button that onClick routes to shareTo.
        if (activity.selectedCoupon.isAlready()) {
            activity.couponGetText.setText("已领取");
            activity.couponGetText.setTextColor(Color.GRAY);
            activity.couponGetText.setBackground(null);
        } else {
            activity.couponGetText.setText("分享领取");
            activity.couponGetText.setTextColor(Color.WHITE);
            activity.couponGetText.setBackgroundResource(R.drawable.bg_share_and_get_coupon);
        }
    }

    /**
     * Sets the layout at once but defers reading extras and building the screen to a runnable
     * posted on the decor view. That runnable executes on the UI thread after onCreate has
     * returned.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pay);
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                orderFrom = getIntent().getStringExtra("extra_order_from");
                restoreHistory = getIntent().getBooleanExtra("extra_is_restore_history", false);
                selectedCoupon = (Coupon) getIntent().getSerializableExtra("select_coupon");
                isEquity = getIntent().getBooleanExtra("is_equity", false);
                // orderType starts as the caller's origin; the sub-channel block below may
                // overwrite it.
                orderType = orderFrom;
                loadingStart = getIntent().getBooleanExtra("loading_start", false);
                // A pay type value of 1 selects Alipay and 2 selects WeChat pay; any other value
                // keeps the "ALIPAY" field default.
                if (loadingStart) {
                    if (AppState.startupPayType == 1) {
                        payType = "ALIPAY";
                    } else if (AppState.startupPayType == 2) {
                        payType = "WX";
                    }
                } else {
                    if (AppState.defaultPayType == 1) {
                        payType = "ALIPAY";
                    } else if (AppState.defaultPayType == 2) {
                        payType = "WX";
                    }
                }
                // Only a first-install launch with a current user consults
                // "ENTER_DEFAULT_FEATURE", a JSON object whose keys are feature names and whose
                // values are arrays of sub-channel substrings.
                if (getIntent().getBooleanExtra("extra_is_first_install", false) && UserHelper.getCurrentUser() != null) {
                    String regSubChannel = UserHelper.getCurrentUser().getRegSubChannel();
                    String featureConfig = AppState.configMap.get("ENTER_DEFAULT_FEATURE");
                    if (!TextUtils.isEmpty(regSubChannel) && !TextUtils.isEmpty(featureConfig)) {
                        try {
                            JSONObject jsonObject = new JSONObject(featureConfig);
                            Iterator<String> keys = jsonObject.keys();
                            boolean matched = false;
                            //按注册子渠道确定默认进入的功能
                            while (!matched && keys.hasNext()) {
                                String key = keys.next();
                                JSONArray subChannels = jsonObject.optJSONArray(key);
                                if (subChannels == null) {
                                    continue;
                                }
                                for (int index = 0; index < subChannels.length(); index++) {
                                    String subChannel = subChannels.optString(index);
                                    // Matching is by substring containment in the user's
                                    // sub-channel, and empty entries are skipped so they cannot
                                    // match everything.
                                    if (TextUtils.isEmpty(subChannel) || !regSubChannel.contains(subChannel)) {
                                        continue;
                                    }
                                    int feature;
                                    // Keys outside this table map to -1 and leave orderType
                                    // unchanged, so scanning continues with the next key.
                                    switch (key) {
                                        case "restore":
                                            feature = 1;
                                            break;
                                        case "colour":
                                            feature = 2;
                                            break;
                                        case "amp":
                                            feature = 3;
                                            break;
                                        case "style":
                                            feature = 4;
                                            break;
                                        case "motion":
                                            feature = 5;
                                            break;
                                        case "cartoon":
                                            feature = 6;
                                            break;
                                        case "age":
                                            feature = 7;
                                            break;
                                        case "gender":
                                            feature = 8;
                                            break;
                                        case "appearance":
                                            feature = 14;
                                            break;
                                        case "pencil":
                                            feature = 10;
                                            break;
                                        case "matting":
                                            feature = 13;
                                            break;
                                        case "eliminate":
                                            feature = 22;
                                            break;
                                        case "album":
                                            feature = 23;
                                            break;
                                        case "pixiv":
                                            feature = 24;
                                            break;
                                        case "graffiti":
                                            feature = 26;
                                            break;
                                        case "txt2pic":
                                            feature = 27;
                                            break;
                                        case "hair":
                                            feature = 28;
                                            break;
                                        case "wedding":
                                            feature = 29;
                                            break;
                                        case "sing":
                                            feature = 32;
                                            break;
                                        case "wordart":
                                            feature = 31;
                                            break;
                                        case "chat":
                                            feature = 39;
                                            break;
                                        case "torvara":
                                            feature = 40;
                                            break;
                                        case "training":
                                            feature = 59;
                                            break;
                                        case "interest":
                                            feature = 60;
                                            break;
                                        case "family":
                                            feature = 62;
                                            break;
                                        default:
                                            feature = -1;
                                            break;
                                    }
                                    // Codes 1 and 2 map to "OLD_PHOTO", 7 maps to "PHOTO_AGE", and
                                    // every other known code collapses to "PHOTO_CARTOON".
                                    if (feature != -1) {
                                        if (feature == 1 || feature == 2) {
                                            orderType = "OLD_PHOTO";
                                        } else if (feature == 7) {
                                            orderType = "PHOTO_AGE";
                                        } else {
                                            orderType = "PHOTO_CARTOON";
                                        }
                                        matched = true;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Malformed configuration JSON is only logged; orderType keeps
                            // whatever value it had before the failure.
                            androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("异常 e="));
                        }
                    }
                }
                // Called last so the orderType and payType chosen above are in place before any
                // view reads them.
                init();
            }
        });
    }

    /**
     * Launches the screen with only an origin; the pay type and close-delay logic then run with
     * their defaults.
     */
    public static void startWithOrigin(final Activity activity, final String origin) {
        final Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("extra_order_from", origin);
        activity.startActivity(intent);
    }

    /**
     * Marks the launch as a history restore with the "OLD_PHOTO" origin, which puts the matching
     * comments first and picks the restore banner order.
     */
    public static void startFromOldPhoto(final Activity activity) {
        final Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("extra_order_from", "OLD_PHOTO");
        intent.putExtra("extra_is_restore_history", true);
        activity.startActivity(intent);
    }

    /**
     * Creates the shared loading dialog first, because both the config-wait path and payOrder show
     * and dismiss it.
     */
    public final void init() {
        loadingDialog = new ProgressDialog2(this, getString(R.string.progress_hint), false, false);
        // Fewer than two cached packages means the package list is not ready, so the loading hint
        // is shown and ConfigLoader is submitted instead of building the views.
        if (AppState.localPics == null || AppState.localPics.size() < 2) {
            loadingDialog.setHint("正在获取套餐，请稍等~");
            loadingDialog.showDialog();
            TaskExecutor.getInstance().submit(new ConfigLoader(this));
        } else {
            initWxApi();
            initViews();
        }
    }

    /**
     * Chooses the WeChat app id string by package name and falls back to the spare id for unknown
     * packages.
     */
    public final void initWxApi() {
        String appId = "WX_APP_ID_SPARE";
        if (AppUtils.getPackageName().equals("com.obvetro.retouch")) {
            appId = "WX_APP_ID_MAIN";
        } else if (AppUtils.getPackageName().equals("com.obvetro.retouchspare")) {
            appId = "WX_APP_ID_SPARE";
        } else if (AppUtils.getPackageName().equals("com.obvetro.retouchspare2")) {
            appId = "WX_APP_ID_SPARE2";
        } else if (AppUtils.getPackageName().equals("com.obvetro.retouchspare3")) {
            appId = "WX_APP_ID_SPARE3";
        } else if (AppUtils.getPackageName().equals("com.obvetro.retouchspare4")) {
            appId = "WX_APP_ID_SPARE4";
        } else if (AppUtils.getPackageName().equals("com.obvetro.retouchspare5")) {
            appId = "WX_APP_ID_SPARE5";
        } else if (AppUtils.getPackageName().equals("com.obvetro.retouchspare6")) {
            appId = "WX_APP_ID_SPARE6";
        } else if (AppUtils.getPackageName().equals("com.obvetro.retouchspare7")) {
            appId = "WX_APP_ID_SPARE7";
        } else if (AppUtils.getPackageName().equals("com.obvetro.retouchspare8")) {
            appId = "WX_APP_ID_SPARE8";
        }
        // Keeps the API object in wxApi; payOrder's WeChat branch sends its PayReq through it.
        wxApi = WXAPIFactory.createWXAPI(this, appId);
    }

    /**
     * Builds the entire screen. The handler must exist before the messages queued near the end and
     * before the pay result receiver is registered.
     */
    public final void initViews() {
        final Looper mainLooper = this.getMainLooper();
        handler = new PayActivityHandler(this, mainLooper);


        couponLayout = findViewById(R.id.ll_coupon);
        couponText = findViewById(R.id.tv_coupon);
        giveDiamondsText = findViewById(R.id.tv_give_diamonds);

        aliPayLayout = findViewById(R.id.ctl_pay_by_ali);
        wxPayLayout = findViewById(R.id.ctl_pay_by_wx);
        aliPayLayout.setOnClickListener(this);
        wxPayLayout.setOnClickListener(this);
        aliPaySelect = findViewById(R.id.iv_alipay_select);
        wxPaySelect = findViewById(R.id.iv_wxpay_select);
        aliPaySelect.setSelected(true);
        wxPaySelect.setSelected(false);


        closeButton = findViewById(R.id.iv_base_close);
        closeButton.setOnClickListener(this);
        closeText = findViewById(R.id.tv_close);
        payButton = findViewById(R.id.bt_pay_bottom);
        if (UserHelper.isVip()) {
            payButton.setText("续费");
        } else {
            payButton.setText(AppState.continueText);
        }

        bannerViewPager = findViewById(R.id.bannerViewpager);

        //完成全面屏手机兼容
        int statusBarHeight = DeviceUtils.getStatusBarHeight(this);
        // Pushes the banner, close button and close text down by the status bar height, and gives
        // the banner an extra 22dp.
        LinearLayout.LayoutParams bannerLayoutParam = (LinearLayout.LayoutParams) bannerViewPager.getLayoutParams();
        bannerLayoutParam.topMargin = DeviceUtils.dpToPx(22.0F) + statusBarHeight;
        ConstraintLayout.LayoutParams closeButtonLP = (ConstraintLayout.LayoutParams) closeButton.getLayoutParams();
        closeButtonLP.topMargin = statusBarHeight;
        ConstraintLayout.LayoutParams closeTextLP = (ConstraintLayout.LayoutParams) closeText.getLayoutParams();
        closeTextLP.topMargin = statusBarHeight;


        commendRecycler = findViewById(R.id.recyclerView_commends);

        privilegeTab = findViewById(R.id.tv_privilege);
        commendTab = findViewById(R.id.tv_commend);
        // "vip_privilege_commend" is a JSON object whose "flag" value decides which TextView
        // carries which label. The variable is then reused to hold that flag for the initial-tab
        // choice below.
        String privilegeHowDetail = RemoteParams.loadParams().get("vip_privilege_commend");
        String showBoldText = RemoteParams.loadParams().get("pay_bold_text");
        // The string "0" enables bold renewal text; any other value, or a missing key, disables
        // it.
        if ("0".equals(showBoldText)) {
            boldText = true;
        } else {
            boldText = false;
        }
        try {
            JSONObject jsonObject = new JSONObject(privilegeHowDetail);
            privilegeHowDetail = jsonObject.optString("flag");
            // A flag of "1" swaps the labels, so commendTab shows the privilege label;
            // setTabSelected compensates through its randomTips argument.
            if ("1".equals(privilegeHowDetail)) {
                commendTab.setText("特权详情");
                privilegeTab.setText("用户评价");
            } else {
                privilegeTab.setText("特权详情");
                commendTab.setText("用户评价");
            }
        } catch (Exception e2) {
            privilegeTab.setText("特权详情");
            commendTab.setText("用户评价");
        }
        privilegeTab.setOnClickListener(this);
        commendTab.setOnClickListener(this);

        // The comment list uses a layout manager built by the activity's own class, and
        // CommendAdapter reads commendList directly.
        NonScrollLinearLayoutManager commendLinearLayoutManager = new NonScrollLinearLayoutManager();
        commendAdapter = new CommendAdapter();
        commendRecycler.setLayoutManager(commendLinearLayoutManager);
        commendRecycler.setAdapter(commendAdapter);

        vipRecycler = findViewById(R.id.recyclerView_vip);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        vipRecycler.setLayoutManager(linearLayoutManager);
        // The privilege table is fixed in code: each VipEquityFunction is a coloured group, and
        // each Bean row has a free flag plus separate ordinary and VIP description strings, with
        // empty strings where a cell has no text.
        ArrayList<VipEquityFunction> list = new ArrayList<>();
        //照片修复
        VipEquityFunction function1 = new VipEquityFunction();
        function1.setEndColor("#FFFEFC");
        function1.setStartColor("#BED6FF");
        function1.setTypeName("照片修复");
        ArrayList<VipEquityFunction.Bean> beans = new ArrayList<>();
        VipEquityFunction.Bean bean = new VipEquityFunction.Bean();
        bean.setFunctionName("照片修复");
        bean.setFree(false);
        bean.setOrdinaryContent("");
        bean.setVipContent("基础修复、脸部精修、划痕修复");
        beans.add(bean);

        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("抠图换背景");
        bean.setFree(false);
        bean.setOrdinaryContent("");
        bean.setVipContent("智能换背景");
        beans.add(bean);

        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("照片上色");
        bean.setFree(false);
        bean.setOrdinaryContent("");
        bean.setVipContent("");
        beans.add(bean);

        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("动态照片");
        bean.setFree(false);
        bean.setOrdinaryContent("");
        bean.setVipContent("");
        beans.add(bean);

        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("无损放大");
        bean.setFree(false);
        bean.setOrdinaryContent("");
        bean.setVipContent("");
        beans.add(bean);

        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("消除笔");
        bean.setFree(false);
        bean.setOrdinaryContent("手动消除");
        bean.setVipContent("手动消除");
        beans.add(bean);

        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("视频截屏修复");
        bean.setFree(false);
        bean.setOrdinaryContent("");
        bean.setVipContent("");
        beans.add(bean);
        function1.setItems(beans);
        list.add(function1);

        //每日时光
        VipEquityFunction function2 = new VipEquityFunction();
        function2.setEndColor("#FFFEFC");
        function2.setStartColor("#F65B61");
        function2.setTypeName("每日时光");
        beans = new ArrayList<>();
        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("每日祝福");
        bean.setFree(true);
        bean.setOrdinaryContent("");
        bean.setVipContent("");
        beans.add(bean);

        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("每日海报");
        bean.setFree(false);
        bean.setOrdinaryContent("免费模板");
        bean.setVipContent("免费模板");
        beans.add(bean);

        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("时光记忆");
        bean.setFree(false);
        bean.setOrdinaryContent("");
        bean.setVipContent("月会员-5G\n" +
                "半年会员-8G\n" +
                "年会员-10G\n" +
                "永久会员-15G-1年");
        beans.add(bean);
        function2.setItems(beans);
        list.add(function2);

        //风格特效
        VipEquityFunction function3 = new VipEquityFunction();
        function3.setEndColor("#FFFEFC");
        function3.setStartColor("#FFB8C8");
        function3.setTypeName("风格特效");
        beans = new ArrayList<>();
        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("卡通头像");
        bean.setFree(false);
        bean.setOrdinaryContent("");
        bean.setVipContent("");
        beans.add(bean);

        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("AI艺术字");
        bean.setFree(true);
        bean.setOrdinaryContent("");
        bean.setVipContent("");
        beans.add(bean);

        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("宠物变身");
        bean.setFree(true);
        bean.setOrdinaryContent("");
        bean.setVipContent("");
        beans.add(bean);

        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("头像制作");
        bean.setFree(true);
        bean.setOrdinaryContent("");
        bean.setVipContent("");
        beans.add(bean);

        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("铅笔画");
        bean.setFree(true);
        bean.setOrdinaryContent("");
        bean.setVipContent("");
        beans.add(bean);

        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("人像素描");
        bean.setFree(true);
        bean.setOrdinaryContent("");
        bean.setVipContent("");
        beans.add(bean);
        function3.setItems(beans);
        list.add(function3);

        //换装变身
        VipEquityFunction function4 = new VipEquityFunction();
        function4.setEndColor("#FFFEFC");
        function4.setStartColor("#F9E37B");
        function4.setTypeName("换装变身");
        beans = new ArrayList<>();
        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("换发型");
        bean.setFree(false);
        bean.setOrdinaryContent("免费模板");
        bean.setVipContent("");
        beans.add(bean);

        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("变老变年轻");
        bean.setFree(false);
        bean.setOrdinaryContent("");
        bean.setVipContent("视频玩法");
        beans.add(bean);

        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("AI换装");
        bean.setFree(false);
        bean.setOrdinaryContent("");
        bean.setVipContent("");
        beans.add(bean);

        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("AI婚纱照");
        bean.setFree(false);
        bean.setOrdinaryContent("");
        bean.setVipContent("");
        beans.add(bean);

        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("照片会唱歌");
        bean.setFree(false);
        bean.setOrdinaryContent("");
        bean.setVipContent("");
        beans.add(bean);

        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("异性的自己");
        bean.setFree(false);
        bean.setOrdinaryContent("");
        bean.setVipContent("");
        beans.add(bean);

        function4.setItems(beans);
        list.add(function4);

        //实用工具
        VipEquityFunction function5 = new VipEquityFunction();
        function5.setEndColor("#FFFEFC");
        function5.setStartColor("#D9FEE4");
        function5.setTypeName("实用工具");
        beans = new ArrayList<>();
        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("证件照制作");
        bean.setFree(false);
        bean.setOrdinaryContent("");
        bean.setVipContent("换底色、美化");
        beans.add(bean);

        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("AI绘画");
        bean.setFree(false);
        bean.setOrdinaryContent("");
        bean.setVipContent("基础模型");
        beans.add(bean);

        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("涂鸦生图");
        bean.setFree(false);
        bean.setOrdinaryContent("");
        bean.setVipContent("");
        beans.add(bean);

        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("私密相册");
        bean.setFree(true);
        bean.setOrdinaryContent("");
        bean.setVipContent("");
        beans.add(bean);

        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("颜值评估");
        bean.setFree(true);
        bean.setOrdinaryContent("");
        bean.setVipContent("");
        beans.add(bean);
        function5.setItems(beans);
        list.add(function5);

        //时光币vip
        VipEquityFunction function6 = new VipEquityFunction();
        function6.setEndColor("#FFFEFC");
        function6.setStartColor("#d5af94");
        function6.setTypeName("时光币权益");
        // Only this last group is flagged as the diamonds group, which VipEquityAdapter receives
        // along with the rows.
        function6.setDiamonds(true);
        beans = new ArrayList<>();
        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("照片修复");
        bean.setFree(false);
        bean.setOrdinaryContent("");
        bean.setVipContent("高级修复");
        beans.add(bean);

        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("全家福制作");
        bean.setFree(false);
        bean.setOrdinaryContent("");
        bean.setVipContent("全功能");
        beans.add(bean);

        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("趣味测测");
        bean.setFree(false);
        bean.setOrdinaryContent("");
        bean.setVipContent("全部模板");
        beans.add(bean);

        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("抠图换背景");
        bean.setFree(false);
        bean.setOrdinaryContent("");
        bean.setVipContent("AI换背景");
        beans.add(bean);

        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("消除笔");
        bean.setFree(false);
        bean.setOrdinaryContent("");
        bean.setVipContent("AI消除");
        beans.add(bean);

        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("时光绘影");
        bean.setFree(false);
        bean.setOrdinaryContent("");
        bean.setVipContent("全部模板");
        beans.add(bean);

        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("每日海报");
        bean.setFree(true);
        bean.setOrdinaryContent("");
        bean.setVipContent("早安、节日、节气");
        beans.add(bean);

        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("时光记忆");
        bean.setFree(true);
        bean.setOrdinaryContent("");
        bean.setVipContent("每日语录");
        beans.add(bean);

        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("AI改图");
        bean.setFree(true);
        bean.setOrdinaryContent("");
        bean.setVipContent("全部模板");
        beans.add(bean);

        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("卡通头像");
        bean.setFree(true);
        bean.setOrdinaryContent("");
        bean.setVipContent("高级模板");
        beans.add(bean);

        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("换发型");
        bean.setFree(true);
        bean.setOrdinaryContent("");
        bean.setVipContent("AI换发型");
        beans.add(bean);

        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("变老变年轻");
        bean.setFree(true);
        bean.setOrdinaryContent("");
        bean.setVipContent("图片玩法");
        beans.add(bean);

        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("证件照制作");
        bean.setFree(true);
        bean.setOrdinaryContent("");
        bean.setVipContent("证件照换装");
        beans.add(bean);

        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("AI视频");
        bean.setFree(true);
        bean.setOrdinaryContent("");
        bean.setVipContent("所有模型");
        beans.add(bean);

        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("AI绘画");
        bean.setFree(true);
        bean.setOrdinaryContent("");
        bean.setVipContent("高级模型");
        beans.add(bean);

        bean = new VipEquityFunction.Bean();
        bean.setFunctionName("表情包制作");
        bean.setFree(true);
        bean.setOrdinaryContent("");
        bean.setVipContent("全部模板");
        beans.add(bean);

        function6.setItems(beans);
        list.add(function6);

        // The adapter gets a callback bound to this activity, so row actions can reach back into
        // the screen.
        PayActivityStatusCallback callback = new PayActivityStatusCallback(this);
        VipEquityAdapter adapter6 = new VipEquityAdapter(list, callback);
        vipRecycler.setAdapter(adapter6);

        helpIcon = findViewById(R.id.iv_help);
        helpImage = findViewById(R.id.img_help);
        helpIcon.setOnClickListener(this);
        helpImage.setOnClickListener(this);
        agreementCheck = findViewById(R.id.iv_agreement);
        vipAgreementCheck = findViewById(R.id.iv_vip_agreement);
        agreementCheck.setOnClickListener(this);
        vipAgreementCheck.setOnClickListener(this);
        // Both agreement tick boxes start unticked on every build, so the user has to tick them
        // again after any rebuild.
        agreementCheck.setSelected(false);
        vipAgreementCheck.setSelected(false);
        agreementChecked = false;
        vipAgreementChecked = false;
        seeAgreementText = findViewById(R.id.tv_see);
        TextView vipSeeAgreementText = findViewById(R.id.tv_vip_see);
        vipSeeAgreementText.setOnClickListener(this);
        new AgreePopup(PayActivity.this);
        agreementDialog = new RenewalTipsDialog(PayActivity.this);

        payContainer = findViewById(R.id.con_pay);
        bottomPayLayout = findViewById(R.id.bottom_pay);
        payContainer.setOnClickListener(this);
        androidx.appcompat.widget.HashHelpers.pulseForever(bottomPayLayout);
        agreementLayout = findViewById(R.id.ctl_agreement);
        bottomLayout = findViewById(R.id.cli_bottom);

        ConstraintLayout giveDiamondsLayout = findViewById(R.id.cl_give_diamonds);
        // The gift diamonds row shows only when AppState.modeN is 1.
        giveDiamondsLayout.setVisibility(AppState.modeN == 1 ? View.VISIBLE : View.GONE);
        moneyText = findViewById(R.id.tv_money);
        mealRecycler = findViewById(R.id.recy_meal);
        TextView countText = findViewById(R.id.tv_count);
        // Sorting is in place on the shared AppState.localPics list, so the display order persists
        // for other readers of that list.
        sellPackages = AppState.localPics;
        Collections.sort(sellPackages, new ShowOrderComparator());
        //设置默认选中的套餐
        selectedPackageIndex = AppState.countD - 1;
        if (selectedPackageIndex < 0) {
            selectedPackageIndex = 0;
        } else if (selectedPackageIndex >= sellPackages.size()) {
            selectedPackageIndex = sellPackages.size() - 1;
        }


        // A missing value, or one that is not an integer, falls back to style 1; for example "2"
        // gives 2 and "abc" gives 1.
        String packageStyleStr = RemoteParams.loadParams().get("vip_preferential_hint");
        if (packageStyleStr != null) {
            if (HomeDataProvider.isInteger(packageStyleStr)) {
                packageStyle = Integer.parseInt(packageStyleStr);
            } else {
                packageStyle = 1;
            }
        } else {
            packageStyle = 1;
        }
        mealLayoutManager = new CenterLayoutManager();
        mealRecycler.setLayoutManager(mealLayoutManager);

        sellPackageAdapter = new SellPackageAdapter();
        mealRecycler.setAdapter(sellPackageAdapter);

        // With a pool size of 0 for the adapter's only view type, scrapped package views are
        // discarded rather than reused, so recreated rows always get a fresh SellPackageView built
        // with packageStyle.
        RecyclerView.RecycledViewPool pool = mealRecycler.getRecycledViewPool();
        pool.setMaxRecycledViews(sellPackageAdapter.getItemViewType(0), 0);
        mealRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Brings the default package into view before the user touches the list.
        mealLayoutManager.scrollToPosition(selectedPackageIndex);
        LinearLayout tipLayout = findViewById(R.id.ll_tip);
        TextView tipsTextView = findViewById(R.id.tv_tips);
        String tips = RemoteParams.loadParams().get("SELLPACKAGE_TIPS");
        // The tip row appears only for a non-empty "SELLPACKAGE_TIPS"; tapping it opens
        // PayTipsActivity through onClick.
        if (TextUtils.isEmpty(tips)) {
            tipLayout.setVisibility(View.GONE);
        } else {
            tipsTextView.setText(tips);
            tipLayout.setVisibility(View.VISIBLE);
            tipLayout.setOnClickListener(this);
        }


        couponView = findViewById(R.id.v_coupon);
        couponTitleText = findViewById(R.id.tv_coupon_title);
        couponAmountText = findViewById(R.id.tv_coupon_amount);
        couponGetText = findViewById(R.id.tv_coupon_get);
        TextView zhifiubao = findViewById(R.id.tv_zhifiubao);
        couponGetText.setOnClickListener(this);

        int randomTips;

        // The flag drives which content shows first. Flag 0 shows the privileges unless isEquity
        // is set, and any other integer shows the comments unless isEquity is set.
        if (HomeDataProvider.isInteger(privilegeHowDetail)) {
            randomTips = Integer.parseInt(privilegeHowDetail);
        } else {
            randomTips = 0;
        }

        if (randomTips == 0) {
            //默认展示特权详情
            setTabSelected(isEquity ? 1 : 0, randomTips);
        } else {
            //默认展示用户评价
            setTabSelected(isEquity ? 0 : 1, randomTips);
        }

        String vipAgreement = getString(R.string.pay_vip_privacy2);
        String allVipAgreement;
        String vipAgreementSword = "";
        // On this one channel the agreement sentence holds two linked documents; elsewhere it
        // holds only the VIP agreement.
        if ("oppo".equalsIgnoreCase(AppUtils.getChannelName())) {
            vipAgreementSword = getString(R.string.pay_vip_privacy);
            allVipAgreement = getString(R.string.pay_vip_privacy_hint, vipAgreementSword, vipAgreement);
        } else {
            allVipAgreement = getString(R.string.pay_vip_privacy_hint2, vipAgreement);
        }
        // lastIndexOf locates the document names inside the formatted sentence, so the spans cover
        // the last occurrence of each name.
        int vipAgreementSwordIndex = allVipAgreement.lastIndexOf(vipAgreementSword);
        ForegroundColorSpan vipAgreementForegroundColorSpan = new ForegroundColorSpan(0xFF999999);
        SpannableStringBuilder vipAgreementStyle = new SpannableStringBuilder(allVipAgreement);
        if ("oppo".equalsIgnoreCase(AppUtils.getChannelName())) {
            vipAgreementStyle.setSpan(vipAgreementForegroundColorSpan,
                    vipAgreementSwordIndex,
                    vipAgreementSwordIndex + vipAgreementSword.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            vipAgreementStyle.setSpan(new PayAgreementSpan(this),
                    vipAgreementSwordIndex,
                    vipAgreementSwordIndex + vipAgreementSword.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // PayAgreementSpan and AgreementSpan make their ranges tappable; the colour span greys the
        // same range.
        int vipAgreementIndex = allVipAgreement.lastIndexOf(vipAgreement);
        vipAgreementStyle.setSpan(vipAgreementForegroundColorSpan,
                vipAgreementIndex,
                vipAgreementIndex + vipAgreement.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        vipAgreementStyle.setSpan(new AgreementSpan(this),
                vipAgreementIndex,
                vipAgreementIndex + vipAgreement.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        seeAgreementText.setText(vipAgreementStyle);
        // LinkMovementMethod is needed for the clickable spans to receive taps; without it the
        // text is only styled.
        seeAgreementText.setMovementMethod(LinkMovementMethod.getInstance());

        // Coupons are only fetched for a logged-in user with an id who is not a VIP, which matches
        // refreshCoupon's early return for VIPs.
        if (null != UserHelper.getCurrentUser()) {
            if (!TextUtils.isEmpty(UserHelper.getCurrentUser().getId())
                    && !UserHelper.getCurrentUser().getVip()) {
                TaskExecutor.getInstance().submit(new PayCouponLoader(this));
            }
        }

        // Runs after the package list is set, and overwrites the pay button text chosen earlier in
        // this method.
        updatePayButton();
        // Messages 1 and 2 are queued on the main looper, so PayActivityHandler handles them only
        // after initViews has returned.
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessage(2);

        boolean isFirstInstall = getIntent().getBooleanExtra("extra_is_first_install", false);
        // First-install launches delay the close button, starting from 6 seconds. That 6 survives
        // if the remote value is absent or its JSON cannot be parsed before showTime is read.
        if (isFirstInstall) {
            delaySeconds = 6;
            try {
                // "channel_pay_finish_delayed_time" maps channel names to JSON strings, with a
                // "default" entry. For example, {"default":"{\"isShow\":1,\"showTime\":5}"} on an
                // unlisted channel shows closeText and gives delaySeconds 5.
                String payFinishDelayedTimeStr = RemoteParams.loadParams().get("channel_pay_finish_delayed_time");
                if (payFinishDelayedTimeStr != null) {
                    JSONObject jsonObject = new JSONObject(payFinishDelayedTimeStr);
                    String channel = AppUtils.getChannelName();
                    String channelJSONStr = jsonObject.optString(channel);
                    // Falls back to the "default" entry when the channel has none; if neither
                    // exists, the JSONObject constructor throws and delaySeconds stays 6.
                    if (TextUtils.isEmpty(channelJSONStr)) {
                        channelJSONStr = jsonObject.optString("default");
                    }
                    JSONObject channelTimeConfig = new JSONObject(channelJSONStr);
                    // isShow of 1 swaps the close icon for the close text; any other value keeps
                    // the icon.
                    int isShowX = channelTimeConfig.optInt("isShow", 0);
                    boolean isShow = isShowX == 1;
                    if (isShow) {
                        closeText.setVisibility(View.VISIBLE);
                        closeButton.setVisibility(View.GONE);
                    } else {
                        closeText.setVisibility(View.GONE);
                        closeButton.setVisibility(View.VISIBLE);
                    }
                    // A parsed entry without "showTime" yields 0, which the branch below treats as
                    // "no delay".
                    delaySeconds = channelTimeConfig.optInt("showTime", 0);
                }
            } catch (Exception ignored) {
            }
            // A positive delay hides the close button and starts PayCountdownRunnable one second
            // later with countdownSeconds. While the button is hidden, onBackPressed ignores back
            // presses.
            if (delaySeconds > 0) {
                //延迟退出时间，若未超过时间，界面可见，关闭按钮不可见
                closeButton.setVisibility(View.GONE);

                countdownSeconds = delaySeconds;
                new Handler().postDelayed(new PayCountdownRunnable(this), 1000L);
            } else {
                closeButton.setVisibility(View.VISIBLE);
                closeText.setVisibility(View.GONE);
            }

        }

        // Registered on the application context as not exported; onDestroy must unregister through
        // the same context.
        payResultReceiver = new PayResultReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WXPayEntryActivity.payResultAction);
        // WXPayEntryActivity.payResultAction is the only action filtered, so only that broadcast
        // reaches PayResultReceiver.
        this.getApplicationContext().registerReceiver(payResultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Routes a pay tap by package kind. A package with a product id is a subscription and needs
     * agreementChecked plus a non-first launch to go straight to showQuotaPay; otherwise a
     * RenewAgreementPopup is shown. Packages without a product id go to payOrder.
     */
    public final void startPay() {
        // Guards against an empty list or an out-of-range index, so no popup or order starts
        // without a valid package.
        if (sellPackages == null || sellPackages.isEmpty() || selectedPackageIndex < 0 || selectedPackageIndex >= sellPackages.size()) {
            return;
        }
        // On this channel, even non-subscription packages require the VIP agreement tick;
        // otherwise the popup opens with 10 instead of 0 as its fourth argument.
        if ("oppo".equalsIgnoreCase(channel)) {
            if (!TextUtils.isEmpty(sellPackages.get(selectedPackageIndex).getProductId())) {
                if (agreementChecked) {
                    // On a first launch the popup is shown even when the agreement is ticked.
                    if (AppState.firstLaunch) {
                        RenewAgreementPopup agreementPopup = new RenewAgreementPopup(this,
                                PayActivity.this, sellPackages.get(selectedPackageIndex).getTrailDays(), 0, sellPackages.get(selectedPackageIndex));
                        agreementPopup.popup.showAtLocation(getWindow().getDecorView(), Gravity.START | Gravity.TOP, 0, 0);
                    } else {
                        showQuotaPay();
                    }
                } else {
                    RenewAgreementPopup agreementPopup = new RenewAgreementPopup(this,
                            PayActivity.this, sellPackages.get(selectedPackageIndex).getTrailDays(), 0, sellPackages.get(selectedPackageIndex));
                    agreementPopup.popup.showAtLocation(getWindow().getDecorView(), Gravity.START | Gravity.TOP, 0, 0);
                }
            } else {
                if (vipAgreementChecked) {
                    payOrder(payType, sellPackages.get(selectedPackageIndex).getId());
                } else {
                    RenewAgreementPopup agreementPopup = new RenewAgreementPopup(this,
                            PayActivity.this, sellPackages.get(selectedPackageIndex).getTrailDays(), 10, sellPackages.get(selectedPackageIndex));
                    agreementPopup.popup.showAtLocation(getWindow().getDecorView(), Gravity.START | Gravity.TOP, 0, 0);
                }
            }
        } else {
            if (!TextUtils.isEmpty(sellPackages.get(selectedPackageIndex).getProductId())) {
                if (agreementChecked) {
                    if (AppState.firstLaunch) {
                        RenewAgreementPopup agreementPopup = new RenewAgreementPopup(this,
                                PayActivity.this, sellPackages.get(selectedPackageIndex).getTrailDays(), 0, sellPackages.get(selectedPackageIndex));
                        agreementPopup.popup.showAtLocation(getWindow().getDecorView(), Gravity.START | Gravity.TOP, 0, 0);
                    } else {
                        showQuotaPay();
                    }
                } else {
                    RenewAgreementPopup agreementPopup = new RenewAgreementPopup(this,
                            PayActivity.this, sellPackages.get(selectedPackageIndex).getTrailDays(), 0, sellPackages.get(selectedPackageIndex));
                    agreementPopup.popup.showAtLocation(getWindow().getDecorView(), Gravity.START | Gravity.TOP, 0, 0);
                }
            } else {
                // Off this channel, one-off packages are ordered directly with no agreement check.
                payOrder(payType, sellPackages.get(selectedPackageIndex).getId());
            }
        }
    }

    /**
     * Refreshes the gift text and pay button for the selected package; an invalid index leaves
     * both unchanged.
     */
    public final void updatePayButton() {
        if (sellPackages == null || sellPackages.isEmpty() || selectedPackageIndex < 0 || selectedPackageIndex >= sellPackages.size()) {
            return;
        }
        SellPackage sellPackage = sellPackages.get(selectedPackageIndex);
        // Only a package with unit "MONTH" and a duration of exactly 1 uses the first gift string;
        // every other package uses the second one.
        if ("MONTH".equals(sellPackage.getUnit()) && sellPackage.getMonthDuration() == 1) {
            giveDiamondsText.setText(getString(R.string.pay_give_diamonds, sellPackage.getMonthlyGiftPoint()));
        } else {
            giveDiamondsText.setText(getString(R.string.pay_give_diamonds1, sellPackage.getMonthlyGiftPoint()));
        }
        // VIPs always see the renew label. Otherwise only a trial priced exactly 9.9 gets the
        // price in the label, since the comparison is an exact double equality.
        if (UserHelper.isVip()) {
            payButton.setText("续费");
        } else if (sellPackage.getTrailDays() > 0 && sellPackage.getTrialAmount() == 9.9) {
            payButton.setText("确认协议立即开通-￥9.9");
        } else {
            payButton.setText("立即开通");
        }
    }

    /**
     * 加载 Banner 资源
     *
     * @param list 下载资源列表
     */
    public final void loadBanners(List<GifBean> list) {
        // Allows at most 11 passes, because calls 1 to 11 raise the counter to 1 to 11 and the
        // 12th call sees 11 and returns.
        if (retryCount > 10) {
            return;
        }
        retryCount++;

        // The banner is built only when every listed file already exists on disk.
        boolean isFileExist = true;
        for (GifBean g : list) {
            if (!g.file.exists()) {
                isFileExist = false;
                break;
            }
        }
        // Downloads just the first missing file, then breaks out of the loop. Its success callback
        // calls loadBanners again, so files arrive one per pass until all exist or the pass cap is
        // hit.
        if (!isFileExist) {
            for (GifBean g : list) {
                if (!g.file.exists()) {
                    // The URL is expanded through AiApiClient.serverUrl and fetched into Glide's
                    // download cache; a failed load returns false and ends the chain without
                    // another pass.
                    Glide.with(this)
                            .downloadOnly()
                            .load(AiApiClient.serverUrl(g.url))
                            .listener(new RequestListener<File>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(File file, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                                    // Creates the parent directories and an empty target before
                                    // moving Glide's file onto it.
                                    if (!g.file.getParentFile().exists()) {
                                        g.file.getParentFile().mkdirs();
                                    }
                                    if (!g.file.exists()) {
                                        try {
                                            g.file.createNewFile();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // If the move fails, the placeholder is deleted and no further
                                    // pass runs, so the banner stays hidden.
                                    if (!file.renameTo(g.file)) {
                                        g.file.delete();
                                        return false;
                                    }
                                    // Re-entering loadBanners checks the list again and either
                                    // fetches the next missing file or builds the banner.
                                    loadBanners(list);
                                    return false;
                                }
                            })
                            .preload();
                    break;
                }
            }
        } else {
            // The list needs at least four entries, read by index as cartoon, age, repair and
            // colour images.
            ArrayList<BannerViewPager.BannerItem> datas = new ArrayList<>();
            BannerViewPager.BannerItem animeBanner = new BannerViewPager.BannerItem(list.get(0).file.getAbsolutePath());
            BannerViewPager.BannerItem ageBanner = new BannerViewPager.BannerItem(list.get(1).file.getAbsolutePath());
            BannerViewPager.BannerItem repairBanner = new BannerViewPager.BannerItem(list.get(2).file.getAbsolutePath());
            BannerViewPager.BannerItem colorBanner = new BannerViewPager.BannerItem(list.get(3).file.getAbsolutePath());
            // The banner order depends on orderType. For example, "PHOTO_AGE" gives repair,
            // cartoon, colour, age, and any unlisted type gives repair, age, colour, cartoon.
            if (orderType.equalsIgnoreCase("OLD_PHOTO") || orderType.equalsIgnoreCase("PHOTO_COLORING")) {
                datas.clear();
                datas.add(animeBanner);
                datas.add(repairBanner);
                datas.add(colorBanner);
                datas.add(ageBanner);
            } else if (orderType.equalsIgnoreCase("PHOTO_AGE")) {
                datas.clear();
                datas.add(repairBanner);
                datas.add(animeBanner);
                datas.add(colorBanner);
                datas.add(ageBanner);

            } else if (orderType.equalsIgnoreCase("CHANGE_HAIRSTYLE")) {
                datas.clear();
                datas.add(repairBanner);
                datas.add(colorBanner);
                datas.add(animeBanner);
                datas.add(ageBanner);

            } else {
                datas.clear();
                datas.add(repairBanner);
                datas.add(ageBanner);
                datas.add(colorBanner);
                datas.add(animeBanner);
            }
            // Sets up the pager adapter and start page, and creates the timer and scroll task only
            // if absent, so repeat calls reuse them; onDestroy cancels both.
            if (datas.size() >= 1) {
                bannerViewPager.activity = this;
                bannerViewPager.items = datas;
                bannerViewPager.viewPager.setAdapter(bannerViewPager.new BannerAdapter());
                bannerViewPager.viewPager.setCurrentItem(bannerViewPager.firstPage);
                if (bannerViewPager.autoScrollTimer == null) {
                    bannerViewPager.autoScrollTimer = new Timer();
                }
                if (bannerViewPager.scrollTask == null) {
                    bannerViewPager.scrollTask = new BannerAutoScrollTask(bannerViewPager);
                }
            }
            bannerViewPager.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Every branch is a separate if, so a view id is matched against all of them; each id matches
     * at most one branch.
     */
    @Override
    public void onClick(View v) {
        // Delegates to onBackPressed, so the close icon gets the same retention-dialog logic as
        // the system back key.
        if (v.getId() == R.id.iv_base_close) {
            onBackPressed();
        }
        if (v.getId() == R.id.ctl_pay_by_ali) {
            payType = "ALIPAY";
            aliPaySelect.setSelected(true);
            wxPaySelect.setSelected(false);
        }
        if (v.getId() == R.id.ctl_pay_by_wx) {
            payType = "WX";
            aliPaySelect.setSelected(false);
            wxPaySelect.setSelected(true);
        }
        // Opens the rule dialog for the first package that has trial days; with no trial package,
        // nothing happens.
        if (v.getId() == R.id.iv_help) {
            for (SellPackage p : sellPackages) {
                if (p.getTrailDays() > 0) {
                    RuleDialog ruleDialog = new RuleDialog(PayActivity.this, p);
                    if (ruleDialog.dialog != null) {
                        try {
                            if (!ruleDialog.dialog.isShowing()) {
                                ruleDialog.dialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            }
        }
        if (v.getId() == R.id.img_help) {
            // The benefit dialog uses a transparent window background so the inflated layout
            // supplies its own shape.
            View helpView = getLayoutInflater().inflate(R.layout.dialog_pay_benefit, null);
            Dialog dialog = new AlertDialog.Builder(this).setView(helpView).create();
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            // ActionClickListener2 receives the dialog so the confirm button can act on it.
            helpView.findViewById(R.id.btn_confirm).setOnClickListener(new ActionClickListener2(dialog, 0));
            dialog.show();
        }
        // Each agreement tick box toggles its flag and its selected state together, and startPay
        // reads the flags later.
        if (v.getId() == R.id.iv_agreement) {
            agreementChecked = !agreementChecked;
            agreementCheck.setSelected(agreementChecked);
        }
        if (v.getId() == R.id.iv_vip_agreement) {
            vipAgreementChecked = !vipAgreementChecked;
            vipAgreementCheck.setSelected(vipAgreementChecked);
        }
        if (v.getId() == R.id.tv_see) {
            Intent intent = new Intent(PayActivity.this, AgreementActivity.class);
            intent.putExtra("type", 5);
            startActivity(intent);
        }
        if (v.getId() == R.id.tv_vip_see) {
            Intent intent = new Intent(PayActivity.this, AgreementActivity.class);
            intent.putExtra("type", 7);
            startActivity(intent);
        }
        if (v.getId() == R.id.iv_see_treaty) {
            try {
                agreementDialog.dialog.show();
            } catch (Exception ignored) {
            }
        }
        if (v.getId() == R.id.con_pay) {
            startPay();
        }
        if (v.getId() == R.id.ll_tip) {
            startActivity(new Intent(this, PayTipsActivity.class));
        }
        // Sharing starts only for a selected coupon that has not been claimed yet.
        if (v.getId() == R.id.tv_coupon_get) {
            if (selectedCoupon == null) {
                return;
            }
            if (selectedCoupon.isAlready()) {
                return;
            }
            shareTo(v);
        }

        // The action depends on the label the tab currently shows, because the remote flag may
        // have swapped the labels. Showing the privilege label always selects content 0, and
        // showing the comment label selects content 1.
        if (v.getId() == R.id.tv_privilege) {
            if ("特权详情".equals(privilegeTab.getText().toString())) {
                setTabSelected(0, 0);
            } else if ("用户评价".equals(privilegeTab.getText().toString())) {
                setTabSelected(1, 1);
            }
        }
        // Same label-driven choice for the second tab, with randomTips chosen so setTabSelected
        // highlights this TextView.
        if (v.getId() == R.id.tv_commend) {
            if ("特权详情".equals(commendTab.getText().toString())) {
                setTabSelected(0, 1);
            } else if ("用户评价".equals(commendTab.getText().toString())) {
                setTabSelected(1, 0);
            }
        }
    }

    /**
     * Back does nothing while the close button is hidden, exits at once for VIPs, after a previous
     * retention dialog, or with no delay, and otherwise may show the retention dialog instead of
     * closing.
     */
    @Override
    public final void onBackPressed() {
        try {
            // While the countdown keeps the close button hidden, back presses are swallowed.
            if (closeButton.getVisibility() != View.VISIBLE) {
                return;
            }
            // delaySeconds is 0 on every launch that is not a first install, and also on one where
            // showTime is 0, so those back presses exit without the dialog.
            if (retentionShown || UserHelper.isVip() || delaySeconds == 0) {
                super.onBackPressed();
                return;
            }
            // Marked before the dialog shows, so the next back press takes the early exit above.
            retentionShown = true;
            int count = (Integer) SharedPrefsHelper.getValue(0, "PAY_WINDOW_NUMBER");
            // The count is persisted, so the dialog appears on at most two qualifying exits in
            // total. For example, a stored 0 shows it and stores 1, a stored 1 shows it and stores
            // 2, and a stored 2 closes the screen.
            if (count < 2) {
                PayRetentionDialog retentionDialog = new PayRetentionDialog(this,
                        orderType, true, null, count);
                retentionDialog.show();
                count = count + 1;
                SharedPrefsHelper.putValue(count, "PAY_WINDOW_NUMBER");
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            super.onBackPressed();
        }
    }

    /**
     * Releases what initViews set up: the receiver registration and the banner timer and task.
     * Both are null-checked because initViews may never have run.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (payResultReceiver != null) {
            // Unregisters through the application context used at registration and clears the
            // field, so a second call skips it.
            this.getApplicationContext().unregisterReceiver(payResultReceiver);
            payResultReceiver = null;
        }

        if (bannerViewPager != null) {
            if (bannerViewPager.autoScrollTimer != null) {
                bannerViewPager.autoScrollTimer.cancel();
                bannerViewPager.autoScrollTimer = null;
            }
            if (bannerViewPager.scrollTask != null) {
                bannerViewPager.scrollTask.cancel();
                bannerViewPager.scrollTask = null;
            }
        }
    }

    /**
     * tab picks the content: 0 shows the privilege list and 1 shows the comment list. randomTips
     * tells which TextView carries which label: 0 means the normal order, and any other value
     * means swapped labels, so the highlight moves to the other TextView.
     */
    public final void setTabSelected(int tab, int randomTips) {
        // Normal label order: the highlighted TextView is the one whose label matches the content
        // shown.
        if (randomTips == 0) {
            if (tab == 0) {
                privilegeTab.setSelected(true);
                commendTab.setSelected(false);
                privilegeTab.setTypeface(privilegeTab.getTypeface(), Typeface.BOLD);
                commendTab.setTypeface(Typeface.create(privilegeTab.getTypeface(), Typeface.NORMAL));
                privilegeTab.setTextColor(getResources().getColor(R.color.black));
                commendTab.setTextColor(getResources().getColor(R.color.payTabColor));
                commendRecycler.setVisibility(View.GONE);
                vipRecycler.setVisibility(View.VISIBLE);
            } else {
                privilegeTab.setSelected(false);
                commendTab.setSelected(true);
                commendTab.setTypeface(privilegeTab.getTypeface(), Typeface.BOLD);
                privilegeTab.setTypeface(Typeface.create(privilegeTab.getTypeface(), Typeface.NORMAL));
                commendTab.setTextColor(getResources().getColor(R.color.black));
                privilegeTab.setTextColor(getResources().getColor(R.color.payTabColor));
                commendRecycler.setVisibility(View.VISIBLE);
                vipRecycler.setVisibility(View.GONE);
            }
        } else {
            // Swapped labels: commendTab shows the privilege label, so tab 0 highlights commendTab
            // while showing vipRecycler.
            if (tab == 0) {
                privilegeTab.setSelected(false);
                commendTab.setSelected(true);
                privilegeTab.setTypeface(Typeface.create(privilegeTab.getTypeface(), Typeface.NORMAL));
                commendTab.setTypeface(privilegeTab.getTypeface(), Typeface.BOLD);
                privilegeTab.setTextColor(getResources().getColor(R.color.payTabColor));
                commendTab.setTextColor(getResources().getColor(R.color.black));
                commendRecycler.setVisibility(View.GONE);
                vipRecycler.setVisibility(View.VISIBLE);
            } else {
                privilegeTab.setSelected(true);
                commendTab.setSelected(false);
                commendTab.setTypeface(Typeface.create(privilegeTab.getTypeface(), Typeface.NORMAL));
                privilegeTab.setTypeface(privilegeTab.getTypeface(), Typeface.BOLD);
                commendTab.setTextColor(getResources().getColor(R.color.payTabColor));
                privilegeTab.setTextColor(getResources().getColor(R.color.black));
                commendRecycler.setVisibility(View.VISIBLE);
                vipRecycler.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Moves comments whose label fits orderType to the front and appends the rest. Front insertion
     * reverses the matches: for input [A match, B, C match], the result is [C, A, B]. Unknown
     * order types append everything in input order.
     */
    public final void sortCommends(List<Commend> commends) {
        switch (orderType) {
            case "OLD_PHOTO":
                // Each case tests its own substrings in the comment label, and a comment matches
                // when any of them is found.
                for (final Commend commend : commends) {
                    if (commend.getLabel().contains("老照片") || commend.getLabel().contains("照片修复")) {
                        commendList.add(0, commend);
                    } else {
                        commendList.add(commend);
                    }
                }
                break;
            case "PHOTO_COLORING":
                for (final Commend commend : commends) {
                    if (commend.getLabel().contains("上色")) {
                        commendList.add(0, commend);
                    } else {
                        commendList.add(commend);
                    }
                }
                break;
            case "PHOTO_ENLARGE":
                for (final Commend commend : commends) {
                    if (commend.getLabel().contains("放大")) {
                        commendList.add(0, commend);
                    } else {
                        commendList.add(commend);
                    }
                }
                break;
            case "PHOTO_MOTION":
                for (final Commend commend : commends) {
                    if (commend.getLabel().contains("动起来") || commend.getLabel().contains("动态")) {
                        commendList.add(0, commend);
                    } else {
                        commendList.add(commend);
                    }
                }
                break;
            case "PHOTO_CARTOON":
                for (final Commend commend : commends) {
                    if (commend.getLabel().contains("卡通")) {
                        commendList.add(0, commend);
                    } else {
                        commendList.add(commend);
                    }
                }
                break;
            case "PHOTO_AGE":
                for (final Commend commend : commends) {
                    if (commend.getLabel().contains("变老") || commend.getLabel().contains("变年轻") || commend.getLabel().contains("年龄")) {
                        commendList.add(0, commend);
                    } else {
                        commendList.add(commend);
                    }
                }
                break;
            case "IDPHOTO":
                for (final Commend commend : commends) {
                    if (commend.getLabel().contains("证件")) {
                        commendList.add(0, commend);
                    } else {
                        commendList.add(commend);
                    }
                }
                break;
            case "SKETCH":
                for (final Commend commend : commends) {
                    if (commend.getLabel().contains("素描")) {
                        commendList.add(0, commend);
                    } else {
                        commendList.add(commend);
                    }
                }
                break;
            case "VIDEO_SCREENSHOT_REPAIR":
            case "VIDEO_REPAIR":
                for (final Commend commend : commends) {
                    if (commend.getLabel().contains("视频")) {
                        commendList.add(0, commend);
                    } else {
                        commendList.add(commend);
                    }
                }
                break;
            case "PHOTO_MATTING":
                for (final Commend commend : commends) {
                    if (commend.getLabel().contains("抠图")) {
                        commendList.add(0, commend);
                    } else {
                        commendList.add(commend);
                    }
                }
                break;
            // Appends without sorting; repeated calls keep adding, since commendList is never
            // cleared here.
            default:
                commendList.addAll(commends);
                break;
        }
    }

    /**
     * Index 0 takes the subscription route through showQuotaPay; any other index places a normal
     * order with the current payType.
     */
    public final void payByIndex(int index) {
        if (sellPackages == null || sellPackages.isEmpty() || selectedPackageIndex < 0 || selectedPackageIndex >= sellPackages.size()) {
            return;
        }
        if (index == 0) {
            showQuotaPay();
        } else {
            payOrder(payType, sellPackages.get(selectedPackageIndex).getId());
        }
    }

    /**
     * 支付宝或微信下单支付
     */
    public final void payOrder(final String payMethod, final long sellPackageId) {
        //绑定手机号
        if (androidx.appcompat.widget.HashHelpers.isSignedIn() && "1".equals(RemoteParams.loadParams().get("ADR_BIND_BEFORE_PAY"))) {
            // When signed in and "ADR_BIND_BEFORE_PAY" is "1", a user whose phone number is
            // missing or shorter than 11 characters is sent to phone login with 1002 and no order
            // is placed.
            if (null == UserHelper.getCurrentUser()) {
                ToastHelper.showToast(getString(R.string.have_no_user_hint));
                return;
            }
            if (TextUtils.isEmpty(UserHelper.getCurrentUser().getPhoneNumber())
                    || UserHelper.getCurrentUser().getPhoneNumber().length() < 11) {
                //自定义弹窗 去绑定手机号
                com.xiaomi.push.service.PhoneLoginStarter.startPhoneLogin(1002, this, this);
                return;
            }
        }
        // The dialog is shown before the WeChat check, which dismisses it when the app is missing.
        loadingDialog.showDialog();
        if (payMethod == "WX") {
            boolean installed = false;
            try {
                // getPackageInfo throws NameNotFoundException when the WeChat package is absent,
                // which leaves installed false and shows the warning instead of ordering.
                getPackageManager().getPackageInfo("com.tencent.mm", 0);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (!installed) {
                loadingDialog.dismissDialog();
                final WarningDialog2 warningDialog = new WarningDialog2(this, "", getString(R.string.warning_wx_app_not_installed),
                        getString(R.string.warning_i_know), false, "");
                warningDialog.show();
                return;
            }
        }
        // Server calls and the Alipay SDK call block, so the order runs on the executor; results
        // come back through handler messages.
        TaskExecutor.getInstance().submit(new Runnable() {

            @Override
            public void run() {
                try {
                    // -1 means no coupon. A match is looked up by coupon id in the user's coupons
                    // and replaced with that entry's record id; if several match, the last one
                    // wins.
                    int couponId = -1;
                    if (selectedCoupon != null && userCoupons != null && userCoupons.size() > 0 && !UserHelper.getCurrentUser().getVip()) {
                        for (final Coupon c : userCoupons) {
                            if (c.getId() == selectedCoupon.getId()) {
                                couponId = c.getRecordId();
                            }
                        }
                    }
                    final AiApiClient client = AiApiClient.getInstance();
                    // The server returns the order payload for the chosen method and package,
                    // tagged with orderFrom rather than the remapped orderType.
                    final String json = client.getPayQrCode(payMethod, UserHelper.getCurrentUser().getId(), sellPackageId, couponId, orderFrom);
                    if (payMethod.equals("ALIPAY")) {
                        final PayTask alipayTask = new PayTask(PayActivity.this);
                        GuideLog.error("支付宝支付" + json);
                        // payV2 blocks this worker thread until the Alipay flow returns a result
                        // map.
                        final Map<String, String> result = alipayTask.payV2(json, true);
                        final String resultInfo = result.get("result");
                        final String resultStatus = result.get("resultStatus");
                        // "9000" sends message 5, "6001" sends 7 with the cancel text, and every
                        // other status, including a missing one, sends 6 with the failure text.
                        if (!TextUtils.isEmpty(resultStatus) && TextUtils.equals(resultStatus, "9000")) {
                            handler.sendEmptyMessage(5);
                        } else if (!TextUtils.isEmpty(resultStatus) && TextUtils.equals(resultStatus, "6001")) {
                            final Message msgCancel = handler.obtainMessage();
                            msgCancel.what = 7;
                            msgCancel.obj = getString(R.string.customtoast_pay_cancel);
                            handler.sendMessage(msgCancel);
                        } else {
                            final Message failureMsg = handler.obtainMessage();
                            failureMsg.what = 6;
                            failureMsg.obj = getString(R.string.customtoast_pay_fail);
                            handler.sendMessage(failureMsg);
                        }
                    } else if (payMethod.equals("WX")) {
                        GuideLog.debug("orderparm=" + json);
                        // The payload is a JSON object whose fields are copied one-to-one into the
                        // PayReq; a missing key throws and falls to the catch below.
                        final JSONObject parm = new JSONObject(json);
                        final PayReq request = new PayReq();
                        request.appId = parm.getString("appid");
                        request.partnerId = parm.getString("partnerid");
                        request.prepayId = parm.getString("prepayid");
                        request.nonceStr = parm.getString("noncestr");
                        request.timeStamp = parm.getString("timestamp");
                        request.packageValue = parm.getString("package");
                        request.sign = parm.getString("sign");
                        // The WeChat outcome does not return here; it arrives later as a broadcast
                        // handled by PayResultReceiver.
                        wxApi.sendReq(request);
                        loadingDialog.dismissDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingDialog.dismissDialog();
                }

            }
        });

    }

    /**
     * The same phone-binding gate as payOrder, then OrderRunnable runs on the executor for the
     * subscription order.
     */
    public final void showQuotaPay() {
        if (androidx.appcompat.widget.HashHelpers.isSignedIn() && "1".equals(RemoteParams.loadParams().get("ADR_BIND_BEFORE_PAY"))) {
            if (null == UserHelper.getCurrentUser()) {
                ToastHelper.showToast(getString(R.string.have_no_user_hint));
                return;
            }
            if (TextUtils.isEmpty(UserHelper.getCurrentUser().getPhoneNumber())
                    || UserHelper.getCurrentUser().getPhoneNumber().length() < 11) {
                //自定义弹窗 去绑定手机号
                com.xiaomi.push.service.PhoneLoginStarter.startPhoneLogin(1002, this, this);
                return;
            }
        }
        loadingDialog.showDialog();
        TaskExecutor.getInstance().submit(new OrderRunnable(this));
    }

    @Override
    public void shareTo(View v) {
        final String channel = AppUtils.getChannelName();
        String text = "老照片修复&照片变卡通&变老变年轻&换发型&AI绘画&涂鸦生图&宠物变身&AI艺术字&AI婚纱照&证件照&抠图换背景";
        // One channel gets a shorter feature list in the share text.
        if (channel.equals("toutiao")) {
            text = "老照片修复&照片变卡通&变老变年轻&换发型&涂鸦生图&宠物变身&艺术字&婚纱照&证件照&抠图换背景";
        }
        // The app icon is written as a PNG into the app's external "pic" directory so the share
        // content has a local image path; a write failure is only logged.
        final File file = new File(FileUtils.getExternalAppDir("pic"), "share.png");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The remote image URL is attached alongside the local file, and may be null when the
        // parameter is absent.
        final String shareImgUrl = RemoteParams.loadParams().get("SHARE_IMG_URL");

        final ShareContent content = new ShareContent();
        content.setTitle("照片时光机-用照片留住时光");
        content.setTitleUrl("https://a.app.qq.com/o/simple.jsp?pkgname=com.obvetro.retouch");
        content.setOriginTitleUrl("https://a.app.qq.com/o/simple.jsp?pkgname=com.obvetro.retouch");
        content.setText(text);
        content.setSiteUrl("https://a.app.qq.com/o/simple.jsp?pkgname=com.obvetro.retouch");
        content.setImagePath(file.getAbsolutePath());
        content.setImageUrl(shareImgUrl);

        SharePopup sharePopup = new SharePopup(this, content);
        sharePopup.showAt(v);
        // The listener is attached after the popup is shown, and is built with this activity.
        sharePopup.listener = new ShareListener(this);
    }

    /**
     * Holds the SellPackageView that SellPackageAdapter creates in code, with no inflated layout.
     */
    public final class SellPackageHolder extends RecyclerView.ViewHolder {

        public final SellPackageView view;

        public SellPackageHolder(SellPackageView itemView) {
            super(itemView);
            view = itemView;
        }
    }

    /**
     * Binds sellPackages into package cards and also updates the shared agreement, pay method and
     * renewal views for whichever position is currently selected.
     */
    public final class SellPackageAdapter extends RecyclerView.Adapter {
        public final PayActivity activity = PayActivity.this;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Turns off clipping on the RecyclerView so card content may draw outside each card's
            // bounds.
            parent.setClipChildren(false);
            // packageStyle is read at creation time, and the zero-size pool means views are
            // created again rather than reused.
            final SellPackageView itemView = new SellPackageView(PayActivity.this, null, packageStyle);
            return new SellPackageHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int p) {
            // The same view may be rebound to another package, so every field set below is also
            // reset in its other branch.
            final SellPackageHolder c = (SellPackageHolder) holder;
            c.view.setActivity(PayActivity.this);
            final SellPackage s = sellPackages.get(p);
            // A card is selected when its position equals selectedPackageIndex; rebinding after
            // that index changes moves the highlight.
            final boolean selected = p == selectedPackageIndex;
            final SellPackageView view = c.view;
            view.selected = selected;
            view.limitedOfferText.setVisibility(View.GONE);
            view.contentLayout.setSelected(selected);

            // Server text may arrive as the literal "null", which is treated the same as empty.
            String rightText = s.getRightText();
            if (!TextUtils.isEmpty(rightText) && !"null".equals(rightText)) {
                view.addonText.setVisibility(View.VISIBLE);
                view.addonText.setText(rightText);
            } else {
                view.addonText.setVisibility(View.GONE);
            }
            String theLowestText = s.getTheLowestText();
            String lowestText = TextUtils.isEmpty(theLowestText) || theLowestText.equalsIgnoreCase("null") ? "" : theLowestText;
            view.lowestText.setText(lowestText);
            // Only style mode 0 shows the lowest-price text.
            if (view.mode == 0) {
                view.lowestText.setVisibility(View.VISIBLE);
            } else {
                view.lowestText.setVisibility(View.GONE);
            }
            view.priceText.setTextColor(view.context.getResources().getColor(R.color.theme));
            view.priceLeftText.setTextColor(view.context.getResources().getColor(R.color.theme));

            int trailDays = s.getTrailDays();
            // Trial cards show the top text or "N天试用" and the trial price. A whole price such as
            // 9.0 passes 9 to ViewHelpers.setTextWithSuffix, and 9.9 goes to
            // AppUtils.setVersionText.
            if (trailDays > 0) {
                if (!TextUtils.isEmpty(s.getTopText()) && !"null".equalsIgnoreCase(s.getTopText())) {
                    view.topText.setText(s.getTopText());
                } else {
                    view.topText.setText(s.getTrailDays() + "天试用");
                }
                if (s.getTrialAmount() - (int) s.getTrialAmount() == 0.0) {
                    com.huawei.agconnect.config.impl.ViewHelpers.setTextWithSuffix(new StringBuilder(), (int) s.getTrialAmount(), "", view.priceText);
                } else {
                    AppUtils.setVersionText(view.priceText, s.getTrialAmount());
                }
            } else {
                // Without top text, subscriptions read as yearly when the months divide by 12 and
                // monthly otherwise. One-off packages read "2年" for 24 months, "1个月" for 1 and
                // "6个月" for 6.
                int monthDuration = s.getMonthDuration();
                if (!TextUtils.isEmpty(s.getTopText()) && !"null".equalsIgnoreCase(s.getTopText())) {
                    view.topText.setText(s.getTopText());
                } else if (!TextUtils.isEmpty(s.getProductId())) {
                    if (monthDuration % 12 == 0) {
                        view.topText.setText("连续包年");
                    } else {
                        view.topText.setText("连续包月");
                    }
                } else if (monthDuration % 12 == 0) {
                    view.topText.setText(monthDuration / 12 + "年");
                } else if (monthDuration == 1) {
                    view.topText.setText("1个月");
                } else {
                    view.topText.setText(monthDuration + "个月");
                }
                if (s.getPayAmount() - (int) s.getPayAmount() == 0.0) {
                    com.huawei.agconnect.config.impl.ViewHelpers.setTextWithSuffix(new StringBuilder(), (int) s.getPayAmount(), "", view.priceText);
                } else {
                    AppUtils.setVersionText(view.priceText, s.getPayAmount());
                }
            }

            // 0x10 is Paint.STRIKE_THRU_TEXT_FLAG. The else branch clears only that bit.
            if (s.isBottomStrikeout()) {
                view.bottomText.setPaintFlags(view.bottomText.getPaintFlags() | 0x10);
            } else {
                view.bottomText.setPaintFlags(view.bottomText.getPaintFlags() & ~0x10);
            }
            String bottomText = s.getBottomText();
            if (!TextUtils.isEmpty(bottomText) && !"null".equalsIgnoreCase(bottomText)) {
                view.bottomText.setText(bottomText);
            } else {
                view.bottomText.setText("");
            }

            // Only the selected card's bind touches the shared bottom views, so they always
            // describe the selected package after a rebind.
            if (selectedPackageIndex == p) {
                // A package with no product id and no trial is a one-off purchase: the agreement
                // is hidden and the pay method rows appear only when the configured pay type is
                // neither 1 nor 2.
                if (TextUtils.isEmpty(s.getProductId()) && s.getTrailDays() == 0) {
                    agreementLayout.setVisibility(View.GONE);
                    if ("oppo".equalsIgnoreCase(channel)) {
                        bottomLayout.setVisibility(View.VISIBLE);
                    } else {
                        bottomLayout.setVisibility(View.GONE);
                    }
                    if (loadingStart) {
                        if (AppState.startupPayType == 1) {
                            aliPayLayout.setVisibility(View.GONE);
                            wxPayLayout.setVisibility(View.GONE);
                        } else if (AppState.startupPayType == 2) {
                            aliPayLayout.setVisibility(View.GONE);
                            wxPayLayout.setVisibility(View.GONE);
                        } else {
                            aliPayLayout.setVisibility(View.VISIBLE);
                            wxPayLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (AppState.defaultPayType == 1) {
                            aliPayLayout.setVisibility(View.GONE);
                            wxPayLayout.setVisibility(View.GONE);
                        } else if (AppState.defaultPayType == 2) {
                            aliPayLayout.setVisibility(View.GONE);
                            wxPayLayout.setVisibility(View.GONE);
                        } else {
                            aliPayLayout.setVisibility(View.VISIBLE);
                            wxPayLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Subscriptions and trials show the agreement and hide both pay method rows,
                    // since their payment path does not use payType.
                    agreementLayout.setVisibility(View.VISIBLE);
                    if ("oppo".equalsIgnoreCase(channel)) {
                        bottomLayout.setVisibility(View.INVISIBLE);
                    } else {
                        bottomLayout.setVisibility(View.GONE);
                    }
                    aliPayLayout.setVisibility(View.GONE);
                    wxPayLayout.setVisibility(View.GONE);
                    // The help icon appears for trials of 1 to 29 days.
                    if (s.getTrailDays() > 0 && s.getTrailDays() < 30) {
                        helpIcon.setVisibility(View.VISIBLE);
                    } else {
                        helpIcon.setVisibility(View.INVISIBLE);
                    }
                    if (s.getTrailDays() > 0) {
                        if (moneyText != null) {
                            moneyText.setVisibility(View.VISIBLE);
                        }
                        //续费周期文字，以及加粗区间结束处的字
                        String period;
                        String periodEnd;
                        // period is the renewal cycle text and periodEnd is the character where
                        // the bold range ends. For example, YEAR with 1 gives 年, DAY with 7 gives
                        // 周, DAY with 3 gives 3天 ending at 天, and MONTH with 3 gives 3个月 ending at
                        // 月.
                        if (s.getUnit().equalsIgnoreCase("YEAR")) {
                            periodEnd = "年";
                            if (s.getMonthDuration() == 1) {
                                period = "年";
                            } else {
                                period = s.getMonthDuration() + "年";
                            }
                        } else if (s.getUnit().equalsIgnoreCase("DAY")) {
                            if (s.getMonthDuration() == 1) {
                                period = "天";
                                periodEnd = "天";
                            } else if (s.getMonthDuration() == 7) {
                                period = "周";
                                periodEnd = "周";
                            } else {
                                period = s.getMonthDuration() + "天";
                                periodEnd = "天";
                            }
                        } else if (s.getMonthDuration() == 12) {
                            period = "年";
                            periodEnd = "年";
                        } else if (s.getMonthDuration() == 1) {
                            period = "月";
                            periodEnd = "月";
                        } else {
                            period = s.getMonthDuration() + "个月";
                            periodEnd = "月";
                        }
                        String renewText;
                        TextView renewView;
                        // With moneyText present the renewal sentence goes there; otherwise a
                        // longer sentence that names the agreement replaces the agreement text.
                        if (moneyText != null) {
                            renewText = "到期自动续费¥" + s.getPayAmount() + "/" + period + "，可随时取消";
                            renewView = moneyText;
                        } else {
                            renewText = "同意《自动续费协议》，到期自动续费¥" + s.getPayAmount() + "/" + period + "，可随时取消";
                            renewView = seeAgreementText;
                        }
                        if (boldText) {
                            SpannableStringBuilder builder = new SpannableStringBuilder(renewText);
                            // The span runs from the "¥" to one past the first periodEnd
                            // character. For a monthly package whose amount prints as 30.0, it
                            // covers "¥30.0/月".
                            android.support.v4.media.TextAndBitmapHelpers.setStyleSpan(1, builder, renewText.indexOf("¥"),
                                    renewText.indexOf(periodEnd) + 1, 18);
                            renewView.setText(builder);
                        } else {
                            renewView.setText(renewText);
                        }
                    } else {
                        if (moneyText != null) {
                            moneyText.setVisibility(View.INVISIBLE);
                        }
                        // Non-trial subscriptions on the main package for one named channel keep
                        // the agreement visible and hold bottomLayout's space as invisible.
                        if (RetouchApp.appContext.getPackageName().equals("com.obvetro.retouch")
                                && channel.equals("huawei")) {
                            agreementLayout.setVisibility(View.VISIBLE);
                            bottomLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
            // Each card gets a listener built with the adapter and its position.
            view.setOnClickListener(new PayOptionClickListener(this, p));
        }

        /**
         * Reads sellPackages directly, so the list must not change size without a notify call.
         */
        @Override
        public int getItemCount() {
            return sellPackages.size();
        }
    }

    /**
     * Looks up the comment row's views once per holder.
     */
    public final class CommendHolder extends RecyclerView.ViewHolder {

        public final ImageView icon;
        public final TextView nameText;
        public final TextView contentText;
        public final TextView labelText;
        public final CommendPicsListView picsList;

        public CommendHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            nameText = itemView.findViewById(R.id.tv_name);
            contentText = itemView.findViewById(R.id.tv_content);
            labelText = itemView.findViewById(R.id.tv_lable1);
            picsList = itemView.findViewById(R.id.picListView);
        }
    }

    /**
     * Binds commendList rows: avatar, author, content, the first label segment on a random colour
     * and an optional picture strip.
     */
    public final class CommendAdapter extends RecyclerView.Adapter {
        public final PayActivity activity = PayActivity.this;

        /**
         * 80dp in pixels, computed once per adapter and used as the square size for avatar loads.
         */
        public final int imageSize = DeviceUtils.dpToPx(80.0F);

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // inflater comes from the activity, so the adapter must be used after the activity's
            // views are set up.
            final View itemView = inflater.inflate(R.layout.item_pay_commend, parent, false);
            return new CommendHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int p) {
            final CommendHolder holder = (CommendHolder) viewHolder;
            final Commend commend = commendList.get(p);
            // No avatar URL leaves the icon as it is, which on a reused holder may still show the
            // previous comment's image.
            if (!TextUtils.isEmpty(commend.getImageUrl())) {
                Glide.with(PayActivity.this)
                        .load(commend.getImageUrl())
                        .override(imageSize, imageSize)
                        .into(holder.icon);
            }
            holder.nameText.setText(commend.getAuthor());
            holder.contentText.setText(commend.getContent());
            if (!TextUtils.isEmpty(commend.getLabel())) {
                String labelText;
                // Only the part before the first comma is shown: "老照片,上色" shows "老照片".
                if (commend.getLabel().contains(",")) {
                    labelText = commend.getLabel().split(",")[0];
                } else {
                    labelText = commend.getLabel();
                }
                if (!TextUtils.isEmpty(labelText)) {
                    final GradientDrawable labelBackground = new GradientDrawable();
                    final Random random = new Random();
                    // Each channel is 60 plus 0 to 139, so the colour stays between 60 and 199 per
                    // channel and changes on every rebind.
                    final int backgroundColor = Color.rgb(60 + random.nextInt(140), 60 + random.nextInt(140), 60 + random.nextInt(140));
                    labelBackground.setColor(backgroundColor);
                    // A radius of 100 pixels rounds the label into a pill at normal label heights.
                    labelBackground.setCornerRadius(100);
                    holder.labelText.setText(labelText);
                    holder.labelText.setVisibility(View.VISIBLE);
                    holder.labelText.setBackground(labelBackground);
                }
            }

            // Rows without pictures hide the strip; otherwise the URLs are handed to the strip's
            // adapter and refreshed.
            if ((commend.getPicUrls() == null || commend.getPicUrls().length <= 0)) {
                holder.picsList.setVisibility(View.GONE);
            } else {
                String[] picUrls = commend.getPicUrls();
                // The bridge is built with this adapter and lets picture taps reach the activity
                // side.
                holder.picsList.listener = new PayPicsListenerBridge(this);
                if (picUrls != null && picUrls.length > 0) {
                    holder.picsList.picUrls = picUrls;
                    holder.picsList.adapter.notifyDataSetChanged();
                }
                holder.picsList.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // commendList is final and initialised, so this returns its size.
            return commendList != null ? commendList.size() : 0;
        }
    }

    /**
     * Turns the WeChat pay result broadcast into a handler message so the UI reacts on the main
     * thread.
     */
    public final class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Null intents and empty actions are dropped, as are any actions other than the pay
            // result action.
            if (intent == null) {
                return;
            }
            final String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals(WXPayEntryActivity.payResultAction)) {
                final Message msg = handler.obtainMessage();
                // A missing "payresult" extra reads as -1 and takes the failure branch.
                int payResultCode = intent.getIntExtra("payresult", -1);
                // Pre-built failure text that embeds the raw code, used for codes outside 0, -2
                // and -1.
                String payResult = getString(R.string.member_pay_failure, String.valueOf(payResultCode));
                // 0 sends message 5, -2 sends 7 with the cancel text, and -1 sends 6 with the
                // failure text and "unknown reason".
                if (payResultCode == 0) { // 支付成功
                    msg.what = 5;
                } else if (payResultCode == -2) { //用户取消支付
                    msg.what = 7;
                    msg.obj = getString(R.string.customtoast_pay_cancel);
                } else if (payResultCode == -1) {
                    msg.what = 6;
                    msg.obj = getString(R.string.member_pay_failure, "unknown reason");
                } else {
                    // Other codes only set obj; what keeps the value obtainMessage returned.
                    msg.obj = payResult;
                }
                // Sent even for unlisted codes, so the handler receives one message per pay result
                // broadcast.
                handler.sendMessage(msg);
            }
        }
    }

}
