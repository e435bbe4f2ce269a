/*
 * Shows three fixed colorization cards, each with a title from titles and a preview from the
 * matching entry of imageUrls. Previews are cached under the internal "color" folder: a cached
 * file is loaded directly, otherwise the loading drawable is shown and a ColorImageCallback fills
 * the view once DownloadManager finishes. Taps go to ColorTypeClickListener, which also moves
 * selectedPosition.
 */
package app.editor.tabs;

import android.app.Activity;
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
import com.obvetro.retouch.activity.repair.all.AllPicActivity;
import com.obvetro.retouch.ui.CenterLayoutManager;
import app.image.ActivityStateUtil;
import app.task.PresenterCallbackD;
import app.util.DownloadManager;
import app.util.FileUtils;

import java.io.File;

/**
 * Colorization-type tab adapter (智能上色 / 魔法上色 / 局部上色).
 *
 * <p>Hosted by {@link ColorTypeHost} (implemented by {@code PresenterCallbackD}).
 */
public final class ColorTypeAdapter extends RecyclerView.Adapter {

    /**
     * Empty marker; the constructor takes a PresenterCallbackD as host, and ColorTypeClickListener
     * casts it back to that type.
     */
    public interface ColorTypeHost {
    }

    public final Context context;
    public final ColorTypeHost host;
    public final Activity activity;
    public final CenterLayoutManager layoutManager;
    public final RecyclerView recyclerView;

    /**
     * Parallel to titles: position n uses imageUrls[n] and titles[n], and getItemCount follows
     * titles.length, so both arrays need the same length.
     */
    public final String[] imageUrls = new String[]{
            "https://cdn.example/restore/pic_make/intelligence_color.png",
            "https://cdn.example/restore/pic_make/magic_color.png",
            "https://cdn.example/restore/pic_make/part_color.png"
    };
    public final String[] titles = new String[]{"智能上色", "魔法上色", "局部上色"};

    /**
     * -1 means no card is selected until the first tap.
     */
    public int selectedPosition = -1;

    public ColorTypeAdapter(Context context, AllPicActivity activity,
                            CenterLayoutManager layoutManager,
                            RecyclerView recyclerView, PresenterCallbackD host) {
        this.context = context;
        this.activity = activity;
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
        this.host = host;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ColorTypeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_all_repair_color_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ColorTypeViewHolder holder = (ColorTypeViewHolder) viewHolder;
        holder.tv.setText(titles[position]);
        if (selectedPosition == position) {
            holder.clView.setSelected(true);
        } else {
            holder.clView.setSelected(false);
        }
        ImageView img = holder.img;
        String url = imageUrls[position];
        try {
            File dir = FileUtils.getInternalDir("color");
            StringBuilder sb = new StringBuilder();
            sb.append(dir.getAbsolutePath());
            // The substring from lastIndexOf("/") keeps the slash, so ".../magic_color.png" gives
            // the color folder path followed by "/magic_color.png".
            sb.append(url.substring(url.lastIndexOf("/")));
            String dest = sb.toString();
            if (new File(dest).exists()) {
                Glide.with(context).load(dest).error(R.drawable.camerasdk_pic_loading).into(img);
            } else {
                Glide.with(context).load(R.drawable.camerasdk_pic_loading).into(img);
                DownloadManager.getInstance().download(new ColorImageCallback(this, img), url, dest);
            }
        } catch (Exception unused) {
            boolean isDes = ActivityStateUtil.isDestroyed(activity);
            if (!isDes) {
                Glide.with(activity).load(R.drawable.camerasdk_pic_loading).into(img);
            }
        }
        // A new listener is attached on each bind and carries the position, so the tap is routed
        // to the matching colorization mode.
        holder.itemView.setOnClickListener(new ColorTypeClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    public final class ColorTypeViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout clView;
        public final ImageView img;
        public final TextView tv;

        public ColorTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            this.clView = itemView.findViewById(R.id.cl_view);
            this.img = itemView.findViewById(com.mobile.auth.R.id.image);
            this.tv = itemView.findViewById(R.id.tv);
        }
    }
}
