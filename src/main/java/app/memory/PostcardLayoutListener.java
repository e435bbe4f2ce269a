/*
 * Runs once after the postcard screen is laid out. It copies the front card's measured size onto
 * the back card so both faces match. It then centers the card vertically in the scroll container
 * with a top margin on the wrapper, or clears that margin when the card fills the container.
 */
package app.memory;

import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.obvetro.retouch.activity.repair.memory.PostcardActivity;

public final class PostcardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    // 外部类对象，表示activity的指针
    public final PostcardActivity activity;

    /**
     * The listener removes itself first, so later layout passes, including those caused by the
     * setLayoutParams calls below, do not run it again.
     */
    @Override // 当UI布局完成后的回调
    public final void onGlobalLayout() {
        // 取出外部类对象
        PostcardActivity activity_obj = this.activity;
        // 取消对正面卡片控件的布局更新的监听
        activity_obj.frontCard.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // 获取并记录正面卡片控件的尺寸
        int frontWidth = activity_obj.frontCard.getWidth();
        int frontHeight = activity_obj.frontCard.getHeight();
        // 获取并记录卡片容器控件的高度
        int containerHeight = activity_obj.cardScroll.getHeight();
        // If width or height is still 0, nothing is synced. Because the listener is already
        // removed, no retry follows.
        Log.d("Postcard", "正面尺寸: " + frontWidth + "x" + frontHeight + ", 容器高度: " + containerHeight);
        // 如果正面尺寸有效（宽度和高度都大于0）
        if (frontWidth > 0 && frontHeight > 0) {
            // 获取 [反] 面卡片的布局参数
            ViewGroup.LayoutParams backParams = activity_obj.backCard.getLayoutParams();
            // 设置相同的宽高参数
            backParams.width = frontWidth;
            backParams.height = frontHeight;
            // 同步 [反] 面卡片的宽高
            activity_obj.backCard.setLayoutParams(backParams);
            // Example: a 1200 px container and an 800 px card give a top margin of (1200 - 800) /
            // 2 = 200.
            Log.d("Postcard", "反面尺寸同步为: " + frontWidth + "x" + frontHeight);
            // 如果卡片的高度小于容器的高度，表示容器有富余的空间
            if (frontHeight < containerHeight) {
                // 主动计算剩下的空间
                int topMargin = (containerHeight - frontHeight) / 2;
                // 获取卡片容器的布局参数
                FrameLayout.LayoutParams wrapperParams = (FrameLayout.LayoutParams) activity_obj.cardWrapper.getLayoutParams();
                if (wrapperParams == null) {
                    // With no existing params, a MATCH_PARENT by WRAP_CONTENT set is made so the
                    // margin can still be applied.
                    wrapperParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                }
                // 让卡片实体能够在高度上垂直居中
                wrapperParams.topMargin = topMargin;
                // 同步封套的布局参数
                activity_obj.cardWrapper.setLayoutParams(wrapperParams);
                Log.d("Postcard", "设置顶部边距居中: " + topMargin);
            }
            else {
                // 卡片把容器填满了 则不为卡片设置外边距
                FrameLayout.LayoutParams wrapperParams = (FrameLayout.LayoutParams) activity_obj.cardWrapper.getLayoutParams();
                // When the card is as tall as the container or taller, any existing top margin is
                // cleared. With no params there is nothing to reset.
                if (wrapperParams != null) {
                    wrapperParams.topMargin = 0;
                    activity_obj.cardWrapper.setLayoutParams(wrapperParams);
                }
            }
        }
    }

    public PostcardLayoutListener(PostcardActivity activity) {
        this.activity = activity;
    }
}
