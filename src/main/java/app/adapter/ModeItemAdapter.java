/*
 * Shows selectable AI model entries with a picture, a name, a badge, a favourite icon and a border
 * on the selected one. A model can be preselected by id: while selectedId is not -1, the first
 * bind of a row whose id matches records its position, sets selectedFound, fires
 * onDefaultModeSelected once and clears selectedId. The border is drawn only on the row whose
 * position equals selectedIndex and only after such a match has happened. ModeItemClickListener
 * and ModeCollectClickListener read and write this adapter's fields (selectedIndex, mode,
 * listener) directly.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.ModeInfo;
import com.obvetro.retouch.ui.RLRoundCorner;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.util.ArrayList;
import java.util.List;

import app.util.DeviceUtils;

public final class ModeItemAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final ModeItemCallback listener;
    public List<ModeInfo.Item> items = new ArrayList();
    /**
     * Passed unchanged to onModeClicked on every tap; onDefaultModeSelected does not receive it.
     */
    public int mode = 0;
    /**
     * Compared as a decimal string with each item's String id; -1 means no preselection is
     * pending.
     */
    public int selectedId;
    public int selectedIndex = 0;
    /**
     * Stays false until a bind matches selectedId, and no row gets a border while it is false.
     */
    public boolean selectedFound = false;

    public interface ModeItemCallback {
        /**
         * Fired by ModeItemClickListener with the tapped row's position and model details.
         */
        void onModeClicked(int position, String modelName, String modelDescription, String modelVersion, int mode, int generateCount, boolean supportMoreDetail, String costRestoreCoins, boolean supportRestoreFace);

        void onCollectChanged(int position, boolean collect, ModeInfo.Item item);

        /**
         * Fired from onBindViewHolder at most once per pending selectedId, when the matching row
         * is first bound.
         */
        void onDefaultModeSelected(int position, String modelName, String modelDescription, String modelVersion, int generateCount, boolean supportMoreDetail, String costRestoreCoins, boolean supportRestoreFace);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    public ModeItemAdapter(Context context, ModeItemCallback callback, int mode, int selectedId) {
        this.context = context;
        this.mode = mode;
        this.listener = callback;
        this.selectedId = selectedId;
        // With a pending id, no index is selected until the matching row is bound; with -1 the
        // index stays 0.
        if (selectedId != -1) {
            this.selectedIndex = -1;
        }
    }

    /**
     * Scans every item and keeps the last one whose id equals modeId; if none matches,
     * selectedIndex is left unchanged and returned. Example: modeId 7 with ids "3","7" sets and
     * returns 1. It neither sets selectedFound nor notifies the adapter.
     */
    public final int selectById(int modeId) {
        for (int i = 0; i < this.items.size(); i++) {
            if (String.valueOf(modeId).equals(this.items.get(i).getId())) {
                this.selectedIndex = i;
            }
        }
        return this.selectedIndex;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ModeItemViewHolder holder = (ModeItemViewHolder) viewHolder;
        ModeInfo.Item item = this.items.get(position);
        // A missing, empty or "0" cost counts as free: the badge takes 35% width and shows only
        // for hot items; otherwise the money icon always shows at 30% width.
        if (TextUtils.isEmpty(item.getCostRestoreCoins()) || "0".equals(item.getCostRestoreCoins())) {
            ((ConstraintLayout.LayoutParams) holder.hotView.getLayoutParams()).matchConstraintPercentWidth = 0.35f;
            ImageView imageView = holder.hotView;
            // The layout params were changed in place, so setting them back is what asks the view
            // to lay out again with the new width percent.
            imageView.setLayoutParams(imageView.getLayoutParams());
            // getHot must not return null here, since equals is called on it.
            if (item.getHot().equals("1")) {
                imageView.setImageResource(R.mipmap.iv_hot);
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        } else {
            ImageView imageView2 = holder.hotView;
            ((ConstraintLayout.LayoutParams) imageView2.getLayoutParams()).matchConstraintPercentWidth = 0.3f;
            imageView2.setLayoutParams(imageView2.getLayoutParams());
            imageView2.setImageResource(R.mipmap.ai_motion_money_icon);
            imageView2.setVisibility(View.VISIBLE);
        }
        // Both states are set because holders are reused and would otherwise keep the previous
        // row's favourite mark.
        if (item.isCollect()) {
            holder.collectView.setSelected(true);
        } else {
            holder.collectView.setSelected(false);
        }
        if (!TextUtils.isEmpty(item.getModelImageUrl())) {
            // OSS resize parameter so the thumbnail is fetched at display size
            String resizeQuery = String.format("?x-oss-process=image/resize,w_%s", String.valueOf(DeviceUtils.dpToPx(DeviceUtils.getDisplayWidth() / 13)));
            GuideLog.log(androidx.activity.result.LogAndStringHelpers.builderOf("需要截取的宽高", resizeQuery, "----").append(item.getModelImageUrl()).toString());
            // The resize query is appended directly, so the model image URL is expected to carry
            // no query string of its own.
            Glide.with(RetouchApp.instance).load(item.getModelImageUrl() + resizeQuery).centerCrop().into(holder.imageView);
        } else {
            // Clearing the Glide request stops an earlier load for a recycled view from landing in
            // it later, and the null drawable removes the previous row's picture.
            Glide.with(RetouchApp.instance).clear(holder.imageView);
            holder.imageView.setImageDrawable(null);
        }
        holder.nameView.setText(item.getModelName());
        // Matching happens during binding, so the default callback fires only once the matching
        // row scrolls into view.
        if (String.valueOf(this.selectedId).equals(item.getId())) {
            this.selectedFound = true;
            this.selectedIndex = position;
            ModeItemCallback callback = this.listener;
            callback.onDefaultModeSelected(this.selectedIndex, item.getModelName(), item.getModelDescription(), item.getModelVersion(), item.getGenerateCount(), item.isSupportMoreDetail(), item.getCostRestoreCoins(), item.isSupportRestoreFace());
            // Reset so later rebinds of the same row do not fire onDefaultModeSelected again.
            this.selectedId = -1;
        }
        // Example: with selectedIndex 2 and selectedFound true, row 2 gets a 3dp select_board
        // border and every other row gets width 0; before any match, all rows get width 0.
        if (this.selectedIndex != position || !this.selectedFound) {
            holder.borderView.strokeColor = -1;
            holder.borderView.strokeWidth = 0;
        } else {
            holder.borderView.strokeColor = this.context.getResources().getColor(R.color.select_board);
            holder.borderView.strokeWidth = DeviceUtils.dpToPx(3.0f);
        }
        // Both listeners are created per bind so they carry this bind's position, holder and item.
        holder.itemView.setOnClickListener(new ModeItemClickListener(this, position, item));
        holder.collectView.setOnClickListener(new ModeCollectClickListener(this, holder, item));
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ModeItemViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_mode_item, viewGroup, false));
    }

    public final class ModeItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView nameView;
        public final ImageView hotView;
        public final RLRoundCorner borderView;
        public final ImageView collectView;

        public ModeItemViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.iv_paintings);
            this.nameView = (TextView) view.findViewById(R.id.tv_msg);
            ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(R.id.cli_pain);
            this.hotView = (ImageView) view.findViewById(R.id.iv_hot);
            this.borderView = (RLRoundCorner) view.findViewById(R.id.iv_rlrcorner);
            this.collectView = (ImageView) view.findViewById(R.id.iv_collect);
        }
    }
}
