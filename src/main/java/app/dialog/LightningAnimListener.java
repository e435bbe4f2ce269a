/*
 * Sweeps a lightning shader diagonally across a LightningView on each animation frame, then
 * redraws the view. The animated fraction is the only input. For example, with viewWidth 100 and
 * viewHeight 50, f = 0 gives (-200, 0), f = 0.5 gives (0, 25) and f = 1 gives (200, 50).
 */
package app.dialog;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.Shader;

import com.obvetro.retouch.ui.LightningView;

/**
 * 闪电动画监听器
 *
 * <p>动画效果：
 * <ul>
 *   <li>按动画进度平移Shader的局部矩阵</li>
 *   <li>X方向偏移：viewWidth*4*进度 - viewWidth*2</li>
 *   <li>Y方向偏移：viewHeight*进度</li>
 *   <li>刷新View触发重绘</li>
 * </ul>
 */
public final class LightningAnimListener implements ValueAnimator.AnimatorUpdateListener {

    public final LightningView view;

    public LightningAnimListener(LightningView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator anim) {
        float f = (Float) anim.getAnimatedValue();
        float transX = view.viewWidth * 4 * f - view.viewWidth * 2;
        float transY = view.viewHeight * f;

        // Either object may still be null, so each step is guarded on its own; invalidate runs
        // either way.
        if (view.shaderMatrix != null) {
            view.shaderMatrix.setTranslate(transX, transY);
        }
        if (view.shader != null) {
            view.shader.setLocalMatrix(view.shaderMatrix);
        }
        view.invalidate();
    }
}
