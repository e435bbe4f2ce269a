/*
 * Shows repair results as image rows of fixed height, loading each PicDetail path with Glide at
 * half the screen width by the row height. One row is selected at a time, starting with position
 * 0. ResultClickListener changes selectedPosition and redraws, and each row's frame gets
 * setSelected so its layout can style the selected state.
 */
package app.editor.tabs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DeviceUtils;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.model.RepairedPIC;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public final class RepairResultAdapter extends RecyclerView.Adapter {

    /**
     * Integer half of the screen width: 1080 gives 540, and 1081 also gives 540.
     */
    public final int halfWidth;
    /**
     * Half of 55% of the screen height, truncated: a 2400 px screen gives 1320 / 2 = 660.
     */
    public final int itemHeight;
    public final Context context;
    public int selectedPosition;
    /**
     * Starts empty and is public, so it can be replaced; getItemCount reads its size directly.
     */
    public List<RepairedPIC.PicDetail> details;

    public final class RepairResultViewHolder extends RecyclerView.ViewHolder {

        public final FrameLayout frame;
        public final RoundedImageView image;

        public RepairResultViewHolder(@NonNull View itemView) {
            super(itemView);
            frame = itemView.findViewById(R.id.cl_content);
            image = itemView.findViewById(R.id.rounded);
            // Every row's frame height is forced to itemHeight at creation; the cast requires the
            // frame's layout params to be ConstraintLayout params.
            ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) frame.getLayoutParams();
            params.height = itemHeight;
            frame.setLayoutParams(params);
        }
    }

    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RepairResultViewHolder holderx = (RepairResultViewHolder) holder;
        RepairedPIC.PicDetail item = details.get(position);

        // Both branches set the state explicitly, so a recycled frame does not keep an earlier
        // selection.
        if (selectedPosition == position) {
            holderx.frame.setSelected(true);
        } else {
            holderx.frame.setSelected(false);
        }
        holderx.itemView.setOnClickListener(new ResultClickListener(this, position));

        // override decodes each image to halfWidth by itemHeight pixels, whatever the source
        // file's size.
        Glide.with(context)
                .load(item.getPath())
                .override(halfWidth, itemHeight)
                .into(holderx.image);
    }

    @Override
    public final int getItemCount() {
        return details.size();
    }

    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RepairResultViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_all_new_cartoon_result, parent, false));
    }

    public RepairResultAdapter(Context context) {
        int screenWidth = DeviceUtils.getScreenWidth();
        this.halfWidth = screenWidth / 2;
        this.itemHeight = (int) ((DeviceUtils.getScreenHeight() * 0.55) / 2.0d);
        // Position 0 means the first row is shown as selected before any tap.
        this.selectedPosition = 0;
        this.details = new ArrayList();
        this.context = context;
    }
}
