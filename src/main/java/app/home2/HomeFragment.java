/*
 * Home screen fragment of MainActivity. onCreateView installs the crash handler and may open a
 * purchase page. It then starts a VersionCheckTask and builds the function carousel and the
 * randomly picked banners with their remote frame image. It also builds one HomeFragment2 tab per
 * home category. The version result leads to an update dialog or to a chain of custom, VIP-expiry
 * and notification-permission prompts. Host-activity access in the helpers goes through
 * getSafeActivity, and timers and animations are stopped in onDestroyView, onDetach and onDestroy.
 */
package app.home2;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.CameraActivity;
import com.obvetro.retouch.activity.CropActivity;
import com.obvetro.retouch.activity.MainActivity;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.activity.repair.all.AllPicActivity;
import com.obvetro.retouch.activity.repair.all.AllVideoActivity;
import com.obvetro.retouch.activity.repair.search.SearchActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.HomeFunctionBean;
import com.obvetro.retouch.model.NewHomeFunction;
import com.obvetro.retouch.model.User;
import com.obvetro.retouch.model.VersionResult;
import com.obvetro.retouch.ui.AlphaScrollView;
import com.obvetro.retouch.ui.LightningView;
import com.obvetro.retouch.ui.SlidingFragmentContainer;
import com.obvetro.retouch.ui.view.HomeBanner;
import com.obvetro.retouch.ui.view.HomeBannerBean;
import com.obvetro.retouch.ui.view.HomeBannerFrameBean;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.ai.state.AppState;
import app.ai.state.RemoteParams;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.ai.state.CrashHandler;
import app.dialog.BindingDialog;
import app.dialog.CustomizeDialog;
import app.dialog.DueNotifyDialog;
import app.ai.state.ConfirmCallback;
import app.dialog.HintDialog;
import app.dialog.NoAutomaticDialog;
import app.dialog.SelectPicPopup;
import app.dialog.WarningDialog;
import app.dialog.WarningDialog2;
import app.user.PermissionUtils;
import app.user.RepairNavigator;
import app.user.UserHelper;
import app.util.AiApiClient;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.DeviceUtils;
import app.util.DownloadManager;
import app.util.FileUtils;
import app.util.HomeDataProvider;
import app.util.ImageUtils;
import app.util.SharedPrefsHelper;
import app.widget.HomeFunctionAdapter;

import pushtoken.PushTokenStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener, ActivityResultHandler, SlidingFragmentContainer.DirectionListener, HomeFunctionAdapter.HomeFunctionHandler {
    /**
     * Recomputed on every onResume and written into the statusBar spacer's layout height.
     */
    public int statusBarHeight;
    /**
     * Set to a HomeMessageHandler on the main looper before setupViews and setupBanner run.
     * startShakeAnimation only animates and schedules message 1 when this is non-null, and the
     * banner receives it in setBanners.
     */
    public Handler handler;
    /**
     * Banner type to leave out of the next random pick, with 0 meaning none. setupBanner and every
     * resume after the first read it and then reset it to 0, so it affects one refresh only.
     */
    public static int pendingBannerIndex;
    /**
     * Cached host activity: set in onAttach and getSafeActivity, cleared in onDetach.
     */
    public MainActivity mainActivity;
    public HomeBanner homeBanner;
    /**
     * Binding dialog created in setupViews and reused by onResume for two different prompts. Each
     * prompt overwrites its listener and cancelListener before show(), and onPause dismisses its
     * dialog.
     */
    public BindingDialog popupHolder;
    public RecyclerView functionRecycler;
    public LinearLayoutManager functionLayoutManager;
    /**
     * Snaps the horizontal function list so an item settles in place after a scroll or fling.
     */
    public androidx.recyclerview.widget.LinearSnapHelper functionSnapHelper;
    /**
     * Row of indicator bars that updateIndicator rebuilds on each call.
     */
    public LinearLayout indicatorLayout;
    public HomeFunctionAdapter functionAdapter; // 使用独立的Adapter类

    /**
     * Photo-source popup whose camera, album and cancel buttons report to onClick, because
     * setupViews registers this fragment as its listener.
     */
    public SelectPicPopup functionPopup;
    /**
     * Shows the rotating search placeholder built by the factory in setupViews.
     */
    public TextSwitcher searchSwitcher;
    /**
     * Filled in setupViews from the "home_search_hint" config or from five built-in hints; the
     * list itself is final and is cleared and refilled.
     */
    public final ArrayList<String> searchHints = new ArrayList<>();
    /**
     * onClick only reads it when it is below searchHints.size(); otherwise SearchActivity gets an
     * empty default hint.
     */
    public int searchHintIndex = 0;
    /**
     * One HomeFragment2 per category, in the same order and length as homeFunctions, so tab
     * position i selects fragments.get(i) and homeFunctions.get(i).
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public TabLayout tabLayout;
    public ImageView customerServiceImage, frameImage;
    public View statusBar;
    /**
     * Clickable lightning badge that opens the recharge page; its animator and running flag are
     * driven by startShakeAnimation and stopped in onDestroy.
     */
    public LightningView lightningView;
    /**
     * Built once and reused for every shake burst.
     */
    public RotateAnimation shakeAnimation;
    /**
     * Latest state of the binding popup's checkbox; the popup's cancel only saves NOT_TIPS when
     * this is true.
     */
    public boolean tipsChecked = false;
    /**
     * Built on the first update result and reused afterwards, with only its message text replaced.
     */
    public WarningDialog updateDialog;
    public View rootView;
    /**
     * Most recent image path returned by the album, camera or crop screen.
     */
    public String lastPath;
    /**
     * Only one check is kept: onCreateView cancels an older task before starting a new one, and
     * onDestroy cancels it.
     */
    public VersionCheckTask versionTask;
    /**
     * Assigned by ApkDownloadTask when a download starts.
     */
    public NotificationManager notificationManager;

    private static final int LIGHTNING_SHAKE_DELAY = 3000; // 抖动间隔时间(毫秒)
    private static final int BANNER_DISPLAY_COUNT = 4; // 首页banner显示数量

    /**
     * Starts as an empty bean. BannerFrameLoader replaces it with the parsed remote value before
     * posting BannerFrameUpdater, which reads it on the UI thread.
     */
    public HomeBannerFrameBean bannerFrame = new HomeBannerFrameBean();
    /**
     * The first onResume skips the banner refresh, because setupBanner has just filled the banner.
     * Later resumes re-pick the banners.
     */
    public boolean firstResume = true;

    /**
     * Tab categories: a fixed first entry, followed by every AppState.homeBanners entry whose
     * isShowHome() is true.
     */
    public ArrayList<NewHomeFunction> homeFunctions = new ArrayList<>();

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // 在Fragment附加到Activity时缓存Activity引用
        if (context instanceof MainActivity) {
            this.mainActivity = (MainActivity) context;
        }
    }

    /**
     * The function type last opened from a function list.
     */
    public static int currentTypeId;
    /**
     * Runs refreshTask every 3000 ms from setupViews; cancelTimers stops and nulls both fields.
     */
    public Timer refreshTimer;
    public BannerRotateTask refreshTask;

    /**
     * Handles the top-level views and the photo popup's buttons. The camera, album and crop
     * results come back through handleActivityResult as request codes 10001, 10000 and 10002.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cl_pic_function:
                functionPopup.show(view);
                break;
            case R.id.tv_camera:
                // VipText.counter records the photo source: 1 for camera, 0 for album.
                VipText.counter = 1;
                if (functionPopup != null) {
                    functionPopup.dismiss();
                }
                Intent intentCamera = new Intent(getSafeActivity(), CameraActivity.class);
                intentCamera.putExtra("extra_camera_id", Camera.CameraInfo.CAMERA_FACING_BACK);
                intentCamera.putExtra("extra_show_outline", false);
                intentCamera.putExtra("extra_show_type", 1);
                getSafeActivity().startActivityForResult(intentCamera, 10001);
                break;
            case R.id.tv_alumselect:
                VipText.counter = 0;
                if (functionPopup != null) {
                    functionPopup.dismiss();
                }
                Intent intentAlbum = new Intent(getSafeActivity(), AlbumActivity.class);
                intentAlbum.putExtra("selectCount", 0);
                // 添加JUMP_TYPE参数，确保从AllPicActivity返回时能正确回到'全部'tab
                intentAlbum.putExtra("JUMP_TYPE", "all");
                // 标记为修复功能选择照片（只选择图片，不选择视频）
                intentAlbum.putExtra("only_restore", true);
                getSafeActivity().startActivityForResult(intentAlbum, 10000);
                break;
            case R.id.tv_cancel:
                if (functionPopup != null) {
                    functionPopup.dismiss();
                }
                break;
            case R.id.cl_search:
                // Defaults to an empty hint when the list is empty or the index is past its end.
                String hint = "";
                if (!searchHints.isEmpty()) {
                    if (searchHintIndex < searchHints.size()) {
                        hint = searchHints.get(searchHintIndex);
                    }
                }
                // 打开搜索界面
                Intent intent = new Intent(getSafeActivity(), SearchActivity.class);
                intent.putExtra("extra_default_hint", hint);
                startActivity(intent);
                break;
            case R.id.cl_video_function:
                Intent intent1 = new Intent(getSafeActivity(), AllVideoActivity.class);
                startActivity(intent1);
                break;
            case R.id.img_customer_service:
                // ACTION_DIAL only opens the dialer with the "cust_number" remote value filled in,
                // so no call permission is needed.
                Intent intentToContact = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + RemoteParams.loadParams().get("cust_number")));
                getSafeActivity().startActivity(intentToContact);
                break;
            case R.id.light_view:
                // Only a logged-in user goes to the recharge page with origin SELF_RECHARGE;
                // others get a toast.
                User currentUser = UserHelper.getCurrentUser();
                if (currentUser != null) {
                    PayActivity.startWithOrigin(getSafeActivity(), "SELF_RECHARGE");
                } else {
                    ToastHelper.showToast(getString(R.string.have_no_user_hint));
                }
                break;
        }
    }

    // 安全获取Activity的方法
    public final MainActivity getSafeActivity() {
        // Fast path: the cached activity is reused while it is neither finishing nor destroyed.
        if (mainActivity != null && !mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
            return mainActivity;
        }

        // 多次重试获取Activity
        for (int i = 0; i < 10; i++) {
            try {
                // 方法1：直接从getActivity()获取
                Activity activity = getActivity();
                if (activity instanceof MainActivity && !activity.isFinishing() && !activity.isDestroyed()) {
                    mainActivity = (MainActivity) activity;
                    return mainActivity;
                }

                // 方法2：从getContext()获取
                Context context = getContext();
                if (context instanceof MainActivity && !((MainActivity) context).isFinishing() && !((MainActivity) context).isDestroyed()) {
                    mainActivity = (MainActivity) context;
                    return mainActivity;
                }

                // 方法3：尝试通过requireActivity()获取
                if (isAdded() && !isDetached()) {
                    // requireActivity throws when the fragment has no activity; the isAdded check
                    // and the outer catch keep that from ending the loop.
                    Activity reqActivity = requireActivity();
                    if (reqActivity instanceof MainActivity && !reqActivity.isFinishing() && !reqActivity.isDestroyed()) {
                        mainActivity = (MainActivity) reqActivity;
                        return mainActivity;
                    }
                }

                // 方法4：尝试从视图的Context获取（当Fragment与视图绑定时）
                View view = getView();
                if (view != null) {
                    Context viewContext = view.getContext();
                    if (viewContext instanceof MainActivity && !((MainActivity) viewContext).isFinishing() && !((MainActivity) viewContext).isDestroyed()) {
                        mainActivity = (MainActivity) viewContext;
                        return mainActivity;
                    }
                }

                // 短暂休眠后重试，被中断时停止重试
                if (i < 9) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag before leaving the loop, so the caller can
                        // still see the interruption.
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            } catch (Exception e) {
                // 继续尝试下一轮，不中断处理
            }
        }

        // 最终尝试
        if (isAdded()) {
            // Last attempt after the retries; it also creates a main-looper handler if none exists
            // yet.
            try {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                Activity finalActivity = getActivity();
                if (finalActivity instanceof MainActivity && !finalActivity.isFinishing() && !finalActivity.isDestroyed()) {
                    mainActivity = (MainActivity) finalActivity;
                    return mainActivity;
                }
            } catch (Exception e) {
                androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("最终获取activity失败: "));
            }
        }

        // 记录更详细的错误信息
        try {
            // Logs the state of every source to show why none gave a usable activity.
            Activity activity = getActivity();
            Context context = getContext();
            GuideLog.log("getSafeActivity彻底失败: " + "getActivity=" + (activity != null ? activity.getClass().getSimpleName() : "null") + ", getContext=" + (context != null ? context.getClass().getSimpleName() : "null") + ", isAdded=" + isAdded() + ", isDetached=" + isDetached() + ", isRemoving=" + isRemoving() + ", getView=" + (getView() != null ? "存在" : "null"));
        } catch (Exception e) {
            androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("记录错误信息失败: "));
        }
        // When every attempt fails, this returns whatever is cached, which can be null or an
        // activity that is finishing.
        return mainActivity;
    }

    /**
     * Inflates the layout and runs the startup steps in a fixed order inside one try block. An
     * uncaught exception is logged and the partly initialised root view is still returned. The
     * purchase, update and phone-binding sections each have their own try, so a failure there does
     * not stop the later steps.
     */
    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_home, container, false);
        try {
            // 设置全局崩溃处理器
            CrashHandler crashHandler = CrashHandler.INSTANCE;
            crashHandler.appContext = RetouchApp.instance;
            // The previous default handler is stored only when it is not already the crash
            // handler. Otherwise a repeated onCreateView would make the handler chain to itself.
            if (Thread.getDefaultUncaughtExceptionHandler() != crashHandler) {
                crashHandler.systemHandler = Thread.getDefaultUncaughtExceptionHandler();
            }
            // 明确设置为全局默认处理器
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);

            // Today's date as yyyy-MM-dd, stored in "pop_purchase_day" so the purchase page opens
            // at most once per day.
            String nowTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            // 首次安装/每日首次的购买弹窗，出错不影响后续初始化
            try {
                // On the first install, the registration sub-channel decides between a direct
                // feature jump and the welcome purchase page. A null user makes the call below
                // throw, which the inner catch absorbs.
                boolean isFirstInstall = getSafeActivity().getIntent().getBooleanExtra("extra_is_first_install", false);
                if (isFirstInstall) {
                    String subChannel = UserHelper.getCurrentUser().getRegSubChannel();
                    if (!TextUtils.isEmpty(subChannel)) {
                        // A sub-channel containing either keyword jumps straight to feature type
                        // 45, but only when BLESSING_VIDEO_PAY_SWITCH is "1".
                        if ((subChannel.contains("问候") || subChannel.contains("祝福")) && "1".equals(AppState.configMap.get("BLESSING_VIDEO_PAY_SWITCH"))) {
                            // 跳转到拍摄问候
                            RepairNavigator.openPreviewActivity(getSafeActivity(), 45);
                        } else {
                            // Stays true unless the sub-channel contains one of the
                            // AppState.stringList entries. For example, the list ["ab"] with
                            // sub-channel "x_ab_2" sets it to false and no purchase page opens.
                            boolean button = true;
                            if (AppState.stringList != null && !AppState.stringList.isEmpty()) {
                                // 遍历列表中的子渠道关键字，判断是否存在匹配项
                                for (int i = 0; i < AppState.stringList.size(); i++) {
                                    // 匹配到任一关键字则不跳转
                                    if (subChannel.contains(AppState.stringList.get(i))) {
                                        button = false;
                                        break;
                                    }
                                }
                            }
                            if (button && "1".equals(AppState.configMap.get("bootPageDisplayVIP"))) {
                                User user = UserHelper.getCurrentUser();
                                if (user != null) {
                                    if (!UserHelper.isVip()) {
                                        // Request code 16 sends the result to
                                        // handleActivityResult, which may then open a default
                                        // feature. Recording today also suppresses the daily popup
                                        // for the rest of the day.
                                        Intent intent = new Intent(getSafeActivity(), PayActivity.class);
                                        intent.putExtra("extra_is_first_install", true);
                                        intent.putExtra("extra_order_from", "WELCOME_PROMPT");
                                        intent.putExtra("loading_start", true);
                                        getSafeActivity().startActivityForResult(intent, 16);
                                        AppPreferences.getInstance().putString("pop_purchase_day", nowTime);
                                    }
                                }
                            }
                        }
                    } else {
                        // With an empty sub-channel, the keyword checks are skipped and only
                        // bootPageDisplayVIP and the VIP state decide.
                        if ("1".equals(AppState.configMap.get("bootPageDisplayVIP"))) {
                            User user = UserHelper.getCurrentUser();
                            if (user != null) {
                                if (!UserHelper.isVip()) {
                                    Intent intent = new Intent(getSafeActivity(), PayActivity.class);
                                    intent.putExtra("extra_is_first_install", true);
                                    intent.putExtra("extra_order_from", "WELCOME_PROMPT");
                                    intent.putExtra("loading_start", true);
                                    getSafeActivity().startActivityForResult(intent, 16);
                                    AppPreferences.getInstance().putString("pop_purchase_day", nowTime);
                                }
                            }
                        }
                    }
                } else {
                    // On a normal launch, a logged-in non-VIP user sees the recharge page at most
                    // once per calendar day when dailyFirstimePopPurchase is "1". A stored day
                    // equal to today skips it.
                    User user = UserHelper.getCurrentUser();
                    if (user != null) {
                        if (!UserHelper.isVip()) {
                            if ("1".equals(AppState.configMap.get("dailyFirstimePopPurchase"))) {
                                if (!nowTime.equals(AppPreferences.getInstance().getString("pop_purchase_day"))) {
                                    Intent intent = new Intent(getSafeActivity(), PayActivity.class);
                                    intent.putExtra("extra_order_from", "SELF_RECHARGE");
                                    intent.putExtra("loading_start", true);
                                    getSafeActivity().startActivity(intent);
                                    AppPreferences.getInstance().putString("pop_purchase_day", nowTime);
                                }
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            // 检查更新
            try {
                // A cancelled AsyncTask does not reach onPostExecute, so only the new task can
                // open the update dialog.
                if (versionTask != null) {
                    versionTask.cancel(true);
                    versionTask = null;
                }
                versionTask = new VersionCheckTask();
                versionTask.execute();
            } catch (Exception e) {
                // A failure to start the check is uploaded through ErrorReporter on the task
                // executor and setup continues.
                TaskExecutor.getInstance().submit(new ErrorReporter(e));
            }
            // 初始化Handler
            handler = new HomeMessageHandler(this, Looper.getMainLooper());
            // 初始化视图
            setupViews();

            // Runs after setupViews because it needs the handler and rootView already set up.
            setupBanner();

            // Runs last because it reads fragments and homeFunctions, which setupViews builds.
            setupTabs();

            try {
                // For one distribution channel, the phone-confirmation dialog is offered at most
                // once. The flag is saved as true even when no dialog was needed because no valid
                // phone is bound.
                if ("huawei".equalsIgnoreCase(AppUtils.getChannelName())) {
                    boolean REGRESS_BIND_NUMBER_DIALOG = (boolean) SharedPrefsHelper.getValue(false, "REGRESS_BIND_NUMBER_DIALOG");
                    if (!REGRESS_BIND_NUMBER_DIALOG && UserHelper.hasValidPhone()) {
                        //去弹窗并让填充信息
                        String phone = UserHelper.getCurrentUser().getPhoneNumber();
                        WarningDialog2 dialog = new WarningDialog2(getSafeActivity(), "欢迎回来", "请确认绑定的手机号是否正确\n" + phone, "确定", false, "更换手机号");
                        dialog.listener = new WarningDialog2.Callback2() {
                            @Override
                            public void onConfirm() {
                                dialog.dismiss();
                                MainActivity activity = getSafeActivity();
                                com.xiaomi.push.service.PhoneLoginStarter.startPhoneLogin(101, getSafeActivity(), activity);
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onClose() {
                                dialog.dismiss();
                            }
                        };
                        dialog.show();
                    }
                    // Set after the check so that later launches skip the whole block.
                    SharedPrefsHelper.putValue(true, "REGRESS_BIND_NUMBER_DIALOG");
                }
            } catch (Exception ignore) {
            }


            try {
                JSONObject eventObj = new JSONObject();
                UserHelper.getCurrentUser().getParam(eventObj);
            } catch (Exception e) {
            }
            // Initialised with the host activity after the startup dialogs have been queued.
            PushTokenStore.init(getSafeActivity());

            // The remote VIP-due reminder comes last, after the other startup prompts.
            showVipDueNotify();

        } catch (Exception e) {
            androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("异常："));
        }
        return rootView;
    }

    /**
     * Builds everything except the banner and the tabs: the two popups, the scroll-linked top bar,
     * the function carousel with its indicator, and the per-category child fragments. It also sets
     * up the search hint switcher and the 3-second refresh timer. It calls startShakeAnimation,
     * which relies on handler having been set already.
     */
    public final void setupViews() {
        // 创建绑定手机号提示弹窗
        MainActivity activity = getSafeActivity();
        // Created once per view and later reused by onResume for the binding and renewal prompts.
        popupHolder = new BindingDialog(activity);
        // 获取需要联动的View
        ConstraintLayout topBar = (ConstraintLayout) rootView.findViewById(R.id.ctl_topbar);
        TextView titleView = (TextView) rootView.findViewById(R.id.tv_ctn_title1);
        View toolbarView = rootView.findViewById(R.id.view_title1);
        // 获取自定义ScrollView
        AlphaScrollView scrollView = (AlphaScrollView) rootView.findViewById(com.mobile.auth.R.id.scrollView);
        // 获取状态栏
        statusBar = rootView.findViewById(R.id.view_bar);
        // 设置联动View
        scrollView.topBar = topBar;
        // The scroll view receives these views directly so it can change them as the page scrolls.
        scrollView.bottomBar = statusBar;
        scrollView.titleView = titleView;
        scrollView.overlayView = toolbarView;
        // 初始化时设置标题透明度为0
        titleView.setAlpha(0f);

        // 初始化图片功能弹窗
        MainActivity mainActivity1 = getSafeActivity();
        functionPopup = new SelectPicPopup(mainActivity1);
        functionPopup.setClickListeners(HomeFragment.this);

        functionRecycler = rootView.findViewById(R.id.recycler_function);
        indicatorLayout = rootView.findViewById(R.id.layout_function_indicator);

        // 设置水平布局
        MainActivity mainActivity2 = getSafeActivity();
        functionLayoutManager = new LinearLayoutManager(mainActivity2, LinearLayoutManager.HORIZONTAL, false);
        functionRecycler.setLayoutManager(functionLayoutManager);

        // 启用对齐
        functionSnapHelper = new androidx.recyclerview.widget.LinearSnapHelper();
        // Attaching the helper is what makes a fling end with an item snapped into place.
        functionSnapHelper.attachToRecyclerView(functionRecycler);

        // Setup function list
        MainActivity mainActivity3 = getSafeActivity();
        MainActivity mainActivity4 = getSafeActivity();
        // The fragment is passed as the HomeFunctionHandler, so item actions in the carousel call
        // back into this class.
        functionAdapter = new HomeFunctionAdapter(mainActivity3, mainActivity4, this);
        functionRecycler.setAdapter(functionAdapter);

        // 设置滚动监听器
        functionRecycler.addOnScrollListener(new HomeScrollListener(this));

        // Load data from configuration
        List<HomeFunctionBean> functions = AppState.homeFunctions;
        // When no functions are configured, a built-in list of four entries is written back into
        // AppState.homeFunctions, so the adapter and any later call share it.
        if (functions == null || functions.isEmpty()) {
            ArrayList<HomeFunctionBean> tempFunctions = new ArrayList<>();
            // 照片修复
            HomeFunctionBean function1 = new HomeFunctionBean();
            function1.setType(1);
            function1.setTitle("照片修复");
            function1.setPic_path("https://socialgram.oss-cn-qingdao.aliyuncs.com/restore/function/function_icon_repair.png");
            tempFunctions.add(function1);
            // 换发型
            HomeFunctionBean function2 = new HomeFunctionBean();
            function2.setType(28);
            function2.setTitle("换发型");
            function2.setPic_path("https://socialgram.oss-cn-qingdao.aliyuncs.com/restore/function/function_icon_hair.png");
            tempFunctions.add(function2);
            // 时光绘影
            HomeFunctionBean function3 = new HomeFunctionBean();
            function3.setType(46);
            function3.setTitle("时光绘影");
            function3.setPic_path("https://socialgram.oss-cn-qingdao.aliyuncs.com/restore/function/function_icon_time_draw.png");
            tempFunctions.add(function3);
            // 变老变年轻
            HomeFunctionBean function4 = new HomeFunctionBean();
            function4.setType(7);
            function4.setTitle("变老变年轻");
            function4.setPic_path("https://socialgram.oss-cn-qingdao.aliyuncs.com/restore/function/function_icon_age.png");
            tempFunctions.add(function4);
            AppState.homeFunctions = tempFunctions;
        }
        // The adapter holds AppState's list itself, not a copy.
        functionAdapter.functions = AppState.homeFunctions;
        // The adapter already has its list here, so the count passed to updateIndicator below is
        // up to date.
        functionAdapter.notifyDataSetChanged();

        // 初始化指示器
        updateIndicator(0, functionAdapter.getItemCount());

        ArrayList<NewHomeFunction> newHomeFunctions = AppState.homeBanners;
        // Category data falls back to HomeDataProvider and is stored back into AppState, so the
        // loop below never sees a null list.
        if (newHomeFunctions == null || newHomeFunctions.isEmpty()) {
            AppState.homeBanners = HomeDataProvider.getHomeFunctions();
        }
        // 清空旧数据
        homeFunctions = new ArrayList<>();
        // 预留首页，热门玩法
        NewHomeFunction newHomeFunction = new NewHomeFunction();
        // This entry's name contains the keyword that setupTabs searches for to choose the
        // starting tab.
        newHomeFunction.setTypeName("热门玩法");
        newHomeFunction.setTypeIcon("https://socialgram.oss-cn-qingdao.aliyuncs.com/show/%E7%83%AD%E9%97%A8logo.png");
        // Index 0 of homeFunctions, and therefore tab 0 and fragments.get(0), always belongs to
        // this fixed entry.
        homeFunctions.add(newHomeFunction);
        // 追加有首页的数据
        for (int i = 0; i < AppState.homeBanners.size(); i++) {
            if (AppState.homeBanners.get(i).isShowHome()) {
                homeFunctions.add(AppState.homeBanners.get(i));
            }
        }
        // 清空旧数据
        fragments = new ArrayList<>();
        // Builds one HomeFragment2 per category, with its title and item list passed as arguments.
        // List index i here is also tab position i in setupTabs.
        for (int i = 0; i < homeFunctions.size(); i++) {
            String title = homeFunctions.get(i).getTypeName();
            ArrayList<NewHomeFunction.Bean> beans = (ArrayList<NewHomeFunction.Bean>) homeFunctions.get(i).getItems();
            // 模块Fragment
            HomeFragment2 homeFragment2 = new HomeFragment2();
            // The title and items reach HomeFragment2 through the "arg_title" and "arg_data"
            // argument keys.
            Bundle bundle = new Bundle();
            bundle.putSerializable("arg_title", title);
            bundle.putSerializable("arg_data", beans);
            homeFragment2.setArguments(bundle);
            fragments.add(homeFragment2);
        }

        LayoutInflater.from(getSafeActivity());
        // Target view for BannerFrameUpdater's frame image.
        frameImage = (ImageView) rootView.findViewById(R.id.img_frame);
        customerServiceImage = (ImageView) rootView.findViewById(R.id.img_customer_service);
        lightningView = (LightningView) rootView.findViewById(R.id.light_view);

        // Both views route their taps to onClick, which tells them apart by view id.
        lightningView.setOnClickListener(this);
        customerServiceImage.setOnClickListener(this);

        rootView.findViewById(R.id.cl_pic_function).setOnClickListener(this);
        rootView.findViewById(R.id.cl_video_function).setOnClickListener(this);

        // 启动闪动效果
        startShakeAnimation();
        rootView.findViewById(R.id.cl_search).setOnClickListener(this);
        searchSwitcher = rootView.findViewById(R.id.textswitcher);
        // The TextSwitcher calls this factory for the two TextViews it alternates between:
        // single-line, ellipsized at the end, white, 15 sp and start-aligned.
        searchSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(getSafeActivity());
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setLines(1);
                textView.setTextSize(15);
                textView.setTextColor(0xffffffff);
                textView.setGravity(Gravity.START);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.START;
                textView.setLayoutParams(params);

                return textView;
            }
        });

        // The list is cleared first, so a repeated setupViews does not append duplicates.
        searchHints.clear();
        // "home_search_hint" is expected to be a JSON array of strings. An empty array, a missing
        // value or malformed JSON all fall back to the same five built-in hints.
        try {
            String hintStr = AppState.configMap.get("home_search_hint");
            JSONArray hintArray = new JSONArray(hintStr);
            if (hintArray.length() == 0) {
                searchHints.add("照片修复");
                searchHints.add("换发型");
                searchHints.add("AI视频");
                searchHints.add("时光绘影");
                searchHints.add("照片变卡通");
            } else {
                for (int i = 0; i < hintArray.length(); i++) {
                    searchHints.add(hintArray.optString(i));
                }
            }
        } catch (Exception e) {
            searchHints.add("照片修复");
            searchHints.add("换发型");
            searchHints.add("AI视频");
            searchHints.add("时光绘影");
            searchHints.add("照片变卡通");
        }

        // The timer and task are created only when absent, and cancelTimers nulls both. The first
        // run is immediate, then one runs every 3000 ms.
        if (refreshTimer == null) {
            refreshTimer = new Timer();
        }
        if (refreshTask == null) {
            refreshTask = new BannerRotateTask(this);
        }
        refreshTimer.schedule(refreshTask, 0, 3 * 1000); // 每3秒执行一次
    }

    /**
     * Reads the remote "vip_due_notify" JSON and shows DueNotifyDialog when canUseVip(days) holds.
     * Before showing, {days} and {unit} in the content are replaced; with days 3, "{days}" becomes
     * "3" and "{unit}" becomes the user's renew status. VIP_DUE is then set to 1. Any error,
     * including a missing user, is swallowed.
     */
    public final void showVipDueNotify() {
        try {
            String result = RemoteParams.loadParams().get("vip_due_notify");
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonBoject = new JSONObject(result);
                int switchValue = jsonBoject.optInt("switch");
                // optInt returns 0 for a missing key, so a config without "switch" counts as
                // enabled.
                if (switchValue == 0) {
                    // 开启
                    int days = jsonBoject.optInt("days");
                    // A missing "days" key reads as 0 and is passed to canUseVip as such.
                    if (UserHelper.canUseVip(days)) {
                        String title = jsonBoject.optString("title");
                        String content = jsonBoject.optString("content");
                        if (!TextUtils.isEmpty(content)) {
                            content = content.replace("{days}", days + "");
                            User user = UserHelper.getCurrentUser();
                            content = content.replace("{unit}", user.getRenewStatus());
                        }
                        // 弹窗
                        DueNotifyDialog dialog = new DueNotifyDialog(getSafeActivity(), title, content);
                        dialog.show();
                        // Written right after the dialog is shown.
                        SharedPrefsHelper.putValue(1, "VIP_DUE");
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Creates one custom tab view per child fragment and adds every fragment to the container in a
     * single transaction. A second transaction shows only the first. A selection listener then
     * keeps fragment visibility in step with the tabs.
     */
    public final void setupTabs() {
        SlidingFragmentContainer fl = (SlidingFragmentContainer) rootView.findViewById(R.id.home_fragment);
        // The container reports swipe directions back to this fragment as its DirectionListener.
        fl.setListener(this);

        tabLayout = (TabLayout) rootView.findViewById(R.id.tablayout);
        // 添加Tab及对应的Fragment
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Relies on fragments and homeFunctions having the same length, which setupViews
        // guarantees by building one from the other.
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View tabLayoutItem = LayoutInflater.from(getSafeActivity()).inflate(R.layout.tab_home, null, false);
            ImageView ivIcon = tabLayoutItem.findViewById(R.id.img_logo);
            TextView tvTitle = tabLayoutItem.findViewById(R.id.tv_title);
            String tabIcon = homeFunctions.get(i).getTypeIcon();
            // A tab with no icon URL hides its icon view and shows only the title.
            if (tabIcon != null && !tabIcon.isEmpty()) {
                ivIcon.setVisibility(View.VISIBLE);
                // 先判断本地是否存在资源
                String tabIconFile = anet.channel.strategy.dispatch.CacheAndStringHelpers.cachePathForUrl("homeTab", new StringBuilder(), tabIcon, "/");
                File tabIconF = new File(tabIconFile);
                if ((tabIconF.exists()) && (tabIconF.length() > 0)) {
                    // 使用Glide加载
                    Glide.with(getSafeActivity()).load(tabIconFile).into(ivIcon);
                } else {
                    // When the download finishes, FrameDownloadCallback posts the file to the UI
                    // thread and loads it into this tab's icon.
                    DownloadManager.DownloadListener dc = new FrameDownloadCallback(this, ivIcon);
                    DownloadManager.getInstance().download(dc, tabIcon, tabIconFile);
                }
            } else {
                ivIcon.setVisibility(View.GONE);
            }
            tvTitle.setText(homeFunctions.get(i).getTypeName());
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setCustomView(tabLayoutItem);
            tabLayout.addTab(tab);
            // Every fragment is added into R.id.home_fragment in the same transaction, so they all
            // exist before any is shown or hidden.
            transaction.add(R.id.home_fragment, fragments.get(i));
        }
        transaction.commit();
        // 设置选中项
        FragmentManager childFragmentManager = getChildFragmentManager();
        // A second transaction hides every fragment except index 0, so only the first tab's
        // content is visible before any selection.
        FragmentTransaction ft = childFragmentManager.beginTransaction();
        // 隐藏多余项，并显示选中项
        for (int i = 0; i < fragments.size(); i++) {
            if (i == 0) {
                ft.show(fragments.get(i));
            } else {
                ft.hide(fragments.get(i));
            }
        }
        ft.commit();
        // Show on select, hide on unselect. Both use the tab position as the index into fragments,
        // which matches the order in which the tabs were added.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                FragmentManager childFragmentManager = getChildFragmentManager();
                FragmentTransaction ft = childFragmentManager.beginTransaction();
                ft.show(fragments.get(tab.getPosition()));
                ft.commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                FragmentManager childFragmentManager = getChildFragmentManager();
                FragmentTransaction ft = childFragmentManager.beginTransaction();
                ft.hide(fragments.get(tab.getPosition()));
                ft.commit();
            }
        });

        // 找到热门玩法对应的Tab
        for (int i = 0; i < homeFunctions.size(); i++) {
            // Selects the first tab whose name contains the fixed keyword. getTabAt returns null
            // for a missing index, and the catch covers that.
            if (homeFunctions.get(i).getTypeName().contains("热门")) {
                try {
                    tabLayout.getTabAt(i).select();
                } catch (NullPointerException ignored) {
                }
                break;
            }
        }
    }

    /**
     * Fills the banner from AppState.bannerList, falling back to HomeDataProvider's banners. It
     * then submits BannerFrameLoader to fetch and show the frame image.
     */
    public final void setupBanner() {
        // 配置Banner
        homeBanner = (HomeBanner) rootView.findViewById(R.id.homeBanner);
        // Empty or null config data is replaced by HomeDataProvider's list, so the size checks
        // below always have a list.
        List<HomeBannerBean> banners = AppState.bannerList;
        if (banners == null || banners.isEmpty()) {
            // 首页轮播图
            AppState.bannerList = HomeDataProvider.getHomeBanners();
        }
        // With up to 4 banners, all are shown in stored order. With more, pickBanners shuffles and
        // returns 4, leaving out pendingBannerIndex's type first. For example, 6 banners and index
        // 0 give 4 random ones out of 6.
        if (AppState.bannerList.size() <= BANNER_DISPLAY_COUNT) {
            homeBanner.setBanners(AppState.bannerList, handler, getSafeActivity());
        } else {
            homeBanner.setBanners(pickBanners(AppState.bannerList, pendingBannerIndex), handler, getSafeActivity());
        }
        pendingBannerIndex = 0;

        // The frame image loads separately and can appear after the banner.
        TaskExecutor.getInstance().submit(new BannerFrameLoader(this));
    }

    /**
     * Can run repeatedly: each field is nulled after cancel, so later calls do nothing.
     */
    public final void cancelTimers() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    @Override
    public final void onDestroyView() {
        // Stops the 3-second refresh together with the view.
        cancelTimers();
        super.onDestroyView();
    }

    // 确保清理所有Activity引用
    @Override
    public final void onDetach() {
        cancelTimers();
        super.onDetach();
        // Cleared after super.onDetach, so the fast path of getSafeActivity no longer returns the
        // old activity.
        mainActivity = null;
    }

    @Override
    public final void onDestroy() {
        // 取消版本检查任务
        if (versionTask != null) {
            // cancel(true) also keeps a finished check from showing the update dialog after
            // destruction.
            versionTask.cancel(true);
            versionTask = null;
        }

        // 停止Banner轮播
        if (homeBanner != null) {
            // The banner's auto-scroll timer and task are cancelled and nulled so they stop with
            // the fragment.
            if (homeBanner.autoScrollTimer != null) {
                homeBanner.autoScrollTimer.cancel();
                homeBanner.autoScrollTimer = null;
            }
            if (homeBanner.scrollTask != null) {
                homeBanner.scrollTask.cancel();
                homeBanner.scrollTask = null;
            }
        }

        // 停止闪电效果
        if (lightningView != null && lightningView.running) {
            ValueAnimator sa = lightningView.animator;
            if (sa != null) {
                // The running flag is cleared together with the animator; startShakeAnimation
                // checks it before starting the animator again.
                lightningView.running = false;
                sa.cancel();
                lightningView.invalidate();
            }
        }
        // Third call point for cancelTimers; it does nothing if onDestroyView already ran.
        cancelTimers();
        super.onDestroy();
    }

    /**
     * Dismisses the binding dialog whenever the fragment pauses, so it is never left open behind
     * another screen.
     */
    @Override
    public final void onPause() {
        super.onPause();
        // 释放弹窗
        if (popupHolder != null) {
            Dialog dialog = popupHolder.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Resizes the status bar spacer and re-picks the banners on every resume after the first. With
     * no user it shows a login hint whose callback exits the app, and stops there. Otherwise it
     * may show the phone-binding prompt and the renewal tip.
     */
    @Override
    public final void onResume() {
        super.onResume();

        statusBarHeight = DeviceUtils.getStatusBarHeight(getSafeActivity());
        // statusBar is set in setupViews and sits in a ConstraintLayout, which this cast requires.
        ConstraintLayout.LayoutParams statusBarParams = (ConstraintLayout.LayoutParams) statusBar.getLayoutParams();
        statusBarParams.height = statusBarHeight;
        statusBar.setLayoutParams(statusBarParams);

        if (!firstResume) {
            List<HomeBannerBean> banners = AppState.bannerList;
            if (banners == null || banners.isEmpty()) {
                // 首页
                AppState.bannerList = HomeDataProvider.getHomeBanners();
            }
            if (AppState.bannerList.size() <= BANNER_DISPLAY_COUNT) {
                homeBanner.updateBanners(AppState.bannerList);
            } else {
                // A new random pick on each return, excluding pendingBannerIndex's type when it is
                // non-zero.
                homeBanner.updateBanners(pickBanners(AppState.bannerList, pendingBannerIndex));
            }
            pendingBannerIndex = 0;
        }
        firstResume = false;

        // A null user stops here; none of the prompts below runs.
        User currentUser = UserHelper.getCurrentUser();
        if (currentUser == null) {
            // 弹窗提示去登录
            HintDialog hintDialog = new HintDialog(getSafeActivity(), new ConfigCallback());
            // ConfigCallback ignores the dialog's result and exits the app.
            hintDialog.show();
            return;
        }

        String channel = AppUtils.getChannelName();

        // 判断过渡页登录绑定手机号弹窗
        if (UserHelper.getCurrentUser() != null) {
            String phoneNumber = UserHelper.getCurrentUser().getPhoneNumber();
            // 检查是否为未绑定手机号且从过渡页来的
            if (channel.equals("html") && TextUtils.isEmpty(phoneNumber)) {
                // 未绑定手机号 弹窗 如果用户选择 见面再说,就不再弹出
                boolean notTip = AppPreferences.getInstance().getBoolean("NOT_TIPS");
                // The prompt is shown only to "html"-channel users without a phone, and only until
                // NOT_TIPS has been saved.
                if (!notTip) {
                    // 弹窗
                    String content = getResources().getString(R.string.binding_text_html);
                    // popupHolder is shared, so the title, message and both listeners are set
                    // again before each show().
                    popupHolder.titleView.setText("会员提示");
                    popupHolder.messageView.setText(content);
                    popupHolder.listener = new WarningDialog2.Callback2() {
                        @Override
                        public void onConfirm() {
                            // 不需要内容
                        }

                        @Override
                        public void onCancel() {
                            // 如果用户选择 见面再说,就不再弹出
                            if (tipsChecked) {
                                AppPreferences.getInstance().putBoolean("NOT_TIPS", true);
                            }
                        }

                        @Override
                        public void onClose() {
                            //立即绑定手机号
                            MainActivity activity = getSafeActivity();
                            com.xiaomi.push.service.PhoneLoginStarter.startPhoneLogin(101, getSafeActivity(), activity);
                        }
                    };
                    // Tracks the checkbox, because onCancel reads tipsChecked rather than the
                    // dialog state.
                    popupHolder.cancelListener = new WarningDialog2.CheckListener() {
                        @Override
                        public void onChecked(Boolean isChecked) {
                            tipsChecked = isChecked;
                        }
                    };
                    popupHolder.show();
                }
            }
            // 未绑定手机号的VIP用户显示续费提示
            if (AppState.renewTipPending && TextUtils.isEmpty(phoneNumber)) {
                // The flag is cleared before showing, so the renewal tip appears once per setting
                // of renewTipPending, and only for a VIP user without a bound phone.
                if (UserHelper.isVip()) {
                    // 续费提示
                    AppState.renewTipPending = false;
                    if (popupHolder != null) {
                        popupHolder.listener = new RenewTipListener(this);
                        popupHolder.cancelListener = new VipStateCallback(this);
                        popupHolder.show();
                    }
                }
            }
        }
    }

    /**
     * 显示VIP过期前提醒不再自动续费
     */
    public final void showVipDueNoAutomatic() {
        // Driven by the remote "vip_due_no_automatic" JSON; an empty value does nothing at all.
        // Every other branch ends either in a one-time NoAutomaticDialog, whose cancel requests
        // the permission, or in requestNotificationPermission directly. Being VIP resets the AFTER
        // flag, and leaving the expiry window or lapsing resets the BEFORE flag, so each dialog
        // can come back in a later VIP period.
        try {
            User user = UserHelper.getCurrentUser();
            if (user == null) {
                return;
            }
            String result = RemoteParams.loadParams().get("vip_due_no_automatic");
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonBoject = new JSONObject(result);
                int switchValue = jsonBoject.optInt("switch");
                if (switchValue == 0) {
                    boolean isVip = UserHelper.isVip();
                    if (isVip) {
                        // 是VIP
                        SharedPrefsHelper.putValue(0, "VIP_DUE_NO_AUTOMATIC_AFTER");
                        // 是否需要显示VIP过期前提醒不再自动续费弹窗
                        int days = jsonBoject.optInt("days");
                        User currentUser = UserHelper.getCurrentUser();
                        boolean isDueNotTip = false;
                        // Only users with an empty renew status or exactly the status text
                        // compared here are checked against the days window. Any other renew
                        // status skips the reminder.
                        if (currentUser != null &&
                                (TextUtils.isEmpty(currentUser.getRenewStatus()) || "无订阅".equals(currentUser.getRenewStatus()))) {
                            //是不是就在days天内过期
                            isDueNotTip = UserHelper.isExpiringWithin(days, currentUser.getVipExpireDate());
                        }
                        if (isDueNotTip) {
                            // 首次显示弹窗
                            int before = (int) SharedPrefsHelper.getValue(0, "VIP_DUE_NO_AUTOMATIC_BEFORE");
                            // 0 means not yet shown in this window. It is set to 1 before showing,
                            // so later launches go straight to the permission request.
                            if (before == 0) {
                                SharedPrefsHelper.putValue(1, "VIP_DUE_NO_AUTOMATIC_BEFORE");
                                String content = jsonBoject.optString("content_before");
                                NoAutomaticDialog dialog = new NoAutomaticDialog(getSafeActivity(), content, days, new ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {
                                        PayActivity.startWithOrigin(getSafeActivity(), "EXPIRE_DAYS");
                                    }

                                    @Override
                                    public void onCancel() {
                                        requestNotificationPermission();
                                    }
                                });
                                dialog.show();
                            } else {
                                requestNotificationPermission();
                            }
                        } else {
                            // Outside the window, or with a different renew status, the flag is
                            // reset so the next window can show the dialog again.
                            SharedPrefsHelper.putValue(0, "VIP_DUE_NO_AUTOMATIC_BEFORE");
                            requestNotificationPermission();
                        }
                    } else {
                        // 不是VIP
                        // 判断是否有续费时间
                        if (!TextUtils.isEmpty(user.getVipExpireDate())) {
                            // A non-VIP user with an expiry date has lapsed. Resetting BEFORE lets
                            // the pre-expiry dialog show again after a future renewal.
                            SharedPrefsHelper.putValue(0, "VIP_DUE_NO_AUTOMATIC_BEFORE");
                            // 以前开通过VIP,现在过期了
                            int after = (int) SharedPrefsHelper.getValue(0, "VIP_DUE_NO_AUTOMATIC_AFTER");
                            // The first lapse notice is shown once. -1 is passed where the
                            // pre-expiry dialog gets the day count.
                            if (after == 0) {
                                // 首次提示
                                SharedPrefsHelper.putValue(1, "VIP_DUE_NO_AUTOMATIC_AFTER");
                                String content = jsonBoject.optString("content_after");
                                NoAutomaticDialog dialog = new NoAutomaticDialog(getSafeActivity(), content, -1, new ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {
                                        PayActivity.startWithOrigin(getSafeActivity(), "EXPIRE_DAYS");
                                    }

                                    @Override
                                    public void onCancel() {
                                        requestNotificationPermission();
                                    }
                                });
                                dialog.show();
                            } else {
                                requestNotificationPermission();
                            }
                        } else {
                            // 从未开通过VIP
                            requestNotificationPermission();
                        }
                    }
                } else {
                    // 关闭
                    requestNotificationPermission();
                }
            }
        } catch (Exception ignored) {
        }
    }

    // 请求通知权限
    public final void requestNotificationPermission() {
        // Runs only on API 33 and above, where POST_NOTIFICATIONS is a runtime permission, and
        // only while it is not granted. The remote "send_push" value works as a round number: a
        // request is made only when it is an integer above the stored SEND_PUSH, which is then
        // raised to it. For example, "2" over a stored 1 asks once and saves 2, and nothing more
        // happens until the value becomes "3".
        if (Build.VERSION.SDK_INT >= 33 && !PermissionUtils.hasPermission(Manifest.permission.POST_NOTIFICATIONS)) {
            String result = RemoteParams.loadParams().get("send_push");
            if (!TextUtils.isEmpty(result) && !"0".equals(result)) {
                // A non-numeric value is ignored instead of reaching parseInt.
                if (HomeDataProvider.isInteger(result)) {
                    int config = Integer.parseInt(result);
                    int send = (int) SharedPrefsHelper.getValue(0,"SEND_PUSH");
                    if (config > send) {
                        SharedPrefsHelper.putValue(config,"SEND_PUSH");
                        PermissionUtils.requestPermission(getSafeActivity(), Manifest.permission.POST_NOTIFICATIONS, "");
                    }
                }
            }
        }
    }

    // 随机取4个banner，排除指定类型
    public static List<HomeBannerBean> pickBanners(List<HomeBannerBean> list, int pendingBannerIndex) {
        // Both callers pass only lists with more than 4 items, so at least 4 remain after one
        // removal.
        try {
            ArrayList<HomeBannerBean> copy = new ArrayList<>(list);// 先复制一份，避免修改原始数据
            // pendingBannerIndex is a banner type, not a position, and only the first banner of
            // that type is removed.
            if (pendingBannerIndex != 0) {
                for (int i = 0; i < copy.size(); i++) {
                    HomeBannerBean bean = copy.get(i);
                    if (bean.getType() == pendingBannerIndex) {
                        copy.remove(i);
                        break;
                    }
                }
            }
            // For example, 7 banners minus one excluded leaves 6, and the first 4 after shuffling
            // are returned.
            Collections.shuffle(copy); // 随机打乱
            int k = BANNER_DISPLAY_COUNT;
            if (k > copy.size()) throw new IllegalArgumentException("k must be between 1 and " + copy.size());
            // The sublist is a view of the shuffled copy, so the caller's list keeps its order.
            return copy.subList(0, k);
        } catch (Exception ignored) {
            // The fallback returns the first 4 banners in stored order with no exclusion, as a
            // view of AppState.bannerList.
            return AppState.bannerList.subList(0, BANNER_DISPLAY_COUNT);
        }
    }

    // 启动抖动闪动效果
    public final void startShakeAnimation() {
        // 首次创建旋转动画
        if (shakeAnimation == null) {
            // 创建旋转动画（闪动效果）
            shakeAnimation = new RotateAnimation(-10, 10, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // The rotation swings between -10 and 10 degrees around the view's centre. 100 ms per
            // swing with 4 reversed repeats gives 5 swings, about 500 ms per burst.
            shakeAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            shakeAnimation.setDuration(100); // 抖动一下的时间，可根据需要调整
            shakeAnimation.setRepeatMode(Animation.REVERSE);
            // The burst then stops until message 1 triggers the next call.
            shakeAnimation.setRepeatCount(4);
        }

        // 开始动画
        if (lightningView != null && shakeAnimation != null && handler != null) {
            // 启动抖动动画
            lightningView.startAnimation(shakeAnimation);

            // 启动闪光效果（确保灯光效果和抖动同步）
            if (!lightningView.running && lightningView.animator != null) {
                // The running flag keeps the animator from restarting while it is already playing.
                lightningView.running = true;
                lightningView.animator.start();
            }

            // 清除之前可能存在的消息，避免堆积
            handler.removeMessages(1); // 消息1触发下一次抖动
            // 3秒后启动下一次抖动
            handler.sendEmptyMessageDelayed(1, LIGHTNING_SHAKE_DELAY);
        }
    }

    // 检查更新的异步任务
    @SuppressLint("StaticFieldLeak")
    public final class VersionCheckTask extends AsyncTask<String, Void, VersionResult> {
        /**
         * The update check runs in AsyncTask's background thread; onPostExecute then runs on the
         * main thread.
         */
        @Override
        public final VersionResult doInBackground(String... ignored) {
            return AiApiClient.getInstance().checkAppUpdate();
        }

        @Override
        public final void onPostExecute(VersionResult result) {
            // With a new version and a download URL, the update dialog is shown. Without either,
            // the startup prompt chain continues through showCustomizePopup.
            if (result.isHasNewVersion()) {
                if (!TextUtils.isEmpty(result.getClientUrl())) {
                    // 有新版本，提示是否更新
                    String title = result.getClientVersion() + getString(R.string.warning_update_hint);
                    // 替换换行符
                    String msg = result.getNotes().replace("\r\n", "<br/>");
                    String buttonText = getString(R.string.warning_update_now);
                    // 如果是强制更新，取消按钮文本为空
                    String cancelText = result.getForceUpdate() == 1 ? "" : "取消";
                    // The dialog is built once with the first result's title, buttons and
                    // callback. Later results only replace the message, with newlines turned into
                    // <br> and rendered as HTML.
                    if (updateDialog == null) {
                        updateDialog = new WarningDialog(getSafeActivity(), title, msg, buttonText, cancelText);
                        updateDialog.callback = new VersionCheckCallback(HomeFragment.this, result);
                    } else {
                        String htmlText = msg.replace("\n", "<br>");
                        updateDialog.messageView.setText(ImageUtils.fromHtmlText(htmlText));
                    }
                    // Showing can fail, for example when the activity is gone; that failure is
                    // ignored.
                    try {
                        Dialog dialog = updateDialog.dialog;
                        if (dialog != null) {
                            dialog.show();
                        }
                    } catch (Exception ignored) {
                    }
                } else {
                    // 没有下载地址，显示定制弹窗或VIP过期提醒
                    showCustomizePopup(HomeFragment.this);
                }
            } else {
                // 无新版本，显示定制弹窗或VIP过期提醒
                showCustomizePopup(HomeFragment.this);
            }
            super.onPostExecute(result);
        }
    }

    // 显示定制弹窗
    public static void showCustomizePopup(HomeFragment home) {
        // Reads the remote "customize_popup" JSON. When switch is 0 and code differs from the
        // stored CUSTOMIZE_CODE, the dialog is shown and the code saved. For example, stored -1 by
        // default and code 5 shows it and saves 5; the next launch with code 5 goes to
        // showVipDueNoAutomatic instead. An empty value ends the chain here.
        try {
            String result = RemoteParams.loadParams().get("customize_popup");
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                int switchValue = jsonObject.optInt("switch");
                int resultCode = jsonObject.optInt("code");
                int customizeCode = (int) SharedPrefsHelper.getValue(-1, "CUSTOMIZE_CODE");
                if (switchValue == 0 && resultCode != customizeCode) {
                    // 开启
                    String title = jsonObject.optString("title");
                    title += " ";
                    String subTitle = jsonObject.optString("subtitle");
                    String content = jsonObject.optString("content");
                    String path = jsonObject.optString("pic_path");
                    String btnTxt = jsonObject.optString("button_text");
                    int isJump = jsonObject.optInt("is_jump");
                    int type = jsonObject.optInt("type");
                    // TipDialogCallback receives is_jump and type, so its button can lead to a
                    // configured destination.
                    new CustomizeDialog(home.getSafeActivity(), title, subTitle, content, path, btnTxt, new TipDialogCallback(home, isJump, type)).show();
                    // The code is saved right after show(), so each new code is shown once.
                    SharedPrefsHelper.putValue(resultCode, "CUSTOMIZE_CODE");
                } else {
                    // 不显示定制弹窗时检查VIP到期提醒
                    home.showVipDueNoAutomatic();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Downloads the update APK into the app's "download" folder as retouch.apk while updating a
     * progress notification, then starts the installer. It does blocking network I/O, so it has to
     * run off the main thread. Notification id 65536 carries the progress and is cancelled on
     * success, on a non-200 response and on any exception.
     */
    public final class ApkDownloadTask implements Runnable {
        public final String downloadUrl;

        public ApkDownloadTask(String url) {
            downloadUrl = url;
        }

        @Override
        public final void run() {
            notificationManager = (NotificationManager) getSafeActivity().getSystemService(Context.NOTIFICATION_SERVICE);

            // Android O 以上必须设置与系统通知相关的渠道
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String id = "update";
                CharSequence name = "消息推送";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel(id, name, importance);
                // Recreating a channel with an existing id does not add a second channel.
                notificationManager.createNotificationChannel(channel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getSafeActivity().getApplicationContext(), "update");
            builder.setSmallIcon(R.mipmap.app_icon);
            builder.setTicker(getString(R.string.notimana_update_ticker));
            builder.setContentTitle(getString(R.string.notimana_update_title));
            builder.setContentText(getString(R.string.notimana_update_content));
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            builder.setAutoCancel(true);
            builder.setOnlyAlertOnce(true);
            notificationManager.notify(65536, builder.build());
            try {
                File apkFile = new File(FileUtils.getExternalAppDir("download"), "retouch.apk");
                URL url = new URL(AiApiClient.serverUrl(downloadUrl));
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // 40 s to connect and 20 s between reads.
                conn.setConnectTimeout(40000);
                conn.setReadTimeout(20000);
                conn.setRequestMethod("GET");
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (InputStream is = conn.getInputStream();
                         OutputStream os = new FileOutputStream(apkFile)) {
                        // getContentLength is -1 when unknown, and then no percentage is shown.
                        // For example, 500,000 of 2,000,000 bytes gives 25%.
                        int total = conn.getContentLength();
                        byte[] buf = new byte[1024 * 4];
                        int readLen;
                        int fileSize = 0;
                        while ((readLen = is.read(buf)) > 0) {
                            os.write(buf, 0, readLen);
                            fileSize += readLen;
                            if (total > 0) {
                                float rate = (float) fileSize / (float) total * 100f;
                                builder.setContentText(Math.round(rate) + "%");
                                builder.setProgress(100, Math.round(rate), false);
                                notificationManager.notify(65536, builder.build());
                            }
                        }
                    } finally {
                        // The try-with-resources closes both streams and this finally disconnects,
                        // on every path through the copy.
                        conn.disconnect();
                    }
                    // The progress notification is removed before the installer opens.
                    notificationManager.cancel(65536);
                    Intent installIntent = AppUtils.createInstallIntent(getSafeActivity(), apkFile.getAbsolutePath());
                    startActivity(installIntent);
                } else {
                    notificationManager.cancel(65536);
                }
            } catch (Exception e) {
                notificationManager.cancel(65536);
            }
        }
    }

    @Override
    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 16) {
            User userC = UserHelper.getCurrentUser();
            if (userC != null) {
                // After the welcome purchase page, a user whose sub-channel matches
                // ENTER_DEFAULT_FEATURE may go straight to one feature, but only when
                // enterDefaultFeature is set.
                if (AppState.getInstance().enterDefaultFeature) {
                    String subChannel = userC.getRegSubChannel();
                    String gotoL = AppState.configMap.get("ENTER_DEFAULT_FEATURE");
                    if (!TextUtils.isEmpty(subChannel) && !TextUtils.isEmpty(gotoL)) {
                        try {
                            // ENTER_DEFAULT_FEATURE maps a feature key to an array of sub-channel
                            // keywords. For example, {"hair":["ab"]} with sub-channel "x_ab" opens
                            // type 28. Non-array values are skipped, and a key not in the table
                            // leaves type -1 so the search continues. The first key with a
                            // matching keyword and a known type wins.
                            JSONObject json = new JSONObject(gotoL);
                            Iterator<String> sIterator = json.keys();
                            keyLoop:
                            while (sIterator.hasNext()) {
                                // 获取key
                                String key = sIterator.next();
                                // 根据key获取值
                                JSONArray value = json.optJSONArray(key);
                                if (value == null) {
                                    continue;
                                }
                                for (int i = 0; i < value.length(); i++) {
                                    String gotoT = value.optString(i);
                                    if (!TextUtils.isEmpty(gotoT) && subChannel.contains(gotoT)) {
                                        int type = -1;
                                        if (key.equals("restore")) {
                                            type = 1;
                                        } else if (key.equals("colour")) {
                                            type = 2;
                                        } else if (key.equals("amp")) {
                                            type = 3;
                                        } else if (key.equals("style")) {
                                            type = 4;
                                        } else if (key.equals("motion")) {
                                            type = 5;
                                        } else if (key.equals("cartoon")) {
                                            type = 38;
                                        } else if (key.equals("age")) {
                                            type = 7;
                                        } else if (key.equals("gender")) {
                                            type = 8;
                                        } else if (key.equals("appearance")) {
                                            type = 14;
                                        } else if (key.equals("pencil")) {
                                            type = 10;
                                        } else if (key.equals("matting")) {
                                            type = 13;
                                        } else if (key.equals("eliminate")) {
                                            type = 22;
                                        } else if (key.equals("album")) {
                                            type = 23;
                                        } else if (key.equals("pixiv")) {
                                            type = 24;
                                        } else if (key.equals("graffiti")) {
                                            type = 26;
                                        } else if (key.equals("txt2pic")) {
                                            type = 27;
                                        } else if (key.equals("hair")) {
                                            type = 28;
                                        } else if (key.equals("wedding")) {
                                            type = 29;
                                        } else if (key.equals("sing")) {
                                            type = 32;
                                        } else if (key.equals("wordart")) {
                                            type = 31;
                                        } else if (key.equals("chat")) {
                                            type = 39;
                                        } else if (key.equals("torvara")) {
                                            type = 40;
                                        } else if (key.equals("greet")) {
                                            type = 45;
                                        } else if (key.equals("draw")) {
                                            type = 46;
                                        } else if (key.equals("replacement")) {
                                            type = 49;
                                        } else if (key.equals("training")) {
                                            type = 59;
                                        } else if (key.equals("interest")) {
                                            type = 60;
                                        } else if (key.equals("family")) {
                                            type = 62;
                                        } else if (key.equals("emoji")) {
                                            type = 63;
                                        }
                                        if (type != -1) {
                                            // 跳转页面
                                            RepairNavigator.openPreviewActivity(getSafeActivity(), type);
                                            // The labelled break leaves both loops after the first
                                            // navigation.
                                            break keyLoop;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("异常 e="));
                        }
                    }
                }
            }
        }
        if (requestCode == 10000) {
            getSafeActivity();
            if (Activity.RESULT_OK == resultCode && data != null) {
                // The album returns its pick as "single_path" and the camera as "path"; both
                // continue to the crop screen.
                lastPath = data.getStringExtra("single_path");
                if (!TextUtils.isEmpty(lastPath)) {
                    //去裁切
                    openCropActivity(lastPath, true);
                }
            }
        }
        if (requestCode == 10001) {
            getSafeActivity();
            if (Activity.RESULT_OK == resultCode && data != null) {
                lastPath = data.getStringExtra("path");
                if (!TextUtils.isEmpty(lastPath)) {
                    //去裁切
                    openCropActivity(lastPath, true);
                }
            }
        }

        // 处理裁切界面返回
        if (requestCode == 10002) {
            getSafeActivity();
            if (Activity.RESULT_OK == resultCode && data != null) {
                // The two paths read here are the output files that openCropActivity passed to the
                // crop screen.
                lastPath = data.getStringExtra("savePath");
                String saveOriginPath = data.getStringExtra("saveOriginPath");
                Intent intent = new Intent(getSafeActivity(), AllPicActivity.class);
                intent.putExtra("extra_current_path", lastPath);
                intent.putExtra("extra_current_origin_path", saveOriginPath);
                getSafeActivity().startActivity(intent);
            }
        }
    }

    /**
     * Reserves two output files in the app's "repaired_befor" folder, named from the current
     * millisecond time as <ms>.png and <ms>origin.png. It then starts CropActivity for result
     * 10002, whose paths handleActivityResult forwards to AllPicActivity.
     */
    public final void openCropActivity(String lastPath, boolean needSquare) {
        long time = System.currentTimeMillis();
        final String tempFilePath = new File(FileUtils.getExternalAppDir("repaired_befor"), time + ".png").getAbsolutePath();
        final String tempFilePathOr = new File(FileUtils.getExternalAppDir("repaired_befor"), time + "origin.png").getAbsolutePath();
        Intent intent = new Intent(getSafeActivity(), CropActivity.class);
        intent.putExtra("path", lastPath);
        intent.putExtra("savePath", tempFilePath);
        intent.putExtra("saveOriginPath", tempFilePathOr);
        // need_square is sent as false and need_whole as true.
        intent.putExtra("need_square", false);
        intent.putExtra("need_whole", true);
        intent.putExtra("extra_auto_crop", false);
        intent.putExtra("IS_ORIGIN_AND_COMPRESS", true);
        getSafeActivity().startActivityForResult(intent, 10002);
    }

    /**
     * Rebuilds the row from scratch on every call and hides it for 0 or 1 items. Otherwise each
     * item gets a 4 dp high bar with 3 dp margins on each side: 18 dp wide and dark for
     * currentIndex, 6 dp wide and light for the rest. For example, size 3 at index 1 gives widths
     * 6, 18 and 6 dp.
     */
    public final void updateIndicator(int currentIndex, int size) {
        if (indicatorLayout == null) return;
        indicatorLayout.removeAllViews();
        // 如果只有一项，隐藏指示器
        if (size <= 1) {
            indicatorLayout.setVisibility(View.GONE);
            return;
        }
        indicatorLayout.setVisibility(View.VISIBLE);

        for (int i = 0; i < size; i++) {
            View indicator = new View(getSafeActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceUtils.dpToPx(i == currentIndex ? 18 : 6), DeviceUtils.dpToPx(4));
            params.leftMargin = (DeviceUtils.dpToPx(3));
            params.rightMargin = (DeviceUtils.dpToPx(3));
            indicator.setLayoutParams(params);
            indicator.setBackgroundColor(Color.parseColor(i == currentIndex ? "#725555" : "#E5D6D0"));
            indicatorLayout.addView(indicator);
        }
    }

}
