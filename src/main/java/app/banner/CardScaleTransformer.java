/*
 * Scales ViewPager2 pages so the centred page is full size and its neighbours shrink linearly
 * toward 0.9 of their width and 0.75 of their height as they move one page away.
 */
package app.banner;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

public final class CardScaleTransformer implements ViewPager2.PageTransformer {
   @Override
   public final void transformPage(@NonNull View page, float position) {
      // Only positions strictly between -1 and 1 are interpolated; a page a full page or more away
      // keeps the minimum scale.
      if(!(position >= 1.0F) && !(position <= -1.0F)) {
         float fraction;
         // fraction is 1 at the centre and 0 one page away on either side, e.g. position -0.5 or
         // 0.5 gives fraction 0.5, scaleX 0.95 and scaleY 0.875.
         if(position < 0.0F) {
            fraction = position + 1.0F;
            page.setScaleX(fraction * 0.100000024F + 0.9F);
            page.setScaleY(fraction * 0.25F + 0.75F);
         } else {
            fraction = 1.0F - position;
            page.setScaleX(fraction * 0.100000024F + 0.9F);
            page.setScaleY(fraction * 0.25F + 0.75F);
         }
      } else {
         page.setScaleX(0.9F);
         page.setScaleY(0.75F);
      }
   }
}
