/*
 * Page transformer for ViewPager2 that keeps the page in the middle at scale 1 and shrinks pages
 * toward 0.9 horizontally and 0.75 vertically as they move one page off centre.
 */
package app.banner;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

public final class CardScaleTransformerAlt implements ViewPager2.PageTransformer {
   @Override
   public final void transformPage(@NonNull View page, float position) {
      // Outside the open range (-1, 1) the page is already off screen, so it gets the smallest
      // scale directly.
      if(!(position >= 1.0F) && !(position <= -1.0F)) {
         float fraction;
         // Both branches map distance from the centre to a fraction in [0, 1], e.g. position 0.25
         // gives fraction 0.75, scaleX 0.975 and scaleY about 0.94.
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
