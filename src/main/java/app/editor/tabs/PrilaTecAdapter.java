/*
 * Shows the time-draw templates of one category; each row has a top image, an optional cover
 * image, a hot or new badge and a title. PrilaTecTitleClickListener replaces items from outside,
 * resets selectedPosition and pendingPosition, and calls notifyDataSetChanged. Binding the row at
 * pendingPosition opens that template on the owning page once: it sets the activity's type and
 * selected item, then starts the video download. Images go through loadImage, which shows a cached
 * copy from internal storage, or else shows a placeholder and starts a download.
 */
package app.editor.tabs;

import android.app.Activity;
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

import app.image.ActivityStateUtil;
import app.task.ListLoadCallback;
import app.task.VideoTemplatePage;
import app.util.DeviceUtils;
import app.util.DownloadManager;
import app.util.FileUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.all.AllVideoActivity;
import com.obvetro.retouch.activity.repair.draw.NewPrilaTecModelItem;
import com.obvetro.retouch.ui.CenterLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PrilaTecAdapter extends RecyclerView.Adapter {

    public List<NewPrilaTecModelItem> items = new ArrayList<>();
    public final Context context;
    public final Activity activity;
    /**
     * The row drawn as selected. It is only compared in onBindViewHolder, so a change shows only
     * after that row is rebound.
     */
    public int selectedPosition = 0;
    /**
     * The position whose template is opened the next time that row is bound, and -1 means none.
     * Because it starts at 0, the first bind of row 0 opens its template.
     */
    public int pendingPosition = 0;

    public final CenterLayoutManager layoutManager;
    public final RecyclerView recyclerView;

    public interface PrilaTecListener {
    }

    public final PrilaTecListener host;

    public PrilaTecAdapter(Context context, AllVideoActivity activity, CenterLayoutManager layoutManager, RecyclerView recyclerView, ListLoadCallback listener) {
        DeviceUtils.dpToPx(150.0F);
        this.context = context;
        this.activity = activity;
        // Stored under the PrilaTecListener type, so onBindViewHolder casts it back to
        // ListLoadCallback to reach its page.
        this.host = listener;
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_all_time_draw_pic, parent, false);
        return new PrilaTecViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        PrilaTecViewHolder holder = (PrilaTecViewHolder) viewHolder;
        NewPrilaTecModelItem item = items.get(position);

        // Open the pending item once it is bound, then clear the pending position
        if (pendingPosition == position) {
            ListLoadCallback cb = (ListLoadCallback) host;
            VideoTemplatePage page = cb.page;
            AllVideoActivity videoActivity = page.activity;
            videoActivity.currentType = 46;
            videoActivity.selectedPic = item;
            page.downloadVideo(item.getVideoUrl(), "time_draw");
            // Cleared so that later rebinds of the same row, such as when it scrolls back on
            // screen, do not start the download again.
            pendingPosition = -1;
        }

        if (selectedPosition == position) {
            holder.itemLayout.setSelected(true);
        } else {
            holder.itemLayout.setSelected(false);
        }

        // Hot is checked before latest, so an item flagged as both shows only the hot badge.
        if (item.isHot()) {
            holder.hotIcon.setVisibility(View.VISIBLE);
            holder.hotIcon.setImageResource(R.mipmap.iv_hot);
        } else if (item.isLatest()) {
            holder.hotIcon.setVisibility(View.VISIBLE);
            holder.hotIcon.setImageResource(R.mipmap.ic_temlate_new);
        } else {
            holder.hotIcon.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty covers both null and empty, so the second branch runs for every
        // non-empty cover URL.
        if (TextUtils.isEmpty(item.getCoverImageUrl())) {
            holder.bottomImage.setVisibility(View.GONE);
        } else if (item.getCoverImageUrl() != null && !item.getCoverImageUrl().isEmpty()) {
            holder.bottomImage.setVisibility(View.VISIBLE);
            String fileUrl = item.getCoverImageUrl();
            loadImage(holder.bottomImage, fileUrl);
        }

        if (item.getImageUrl() != null && !item.getImageUrl().isEmpty()) {
            loadImage(holder.topImage, item.getImageUrl());
        } else {
            Glide.with(activity)
                    .load(R.drawable.camerasdk_pic_loading)
                    .into(holder.topImage);
        }

        holder.titleText.setText(item.getTitle());

        holder.itemView.setOnClickListener(new DrawModelClickListener(this, position, item));

        holder.itemView.setTag(item.getImageUrl());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Shows the cached copy if present, otherwise a placeholder while the image is downloaded
    public final void loadImage(ImageView imageView, String imageUrl) {
        // The cache file name is the URL's tail from its last slash on, slash included, appended
        // to the prilaTec internal dir. For a URL ending in x/y/b.png, the file is that dir plus
        // /b.png. A URL with no slash makes substring(-1) throw, and a null URL throws too; both
        // land in the catch, which shows the placeholder.
        try {
            File prilaTecImgDir = FileUtils.getInternalDir("prilaTec");
            String prilaTecImgPath = prilaTecImgDir.getAbsolutePath() + imageUrl.substring(imageUrl.lastIndexOf("/"));
            File file = new File(prilaTecImgPath);
            // A cached file is loaded at its original pixel size, and falls back to the loading
            // drawable if the load fails.
            if(file.exists()){
                Glide.with(context).load(prilaTecImgPath)
                        .error(R.drawable.camerasdk_pic_loading)
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .into(imageView);
            } else {
                Glide.with(context).load(R.drawable.camerasdk_pic_loading).into(imageView);
                // The placeholder goes in first so the view does not keep the image of a recycled
                // row while the file downloads.
                DownloadManager.getInstance().download(new DownloadImageCallback(this, imageView), imageUrl, prilaTecImgPath);
            }
        } catch (Exception ex) {
            // Skips the fallback when the activity is destroyed, because Glide.with cannot start a
            // load for a destroyed activity.
            if (ActivityStateUtil.isDestroyed(activity)) {
                return;
            }
            Glide.with(activity).load(R.drawable.camerasdk_pic_loading).into(imageView);
        }
    }

    public final class PrilaTecViewHolder extends RecyclerView.ViewHolder {
        public final ImageView topImage;
        public final ImageView bottomImage;
        public final TextView titleText;
        public final ImageView hotIcon;
        public final ConstraintLayout itemLayout;

        public PrilaTecViewHolder(@NonNull View itemView) {
            super(itemView);
            topImage = itemView.findViewById(R.id.img_top);
            bottomImage = itemView.findViewById(R.id.img_bottom);
            titleText = itemView.findViewById(R.id.tv_title);
            hotIcon = itemView.findViewById(R.id.iv_hot);
            ConstraintLayout cliShape = itemView.findViewById(R.id.cli_shape);
            itemLayout = itemView.findViewById(R.id.cl_view);
        }
    }

}
