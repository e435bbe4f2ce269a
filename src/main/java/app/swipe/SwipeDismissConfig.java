/*
 * Writes fixed settings into a SwipeDismissBehavior at construction and keeps nothing itself: e
 * gets 0.1, f gets 0.6, both already inside the clamp range, and c gets 0.
 */
package app.swipe;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.google.android.material.behavior.SwipeDismissBehavior;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class SwipeDismissConfig {
    public SwipeDismissConfig(@NonNull SwipeDismissBehavior<?> behavior) {
        // Both fractions are clamped to the range [0.0, 1.0].
        float dragDismissThreshold = 0.1f;
        behavior.e = Math.min(Math.max(0.0f, dragDismissThreshold), 1.0f);
        float alphaStartSwipeDistance = 0.6f;
        behavior.f = Math.min(Math.max(0.0f, alphaStartSwipeDistance), 1.0f);
        behavior.c = 0;
    }
}
