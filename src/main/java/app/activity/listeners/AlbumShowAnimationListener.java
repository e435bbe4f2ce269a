/*
 * Coordinates the showing of the album's directory list, the counterpart of the hiding listener.
 * At animation start it runs the rotation on the more icon and one shared alpha animation on both
 * the back icon and the send button. The list is made VISIBLE at that same moment, before the
 * animation plays, so the animation in can be seen; nothing happens at the end.
 */
package app.activity.listeners;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.obvetro.retouch.activity.AlbumActivity;

/**
 * 动画显示监听器.
 */
public class AlbumShowAnimationListener implements Animation.AnimationListener
{
    public final AlbumActivity activity;

    public final AlphaAnimation alphaAnim;
    public final RotateAnimation rotateAnim;

    public AlbumShowAnimationListener(AlbumActivity activity, RotateAnimation rotateAnim, AlphaAnimation alphaAnim)
    {
        this.activity = activity;
        this.rotateAnim = rotateAnim;
        this.alphaAnim = alphaAnim;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        AlbumActivity.getMoreIcon(this.activity).startAnimation(rotateAnim);
        AlbumActivity.getBackIcon(this.activity).startAnimation(alphaAnim);
        AlbumActivity.getSendButton(this.activity).startAnimation(alphaAnim);
        AlbumActivity.getDirListView(this.activity).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {

    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }
}
