/*
 * Guide listener whose dismissal stores NOT_TIPS_PREVIEW as true in AppPreferences; showing does
 * nothing.
 */
package app.tips;

import com.obvetro.retouch.ui.view.guideview.GuideBuilder;

import app.util.AppPreferences;

/**
 * GuideBuilder 关闭监听：
 * - 在引导弹层消失时回调；
 * - 将偏好中“不再提示”标记置为 true，避免重复弹出引导。
 */
public final class GuideDismissListener implements GuideBuilder.GuideListener {

    @Override
    public void onShown() {
        // 空实现
    }

    @Override
    public void onDismiss() {
        // Written on every dismissal; repeated dismissals store the same value.
        AppPreferences.getInstance().putBoolean("NOT_TIPS_PREVIEW", true);
    }
}
