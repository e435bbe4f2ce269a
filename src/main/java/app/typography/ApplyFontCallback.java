/*
 * Font callback that applies the outcome of a font fetch to the target it was built with. On
 * success it uses the loaded typeface. On failure it uses the fallback typeface given at
 * construction. Once cancelled it ignores any later result. Before applying a typeface it marks
 * the helper's stored callback as cancelled, which may be this same object.
 */
package app.typography;

import android.graphics.Typeface;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class ApplyFontCallback extends FontCallback {
    public final FontTarget fontTarget;
    public final Typeface typeface;
    public boolean cancelled;

    public interface FontTarget {
    }

    public ApplyFontCallback(com.google.android.material.internal.a_2 target, Typeface typeface) {
        this.typeface = typeface;
        this.fontTarget = target;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        if (!cancelled) {
            com.google.android.material.internal.b_2 helper = ((com.google.android.material.internal.a_2) fontTarget).a;
            ApplyFontCallback callback = helper.v;
            // Marking the stored callback cancelled stops any further result from it changing the
            // typeface again.
            if (callback != null) {
                callback.cancelled = true;
            }
            // h() is called only when the typeface actually changes.
            if (helper.s != typeface) {
                helper.s = typeface;
                helper.h();
            }
        }
    }

    @Override
    public final void onFontRetrieved(Typeface loaded, boolean fontResolvedSynchronously) {
        if (!cancelled) {
            com.google.android.material.internal.b_2 helper = ((com.google.android.material.internal.a_2) fontTarget).a;
            ApplyFontCallback callback = helper.v;
            if (callback != null) {
                callback.cancelled = true;
            }
            if (helper.s != loaded) {
                helper.s = loaded;
                helper.h();
            }
        }
    }
}
