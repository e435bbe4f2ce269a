/*
 * Gives a FloatingActionButton, held in r, its shadow through the view's own elevation and
 * translationZ on API 21 and later. On API 21 exactly, g sets both values directly from the
 * enabled, pressed, focused and hovered flags, and h only refreshes the drawable state. On later
 * versions g does nothing, and h instead builds a StateListAnimator so the view animates those
 * values itself when its state changes. d and shouldAddPadding share one test: the i flag on s's
 * button, or b with a negative size dimension. That test decides the inset rect, and whether h
 * calls l().
 */
package app.fab;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.floatingactionbutton.d_2;

import java.util.ArrayList;
import java.util.List;

/**
 * API 21 及以上的 d_2 实现，通过 elevation 与 translationZ 表现阴影。
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public final class FabLollipopImpl extends d_2 {

    public FabLollipopImpl(FloatingActionButton fab, FloatingActionButton.b_2 shadowDrawableWrapperFactory) {
        super(fab, shadowDrawableWrapperFactory);
    }

    /**
     * Returns the base elevation only, because View.getElevation does not add translationZ.
     */
    @Override
    public float c() {
        return r.getElevation();
    }

    @Override
    public void e() {
    }

    @Override
    public void f() {
        // l() 不会正常返回
        l();
        // throw null raises a NullPointerException, so f() never completes normally, however l()
        // ends.
        throw null;
    }

    @Override
    public void j() {
    }

    @Override
    public void k() {
    }

    @Override
    public void d(@NonNull Rect rect) {
        if (((FloatingActionButton.b_2) s).fab.i) {
            super.d(rect);
        } else if (b && r.getSizeDimension() < 0) {
            // A negative size dimension gives a positive inset: a size of -56 yields a radius of
            // 28 and a rect of 28 on every side.
            final int radius = (0 - r.getSizeDimension()) / 2;
            rect.set(radius, radius, radius, radius);
        } else {
            rect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void g(int[] stateSet) {
        // 仅 API 21 上直接设置 elevation/translationZ
        if (Build.VERSION.SDK_INT == 21) {
            FloatingActionButton fab = r;
            if (fab.isEnabled()) {
                fab.setElevation(d);

                // Pressed is tested first, so a button that is both pressed and focused gets f,
                // not e.
                if (fab.isPressed()) {
                    fab.setTranslationZ(f);
                } else if (fab.isFocused() || fab.isHovered()) {
                    fab.setTranslationZ(e);
                } else {
                    fab.setTranslationZ(0);
                }
            } else {
                // When disabled, both values drop to zero, whatever the pressed or focus flags
                // say.
                fab.setElevation(0);
                fab.setTranslationZ(0);
            }
        }
    }

    @Override
    public void h(float elevation, float hoveredFocusedTranslationZ, float pressedTranslationZ) {
        final int sdk = Build.VERSION.SDK_INT;
        final View fab = r;
        if (sdk == 21) {
            fab.refreshDrawableState();
        } else {
            // 构造 StateListAnimator（elevation/translationZ 变化）
            final StateListAnimator stateListAnimator = new StateListAnimator();

            final AnimatorSet pressedAnimSet = createElevationAnimator(elevation, pressedTranslationZ);
            // A StateListAnimator plays the first added state set that matches, so x is checked
            // before y, z, A, B and C.
            stateListAnimator.addState(x, pressedAnimSet);

            final AnimatorSet hoveredFocusedAnimSet =
                    createElevationAnimator(elevation, hoveredFocusedTranslationZ);
            // y, z and A all get the same hoveredFocusedTranslationZ target.
            stateListAnimator.addState(y, hoveredFocusedAnimSet);

            final AnimatorSet focusedAnimSet =
                    createElevationAnimator(elevation, hoveredFocusedTranslationZ);
            stateListAnimator.addState(z, focusedAnimSet);

            final AnimatorSet hoveredAnimSet =
                    createElevationAnimator(elevation, hoveredFocusedTranslationZ);
            stateListAnimator.addState(A, hoveredAnimSet);

            final AnimatorSet disabledAnimSet = new AnimatorSet();
            List<Animator> animatorList = new ArrayList<>();
            animatorList.add(ObjectAnimator.ofFloat(fab, "elevation", elevation).setDuration(0));
            if (sdk >= 22 && sdk <= 24) {
                // The current translationZ is read once, when h runs, not when the state changes.
                // On API 22 to 24 this set therefore holds that value for 100 ms before dropping
                // to 0, taking 200 ms in total against 100 ms elsewhere.
                animatorList.add(
                        ObjectAnimator.ofFloat(fab, View.TRANSLATION_Z, fab.getTranslationZ()).setDuration(100));
            }
            animatorList.add(
                    ObjectAnimator.ofFloat(fab, View.TRANSLATION_Z, 0).setDuration(100));

            disabledAnimSet.playSequentially(animatorList.toArray(new Animator[0]));
            disabledAnimSet.setInterpolator(w);
            stateListAnimator.addState(B, disabledAnimSet);

            final AnimatorSet enabledAnimSet = createElevationAnimator(0, 0);
            stateListAnimator.addState(C, enabledAnimSet);

            // Replaces any StateListAnimator the view held before, so each call to h rebuilds
            // every state from the new arguments.
            fab.setStateListAnimator(stateListAnimator);
        }
        if (shouldAddPadding()) {
            // l() 不会正常返回
            l();
            throw null;
        }
    }

    @NonNull
    public AnimatorSet createElevationAnimator(float elevation, float translationZ) {
        final AnimatorSet set = new AnimatorSet();
        FloatingActionButton fab = r;
        // Elevation jumps at once (duration 0) while translationZ moves over 100 ms alongside it,
        // both under interpolator w.
        set.play(ObjectAnimator.ofFloat(fab, "elevation", elevation).setDuration(0))
                .with(ObjectAnimator.ofFloat(fab, View.TRANSLATION_Z, translationZ).setDuration(100));
        set.setInterpolator(w);
        return set;
    }

    public boolean shouldAddPadding() {
        return ((FloatingActionButton.b_2) s).fab.i
                || (b && r.getSizeDimension() < 0);
    }
}
