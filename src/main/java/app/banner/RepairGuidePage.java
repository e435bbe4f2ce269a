/*
 * Supplies one guide overlay page: it inflates its own layout detached from any parent, reports
 * fixed layout id and offset values, and does nothing when shown.
 */
package app.banner;

import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvetro.retouch.R;
import com.obvetro.retouch.ui.view.guideview.GuideLayoutProvider;

public final class RepairGuidePage implements GuideLayoutProvider {
   @Override
   public final void onShow() {
   }

   @Override
   public final ConstraintLayout createView(LayoutInflater inflater) {
      // With a null root, inflate returns the layout's own root view unattached, and the cast
      // needs that root to be a ConstraintLayout.
      return (ConstraintLayout)inflater.inflate(R.layout.muti_layout2, null);
   }

   @Override
   public final int getLayoutId() {
      return 32;
   }

   @Override
   public final int getOffsetX() {
      return 0;
   }

   @Override
   public final int getOffsetY() {
      return 20;
   }
}
