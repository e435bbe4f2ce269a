package app.popup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import com.obvetro.retouch.R;

/**
 * Full-screen tips shown once before the first photo is picked for a cartoon feature. The caller
 * plays showAnimation on contentView, shows popupWindow, and handles its "I know" button
 * (tv_pop_ikown).
 */
public final class GuidePopup {
    public final View contentView;
    public final PopupWindow popupWindow;
    /** Slides the content up from below its own height. */
    public final TranslateAnimation showAnimation;

    public GuidePopup(Activity activity) {
        contentView = View.inflate(activity, R.layout.pop_cartoon_guide, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        showAnimation.setDuration(300);
    }
}
