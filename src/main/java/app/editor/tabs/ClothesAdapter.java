/*
 * Lists clothing choices as thumbnail cards, each showing the clothes type text, a limit badge
 * filled from AppState.limitS and an image from the item's clothes image URL. An image already
 * cached on disk is loaded from the local path; otherwise the remote URL is loaded straight into
 * the view and DownloadManager is asked to save it to that local path, so a later bind can use the
 * file once it exists. The clothes list starts empty and the constructor never fills it, so
 * nothing shows until the field is replaced from outside.
 */
package app.editor.tabs;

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
import com.obvetro.retouch.activity.repair.idphoto.ClothesItemBean;
import com.obvetro.retouch.ui.CenterLayoutManager;
import app.ai.state.AppState;
import app.task.PresenterCallbackA;
import app.util.DeviceUtils;
import app.util.DownloadManager;

import java.util.ArrayList;
import java.util.List;

public final class ClothesAdapter extends RecyclerView.Adapter {

    /**
     * Empty marker; the constructor accepts a PresenterCallbackA, so that class has to implement
     * this interface for the assignment to compile.
     */
    public interface ClothesHost {
    }

    public final Context context;
    public final ClothesHost host;
    public final CenterLayoutManager layoutManager;
    public final RecyclerView recyclerView;
    /**
     * Target edge in pixels for every Glide load here, 80 dp converted for the device density, so
     * thumbnails are decoded small.
     */
    public final int thumbnailSize = DeviceUtils.dpToPx(80.0f);

    public List<ClothesItemBean> clothes = new ArrayList<>();
    /**
     * -1 leaves every card unselected; in this class only onBindViewHolder reads it.
     */
    public int selectedPosition = -1;

    public ClothesAdapter(Context context, PresenterCallbackA host,
                          CenterLayoutManager layoutManager,
                          RecyclerView recyclerView) {
        this.context = context;
        this.host = host;
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClothesViewHolder(LayoutInflater.from(context).inflate(R.layout.item_all_clothes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ClothesViewHolder holder = (ClothesViewHolder) viewHolder;
        if (selectedPosition == position) {
            holder.container.setSelected(true);
        } else {
            holder.container.setSelected(false);
        }

        // Every bind sets these visibilities unconditionally, because a recycled holder may still
        // carry the state of a previous row.
        holder.itemIV.setVisibility(View.VISIBLE);
        holder.limitTV.setVisibility(View.VISIBLE);
        holder.limitTV.setText(String.valueOf(AppState.limitS));
        holder.iv.setVisibility(View.VISIBLE);
        holder.img.setVisibility(View.GONE);
        final ClothesItemBean item = clothes.get(position);
        String clothesType = item.getClothesType();
        holder.tvType.setText(clothesType);
        final String imgPath = item.getClothesImage();

        // With an empty image path, the image and click listener of an earlier bind are cleared.
        if (!TextUtils.isEmpty(imgPath)) {
            // Local cache path built by cachePathForUrl from "clothes", the URL and "/"; the
            // existence check and the download both use this same string.
            String localPath = anet.channel.strategy.dispatch.CacheAndStringHelpers.cachePathForUrl("clothes", new StringBuilder(), imgPath, "/");
            if (android.support.v4.media.FileAndLevelHelpers.fileExists(localPath)) {
                Glide.with(context).load(localPath).override(thumbnailSize, thumbnailSize).into(holder.iv);
            } else {
                Glide.with(context).load(imgPath).override(thumbnailSize, thumbnailSize).into(holder.iv);
                // Every listener method is empty: the view already shows the remote URL, and the
                // download only fills the local cache.
                DownloadManager.getInstance().download(new DownloadManager.DownloadListener() {
                    @Override
                    public void downloadStart(long length) {
                    }

                    @Override
                    public void downloadProgress(long progress, long length) {
                    }

                    @Override
                    public void downloadSuc(String url, String path) {
                    }

                    @Override
                    public void downloadFail(String url, String path) {
                    }
                }, imgPath, localPath);
            }
            holder.iv.setOnClickListener(new ClothesClickListener(this, position, item));
        } else {
            Glide.with(context).clear(holder.iv);
            holder.iv.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return clothes.size();
    }

    public final class ClothesViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iv;
        public final ImageView img;
        public final TextView tvType;
        public final ConstraintLayout container;
        public final ImageView itemIV;
        public final TextView limitTV;

        public ClothesViewHolder(@NonNull View itemView) {
            super(itemView);
            this.iv = itemView.findViewById(R.id.iv);
            this.img = itemView.findViewById(R.id.img);
            this.tvType = itemView.findViewById(R.id.tv_type);
            this.container = itemView.findViewById(R.id.cl_content);
            this.itemIV = itemView.findViewById(R.id.iv_diamonds);
            this.limitTV = itemView.findViewById(R.id.tv_diamonds);
        }
    }
}
