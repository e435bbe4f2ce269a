/*
 * A package tile for the pay page, inflated from a layout into this ConstraintLayout, which keeps
 * references to its text views, a mode value supplied by the caller, and a small shake animation.
 * A Handler on the main looper reacts to message 16 by posting a SellPackageRotateTask for this
 * view on the add-on text after a 2000 ms delay. The animation is built after the handler, and the
 * null checks in the handler cover a message that arrives before everything is assigned.
 */
package com.obvetro.retouch.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.PayActivity;

import app.dialog.SellPackageRotateTask;

public class SellPackageView extends ConstraintLayout {
    public static final int DEFAULT_CODE = 0;
    public final Context context;
    /**
     * This is set from the constructor's third argument. Because only this three-argument
     * constructor exists, the view is built in code; XML inflation looks for a two-argument
     * constructor.
     */
    public int mode = 0;
    public final View rootView;
    public final ConstraintLayout contentLayout;
    public final TextView topText;
    public final TextView priceLeftText;
    public final TextView priceText;
    public final TextView bottomText;
    public final TextView limitedOfferText;
    public final TextView addonText;
    public final TextView lowestText;
    public final RotateAnimation shakeAnimation;
    public boolean animating = false;
    /** This package is the one chosen on the pay page. */
    public boolean selected;

    public final Handler handler;

    public SellPackageView(Context context, AttributeSet attrs, int mode) {
        super(context, attrs);
        this.context = context;

        this.mode = mode;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.view_sellpackage, this);
        contentLayout = rootView.findViewById(R.id.ctl);
        topText = rootView.findViewById(R.id.tv_top);
        priceLeftText = rootView.findViewById(R.id.tv_priceLeft);
        priceText = rootView.findViewById(R.id.tv_price);
        bottomText = rootView.findViewById(R.id.tv_bottom);
        TextView tvZhifiubao = rootView.findViewById(R.id.tv_zhifiubao);
        limitedOfferText = rootView.findViewById(R.id.tv_xianshitejia);
        ImageView vipIcon = rootView.findViewById(R.id.iv_icon_vip_2);
        addonText = rootView.findViewById(R.id.tv_jiazeng);
        lowestText = rootView.findViewById(R.id.tv_lowest);

        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends
        // the message.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public final void handleMessage(@NonNull Message msg) {
                switch (msg.what) {
                    case 17:
                        // 该消息没有可用的处理，直接抛出空指针异常
                        throw null;
                    case 16:
                        // 延迟执行摇动动画
                        if (addonText == null || shakeAnimation == null || handler == null) {
                            break;
                        }
                        // postDelayed on the add-on text view runs the task on that view's message
                        // queue after 2000 ms; the task receives this whole view, not only the
                        // text.
                        addonText.postDelayed(new SellPackageRotateTask(SellPackageView.this), 2000);
                        break;
                    default:
                        break;
                }
            }
        };

        // The view rotates between -10° and +10° around its own centre, since both pivots are 0.5
        // relative to itself.
        shakeAnimation = new RotateAnimation(-10, 10, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shakeAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        shakeAnimation.setDuration(100);
        shakeAnimation.setRepeatMode(Animation.REVERSE);
        // A repeat count of 4 gives 5 passes of 100 ms, each reversing the last, so one shake
        // lasts about 500 ms.
        shakeAnimation.setRepeatCount(4);
    }

    public void setActivity(PayActivity activity) {
    }
}
