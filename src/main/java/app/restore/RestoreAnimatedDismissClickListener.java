/*
 * Close-icon handler for RestoreExampleDialog2. It shrinks the main layout to nothing while
 * sliding it by extraA, extraB over 900 ms. DismissAnimationListener2 is attached to the slide.
 */
package app.restore;

import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public final class RestoreAnimatedDismissClickListener implements View.OnClickListener {

    public final RestoreExampleDialog2 dialog;

    public RestoreAnimatedDismissClickListener(RestoreExampleDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        int flag = RestoreExampleDialog2.defaultCode;
        dialog.getClass();
        int duration = 900;
        // Passing true makes the scale and the slide share one interpolator.
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F);
        scale.setDuration(duration);
        scale.setFillEnabled(true);
        // Fill-after holds the end state, so the layout stays hidden until the listener reacts.
        scale.setFillAfter(true);
        int[] loc = new int[2];
        dialog.mainLayout.getLocationOnScreen(loc);
        com.obvetro.retouch.ui.view.guideview.GuideLog.e("原始坐标>>>>>>" + loc[0] + "----" + loc[1] + "-----" + dialog.extraA + "-----" + dialog.extraB);
        // The dialog's extraA and extraB give the x and y slide distances in pixels.
        TranslateAnimation translate = new TranslateAnimation(0.0F, dialog.extraA, 0.0F, dialog.extraB);
        translate.setDuration(duration);
        translate.setFillAfter(true);
        translate.setFillEnabled(true);
        translate.setAnimationListener(new DismissAnimationListener2(dialog));
        set.addAnimation(scale);
        set.addAnimation(translate);
        dialog.mainLayout.startAnimation(set);
    }
}
