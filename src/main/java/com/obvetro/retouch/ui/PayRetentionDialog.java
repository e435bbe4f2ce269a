/*
 * Shows a centred modal dialog over a PayActivity with a horizontally scrolling image strip and
 * buttons that start payment, close, open the agreement or go to the main screen. The constructor
 * reads the JSON held under the remote parameter pay_retention_url_new, picks the array for the
 * given feature, and fills beans, which BeanAdapter repeats without end. Two inputs shape the
 * layout: a non-null SellPackage shows the price panel and close icon instead of the ok/cancel
 * pair, and payMode picks the button texts and what cancel does. The recycler view is wired to
 * PayRetentionHandler, PayRetentionCallback and a PayGestureListener, each given this dialog,
 * while CustomLinerLayoutManager makes smooth scrolls stop with the target item centred.
 */
package com.obvetro.retouch.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.HashHelpers;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AgreementActivity;
import com.obvetro.retouch.activity.MainActivity;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.activity.PayOrderRunnable;
import com.obvetro.retouch.model.Bean;
import com.obvetro.retouch.model.SellPackage;
import com.obvetro.retouch.ui.view.ScrollRecyclerView;
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import com.xiaomi.push.service.PhoneLoginStarter;

import app.dialog.GestureTouchListener;
import app.dialog.PayGestureListener;
import app.dialog.PayRetentionCallback;
import app.dialog.PayRetentionHandler;

import app.ai.state.RemoteParams;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;

import app.util.DeviceUtils;

import app.user.UserHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PayRetentionDialog extends Dialog implements View.OnClickListener {

    public final PayActivity activity;
    /**
     * Raw list of Bean items parsed from the remote JSON; BeanAdapter reads it by adapter position
     * modulo its size.
     */
    public final ArrayList beans = new ArrayList();
    public ScrollRecyclerView recyclerView;

    public PayRetentionHandler handler;
    /**
     * When true, the close icon, and cancel in payMode 0, also finish the host activity after
     * dismissing.
     */
    public boolean finishOnCancel = false;

    public final LayoutInflater inflater;

    public final SellPackage sellPackage;

    public TextView goText;

    public ImageView closeImage;
    public ConstraintLayout slicesLayout;
    public TextView okText;
    public TextView cancelText;

    public TextView moneyText;
    public TextView hintText;
    public TextView seeText;
    /**
     * 0 selects the "open VIP" wording and a cancel that only dismisses; any other value selects
     * continue-payment wording and makes cancel open MainActivity.
     */
    public int payMode = 0;

    public PayRetentionDialog(@NonNull PayActivity payActivity, String feature, boolean finishOnCancel, SellPackage sellPackage,
                              int payMode) {
        super(payActivity);
        this.finishOnCancel = false;
        this.activity = payActivity;
        this.finishOnCancel = finishOnCancel;
        this.sellPackage = sellPackage;
        this.payMode = payMode;
        this.inflater = payActivity.getLayoutInflater();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.dialog_payretention);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // The ARGB value has a zero alpha byte, so the window background is transparent and only
        // the inflated layout shows over the dim set by FLAG_DIM_BEHIND.
        window.setBackgroundDrawable(new ColorDrawable(16777215));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Width is 90% of the screen, e.g. a 1080 px screen gives 972 px; y = -50 lifts the
        // centred window 50 px.
        layoutParams.width = (int) (DeviceUtils.getScreenWidth() * 0.9D);
        layoutParams.dimAmount = 0.5F;
        layoutParams.y = -50;
        getWindow().setAttributes(layoutParams);
        // Touches outside do nothing; the buttons below close the dialog, and the back key is not
        // disabled here.
        setCanceledOnTouchOutside(false);
        // Bound to the main looper so its messages, such as the delayed message 1 sent below, are
        // handled on the UI thread.
        this.handler = new PayRetentionHandler(this, Looper.getMainLooper());
        // Any exception in this block, such as a missing parameter, malformed JSON or a null
        // feature in the string switch, dismisses the dialog and finishes the activity;
        // construction then carries on with whatever beans were added.
        try {
            String str = RemoteParams.loadParams().get("pay_retention_url_new");
            JSONObject jsonObject = new JSONObject(str);
            int featureIndex;
            // Maps the feature to a key of the JSON object: PHOTO_AGE to age, PHOTO_CARTOON to
            // cartoon, CHANGE_HAIRSTYLE to hair, OLD_PHOTO to restore, and anything else to def.
            switch (feature) {
                case "PHOTO_AGE":
                    featureIndex = 0;
                    break;
                case "PHOTO_CARTOON":
                    featureIndex = 1;
                    break;
                case "CHANGE_HAIRSTYLE":
                    featureIndex = 2;
                    break;
                case "OLD_PHOTO":
                    featureIndex = 3;
                    break;
                default:
                    featureIndex = -1;
                    break;
            }
            String optString = null;
            switch (featureIndex) {
                case 0:
                    optString = jsonObject.optString("age");
                    break;
                case 1:
                    optString = jsonObject.optString("cartoon");
                    break;
                case 2:
                    optString = jsonObject.optString("hair");
                    break;
                case 3:
                    optString = jsonObject.optString("restore");
                    break;
                default:
                    optString = jsonObject.optString("def");
                    break;
            }
            // optString yields an empty string for a missing key, which new JSONArray rejects,
            // sending control to the catch block.
            JSONArray jsonArray = new JSONArray(optString);
            // Cleared before refilling; entries with an empty img are skipped, while an empty type
            // is kept.
            this.beans.clear();
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject itemObject = jsonArray.getJSONObject(i);
                String imgUrl = itemObject.optString("img");
                str = itemObject.optString("type");
                if (!TextUtils.isEmpty(imgUrl)) {
                    this.beans.add(new Bean(str, imgUrl));
                }
            }
        } catch (Exception e) {
            GuideLog.log("异常 eee = "+e.getMessage());
            e.printStackTrace();
            dismiss();
            payActivity.finish();
        }
        recyclerView = (ScrollRecyclerView) findViewById(R.id.recyclerView);
        CustomLinerLayoutManager cll = new CustomLinerLayoutManager();
        recyclerView.setLayoutManager(cll);
        // The adapter reports Integer.MAX_VALUE items whenever beans is non-empty, so the strip
        // can keep scrolling forward.
        recyclerView.setAdapter(new PayRetentionDialog.BeanAdapter());
        recyclerView.setActionUpCallback(new PayRetentionCallback(this));
        GestureDetector gd = new GestureDetector( new PayGestureListener(this));
        // Every touch on the list also goes to a GestureDetector built on PayGestureListener,
        // besides the action-up callback set above.
        recyclerView.setOnTouchListener(new GestureTouchListener(gd));
        // First message to the handler, 200 ms after construction; its handling lives in
        // PayRetentionHandler.
        handler.sendEmptyMessageDelayed(1, 200L);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);

        // PHOTO_AGE and any unmatched feature share the same title.
        switch (feature){
            case "CHANGE_HAIRSTYLE":
                tvTitle.setText("发型、发色模板持续更新中");
                break;
            case "OLD_PHOTO":
                tvTitle.setText("智能+手动，您可修复多种问题照片");
                break;
            case "PHOTO_CARTOON":
                tvTitle.setText("风格模板持续更新中");
                break;
            case "PHOTO_AGE":
                tvTitle.setText("我们还为您准备了");
                break;
            default:
                tvTitle.setText("我们还为您准备了");
                break;
        }
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.img_close).setOnClickListener(this);
        findViewById(R.id.tv_see).setOnClickListener(this);

        goText = (TextView) findViewById(R.id.tv_go);
        goText.setOnClickListener(this);

        closeImage = (ImageView) findViewById(R.id.img_close);
        slicesLayout = (ConstraintLayout) findViewById(R.id.cl_slices);
        okText=(TextView)findViewById(R.id.tv_ok);
        cancelText=(TextView)findViewById(R.id.tv_cancel);
        moneyText=(TextView)findViewById(R.id.tv_money);
        hintText=(TextView)findViewById(R.id.tv_hint);
        seeText=(TextView)findViewById(R.id.tv_see);
        // With a package, the close icon and price panel show and ok/cancel hide; without one it
        // is the reverse, so tv_ok or tv_cancel close the dialog.
        if (sellPackage!=null){
            closeImage.setVisibility(View.VISIBLE);
            slicesLayout.setVisibility(View.VISIBLE);
            okText.setVisibility(View.GONE);
            cancelText.setVisibility(View.GONE);

            // Only durations 12 and 1 fill the price texts; other durations keep the layout's
            // text. The large amount is getDiscountAmount, while the renewal notice quotes
            // getPayAmount per year or per month.
            if (sellPackage.getMonthDuration()==12){ //年
                hintText.setText("连续包年");
                moneyText.setText(""+sellPackage.getDiscountAmount());
                seeText.setText("开通视为同意《自动续费协议》，到期前24小时自动续费￥"+sellPackage.getPayAmount()+"/年，可随时取消");
            }
            else if (sellPackage.getMonthDuration()==1){
                hintText.setText("连续包月");
                moneyText.setText(""+sellPackage.getDiscountAmount());
                seeText.setText("开通视为同意《自动续费协议》，到期前24小时自动续费￥"+sellPackage.getPayAmount()+"/月，可随时取消");
            }
        }
        else {
            closeImage.setVisibility(View.GONE);
            slicesLayout.setVisibility(View.GONE);
            okText.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.VISIBLE);
        }

        // In payMode 0 cancelText keeps the layout's text.
        if (this.payMode==0){
            okText.setText("开通vip畅享全部功能");
            goText.setText("开通vip畅享全部功能");
        }
        else {
            okText.setText("继续支付");
            goText.setText("优惠购买");
            cancelText.setText("体验其他功能");
        }

    }

    @Override
    public void onClick(View v) {

        //开通
        if (v.getId() == R.id.tv_ok)
        {
            dismiss();
            // Dismisses first, then hands over to the activity's own payment flow.
            this.activity.startPay();
        }

        //关闭
        if (v.getId() == R.id.img_close)
        {
            dismiss();
            if (this.finishOnCancel)
            {
                this.activity.finish();
            }
        }

        //返回
        if (v.getId() == R.id.tv_cancel)
        {
            if (this.payMode==0){
                dismiss();
                if (this.finishOnCancel)
                {
                    this.activity.finish();
                }
            }
            else {
                // Here cancel ignores finishOnCancel and starts MainActivity with the extra
                // limited_free set to true.
                dismiss();
                Intent intent = new Intent((Context)this.activity, MainActivity.class);
                intent.putExtra("limited_free", true);
                activity.startActivity(intent);
            }
        }

        // Opens AgreementActivity with type 5 and leaves the dialog showing.
        if (v.getId() == R.id.tv_see)
        {
            Intent intent = new Intent(this.activity, AgreementActivity.class);
            intent.putExtra("type", 5);
            activity.startActivity(intent);
        }

        if (v.getId() == R.id.tv_go)
        {
            dismiss();
            // The phone check runs only when HashHelpers.isSignedIn() is true and the remote flag equals "1"; a
            // null flag compares false. A number shorter than 11 characters counts as unbound.
            if (HashHelpers.isSignedIn()) {
                if ("1".equals(RemoteParams.loadParams().get("ADR_BIND_BEFORE_PAY"))) {
                    if (UserHelper.getCurrentUser()==null) {
                        // No current user: show a toast and stop; the dialog is already dismissed,
                        // so no order is submitted.
                        ToastHelper.showToast(this.activity.getString(R.string.have_no_user_hint));
                        return;
                    }
                    if (TextUtils.isEmpty(UserHelper.getCurrentUser().getPhoneNumber()) || UserHelper.getCurrentUser().getPhoneNumber().length() < 11) {
                        // Starts phone login with request code 1002 and returns without submitting
                        // the order.
                        PhoneLoginStarter.startPhoneLogin(1002, activity, activity);
                        return;
                    }

                }
            }
            // Shows the activity's loading dialog, then submits a PayOrderRunnable to TaskExecutor
            // with this dialog's sellPackage.
            this.activity.loadingDialog.showLoading();
            TaskExecutor.getInstance().submit(new PayOrderRunnable(this.activity, this.sellPackage));
        }
    }

    /**
     * Inflates item_dialog_payretention for each holder and wraps positions onto beans, so a list
     * of N images repeats.
     */
    public final class BeanAdapter extends RecyclerView.Adapter {
        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.item_dialog_payretention, parent, false);
            return new ItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ItemHolder itemHolder = (ItemHolder) holder;
            int size = beans.size();
            // position % size maps the endless range onto beans, e.g. with 3 beans position 7
            // binds beans[1]; size is not 0 here because getItemCount returns 0 for an empty list.
            Bean bean = (Bean) beans.get(position % size);
            Glide.with(activity).load(bean.des).into(itemHolder.imgXml);
        }

        @Override
        public int getItemCount() {
            return beans != null && beans.size() >= 1 ? 2147483647 : 0;
        }
    }

    public final class ItemHolder extends RecyclerView.ViewHolder {

        public final ImageView imgXml;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.iv);
            this.imgXml = (ImageView) findViewById;
        }
    }

    /**
     * Horizontal, non-reversed LinearLayoutManager whose smooth scrolls use CenterSmoothScroller.
     */
    public class CustomLinerLayoutManager extends LinearLayoutManager {

        /**
         * Milliseconds per pixel for smooth scrolls; LinearSmoothScroller multiplies it by the
         * distance, so 300 px take about 1800 ms.
         */
        public final float edgeSpeed = 6.0F;


        public CustomLinerLayoutManager() {
            // The Context is not used by LinearLayoutManager.
            super(null, HORIZONTAL, false);
        }

        @Override
        public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int pos) {
            // A new scroller on each call; startSmoothScroll stops any smooth scroll already
            // running.
            PayRetentionDialog.CustomLinerLayoutManager.CenterSmoothScroller smoothScroller = new PayRetentionDialog.CustomLinerLayoutManager.CenterSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(pos);
            this.startSmoothScroll(smoothScroller);
        }

        // 将目标项滚动到可见区域中间
        public final class CenterSmoothScroller extends LinearSmoothScroller {

            public CenterSmoothScroller(Context context) {
                super(context);
            }

            @Override
            @Nullable
            public final PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates to LinearLayoutManager, which gives the direction toward the target
                // position.
                return PayRetentionDialog.CustomLinerLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            public final int getHorizontalSnapPreference() {
                // SNAP_TO_START; calculateDtToFit below ignores the preference.
                return -1;
            }

            @Override
            public final int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Distance that moves the view's centre onto the box's centre, e.g. box 0..1000
                // and view 100..300 give 500 - 200 = 300 px.
                return (boxEnd - boxStart) / 2 + boxStart - ((viewEnd - viewStart) / 2 + viewStart);
            }

            @Override
            public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return CustomLinerLayoutManager.this.edgeSpeed;
            }
        }
    }
}
