package motion;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class MotionInterpolators {
    public final static LinearInterpolator LINEAR_INTERPOLATOR;
    public final static d0.b_2 FAST_OUT_SLOW_IN_INTERPOLATOR;
    public final static d0.a_2 FAST_OUT_LINEAR_IN_INTERPOLATOR;
    public final static d0.c_2 LINEAR_OUT_SLOW_IN_INTERPOLATOR;
    public final static DecelerateInterpolator DECELERATE_INTERPOLATOR;

    static {
        LINEAR_INTERPOLATOR = new LinearInterpolator();
        FAST_OUT_SLOW_IN_INTERPOLATOR = new d0.b_2();
        FAST_OUT_LINEAR_IN_INTERPOLATOR = new d0.a_2();
        LINEAR_OUT_SLOW_IN_INTERPOLATOR = new d0.c_2();
        DECELERATE_INTERPOLATOR = new DecelerateInterpolator();
    }
}
