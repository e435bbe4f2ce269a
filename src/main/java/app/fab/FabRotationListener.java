/*
 * Pre-draw hook that copies the button's rotation into the d_2 field l and calls k() only when the
 * value changed, always letting the draw go on; on FabLollipopImpl, k() is empty.
 */
package app.fab;

import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.d_2;

/**
 * 监听 FAB 旋转变化，变化时记录新角度并通知 d_2 更新。
 */
public final class FabRotationListener implements ViewTreeObserver.OnPreDrawListener {

    public final d_2 fabImpl;

    public FabRotationListener(d_2 fabImpl) {
        this.fabImpl = fabImpl;
    }

    @Override
    public boolean onPreDraw() {
        d_2 fab = fabImpl;
        float rotation = fab.r.getRotation();
        if (fab.l != rotation) {
            fab.l = rotation;
            fab.k();
        }
        return true;
    }
}
