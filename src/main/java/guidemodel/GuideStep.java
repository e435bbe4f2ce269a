package guidemodel;

import android.view.View;

/**
 * One highlighted view of a guide page, with the padding around it.
 */
public class GuideStep {
    public final View view;
    public final int padding;
    public GuideListeners listeners;

    public GuideStep(View view, int padding) {
        this.view = view;
        this.padding = padding;
    }
}
