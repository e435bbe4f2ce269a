/*
 * Dismisses the given GuideHelper on click; GuideViewBinder sets it on the inflated guide root, so
 * a tap anywhere on the guide closes it.
 */
package app.blessing;

import android.view.View;

import guide.GuideHelper;

public final class GuideDismissListener implements View.OnClickListener {
        public final GuideHelper helper;

        public GuideDismissListener(GuideHelper helper) {
            this.helper = helper;
        }

        @Override
        public void onClick(View v) {
            helper.dismiss();
        }
    }
