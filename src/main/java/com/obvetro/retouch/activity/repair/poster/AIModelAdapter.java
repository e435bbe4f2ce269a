/*
 * Shows a grid of AI model images. onCreateViewHolder inflates an item layout holding one
 * ImageView. onBindViewHolder sizes that view by the model's ratio and loads the model's url with
 * Glide, and onViewRecycled cancels that load. The adapter reads the public models list directly,
 * so code that replaces the list has to notify the adapter itself. Each bound item gets an
 * AIModelClickListener that opens the detail screen for that model.
 */
package com.obvetro.retouch.activity.repair.poster;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DeviceUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.huawei.agconnect.config.impl.ViewHelpers;
import com.obvetro.retouch.R;
import com.obvetro.retouch.model.AIModel;

import java.util.ArrayList;
import java.util.List;

public final class AIModelAdapter extends RecyclerView.Adapter<AIModelAdapter.ModelViewHolder> {
    public final Activity activity;
    public List<AIModel> models = new ArrayList<>();
    public final ArrayList<Integer> itemWidths = new ArrayList<>();
    /**
     * Decode width in pixels for every image. The height passed to Glide is imageSize * 16 / 9
     * with integer division, so 600 px gives 1066.
     */
    public final int imageSize = DeviceUtils.dpToPx(200.0F);
    public final ModelListener listener;

    public AIModelAdapter(Activity activity, ModelListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ModelViewHolder modelViewHolder, int position) {
        AIModel model = models.get(position);
        // Ratios arrive as "3x4" and become ConstraintLayout's "3:4". A null, empty or literal
        // "null" value falls back to 2:3.
        String ratio = model.ratio == null ? null : model.ratio.replace("x", ":");
        if (ratio == null || ratio.isEmpty() || "null".equals(ratio))
            ratio = "2:3";
        ((ConstraintLayout.LayoutParams) modelViewHolder.imageView.getLayoutParams()).dimensionRatio = ratio;
        ((RequestBuilder<?>) Glide.with(activity).load(model.url).override(imageSize, imageSize * 16 / 9)).into(modelViewHolder.imageView);
        modelViewHolder.itemView.setOnClickListener(new AIModelClickListener(this, model));
    }

    @Override
    public void onViewRecycled(@NonNull ModelViewHolder holder) {
        super.onViewRecycled(holder);
        // Clearing stops a load still in flight from landing in a holder that is reused for
        // another position.
        Glide.with(activity).clear(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @NonNull
    @Override
    public ModelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ViewHelpers.inflate(parent, R.layout.item_blessing, parent, false);

        ModelViewHolder holder = new ModelViewHolder(view);
        return holder;
    }

    public final class ModelViewHolder extends RecyclerView.ViewHolder {

        public final ImageView imageView;

        public ModelViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_img);
        }
    }

    public interface ModelListener {

    }

}
