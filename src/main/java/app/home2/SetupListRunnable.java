/*
 * Sizes and fills the icon row of one function card once the card's header image has a measured
 * width. It makes the row as tall as one icon cell and gives it a new IconAdapter.
 */
package app.home2;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DeviceUtils;
import com.obvetro.retouch.ui.view.RadiuImageView;

import java.util.List;

public final class SetupListRunnable implements Runnable {
    public final HomeFragment2.BottomAdapter adapter;
    public final HomeFragment2.FunctionViewHolder holder;
    public final List imageUrls;
    public final List iconUrls;

    public SetupListRunnable(HomeFragment2.BottomAdapter adapter, HomeFragment2.FunctionViewHolder realHolder, List urlList, List iconList) {
        this.adapter = adapter;
        this.holder = realHolder;
        this.imageUrls = urlList;
        this.iconUrls = iconList;
    }

    @Override
    public final void run() {
        // Three icon cells per row, separated by four 10dp gaps across the image width
        int width = holder.image.getWidth();
        int spacingPx = DeviceUtils.dpToPx(10);
        int availableWidth = width - spacingPx * 4;
        // For example, a 1080 px wide image with 10dp equal to 30 px leaves 1080 - 120 = 960 px,
        // so each cell and the row height become 320 px.
        int itemWidth = availableWidth / 3;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.recyclerView.getLayoutParams();
        layoutParams.height = itemWidth;
        HomeFragment2.IconAdapter iconAdapter = adapter.homeFragment.new IconAdapter(imageUrls, holder.image, iconUrls);
        holder.recyclerView.setAdapter(iconAdapter);
    }
}
