package app.dialogs;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.TextView;

import com.obvetro.retouch.R;

import app.dialog.SharePopup;

/**
 * Ends the share sheet's zero-length opening animation by installing the visible bounce on the
 * platform grid and the cancel button.
 */
public final class ShareAnimationListener implements Animation.AnimationListener {
    public final SharePopup popup;

    public ShareAnimationListener(SharePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onAnimationEnd(Animation aniEnd) {
        TranslateAnimation animation2 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.ABSOLUTE, 100.0f, Animation.ABSOLUTE, 0.0f);
        animation2.setDuration(150L);
        animation2.setRepeatCount(0);
        animation2.setInterpolator(new BounceInterpolator());
        View view2 = popup.popup.getContentView();
        GridView gridView = (GridView) view2.findViewById(R.id.gv_platforms);
        // The delay is a fraction of the item animation's duration. 0.1 × 150 ms
        // starts each grid cell 15 ms after the previous one.
        LayoutAnimationController controllerGridItem = new LayoutAnimationController(animation2);
        controllerGridItem.setOrder(0);
        controllerGridItem.setDelay(0.1f);
        gridView.setLayoutAnimation(controllerGridItem);
        TextView tvCancel = (TextView) view2.findViewById(R.id.tv_cancel);
        tvCancel.setAnimation(animation2);
    }

    @Override
    public void onAnimationRepeat(Animation aniRepeat) {
    }

    @Override
    public void onAnimationStart(Animation aniStart) {
    }
}
