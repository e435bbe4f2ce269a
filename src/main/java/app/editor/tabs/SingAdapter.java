/*
 * Binds SingVideo.Model entries into item_all_sing rows with a cover image and a selected state,
 * and drives video selection on AllVideoActivity through the VideoTemplatePage reached from the
 * callback cast to ResultCallbackA. Covers are cached in the internal "sing" directory under the
 * URL's last path segment. A cached cover is loaded directly; otherwise a placeholder is shown and
 * an ImageDownloadListener is started that loads the image when the download ends. pendingPosition
 * lets one bind perform the same selection work as a tap in VideoClickListener, once.
 */
package app.editor.tabs;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.all.AllVideoActivity;
import com.obvetro.retouch.model.SingVideo;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.image.ActivityStateUtil;
import app.task.ResultCallbackA;
import app.task.VideoTemplatePage;
import app.util.DownloadManager;
import app.util.FileUtils;

public final class SingAdapter extends RecyclerView.Adapter<SingAdapter.SingViewHolder> {

    public final Activity activity;
    public List<SingVideo.Model> models = new ArrayList<>();
    public final SingSelectCallback callback;
    public final Context context;
    public final CenterLayoutManager layoutManager;
    public final RecyclerView recyclerView;
    /**
     * Starts at 0, so the first row is highlighted before any tap.
     */
    public int selectedPosition = 0;
    /**
     * Starts at 0, so the first bind of row 0 selects its video and starts its download; it is set
     * to -1 afterwards so later rebinds do not repeat that work.
     */
    public int pendingPosition = 0;

    public interface SingSelectCallback {
    }

    public SingAdapter(Context context, AllVideoActivity activity, CenterLayoutManager layoutManager, RecyclerView recyclerView, ResultCallbackA callback) {
        this.context = context;
        this.activity = activity;
        this.callback = callback;
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
    }

    public final class SingViewHolder extends RecyclerView.ViewHolder {
        public final RoundedImageView image;
        public final ConstraintLayout container;

        public SingViewHolder(@NonNull View itemView) {
            super(itemView);
            this.container = (ConstraintLayout) itemView.findViewById(R.id.cl_content);
            // This id comes from com.mobile.auth.R, not the app's own R, and must match the image
            // view inside item_all_sing for the cast below to find it.
            int iid = com.mobile.auth.R.id.image;
            this.image = (RoundedImageView) itemView.findViewById(iid);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SingViewHolder holder, int position) {
        RoundedImageView img;
        String imageUrl;
        SingVideo.Model model = models.get(position);
        // Runs during bind, before the cover load, and mirrors VideoClickListener except that
        // selectedPosition is left unchanged.
        if (pendingPosition == position) {
            ResultCallbackA callback = (ResultCallbackA) this.callback;
            VideoTemplatePage presenter = callback.host;
            AllVideoActivity activity = presenter.activity;
            int type = 32;
            activity.currentType = type;
            presenter.activity.selectedSingModel = model;
            String videoUrl = model.getUrl();
            presenter.downloadVideo(videoUrl, "sing");
            pendingPosition = -1;
        }
        // A null or empty cover URL falls to the placeholder branch at the end.
        if ((model.getImage() != null) && !model.getImage().isEmpty()) {
            img = holder.image;
            imageUrl = model.getImage();
            // Show the cached cover if present, otherwise show a placeholder and download it
            try {
                File dir = FileUtils.getInternalDir("sing");
                // A URL ending in /covers/a1.jpg maps to the sing directory plus "/a1.jpg"; two
                // URLs with the same last segment therefore share one cache file.
                String localPath = dir.getAbsolutePath() + imageUrl.substring(imageUrl.lastIndexOf("/"));
                File file = new File(localPath);
                if (file.exists()) {
                    RequestBuilder<Drawable> loader = Glide.with(this.context).load(localPath);
                    int placeholderRes = R.drawable.camerasdk_pic_loading;
                    RequestBuilder<Drawable> withPlaceholder = loader.placeholder(placeholderRes);
                    RequestBuilder<Drawable> withError = withPlaceholder.error(placeholderRes);
                    withError.into(img);
                } else {
                    RequestBuilder<Drawable> loader = Glide.with(this.context).load(R.drawable.camerasdk_pic_loading);
                    loader.into(img);
                    ImageDownloadListener imageDownloadListener = new ImageDownloadListener(this, img);
                    DownloadManager.getInstance().download(imageDownloadListener, imageUrl, localPath);
                }
            } catch (Exception e) {
                if (!ActivityStateUtil.isInvalid(this.activity)) {
                    int resId = R.drawable.camerasdk_pic_loading;
                    Glide.with(this.activity).load(resId).into(img);
                }
            }
        } else {
            int placeholderRes2 = R.drawable.camerasdk_pic_loading;
            Glide.with(this.activity).load(placeholderRes2).into(holder.image);
        }
        // Both branches are needed because holders are recycled.
        if (selectedPosition == position) {
            holder.container.setSelected(true);
        } else {
            holder.container.setSelected(false);
        }
        // The whole row is clickable here, unlike ColorAdapter and HairAdapter, which attach their
        // listener to the image only.
        holder.itemView.setOnClickListener(new VideoClickListener(this, position, model));
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    @NonNull
    public SingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = R.layout.item_all_sing;
        Context context = this.context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(layoutId, parent, false);
        SingViewHolder holder = new SingViewHolder(itemView);
        return holder;
    }
}
