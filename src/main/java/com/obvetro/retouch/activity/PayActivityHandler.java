/*
 * Message handler that drives PayActivity's screen changes: banner GIFs, recommendations, the
 * close button, payment results, VIP status polling, coupons and package list refreshes.
 * Background work is submitted to TaskExecutor and reports back by posting more messages here, so
 * view updates run on this handler's looper. After a successful payment, message 8 asks the server
 * for the user's VIP flag and repeats every two seconds. It stops once the flag is set or twenty
 * seconds have passed since lastActionTime, then posts 9, which shows either the success dialog or
 * a contact-support warning.
 */
package com.obvetro.retouch.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import app.ai.state.AppState;
import app.ai.state.ConfirmCallback;
import app.ai.state.RemoteParams;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.dialog.PaySuccessDialog;
import app.dialog.WarningDialog2;
import app.user.UserHelper;
import app.util.AiApiClient;
import app.util.FileUtils;
import app.util.SharedPrefsHelper;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.GifBean;
import com.obvetro.retouch.model.PayResult;
import com.obvetro.retouch.model.SellPackage;
import com.obvetro.retouch.model.User;
import com.obvetro.retouch.ui.PayRetentionDialog;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public final class PayActivityHandler extends Handler {
    public final PayActivity activity;

    /**
     * Most cases touch activity views, so this must be the looper of the thread that owns them,
     * normally the main looper.
     */
    public PayActivityHandler(PayActivity activity, @NonNull Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 1:
                // Hides the banner pager and passes four GIF entries to loadBanners. Each entry
                // pairs a file in the internal download directory with a remote address; the first
                // has type 1 and the others type 2.
                activity.bannerViewPager.setVisibility(View.GONE);
                ArrayList<GifBean> gifBeans = new ArrayList<>();
                gifBeans.add(new GifBean(1, new File(FileUtils.getInternalDir("download"), "ageGifFile1.gif"), "https://assets.example/restore/pay_gif/ageGifFile.gif"));
                gifBeans.add(new GifBean(2, new File(FileUtils.getInternalDir("download"), "carton1.gif"), "https://assets.example/restore/pay_gif/cartonGifFile.gif"));
                gifBeans.add(new GifBean(2, new File(FileUtils.getInternalDir("download"), "restore1.gif"), "https://assets.example/restore/pay_gif/restoreGifFile.gif"));
                gifBeans.add(new GifBean(2, new File(FileUtils.getInternalDir("download"), "hair.gif"), "https://assets.example/restore/pay_gif/hairStyle.gif"));
                activity.loadBanners(gifBeans);
                break;
            case 2:
                // Recommendations load only while unusedCounter is at most 3. Cached
                // AppState.commends are sorted and shown at once through message 3; otherwise
                // CommendLoadTask loads them in the background.
                if (activity.unusedCounter <= 3) {
                    if (AppState.commends == null || AppState.commends.isEmpty()) {
                        TaskExecutor.getInstance().submit(new CommendLoadTask(activity));
                    } else {
                        activity.sortCommends(AppState.commends);
                        activity.handler.sendEmptyMessage(3);
                    }
                }
                break;
            case 3:
                // The refresh is skipped once the activity is destroyed, because a background load
                // can post this message after the screen has closed. Any exception from the
                // refresh is swallowed.
                if (!activity.isDestroyed()) {
                    try {
                        activity.commendAdapter.notifyDataSetChanged();
                    } catch (Exception ignored) {
                    }
                }
                break;
            case 4: // 显示关闭按钮
                activity.closeButton.setVisibility(View.VISIBLE);
                activity.closeText.setVisibility(View.GONE);
                activity.updatePayButton();
                break;
            case 5: // 开始轮询VIP状态
                // lastActionTime starts the twenty-second polling window that message 8 checks.
                // The first poll runs one second later.
                activity.lastActionTime = System.currentTimeMillis();
                sendEmptyMessageDelayed(8, 1000);
                break;
            case 6: // 支付失败
                activity.loadingDialog.dismissLoading();
                ToastHelper.showToast("支付失败");
                break;
            case 7: // 支付取消
                activity.loadingDialog.dismissLoading();

                // Both values come from shared preferences with defaults: FIRST_CANCEL_PAY starts
                // true and PAY_WINDOW_NUMBER starts at 0, so a fresh install sees a first cancel
                // with zero windows shown.
                boolean firstCancel = (boolean) SharedPrefsHelper.getValue(true, "FIRST_CANCEL_PAY");
                int payWindowNumber = (int) SharedPrefsHelper.getValue(0, "PAY_WINDOW_NUMBER");
                // At most two cancels ever enter this block, because the counter rises each time
                // it is entered: 0 and 1 pass, 2 does not.
                if (payWindowNumber < 2) {
                    // On the very first cancel the dialog carries a package. Later cancels show it
                    // without one, and only if this activity has not shown it yet.
                    if (firstCancel) {
                        activity.retentionShown = true;
                        SellPackage sellPackage1 = null;
                        if (firstCancel) {
                            int year_and_month = 0;
                            Map<String, String> remoteParams = RemoteParams.loadParams();
                            // A missing parameter or 0 selects the package with 30 trial days; any
                            // other number selects the one with 365. If several match, the last
                            // one in sellPackages wins; if none match, the dialog gets null. A
                            // non-numeric value makes parseInt throw NumberFormatException.
                            String vipRateYearPointsStr = remoteParams.get("vip_coupon_year_and_month");
                            if (vipRateYearPointsStr != null) {
                                year_and_month = Integer.parseInt(vipRateYearPointsStr.trim());
                            }
                            for (SellPackage sellPackage : activity.sellPackages) {
                                if (year_and_month == 0) {
                                    if (sellPackage.getTrailDays() == 30) {
                                        sellPackage1 = sellPackage;
                                    }
                                } else {
                                    if (sellPackage.getTrailDays() == 365) {
                                        sellPackage1 = sellPackage;
                                    }
                                }
                            }
                            //首次取消支付
                            SharedPrefsHelper.putValue(false, "FIRST_CANCEL_PAY");
                        }
                        PayRetentionDialog payRetentionDialog = new PayRetentionDialog(activity, activity.orderType, false, sellPackage1, payWindowNumber);
                        payRetentionDialog.show();
                    } else if (!activity.retentionShown) {
                        activity.retentionShown = true;
                        PayRetentionDialog payRetentionDialog = new PayRetentionDialog(activity, activity.orderType, false, null, payWindowNumber);
                        payRetentionDialog.show();
                    }
                    // The counter rises whether or not a dialog was shown in this pass.
                    SharedPrefsHelper.putValue(payWindowNumber + 1, "PAY_WINDOW_NUMBER");
                }
                break;
            case 8:
                // The server lookup runs on TaskExecutor. Each retry is a new delayed message to
                // this handler, so no loop holds the looper.
                TaskExecutor.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AiApiClient client = AiApiClient.getInstance();
                            // Polls at roughly 1s, 3s, 5s and so on while the user is not VIP and
                            // less than 20 seconds have passed since lastActionTime. When either
                            // condition ends, the fetched user is stored in AppState and handed to
                            // message 9.
                            User loginUser = client.loginUserById(UserHelper.getCurrentUser().getId());
                            //未开通vip且未超过20s，继续查询
                            if (!loginUser.getVip() && System.currentTimeMillis() - activity.lastActionTime < 20 * 1000) {
                                sendEmptyMessageDelayed(8, 2 * 1000);
                            } else {
                                AppState.getInstance().user = loginUser;
                                Message message = obtainMessage();
                                message.obj = loginUser;
                                message.what = 9;
                                sendMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("异常："));
                            // Any failure, including a null current or returned user, retries
                            // after two seconds. The 20-second check is reached only when the
                            // lookup succeeds.
                            sendEmptyMessageDelayed(8, 2 * 1000);
                        }
                    }
                });
                break;
            case 9:  //VIP查询结果
                // A non-empty VIP expiry date on the returned user counts as success. A null user,
                // or an exception while reading the date, leaves it empty and leads to the warning
                // dialog.
                activity.loadingDialog.dismissLoading();
                String vipExpireDate = "";
                try {
                    User user = (User) msg.obj;
                    if (user != null) {
                        vipExpireDate = user.getVipExpireDate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GuideLog.log("查询到已开通vip：vipExpireDate=" + vipExpireDate);
                if (!TextUtils.isEmpty(vipExpireDate)) {
                    //支付成功，上报
                    if (activity.wxPaySelect.isSelected()) {
                        // The statistics report is sent only when wxPaySelect is selected.
                        TaskExecutor.getInstance().submit(new PaymentStatsReporter());
                    }
                    // The global vipActivated flag is set before the dialog is shown; both dialog
                    // buttons finish the activity.
                    AppState.vipActivated = true;
                    PaySuccessDialog paySuccessDialog = new PaySuccessDialog(activity, new ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            activity.finish();
                        }

                        @Override
                        public void onCancel() {
                            activity.finish();
                        }
                    });
                    // 显示赠送点数
                    if (activity.sellPackages != null && !activity.sellPackages.isEmpty()) {
                        // Gift points are shown only when selectedPackageIndex is a valid index
                        // into sellPackages; otherwise targetValue is left unset.
                        if (activity.selectedPackageIndex >= 0 && activity.selectedPackageIndex < activity.sellPackages.size()) {
                            SellPackage sellPackage = activity.sellPackages.get(activity.selectedPackageIndex);
                            paySuccessDialog.targetValue = "" + sellPackage.getMonthlyGiftPoint();
                        }
                    }
                    paySuccessDialog.show();
                } else {
                    // In this warning, closing opens FeedBackActivity before finishing, cancelling
                    // just finishes, and confirming does nothing. The listener is assigned after
                    // show().
                    WarningDialog2 warningDialog2 = new WarningDialog2(activity, "", activity.getString(R.string.warning_pay_suc_charge_fail), activity.getString(R.string.warning_contact_us), false, "");
                    warningDialog2.setCloseVisible(true);
                    warningDialog2.show();
                    warningDialog2.listener = new WarningDialog2.Callback2() {
                        @Override
                        public void onConfirm() {
                        }

                        @Override
                        public void onClose() {
                            activity.startActivity(new Intent(activity, FeedBackActivity.class));
                            activity.finish();
                        }

                        @Override
                        public void onCancel() {
                            activity.finish();
                        }
                    };
                }
                break;
            case 10:
                // With no coupons the handler returns early and the coupon view stays as it is.
                if (activity.couponList == null || activity.couponList.size() < 1) {
                    return;
                }
                activity.couponView.setVisibility(View.GONE);
                PayActivity.refreshCoupon(activity);
                break;
            case 11:
                activity.loadingDialog.dismissLoading();
                // msg.obj must be a non-null Boolean, or unboxing throws. A successful claim marks
                // the selected coupon as already claimed before the coupons are refreshed.
                boolean couponStatus = (boolean) msg.obj;
                if (couponStatus) {
                    ToastHelper.showToast("优惠券已领取");
                    activity.selectedCoupon.setAlready(true);
                    PayActivity.refreshCoupon(activity);
                } else {
                    ToastHelper.showToast("暂不可领取该优惠券");
                }
                break;
            case 12:// 处理支付结果
                // msg.obj must be a String-to-String map that PayResult reads the result status
                // from.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    activity.getClass();
                    // A status of 9000 reloads the sell packages and starts the same VIP polling
                    // as message 5.
                    TaskExecutor.getInstance().submit(new SellPackageLoader(activity));
                    activity.lastActionTime = System.currentTimeMillis();
                    sendEmptyMessageDelayed(8, 1000);
                } else {
                    if (!TextUtils.isEmpty(resultStatus) && TextUtils.equals(resultStatus, "6001")) {
                        //点击返回取消支付
                        Message message = activity.handler.obtainMessage();
                        // Status 6001 is handled as a cancel, so it goes through the retention
                        // logic of message 7.
                        message.what = 7;
                        message.obj = activity.getString(R.string.customtoast_pay_cancel);
                        activity.handler.sendMessage(message);
                    } else {
                        // Any other status, including an empty one, is reported as a failure.
                        activity.loadingDialog.dismissLoading();
                        // 其他值就可以判断为支付失败
                        ToastHelper.showToast("支付失败");
                    }
                }
                break;
            case 13:
                // A sell package adapter that has not been created yet is skipped.
                if (activity.sellPackageAdapter != null) {
                    activity.sellPackageAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
