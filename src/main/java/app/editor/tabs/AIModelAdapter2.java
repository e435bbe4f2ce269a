/*
 * Binds a list of AIModel entries into rows of cover images. Each row can carry a new or hot badge
 * and has a framed border that is thicker for the selected row. The gender field decides which of
 * each model's two URLs is shown. A cover is loaded from a per-URL cache file under "cartoon" when
 * that file exists and is non-empty; otherwise it comes from the network while DownloadManager
 * fills the cache file in the background. Taps on a cover go to CartoonModelClickListener with the
 * adapter, the position and the model, and selectedIndex starts at -1, so no row is framed until
 * it is set.
 */
package app.editor.tabs;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import anet.channel.strategy.dispatch.CacheAndStringHelpers;
import app.task.ModelListenerBridge;
import app.util.DeviceUtils;
import app.util.DownloadManager;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.obvetro.retouch.ui.RLRoundCorner;

import java.io.File;
import java.util.List;

public final class AIModelAdapter2 extends RecyclerView.Adapter {
    public final RecyclerView recyclerView;
    public final AIModelListener listener;
    public final CenterLayoutManager layoutManager;
    /**
     * Square edge in pixels, 100 dp converted once at construction; every Glide load here uses it,
     * so cache hits and network loads decode to the same size.
     */
    public final int imageSize;
    public final Context context;
    /**
     * Only the exact string "female" selects model.url; any other value, including null, selects
     * maleUrl.
     */
    public String gender;
    /**
     * May be null before data arrives; getItemCount then reports no rows, so binding only happens
     * for positions below a real size.
     */
    public List<AIModel> models;
    /**
     * -1 means no row is selected; onBindViewHolder compares it with each position to pick the
     * frame style.
     */
    public int selectedIndex;

    public interface AIModelListener {
    }

    @Override
    public final int getItemCount() {
        List<AIModel> list = models;
        // A null list and an empty list both give 0 rows.
        if (list == null || list.size() < 1) {
            return 0;
        } else {
            return models.size();
        }
    }

    /**
     * Keeps the cover, badge and rounded frame views of one item_all_new_cartoon row for reuse
     * across binds.
     */
    public final class AIModelViewHolder extends RecyclerView.ViewHolder {
        public final ImageView cover;
        public final ImageView badge;
        public final RLRoundCorner frame;

        public AIModelViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv);
            badge = itemView.findViewById(R.id.iv_new);
            ImageView collectIcon = itemView.findViewById(R.id.iv_collect);

            frame = itemView.findViewById(R.id.rlrcorner);
        }
    }

    @Override
    public final void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder holder, int position) {
        AIModelViewHolder holderx = (AIModelViewHolder) holder;
        AIModel model = models.get(position);
        // latest wins over hot when both are set; with neither, the badge is set to GONE so a
        // recycled holder does not keep an earlier row's badge.
        if (model.latest) {
            holderx.badge.setImageResource(R.mipmap.ic_temlate_new);
            holderx.badge.setVisibility(View.VISIBLE);
        } else if (model.hot) {
            holderx.badge.setImageResource(R.mipmap.iv_hot);
            holderx.badge.setVisibility(View.VISIBLE);
        } else {
            holderx.badge.setVisibility(View.GONE);
        }

        String url;
        // Putting the literal first means a null gender falls through to maleUrl instead of
        // throwing.
        if ("female".equals(gender)) {
            url = model.url;
        } else {
            url = model.maleUrl;
        }
        // With an empty url the cover is cleared and any pending load into it is cancelled, so a
        // recycled holder does not show another row's image.
        if (!TextUtils.isEmpty(url)) {
            // Local cache path derived from the URL inside the "cartoon" folder; the existence
            // check below decides between that file and the network.
            String path2 = CacheAndStringHelpers.cachePathForUrl("cartoon", new StringBuilder(), url, "/");
            File file2 = new File(path2);
            // A zero-length file counts as missing, so the row falls back to the network and the
            // download is started again.
            if (file2.exists() && file2.length() > 0) {
                Glide.with(context).load(path2).override(imageSize, imageSize).into(holderx.cover);
            } else {
                // The loading drawable shows both while loading and on error. The silent download
                // then writes to path2, so a later bind of this URL can read the local file.
                Glide.with(context).load(url).placeholder(R.drawable.camerasdk_pic_loading).error(R.drawable.camerasdk_pic_loading).override(imageSize, imageSize).into(
                        holderx.cover);
                DownloadManager.getInstance().download(new SilentDownloadListener(), url, path2);
            }
        } else {
            Glide.with(context).clear(holderx.cover);
            holderx.cover.setImageDrawable(null);
        }
        // Selected row gets a 3 dp stroke in the select_board color; other rows get a 1 dp stroke
        // in a fixed color. Both branches set both fields, so a recycled frame never keeps a stale
        // style.
        if (selectedIndex == position) {
            holderx.frame.strokeWidth = DeviceUtils.dpToPx(3.0f);
            holderx.frame.strokeColor = context.getResources().getColor(R.color.select_board);
        } else {
            holderx.frame.strokeWidth = DeviceUtils.dpToPx(1.0f);
            holderx.frame.strokeColor = 0xFFDDDDDD;
        }

        // A fresh listener per bind captures the position and model as they were at bind time.
        holderx.cover.setOnClickListener(new CartoonModelClickListener(this, position, model));
    }

    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_all_new_cartoon, parent, false);
        return new AIModelViewHolder(view);
    }

    /**
     * The ModelListenerBridge argument is stored as an AIModelListener, so that bridge type has to
     * implement the interface.
     */
    public AIModelAdapter2(
            Context context, CenterLayoutManager layoutManager, RecyclerView recyclerView, ModelListenerBridge listener) {
        selectedIndex = -1;
        imageSize = DeviceUtils.dpToPx(100.0f);
        DeviceUtils.dpToPx(133.0f);
        this.context = context;
        // Default gender, so covers show model.url until gender is changed.
        gender = "female";
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
        this.listener = listener;
    }
}
