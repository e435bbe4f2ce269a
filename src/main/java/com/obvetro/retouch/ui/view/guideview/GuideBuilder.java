package com.obvetro.retouch.ui.view.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the settings of a one-time highlight guide: the view to highlight, the padding around
 * it, how the guide closes, the pieces shown beside it and who hears it open and close. The
 * callers name the same settings in several ways; each name sets the one field.
 */
public class GuideBuilder {
    public final Configuration config = new Configuration();
    public final List<GuideLayoutProvider> components = new ArrayList<>();
    public GuideListener listener;
    /**
     * True: touches on the highlighted view pass through the mask to it.
     */
    public boolean overlayTarget;

    /**
     * Told when the guide is shown and when it is dismissed.
     */
    public interface GuideListener {
        default void onShow() {
        }

        default void onShown() {
        }

        void onDismiss();
    }

    public GuideBuilder setTargetView(View view) {
        config.targetView = view;
        return this;
    }

    public GuideBuilder setHighTargetPadding(int padding) {
        config.padding = padding;
        return this;
    }

    public GuideBuilder setHighlightPadding(int padding) {
        return setHighTargetPadding(padding);
    }

    public GuideBuilder setPadding(int padding) {
        return setHighTargetPadding(padding);
    }

    public GuideBuilder setMaskAlpha(int alpha) {
        config.alpha = alpha;
        return this;
    }

    public GuideBuilder setOverlayTarget() {
        overlayTarget = true;
        return this;
    }

    public GuideBuilder enableOverlayTarget() {
        return setOverlayTarget();
    }

    /**
     * A touch anywhere closes the guide.
     */
    public GuideBuilder setAutoDismiss() {
        config.dismissOnTouch = true;
        return this;
    }

    public GuideBuilder enableAutoDismiss() {
        return setAutoDismiss();
    }

    public GuideBuilder setOutsideTouchable() {
        return setAutoDismiss();
    }

    public GuideBuilder setOutsideCancelable() {
        return setAutoDismiss();
    }

    public GuideBuilder setCancelable() {
        return setAutoDismiss();
    }

    public GuideBuilder setOnVisibilityChangedListener(GuideListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideBuilder setGuideListener(GuideListener listener) {
        return setOnVisibilityChangedListener(listener);
    }

    public GuideBuilder setDismissListener(GuideListener listener) {
        return setOnVisibilityChangedListener(listener);
    }

    public GuideBuilder addComponent(GuideLayoutProvider component) {
        components.add(component);
        return this;
    }

    public GuideController createGuide() {
        return new GuideController(this);
    }

    public GuideController create() {
        return createGuide();
    }

    public GuideController build() {
        return createGuide();
    }
}
