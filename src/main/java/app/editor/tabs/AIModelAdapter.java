/*
 * Binds a list of AIModel entries to item_age rows, each showing a title, a cover loaded with
 * Glide and, for paid models, a diamond icon with the cost. Selection lives in selectedIndex, and
 * onBindViewHolder only reflects it as the container's selected state. AIModelItemClickListener,
 * created on each bind, changes the selection, scrolls through layoutManager and recyclerView, and
 * reaches the host to act. Callers fill items and call the notify methods themselves.
 */
package app.editor.tabs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.task.ListenerHolder;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public final class AIModelAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final AIModelAdapterHost host;
    /**
     * -1 means no row is highlighted until the first tap, because no position ever equals it.
     */
    public int selectedIndex = -1;
    public List<AIModel> items = new ArrayList();
    public final CenterLayoutManager layoutManager;
    public final RecyclerView recyclerView;

    /**
     * The host parameter is typed ListenerHolder although the field is AIModelAdapterHost, so the
     * cast back to ListenerHolder in AIModelItemClickListener always succeeds.
     */
    public AIModelAdapter(Context context, ListenerHolder aIModelAdapterHost, CenterLayoutManager centerLayoutManager, RecyclerView recyclerView) {
        this.context = context;
        this.host = aIModelAdapterHost;
        this.layoutManager = centerLayoutManager;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AIModelViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_age, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AIModelViewHolder viewHolder = (AIModelViewHolder) holder;
        AIModel aIModel = this.items.get(position);
        viewHolder.titleText.setText(aIModel.title);
        Glide.with(this.context).load(aIModel.url).into(viewHolder.coverImage);
        // Both branches set the state because a recycled holder keeps the previous row's
        // selection.
        if (this.selectedIndex == position) {
            viewHolder.container.setSelected(true);
        } else {
            viewHolder.container.setSelected(false);
        }
        // A cost of zero or less hides both views; e.g. diamondsCost 5 shows "5", and 0 sets GONE,
        // which also clears a badge a recycled row was still showing.
        if (aIModel.diamondsCost > 0) {
            viewHolder.diamondsIcon.setVisibility(View.VISIBLE);
            viewHolder.costText.setVisibility(View.VISIBLE);
            viewHolder.costText.setText(String.valueOf(aIModel.diamondsCost));
        } else {
            viewHolder.diamondsIcon.setVisibility(View.GONE);
            viewHolder.costText.setVisibility(View.GONE);
        }
        // The listener captures this bind's position; each selection change calls
        // notifyDataSetChanged, so rows are rebound and the captured positions stay current.
        viewHolder.itemView.setOnClickListener(new AIModelItemClickListener(this, position, aIModel));
    }

    public interface AIModelAdapterHost {
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final class AIModelViewHolder extends RecyclerView.ViewHolder {
        public final TextView costText;
        public final ImageView diamondsIcon;
        public final ConstraintLayout container;
        public final RoundedImageView coverImage;
        public final TextView titleText;

        public AIModelViewHolder(@NonNull View view) {
            super(view);
            container = view.findViewById(R.id.cl_content);
            coverImage = view.findViewById(com.mobile.auth.R.id.image);
            titleText = view.findViewById(R.id.tv_title);
            diamondsIcon = view.findViewById(R.id.iv_diamonds);
            costText = view.findViewById(R.id.tv_diamonds);
        }
    }
}
