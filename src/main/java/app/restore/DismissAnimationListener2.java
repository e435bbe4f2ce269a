/*
 * Calls dismiss on the given RestoreExampleDialog2 once an Animation ends, so the dialog closes
 * only after the animation has played; the start and repeat callbacks do nothing.
 */
package app.restore;

import android.view.animation.Animation;

/**
 * Dismisses the dialog once its close animation has ended.
 */
public final class DismissAnimationListener2 implements Animation.AnimationListener
{
    public final RestoreExampleDialog2 dialog;

    public DismissAnimationListener2(RestoreExampleDialog2 dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        dialog.dismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}
