/*
 * Coin recharge screen: it shows the user's coin balance, a list of sell packages taken from
 * AppState.listV, a fixed table of coin privileges and an Alipay/WeChat payment choice, then
 * queues a PayOrderTask for the selected package. Setup needs at least two packages in memory;
 * when they are missing, it first fetches them through ProductLoader, and InitOnLoadedTask then
 * repeats the same setup steps that init runs directly. WeChat payment outcomes arrive as a
 * broadcast on the application context, and PayResultReceiver turns each one into a message for
 * DiamondsHandler on the main looper. The receiver is registered during setup and unregistered in
 * onDestroy.
 */
package com.obvetro.retouch.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DiamondsFunctionAdapter;
import app.adapter.DiamondsPayAdapter;
import app.adapter2.DiamondsEquityAdapter;
import app.ai.state.AppState;
import app.ai.state.RemoteParams;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.dialog.ProgressDialog2;
import app.dialog.WarningDialog2;
import app.user.UserHelper;
import app.util.AppUtils;
import app.util.DeviceUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.DiamondsEquityFunction;
import com.obvetro.retouch.model.DiamondsSellPackage;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import com.obvetro.retouch.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

public class DiaMondsActivity extends BaseActivity implements View.OnClickListener, DiamondsFunctionAdapter.DiamondsCallback {
    public final static int DEFAULT_FLAG = 0;
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_diamonds);
        // Defers init until the main thread finishes its current pass, so it runs after the
        // content view is in place; all view lookups happen later in initView.
        getWindow().getDecorView().post(() -> {
            init();
        });
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The receiver exists only if setup completed; when init took the loading path and the
        // load failed, it stays null. It was registered on the application context, so it must be
        // unregistered there too, or it would outlive this activity.
        if(payResultReceiver != null){
            getApplicationContext().unregisterReceiver(payResultReceiver);
            payResultReceiver = null;
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    public ConstraintLayout topLayout, historyLayout, recordLayout, topLeftLayout;
    public TextView titleView, diamondsView, seeView, startView;
    public View statusBarView;
    /**
     * Status bar height in pixels, used both to size the bar placeholder view and to push the top
     * layout down.
     */
    public int statusBarHeight;
    public RecyclerView sellPackageList;
    public RecyclerView functionList;
    public RecyclerView equityList;
    public CenterLayoutManager packageLayoutManager;
    public DiamondsPayAdapter packageAdapter;

    public DiamondsFunctionAdapter functionAdapter;
    public PayResultReceiver payResultReceiver;
    public LinearLayout alipayLayout, wxpayLayout;
    public ImageView alipaySelectIcon, wxpaySelectIcon;
    public IWXAPI wxApi;
    /**
     * Created during setup on the main looper; PayResultReceiver posts to it, so it must exist
     * before the receiver is registered.
     */
    public DiamondsHandler handler;
    /**
     * Shared by the package fetch and the payment steps; its hint text is swapped for each use.
     */
    public ProgressDialog2 loadingDialog;
    /**
     * Set by the two payment rows in onClick and passed to startPay; it starts as Alipay to match
     * the row that initView marks selected.
     */
    public String payMethod = "ALIPAY";//WX,ALIPAY
    /**
     * initView overwrites this with the order_from intent extra, which gives null when the caller
     * did not supply one.
     */
    public String orderFrom = "AI_MOTION";
    public long pendingOrderId = 0;
    /**
     * Last balance read from the current user; refreshDiamonds never leaves it below zero.
     */
    public int diamonds = 0;
    /**
     * Picks the WeChat app id from the package name. Any package not listed keeps the first value,
     * the same one used for com.obvetro.retouchspare.
     */
    public final void createWxApi() {//创建微信wxApi
        String appid="WX_APP_ID_SPARE";
        if(AppUtils.getPackageName().equals("com.obvetro.retouch"))
            appid = "WX_APP_ID_MAIN";
        else if(AppUtils.getPackageName().equals("com.obvetro.retouchspare"))
            appid="WX_APP_ID_SPARE";
        else if(AppUtils.getPackageName().equals("com.obvetro.retouchspare2"))
            appid="WX_APP_ID_SPARE2";
        else if(AppUtils.getPackageName().equals("com.obvetro.retouchspare3"))
            appid="WX_APP_ID_SPARE3";
        else if(AppUtils.getPackageName().equals("com.obvetro.retouchspare4"))
            appid="WX_APP_ID_SPARE4";
        else if(AppUtils.getPackageName().equals("com.obvetro.retouchspare5"))
            appid="WX_APP_ID_SPARE5";
        else if(AppUtils.getPackageName().equals("com.obvetro.retouchspare6"))
            appid="WX_APP_ID_SPARE6";
        else if(AppUtils.getPackageName().equals("com.obvetro.retouchspare7"))
            appid="WX_APP_ID_SPARE7";
        else if(AppUtils.getPackageName().equals("com.obvetro.retouchspare8"))
            appid="WX_APP_ID_SPARE8";
        wxApi = WXAPIFactory.createWXAPI(this, appid);
    }
    public final void refreshDiamonds() {// 刷新时光币
        // Negative balances are clamped, so a stored balance of -5 is kept and shown as 0.
        diamonds = UserHelper.getCurrentUser().getDiamonds();
        if (diamonds < 0)
            diamonds = 0;
        // The view is null until initView has run; in that case only the field is updated.
        if (diamondsView != null) {
            diamondsView.setText(diamonds + "");
        }
    }
    /**
     * Turns the WeChat pay result broadcast into a DiamondsHandler message. Result 0 becomes what
     * 9; a user cancel becomes what 11 with the cancel text; ERR_COMM becomes what 10 with a
     * generic failure text. Any other code keeps what 0 from obtainMessage and carries the failure
     * text with that code.
     */
    public final class PayResultReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    // Only the action declared by WXPayEntryActivity is acted on, which is also
                    // the only action in the filter registered during setup.
                    if (action.equals(WXPayEntryActivity.payResultAction)) {
                        Message msg = handler.obtainMessage();
                        //微信
                        int payresult = intent.getIntExtra("payresult", -1);
                        // Built for every broadcast but used only by the last branch; for example,
                        // code 5 yields the failure string filled with "5".
                        String prompt = getString(R.string.member_pay_failure, String.valueOf(payresult));
                        if (payresult == 0)
                            msg.what = 9;
                        else if (payresult == BaseResp.ErrCode.ERR_USER_CANCEL) {
                            msg.what = 11;
                            msg.obj = getString(R.string.customtoast_pay_cancel);
                        } else if (payresult == BaseResp.ErrCode.ERR_COMM) {
                            msg.what = 10;
                            msg.obj = getString(R.string.member_pay_failure, "unknown reason");
                        } else {
                            msg.obj = prompt;
                        }
                        handler.sendMessage(msg);

                    }
                }
            }
        }
    }

    /**
     * Chooses between fetching packages and building the page. With no list or fewer than two
     * packages, it shows the loading dialog and hands off to ProductLoader on the executor, whose
     * InitOnLoadedTask later repeats the else branch. Otherwise the page is built here straight
     * away.
     */
    public final void init() {
        loadingDialog = new ProgressDialog2(this, getResources().getString(R.string.progress_hint_torvara_testing), false, false);
        ArrayList<DiamondsSellPackage> packages = AppState.listV;
        if (packages == null || packages.size() < 2) {
            loadingDialog.setHint("正在获取套餐，请稍等~");
            loadingDialog.showDialog();
            TaskExecutor.getInstance().submit(new ProductLoader(this));
        } else {
            createWxApi();
            initView();
            // The handler is created before the receiver is registered, because onReceive sends
            // through it.
            handler = new DiamondsHandler(this, Looper.getMainLooper());
            TaskExecutor.getInstance().submit(new DiamondsListLoader(this));
            payResultReceiver = new PayResultReceiver();
            IntentFilter payfilter = new IntentFilter();
            payfilter.addAction(WXPayEntryActivity.payResultAction);
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app itself or the
            // system.
            getApplicationContext().registerReceiver(payResultReceiver, payfilter, Context.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * Binds the views, wires the clicks, sizes the header and fills the three lists. It relies on
     * AppState.listV already holding the packages, which both setup paths check first.
     */
    public final void initView() {
        orderFrom = getIntent().getStringExtra("order_from");
        topLayout = findViewById(R.id.ll_top);
        historyLayout = findViewById(R.id.ctl_top_history);
        recordLayout = findViewById(R.id.cl_record);
        topLeftLayout = findViewById(R.id.ctl_top_left);
        titleView = findViewById(R.id.tv_title);
        statusBarView = findViewById(R.id.view_bar);
        diamondsView = findViewById(R.id.tv_diamonds);
        sellPackageList = findViewById(R.id.recyclerView);
        functionList = findViewById(R.id.recycler_function);
        equityList = findViewById(R.id.recycler_equity);
        ImageView recordIcon = findViewById(R.id.img_record);
        alipaySelectIcon = findViewById(R.id.iv_alipay_select);
        wxpaySelectIcon = findViewById(R.id.iv_wxpay_select);
        alipayLayout = findViewById(R.id.ctl_pay_by_ali);
        wxpayLayout = findViewById(R.id.ctl_pay_by_wx);
        TextView recordView = findViewById(R.id.tv_record);
        startView = findViewById(R.id.tv_start);
        seeView = findViewById(R.id.tv_see);
        titleView.setText("时光币充值");
        topLeftLayout.setOnClickListener(this);
        startView.setOnClickListener(this);
        seeView.setOnClickListener(this);

        TextView historyView = findViewById(R.id.iv_history);
        historyView.setPaintFlags(historyView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        ImageView helpIcon = findViewById(R.id.btn_help);
        helpIcon.setOnClickListener(this);
        historyLayout.setVisibility(View.VISIBLE);
        historyLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        wxpayLayout.setOnClickListener(this);
        // Alipay starts selected, matching the default payMethod.
        alipaySelectIcon.setSelected(true);
        wxpaySelectIcon.setSelected(false);
        statusBarHeight = DeviceUtils.getStatusBarHeight(this);
        ConstraintLayout.LayoutParams barParams = (ConstraintLayout.LayoutParams) statusBarView.getLayoutParams();
        // The bar placeholder takes exactly the status bar height, so the content below starts
        // under the status bar.
        barParams.height = statusBarHeight;
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) topLayout.getLayoutParams();
        // The header offset is the status bar height plus 6% of the display height plus 10 px;
        // with a 72 px bar on a 2400 px display, that is 72 + 144 + 10 = 226. The cast truncates
        // any fraction.
        params.topMargin = (int) (statusBarHeight + DeviceUtils.getDisplayHeight() * 0.06 + 10);
        topLayout.requestLayout();
        // Called after diamondsView is bound, so the balance is displayed and not only stored.
        refreshDiamonds();
        packageLayoutManager = new CenterLayoutManager();
        sellPackageList.setLayoutManager(packageLayoutManager);
        ArrayList<DiamondsSellPackage> listV = AppState.listV;
        // onClick later reads the adapter's packages and selectedPosition to pick the package to
        // buy.
        packageAdapter = new DiamondsPayAdapter(this, listV, packageLayoutManager, sellPackageList);
        sellPackageList.setAdapter(packageAdapter);
        //equity list
        LinearLayoutManager equityLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        equityList.setLayoutManager(equityLayoutManager);
        // Fifteen fixed name/content pairs for the privileges table, added in the order given; the
        // list is built here and not fetched.
        ArrayList<DiamondsEquityFunction> functions = new ArrayList<>();
        DiamondsEquityFunction f = new DiamondsEquityFunction();
        f.setFunctionName("功能");
        f.setContent("时光币专属特权");
        functions.add(f);
        f = new DiamondsEquityFunction();
        f.setFunctionName("照片修复");
        f.setContent("高级修复");
        functions.add(f);
        f = new DiamondsEquityFunction();
        f.setFunctionName("抠图换背景");
        f.setContent("AI换背景");
        functions.add(f);
        f = new DiamondsEquityFunction();
        f.setFunctionName("消除笔");
        f.setContent("AI消除");
        functions.add(f);
        f = new DiamondsEquityFunction();
        f.setFunctionName("时光绘影");
        f.setContent("全部模板");
        functions.add(f);
        f = new DiamondsEquityFunction();
        f.setFunctionName("每日海报");
        f.setContent("早安、节日、节气");
        functions.add(f);
        f = new DiamondsEquityFunction();
        f.setFunctionName("时光记忆");
        f.setContent("每日语录");
        functions.add(f);
        f = new DiamondsEquityFunction();
        f.setFunctionName("AI改图");
        f.setContent("全部模板");
        functions.add(f);
        f = new DiamondsEquityFunction();
        f.setFunctionName("卡通头像");
        f.setContent("高级模板");
        functions.add(f);
        f = new DiamondsEquityFunction();
        f.setFunctionName("换发型");
        f.setContent("AI换发型");
        functions.add(f);
        f = new DiamondsEquityFunction();
        f.setFunctionName("变老变年轻");
        f.setContent("图片玩法");
        functions.add(f);
        f = new DiamondsEquityFunction();
        f.setFunctionName("证件照制作");
        f.setContent("证件照换装");
        functions.add(f);
        f = new DiamondsEquityFunction();
        f.setFunctionName("AI视频");
        f.setContent("所有模型");
        functions.add(f);
        f = new DiamondsEquityFunction();
        f.setFunctionName("AI绘画");
        f.setContent("高级模型");
        functions.add(f);
        f = new DiamondsEquityFunction();
        f.setFunctionName("表情包制作");
        f.setContent("全部模板");
        functions.add(f);
        DiamondsEquityAdapter equityAdapter = new DiamondsEquityAdapter(functions);
        equityList.setAdapter(equityAdapter);
        // Rounded background for the record strip: a left-to-right fade from a tan colour to
        // white, with a 25 px corner radius.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        int[] colors = new int[]{Color.parseColor("#d5af94"), Color.parseColor("#ffffff")};
        gradientDrawable.setColors(colors);
        gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        gradientDrawable.setCornerRadius(25);
        recordLayout.setBackground(gradientDrawable);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        functionList.setLayoutManager(layoutManager);
        // Passing this gives the adapter the DiamondsCallback that this class implements.
        functionAdapter = new DiamondsFunctionAdapter(mContext, this);

        functionList.setAdapter(functionAdapter);
        String privacy = getString(R.string.diamonds_privacy_msg1);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(privacy);
        // Colours characters 10 to 18 of the privacy message, so the string resource must be at
        // least 19 characters long or setSpan throws. The inclusive end means text inserted right
        // after the span also takes the colour.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(0xff765453), 10, 19, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        seeView.setText(spannableStringBuilder);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        switch (vid) {
            case R.id.btn_help: {
                View view = getLayoutInflater().inflate(R.layout.dialog_diamonds_benefit, null);
                AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
                if (dialog.getWindow() != null) {
                    // A transparent window background lets the inflated layout's own shape show
                    // instead of the default dialog frame.
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }
                TextView tipView = view.findViewById(R.id.tv_content1);
                // The two leading ideographic spaces indent the first line of the paragraph.
                String content = "\u3000\u3000开通会员后每月赠送30时光币，每30日内有效。使用时，优先消耗赠送的时光币。根据您购买会员服务的渠道或版本不同，我们赠送的会员权益也各有不同，请以当前页的说明为准。";
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
                android.support.v4.media.TextAndBitmapHelpers.setStyleSpan(1, spannableStringBuilder, 2, 40, 33);
                tipView.setText(spannableStringBuilder);
                // The confirm button only dismisses the dialog.
                view.findViewById(R.id.btn_confirm).setOnClickListener((v2) -> {
                    dialog.dismiss();
                });
                dialog.show();
            }
            break;
            case R.id.tv_start: {
                // With an empty package list, the id stays -1 and is still passed to startPay.
                long pkgid = -1;
                if (packageAdapter.packages.size() > 0) {
                    // selectedPosition must be a valid index into packages here.
                    pkgid = packageAdapter.packages.get(packageAdapter.selectedPosition).getId();
                }
                startPay(payMethod, pkgid);

            }
            break;
            case R.id.ctl_top_history: {
                Intent intent = new Intent(this, DiamondsHistoryActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.ctl_top_left: {
                // The back arrow behaves exactly like the system back key.
                onBackPressed();
            }
            break;
            case R.id.ctl_pay_by_ali: {
                payMethod = "ALIPAY";
                alipaySelectIcon.setSelected(true);
                wxpaySelectIcon.setSelected(false);
            }
            break;
            case R.id.ctl_pay_by_wx: {
                payMethod = "WX";
                alipaySelectIcon.setSelected(false);
                wxpaySelectIcon.setSelected(true);

            }
            break;
            case R.id.tv_see: {
                Intent protocolIntent = new Intent(this, AgreementActivity.class);
                protocolIntent.putExtra("type", 6);
                startActivity(protocolIntent);
            }
            break;
        }
    }

    /**
     * Runs the pre-payment checks in order and only then queues PayOrderTask on the executor:
     * first an optional phone-binding gate, then the loading dialog, then, for WeChat, an install
     * check. Each early return leaves no task queued.
     */
    private void startPay(String payMethod, long pkgid) {
        // The binding gate applies only when the first check passes and the remote parameter
        // ADR_BIND_BEFORE_PAY is exactly "1"; otherwise payment goes straight on.
        if (androidx.appcompat.widget.HashHelpers.isSignedIn()
                && "1".equals(RemoteParams.loadParams().get("ADR_BIND_BEFORE_PAY"))) {
            if (UserHelper.getCurrentUser() == null) {
                ToastHelper.showToast(getString(R.string.have_no_user_hint));
                return;
            }
            // An empty number, or one shorter than 11 characters, sends the user to phone login
            // instead of paying.
            if (TextUtils.isEmpty(UserHelper.getCurrentUser().getPhoneNumber())
                    || UserHelper.getCurrentUser().getPhoneNumber().length() < 11) {
                com.xiaomi.push.service.PhoneLoginStarter.startPhoneLogin(1002, DiaMondsActivity.this, this);
                return;
            }
        }

        // The dialog is shown before the WeChat check, so that path has to dismiss it when WeChat
        // is absent.
        loadingDialog.setHint(getResources().getString(R.string.progress_hint));
        loadingDialog.showDialog();

        if (payMethod == "WX") {
            boolean isInstalled;
            try {
                // getPackageInfo throws NameNotFoundException when the WeChat package is absent,
                // and that exception is the only signal the install check uses.
                getPackageManager().getPackageInfo("com.tencent.mm", 0);
                isInstalled = true;
            } catch (PackageManager.NameNotFoundException e2) {
                isInstalled = false;
                GuideLog.log("异常：" + e2.getMessage());
            }

            if (!isInstalled) {
                loadingDialog.dismissDialog();
                String hint = getString(R.string.warning_wx_app_not_installed);
                WarningDialog2 warningDialog2 = new WarningDialog2(DiaMondsActivity.this, "", hint,
                        getString(R.string.warning_i_know), false, "");
                warningDialog2.show();
                return;
            }
        }

        // The task gets this activity, the chosen method and the package id, including -1 when no
        // package was available.
        TaskExecutor.getInstance().submit(new PayOrderTask(DiaMondsActivity.this, payMethod, pkgid));
    }
}
