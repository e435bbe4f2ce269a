/*
 * Static one-line helpers that start a ViewPropertyAnimator and join two strings with +.
 */
package android.support.v4.media;

import android.view.ViewPropertyAnimator;

public final class AnimatorHelpers {

    public static void start(ViewPropertyAnimator animator) {
        animator.start();
    }

    public static String concat(String prefix, String value) {
        return prefix + value;
    }
}
