/*
 * Close-icon handler for RestoreExampleDialog. It shrinks the dialog's main layout to nothing
 * while sliding it by translateX, translateY over 900 ms. The dialog is dismissed by
 * DismissAnimationListener only when the slide ends.
 */
package app.restore;

import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public final class AnimatedDismissClickListener implements View.OnClickListener {

    public final RestoreExampleDialog dialog;

    public AnimatedDismissClickListener(RestoreExampleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        int flag = RestoreExampleDialog.FLAG_DEFAULT;
        dialog.getClass();
        int duration = 900;
        // Passing true makes both child animations share the set's interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        // Without pivot arguments the scale is about the view's top-left corner (0,0).
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F);
        scaleAnimation.setDuration((long)duration);
        scaleAnimation.setFillEnabled(true);
        // Fill-after keeps the shrunken state, so the layout does not snap back to full size
        // before dismiss runs.
        scaleAnimation.setFillAfter(true);
        int[] loc = new int[2];
        dialog.mainLayout.getLocationOnScreen(loc);
        com.obvetro.retouch.ui.view.guideview.GuideLog.e("原始坐标>>>>>>" + loc[0] + "----" + loc[1] + "-----" + dialog.translateX + "-----" + dialog.translateY);
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, (float)dialog.translateX, 0.0F, (float)dialog.translateY);
        translateAnimation.setDuration((long)duration);
        translateAnimation.setFillAfter(true);
        translateAnimation.setFillEnabled(true);
        // The listener is on the translate rather than the set. Both parts last 900 ms, so dismiss
        // comes as both finish.
        translateAnimation.setAnimationListener(new DismissAnimationListener(dialog));
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        dialog.mainLayout.startAnimation(animationSet);
    }
}
