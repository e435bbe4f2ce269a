package android.support.v4.media;

import android.view.ViewPropertyAnimator;

public final class d_2 {

    public static void d(ViewPropertyAnimator animator) {
        animator.start();
    }

    public static String b(String prefix, String value) {
        return prefix + value;
    }
}
