/*
 * RecyclerView adapter that shows the AIModel templates in models, inflating one item_age_mode row
 * for each. Binding fills in the title and the Glide-loaded cover, marks the row selected when its
 * position equals selectedPosition, and sets the badge and diamond cost views. Each row gets a
 * MelriNexClickListener that holds this adapter, the row's position and its model. That listener
 * reads layoutManager, recyclerView and callback, and writes selectedPosition, so this adapter and
 * the listener share the selection state.
 */
package app.melrinex;

import android.content.Context;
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
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 年龄变换模板列表适配器：
 * - 绑定模板封面、标题、热门/新品角标、消耗钻石；
 * - 维护选中位置，点击后交由页面处理；
 * - 选中后平滑滚动到中心，确保居中体验。
 */
public final class MelriNexAdapter extends RecyclerView.Adapter {

    /**
     * -1 means no row is selected, so nothing is highlighted until the first click, and the first
     * scroll starts from -1.
     */
    public int selectedPosition = -1;

    /**
     * Public and mutable, and read directly by getItemCount and onBindViewHolder, so a notify call
     * is needed after changing it.
     */
    public List<AIModel> models = new ArrayList<>();

    public final Context context;

    /**
     * MelriNexClickListener casts this to RepairAgeActivityNew, so the object passed in must be
     * one.
     */
    public final MelriNexCallback callback;

    /**
     * Used by MelriNexClickListener, together with recyclerView, to smooth-scroll to the clicked
     * row.
     */
    public final CenterLayoutManager layoutManager;

    public final RecyclerView recyclerView;

    public MelriNexAdapter(Context context, MelriNexCallback listener, CenterLayoutManager layoutManager, RecyclerView rv) {
        this.context = context;
        this.callback = listener;
        this.layoutManager = layoutManager;
        this.recyclerView = rv;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // layout params.
        return new MelriNexViewHolder(inflater.inflate(R.layout.item_age_mode, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MelriNexViewHolder vh = (MelriNexViewHolder) holder;
        AIModel model = models.get(position);
        vh.titleText.setText(model.title);
        Glide.with(context).load(model.url).into(vh.coverImage);
        // Both branches are needed because rows are recycled: a reused row must lose a selection
        // left from an earlier bind.
        if (selectedPosition == position) {
            vh.contentLayout.setSelected(true);
        } else {
            vh.contentLayout.setSelected(false);
        }
        // hot wins over latest, so a model that is both shows iv_hot. Otherwise GONE clears a
        // badge left on a recycled row.
        if (model.hot) {
            vh.hotBadge.setVisibility(View.VISIBLE);
            vh.hotBadge.setImageResource(R.mipmap.iv_hot);
        } else if (model.latest) {
            vh.hotBadge.setVisibility(View.VISIBLE);
            vh.hotBadge.setImageResource(R.mipmap.ic_temlate_new);
        } else {
            vh.hotBadge.setVisibility(View.GONE);
        }
        // A cost of 0 or less hides both the icon and the text.
        if (model.diamondsCost > 0) {
            vh.diamondsIcon.setVisibility(View.VISIBLE);
            vh.diamondsText.setVisibility(View.VISIBLE);
            vh.diamondsText.setText(String.valueOf(model.diamondsCost));
        } else {
            vh.diamondsIcon.setVisibility(View.GONE);
            vh.diamondsText.setVisibility(View.GONE);
        }
        // A new listener is made on each bind, capturing position at that moment. Because a click
        // calls notifyDataSetChanged, every row rebinds and gets a fresh listener.
        vh.itemView.setOnClickListener(new MelriNexClickListener(this, position, model));
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * 列表项持有者：
     * - 缓存封面图、角标与标题视图引用；
     * - 作为 RecyclerView 复用与绑定的容器。
     */
    public final class MelriNexViewHolder extends RecyclerView.ViewHolder {

        public final ConstraintLayout contentLayout;

        public final RoundedImageView coverImage;

        public final ImageView hotBadge;

        public final TextView titleText;

        public final ImageView diamondsIcon;

        public final TextView diamondsText;

        public MelriNexViewHolder(@NonNull View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.cl_content);
            coverImage = itemView.findViewById(com.mobile.auth.R.id.image);
            hotBadge = itemView.findViewById(R.id.iv_hot);
            titleText = itemView.findViewById(R.id.tv_title);
            diamondsIcon = itemView.findViewById(R.id.iv_diamonds);
            diamondsText = itemView.findViewById(R.id.tv_diamonds);
        }
    }

    /**
     * 模板选择回调，由使用该列表的页面实现。
     */
    public interface MelriNexCallback {

    }
}
