/*
 * Shows a grid or list of DiamondsFunctionBean entries, each as a centre-cropped picture with a
 * title underneath. onCreateViewHolder inflates the item layout into a DiamondsFunctionViewHolder,
 * and onBindViewHolder fills it from the bean at that position. Each bound row gets a
 * DiamondsItemClickListener that holds this adapter and the row's bean; the listener reads the
 * callback field to open a preview. Nothing here calls a notify method, so whoever replaces or
 * changes items must notify the adapter.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.obvetro.retouch.R;
import com.obvetro.retouch.model.DiamondsFunctionBean;

import java.util.ArrayList;
import java.util.List;

public final class DiamondsFunctionAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Must be a DiaMondsActivity, because DiamondsItemClickListener casts it to that class on
     * every click; any other implementation throws ClassCastException when a row is tapped.
     */
    public final DiamondsCallback callback;
    /**
     * Starts empty, so getItemCount returns 0 and nothing is drawn until a caller fills or
     * replaces this list.
     */
    public List<DiamondsFunctionBean> items = new ArrayList();

    /**
     * Declares no methods; the click listener uses the field only as an activity reference.
     */
    public interface DiamondsCallback {
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // This cast holds because onCreateViewHolder only ever creates DiamondsFunctionViewHolder
        // instances.
        DiamondsFunctionViewHolder diamondsFunctionViewHolder = (DiamondsFunctionViewHolder) viewHolder;
        DiamondsFunctionBean diamondsFunctionBean = this.items.get(position);
        RequestManager requestManager = Glide.with(this.context);
        String pic_path = diamondsFunctionBean.getPic_path();
        RequestBuilder centerCrop = requestManager.load(pic_path).centerCrop();
        centerCrop.into(diamondsFunctionViewHolder.imageView);
        String title = diamondsFunctionBean.getTitle();
        diamondsFunctionViewHolder.titleView.setText(title);
        // A new listener is attached on each bind, so a recycled view always reports the bean now
        // shown in it rather than the one it showed before.
        diamondsFunctionViewHolder.itemView.setOnClickListener(new DiamondsItemClickListener(this, diamondsFunctionBean));
    }

    public DiamondsFunctionAdapter(Context context, DiamondsCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new DiamondsFunctionViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_diamonds_function, viewGroup, false));
    }

    public final class DiamondsFunctionViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final ImageView imageView;

        public DiamondsFunctionViewHolder(@NonNull View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.tv_title_en);
            this.imageView = (ImageView) view.findViewById(R.id.image_back);
        }
    }
}
