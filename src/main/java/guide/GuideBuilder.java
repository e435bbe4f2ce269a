package guide;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import guidelistener.GuideCallback;
import guidemodel.GuideConfig;

/**
 * Collects the pages of a one-time guide. label is the preference key that counts how often it was
 * shown.
 */
public class GuideBuilder {
    public final Activity activity;
    public String label;
    public final List<GuideConfig> configs = new ArrayList<>();
    public GuideCallback callback;

    public GuideBuilder(Activity activity) {
        this.activity = activity;
    }
}
