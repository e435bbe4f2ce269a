/*
 * Click handler that dismisses the GuideHelper it was built with, so a tapped guide layout closes
 * itself.
 */
package app.restore;

import android.view.View;

import guide.GuideHelper;

public final class ScareClickListener implements View.OnClickListener {
    public final GuideHelper guideHelper;

    public ScareClickListener(GuideHelper guideHelper2) {
        this.guideHelper = guideHelper2;
    }

    @Override
    public void onClick(View view) {
        this.guideHelper.dismiss();
    }
}
