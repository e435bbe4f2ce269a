/*
 * The outer adapter binds one row per SelectRepairedPIC group: a date header, a group checkbox and
 * a three-column grid served by a new ItemAdapter. Selection is stored on the model objects
 * through setSelect, and every change made here is reported to ItemSourceListener, so the host can
 * keep its own tally. Both adapter levels read manageMode only while binding. After toggling it,
 * the adapter must be refreshed before checkboxes appear or disappear.
 */
package app.dialog;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.HistoryMotionActivity;
import com.obvetro.retouch.activity.HistoryPaintingsActivity;
import com.obvetro.retouch.activity.HistoryPreviewActivity;
import com.obvetro.retouch.activity.HistoryVideoActivity;
import com.obvetro.retouch.activity.MainActivity;
import com.obvetro.retouch.activity.repair.draw.PrilaTecHistoryActivity;
import com.obvetro.retouch.activity.repair.norbera.NorbeRaHistoryActivity;
import com.obvetro.retouch.activity.repair.specialeffects.AiSpecialEffectsHistoryActivity;
import com.obvetro.retouch.activity.repair.sing.SingResultActivity;
import com.obvetro.retouch.activity.repair.video.BlessingVideoHistoryActivity;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.model.SelectRepairedPIC;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录列表：按日期分组，每组一个图片网格。管理模式下可勾选整组或单张，否则点击打开记录。
 */
public final class ItemSource extends RecyclerView.Adapter<ItemSource.ItemHolder> {
    public final MainActivity activity;
    public final ItemSourceListener listener;
    /**
     * Starts empty, so getItemCount returns 0 until groups are assigned.
     */
    public List<SelectRepairedPIC> groups = new ArrayList<>();
    public boolean manageMode = false;
    /**
     * The grid of the newest group, where running tasks show their progress.
     */
    public ItemAdapter progressAdapter;

    public interface ItemSourceListener {
        /**
         * The second argument is always the picture's new selection state. Both callers pass the
         * flag just set: true when selected, false when cleared.
         */
        void updateSelection(RepairedPIC repairedPIC, boolean isAddToPaidQuestions);
    }

    public ItemSource(MainActivity activity, ItemSourceListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * 整组勾选或取消，每张都报告给页面
     */
    public static void setListSelected(ItemSource owner, List<RepairedPIC> list, boolean selected) {
        // Each flag is set before the listener is called, so the listener sees the new state. An
        // empty list reports nothing.
        for (RepairedPIC pic : list) {
            pic.setSelect(selected);
            owner.listener.updateSelection(pic, selected);
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent but not attached, so the parent's layout params
        // apply and RecyclerView attaches it itself.
        return new ItemHolder(LayoutInflater.from(activity).inflate(R.layout.item_history_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        SelectRepairedPIC group = groups.get(position);
        // The header shows the first record's formatted creation time. An empty group gets an
        // empty header.
        holder.timeView.setText(group.getList().isEmpty() ? "" : group.getList().get(0).getCreateTime_format());
        // A new grid adapter and layout manager are made on every bind, so a recycled holder never
        // keeps another group's pictures.
        ItemAdapter adapter = new ItemAdapter(group.getList());
        // progressAdapter always points to the adapter last bound at position 0. It changes each
        // time the first row rebinds and stays null until that row is first bound.
        if (position == 0) {
            progressAdapter = adapter;
        }
        holder.recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        holder.recyclerView.setAdapter(adapter);
        holder.checkBox.setVisibility(manageMode ? View.VISIBLE : View.GONE);
        // The group checkbox shows the group's own isSelect flag, not its pictures' flags.
        holder.checkBox.setSelected(group.isSelect());
        // A new listener is made on each bind, tying the checkbox to this position and to the grid
        // adapter just created.
        holder.checkBox.setOnClickListener(new ItemSelectClickListener(this, holder, position, adapter));
    }

    /**
     * Looks up the header, checkbox and nested grid once for each inflated row.
     */
    public static final class ItemHolder extends RecyclerView.ViewHolder {
        public final TextView timeView;
        public final ImageView checkBox;
        public final RecyclerView recyclerView;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
            checkBox = itemView.findViewById(R.id.iv_select);
            recyclerView = itemView.findViewById(R.id.recyclerView);
        }
    }

    /**
     * 一组记录的图片网格
     */
    public final class ItemAdapter extends RecyclerView.Adapter<PicHolder> {
        public final List<RepairedPIC> pics;
        public String paintingsId;

        public ItemAdapter(List<RepairedPIC> pics) {
            this.pics = pics;
        }

        @Override
        public int getItemCount() {
            return pics.size();
        }

        @NonNull
        @Override
        public PicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PicHolder(LayoutInflater.from(activity).inflate(R.layout.item_history_pic, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PicHolder holder, int position) {
            final RepairedPIC pic = pics.get(position);
            // The result path is preferred. A record without one shows its original image.
            Glide.with(activity).load(pic.getPath() != null ? pic.getPath() : pic.getOriginal_path()).into(holder.picView);
            holder.titleView.setText(pic.getTitle());
            // Only a record whose paintingsStatus is exactly STARTED shows the progress label. For
            // example, a progress of 40 shows the label followed by 40%.
            if ("STARTED".equals(pic.getPaintingsStatus())) {
                holder.progressView.setVisibility(View.VISIBLE);
                holder.progressView.setText("制作中 " + pic.getProgress() + "%");
            } else {
                holder.progressView.setVisibility(View.GONE);
            }
            holder.selectView.setVisibility(manageMode ? View.VISIBLE : View.GONE);
            holder.selectView.setSelected(pic.isSelect());
            // In manage mode a tap flips the picture's selection and reports it. Otherwise a tap
            // opens the record, unless it is still STARTED, so unfinished work cannot be opened.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (manageMode) {
                        pic.setSelect(!pic.isSelect());
                        listener.updateSelection(pic, pic.isSelect());
                        // Rebinds the whole grid so the tick matches the new flag. The group
                        // checkbox in the outer row is not refreshed here.
                        notifyDataSetChanged();
                    } else if (!"STARTED".equals(pic.getPaintingsStatus())) {
                        openRecord(pic);
                    }
                }
            });
        }
    }

    /**
     * Looks up the thumbnail, tick, title and progress label once for each inflated cell.
     */
    public static final class PicHolder extends RecyclerView.ViewHolder {
        public final ImageView picView;
        public final ImageView selectView;
        public final TextView titleView;
        public final TextView progressView;

        public PicHolder(@NonNull View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.iv_pic);
            selectView = itemView.findViewById(R.id.iv_select);
            titleView = itemView.findViewById(R.id.tv_title);
            progressView = itemView.findViewById(R.id.tv_progress);
        }
    }

    /**
     * 按资源类型打开记录：视频修复、动态照片（及照片生成的视频）、AI 绘画各有查看页，时光绘影、AI趣特效、照片动态修复、每日祝福、照片唱歌的视频打开其功能的视频页，其余为图片
     */
    public final void openRecord(RepairedPIC pic) {
        Class<?> target;
        // resourceType picks the screen, and type refines it for 7 and the default case. For
        // example, resourceType 7 with type 47 opens AiSpecialEffectsHistoryActivity, while 7 with
        // type 12 falls back to HistoryMotionActivity. Any resourceType not listed opens the
        // preview screen unless its type is 45.
        switch (pic.getResourceType()) {
            case 1:
                target = HistoryVideoActivity.class;
                break;
            case 7:
                // An AI video made from a photo opens its function's own video screen (time draw, fun effects,
                // photo-motion repair), which offers delete when opened from the history
                target = pic.getType() == 46 ? PrilaTecHistoryActivity.class : pic.getType() == 47 ? AiSpecialEffectsHistoryActivity.class
                        : pic.getType() == 41 ? NorbeRaHistoryActivity.class : HistoryMotionActivity.class;
                break;
            case 2:
                target = HistoryMotionActivity.class;
                break;
            case 3:
                target = HistoryPaintingsActivity.class;
                break;
            case -99:
                // a photo made to sing (function 32) plays on its result page, which finds the record by EXTRA_ID
                target = SingResultActivity.class;
                break;
            default:
                // a blessing video (function 45) is kept as a plain record; it opens on its own video page
                target = pic.getType() == 45 ? BlessingVideoHistoryActivity.class : HistoryPreviewActivity.class;
                break;
        }
        // Every target gets the same three extras: the record itself, is_history set to true, and
        // the id widened to long.
        Intent intent = new Intent(activity, target);
        intent.putExtra("extra_pic_bean", pic);
        intent.putExtra("is_history", true);
        intent.putExtra("EXTRA_ID", (long) pic.getId());
        // Every screen uses request code 0, so the code alone cannot tell MainActivity which
        // record screen returned.
        activity.startActivityForResult(intent, 0);
    }
}
