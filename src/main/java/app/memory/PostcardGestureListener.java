/*
 * Turns horizontal flings on the postcard preview into card flips. A rightward swipe shows the
 * front and a leftward swipe shows the back. The activity's flip methods are called only when no
 * flip animation is running and the card is not already on the requested side.
 */
package app.memory;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.obvetro.retouch.activity.repair.memory.PostcardActivity;

public final class PostcardGestureListener extends GestureDetector.SimpleOnGestureListener {

    // 外部类对象，表示activity的指针
    public final PostcardActivity activity;

    @Override // 用户快速滑动屏幕时触发的回调
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean handled = false;
        // 只有在翻转动画未进行，且起始手指位置存在时，才处理滑动
        if (e1 != null && !this.activity.animating) {
            // 获取手指移动路径
            float diffX = e2.getX() - e1.getX();
            float diffY = e2.getY() - e1.getY();
            // 只有水平方向的滑动超过100像素，且滑动速度超过100像素/秒时，才处理
            if (Math.abs(diffX) > Math.abs(diffY) && Math.abs(diffX) > 100.0f && Math.abs(velocityX) > 100.0f) {
                if (diffX > 0.0f) { // 向[右]滑，想看 [正] 面
                    if (!this.activity.showFront) { // 如果当前是 [反] 面
                        // 转成 [正] 面
                        this.activity.flipToFront();
                    }
                } else { // 向[左]滑，想看 [反] 面
                    if (this.activity.showFront) { // 如果当前是 [正] 面
                        // 转成 [反] 面
                        this.activity.flipToBack();
                    }
                }
                // A qualifying fling counts as handled even when the card already shows the wanted
                // side.
                handled = true;
            }
        }
        return handled;
    }

    @Override // 用户手指首次触摸屏幕时触发的回调
    public final boolean onDown(MotionEvent e) {
        // Returning true from onDown is what lets GestureDetector go on to report the fling.
        return true;
    }

    public PostcardGestureListener(PostcardActivity activity) {
        super();
        this.activity = activity;
    }
}
