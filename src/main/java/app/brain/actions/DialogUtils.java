package app.brain.actions;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;

import com.obvetro.retouch.model.NewHomeFunction;
import com.obvetro.retouch.sample.SampleManager;

import java.util.HashMap;

/**
 * Shared steps of the brain-game dialogs and screens, the home catalogue and the sample pages.
 */
public final class DialogUtils {

    /**
     * The catalogue flags and description of a home function.
     */
    public static void setOptions(NewHomeFunction.Bean bean, boolean hot, boolean free, String content, boolean latest) {
        bean.setHot(hot);
        bean.setFree(free);
        bean.setContent(content);
        bean.setLatest(latest);
    }

    /**
     * Puts the view at the start alpha and vertical offset and returns the animation to the end
     * ones; the caller sets the duration and starts it.
     */
    public static ViewPropertyAnimator createSlideAnimator(View view, float fromAlpha, float fromTranslationY,
                                                           float toAlpha, float toTranslationY) {
        view.setAlpha(fromAlpha);
        view.setTranslationY(fromTranslationY);
        return view.animate().alpha(toAlpha).translationY(toTranslationY);
    }

    public static ViewPropertyAnimator slideFadeIn(View view, float fromAlpha, float fromTranslationY,
                                                   float toAlpha, float toTranslationY) {
        return createSlideAnimator(view, fromAlpha, fromTranslationY, toAlpha, toTranslationY);
    }

    /**
     * Appends the sample pictures' URL prefix.
     */
    public static void appendBaseUrl(StringBuilder sb) {
        sb.append(SampleManager.get().getUrlPreFix());
    }

    public static void appendPrefix(StringBuilder sb) {
        appendBaseUrl(sb);
    }

    /**
     * Gives the dialog's window a plain background of the colour (0 = transparent, so the
     * layout's own rounded card shows) and returns its attributes for the caller to size.
     */
    public static WindowManager.LayoutParams createWindowParams(int color, Window window, Dialog dialog) {
        window.setBackgroundDrawable(new ColorDrawable(color));
        return window.getAttributes();
    }

    public static WindowManager.LayoutParams prepareWindow(int color, Window window, Dialog dialog) {
        return createWindowParams(color, window, dialog);
    }

    public static WindowManager.LayoutParams windowAttributes(int color, Window window, Dialog dialog) {
        return createWindowParams(color, window, dialog);
    }

    public static WindowManager.LayoutParams setupWindow(int color, Window window, Dialog dialog) {
        return createWindowParams(color, window, dialog);
    }

    public static WindowManager.LayoutParams prepareWindowParams(int color, Window window, Dialog dialog) {
        return createWindowParams(color, window, dialog);
    }

    public static WindowManager.LayoutParams getDialogParams(int color, Window window, Dialog dialog) {
        return createWindowParams(color, window, dialog);
    }

    public static WindowManager.LayoutParams createDialogLayoutParams(int color, Window window, Dialog dialog) {
        return createWindowParams(color, window, dialog);
    }

    public static WindowManager.LayoutParams applyWindowBackground(int color, Window window, Dialog dialog) {
        return createWindowParams(color, window, dialog);
    }

    public static HashMap<String, String> mapOf(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
