/*
 * Holds one instance each of five interpolators. They are created once when the class loads and
 * read through public static final fields, so animations can reuse them instead of allocating new
 * ones.
 */
package motion;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.RestrictTo;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

/**
 * Lint reports any use of this class from code outside the library group that declares it.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class MotionInterpolators {
    public final static LinearInterpolator LINEAR_INTERPOLATOR;
    public final static FastOutSlowInInterpolator FAST_OUT_SLOW_IN_INTERPOLATOR;
    public final static FastOutLinearInInterpolator FAST_OUT_LINEAR_IN_INTERPOLATOR;
    public final static LinearOutSlowInInterpolator LINEAR_OUT_SLOW_IN_INTERPOLATOR;
    public final static DecelerateInterpolator DECELERATE_INTERPOLATOR;

    static {
        LINEAR_INTERPOLATOR = new LinearInterpolator();
        FAST_OUT_SLOW_IN_INTERPOLATOR = new FastOutSlowInInterpolator();
        FAST_OUT_LINEAR_IN_INTERPOLATOR = new FastOutLinearInInterpolator();
        LINEAR_OUT_SLOW_IN_INTERPOLATOR = new LinearOutSlowInInterpolator();
        // No factor is passed, so DecelerateInterpolator uses its default.
        DECELERATE_INTERPOLATOR = new DecelerateInterpolator();
    }
}
