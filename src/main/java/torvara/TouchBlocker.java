/*
 * Consumes every touch on its view and shows a "not yet available" toast instead.
 */
package torvara;

import android.view.MotionEvent;
import android.view.View;

import app.ai.state.ToastHelper;

public final class TouchBlocker implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        ToastHelper.showToast("暂未开放，敬请期待");
        return true;
    }
}
