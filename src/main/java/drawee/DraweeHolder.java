/*
 * Tracks three flags (holder attached, drawable visible, controller attached) and keeps the
 * controller attached only while the first two are both true. attachIfReady sets the controller
 * flag from the other two. detachController clears it, and every transition is recorded in the
 * event logger, which toString prints. setHierarchy moves the attached-holder link from the old
 * top-level drawable to the new one and re-evaluates attachment when visibility changes.
 * setController detaches first and re-attaches afterwards if it had been attached.
 */
package drawee;

import android.graphics.drawable.Drawable;

import java.util.Objects;

import javax.annotation.Nullable;

import drawables.DrawableAttacher;
import events.EventLogger;
import hierarchies.DrawableHierarchy;
import hierarchies.Observer;
import tostring.ObjectDescriber;
import visibility.AttachableDrawable;
import visibility.AttachableHolder;

/**
 * Holds a drawable hierarchy and tracks whether its controller is attached.
 */
public final class DraweeHolder<DH extends DrawableHierarchy> implements AttachableHolder {

    /**
     * Set by attachIfReady and setController and cleared by detachController, whose early return
     * makes repeated detaches log nothing.
     */
    public boolean controllerAttached = false;
    public boolean holderAttached = false;
    /**
     * Starts true, so a new holder counts as visible until a hierarchy reports otherwise.
     */
    public boolean drawableVisible = true;

    public DH hierarchy;

    /**
     * Chosen once per holder: a real logger when EventLogger.ENABLED is set, otherwise the shared
     * NO_OP instance.
     */
    public final EventLogger eventLogger = EventLogger.ENABLED ? new EventLogger() : EventLogger.NO_OP;

    public final void attachIfReady() {
        // Both flags must hold; for example, an attached holder whose drawable is hidden takes the
        // else branch and detaches.
        if (holderAttached && drawableVisible) {
            // This guard keeps a second call from logging ON_ATTACH_CONTROLLER twice.
            if (!controllerAttached) {
                eventLogger.record(EventLogger.Event.ON_ATTACH_CONTROLLER);
                controllerAttached = true;
            }
        } else {
            detachController();
        }
    }

    public final void detachController() {
        if (!controllerAttached) {
            return;
        }
        eventLogger.record(EventLogger.Event.ON_DETACH_CONTROLLER);
        controllerAttached = false;
        if (shouldReleaseDrawable()) {
            throw null;
        }
    }

    /**
     * Always false, so the branches that depend on it are never taken.
     */
    public final boolean shouldReleaseDrawable() {
        return false;
    }

    /**
     * Binds the given controller to this holder, detaching first if necessary.
     *
     * @param observer new controller to use
     */
    public final void setController(@Nullable Observer observer) {
        // Saved before detaching, because detachController clears controllerAttached.
        boolean wasAttached = controllerAttached;
        if (wasAttached) {
            detachController();
        }
        if (shouldReleaseDrawable()) {
            eventLogger.record(EventLogger.Event.ON_CLEAR_OLD_CONTROLLER);
            throw null;
        }
        if (observer != null) {
            eventLogger.record(EventLogger.Event.ON_SET_CONTROLLER);
            throw null;
        }
        eventLogger.record(EventLogger.Event.ON_CLEAR_CONTROLLER);
        // Restores the attachment removed at the start and logs a fresh ON_ATTACH_CONTROLLER
        // without rechecking holderAttached or drawableVisible; a holder that was detached stays
        // detached.
        if (wasAttached && !controllerAttached) {
            eventLogger.record(EventLogger.Event.ON_ATTACH_CONTROLLER);
            controllerAttached = true;
        }
    }

    @Override
    public final String toString() {
        ObjectDescriber.Builder builder = ObjectDescriber.describe(this);
        builder.add("controllerAttached", controllerAttached);
        builder.add("holderAttached", holderAttached);
        builder.add("drawableVisible", drawableVisible);
        builder.addValue(eventLogger.toString(), "events");
        return builder.toString();
    }

    /**
     * Sets the hierarchy, moves this holder from the old top-level drawable to the new one
     * and updates the drawable visibility.
     */
    public final void setHierarchy(DH hierarchy) {
        eventLogger.record(EventLogger.Event.ON_SET_HIERARCHY);
        // Read before the hierarchy is replaced.
        boolean released = shouldReleaseDrawable();

        // release previous hierarchy
        DrawableAttacher oldDrawable = this.hierarchy == null ? null : this.hierarchy.getTopLevelDrawable();
        // instanceof is false for null, so the first call, with no previous hierarchy, skips the
        // unlink.
        if (oldDrawable instanceof AttachableDrawable) {
            ((AttachableDrawable) oldDrawable).setAttachedHolder(null);
        }

        // set new hierarchy
        Objects.requireNonNull(hierarchy);
        this.hierarchy = hierarchy;
        Drawable drawable = hierarchy.getTopLevelDrawable();
        // A missing drawable counts as visible; for example, a null top-level drawable with
        // drawableVisible false flips it to true and calls attachIfReady.
        boolean isVisible = drawable == null || drawable.isVisible();
        // Only a change in visibility logs an event and re-evaluates attachment; unchanged
        // visibility leaves the controller state alone.
        if (drawableVisible != isVisible) {
            eventLogger.record(isVisible ? EventLogger.Event.ON_DRAWABLE_SHOW : EventLogger.Event.ON_DRAWABLE_HIDE);
            drawableVisible = isVisible;
            attachIfReady();
        }

        // set ourselves as attached holder
        DrawableAttacher newDrawable = this.hierarchy == null ? null : this.hierarchy.getTopLevelDrawable();
        if (newDrawable instanceof AttachableDrawable) {
            ((AttachableDrawable) newDrawable).setAttachedHolder(this);
        }

        if (released) {
            throw null;
        }
    }
}
