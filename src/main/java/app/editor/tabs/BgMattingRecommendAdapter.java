/*
 * Lists recommended background images, where position 0 is never an image: it shows the
 * add-from-album layout, and paths.get(0) is not read while binding. Every other position loads
 * its path through Glide with the loading placeholder. Every row, the first included, gets a
 * RestoreClickListener that holds this adapter and the position, so what a tap does is decided
 * there.
 */
package app.editor.tabs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvetro.retouch.R;
import com.obvetro.retouch.ui.RLRoundCorner;

import java.util.ArrayList;
import java.util.List;

public final class BgMattingRecommendAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final Activity activity;
    public List<String> paths = new ArrayList<>();
    public final RequestOptions options = new RequestOptions().placeholder(R.mipmap.loading);

    public interface PathPickListener {
        void onPick(String path);
    }

    public final PathPickListener listener;

    public BgMattingRecommendAdapter(Context context, Activity activity, ArrayList<String> paths, PathPickListener listener) {
        this.context = context;
        this.activity = activity;
        this.paths = paths;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bg_matting_recommend_all, parent, false);
        return new RecommendViewHolder(view);
    }

    /**
     * Returns the first real image, since index 0 belongs to the add tile. A null list or one with
     * fewer than two entries gives an empty string, so a list of one entry returns empty.
     */
    public String getSecondPath() {
        if (paths != null && paths.size() > 1) {
            return paths.get(1);
        }
        return "";
    }

    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        RecommendViewHolder recommendViewHolder = (RecommendViewHolder) holder;
        String path;
        // Both branches set both visibilities because holders are recycled: a holder that showed
        // an image may come back for position 0, and the reverse.
        if (position == 0) {
            recommendViewHolder.roundCorner.setVisibility(View.GONE);
            recommendViewHolder.addLayout.setVisibility(View.VISIBLE);
        } else {
            path = paths.get(position);
            recommendViewHolder.roundCorner.setVisibility(View.VISIBLE);
            recommendViewHolder.addLayout.setVisibility(View.GONE);
            //加载推荐图
            Glide.with(context).applyDefaultRequestOptions(options).load(path).into(recommendViewHolder.image);
        }
        // The listener is set on the whole row rather than on the image, so the add tile, whose
        // image is hidden, can be tapped too.
        recommendViewHolder.rootView.setOnClickListener(new RestoreClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }


    public final class RecommendViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final ConstraintLayout addLayout;
        public final View rootView;
        public final RLRoundCorner roundCorner;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv);
            addLayout = itemView.findViewById(R.id.ctl_addformalbum);
            rootView = itemView;
            roundCorner = itemView.findViewById(R.id.rlrcorner);
        }
    }

}
