/*
 * Binds CopyAIModel templates into rows with a cover, a title, a selection frame, and either a
 * coin price or a new or hot badge. Each row's price is parsed at bind time from the JSON string
 * in model.model under costRestoreCoins. It is then passed to the CopyAIClickListener on the
 * cover, so the tap flow uses the same price the row shows. Covers come from a per-URL cache file
 * under "photo_cartoon" when it exists and is non-empty; otherwise they load from the network
 * while DownloadManager saves the image to that file. selectedIndex, starting at -1, decides which
 * row gets the highlighted frame and title color.
 */
package app.editor.tabs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import anet.channel.strategy.dispatch.CacheAndStringHelpers;
import app.task.ItemOptionListener;
import app.util.DeviceUtils;
import app.util.DownloadManager;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.model.CopyAIModel;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.obvetro.retouch.ui.RLRoundCorner;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class CopyAIModelAdapter extends RecyclerView.Adapter {

    public final CenterLayoutManager layoutManager;
    public final RecyclerView recyclerView;
    /**
     * Only the exact string "male" selects maleUrl; any other value, including null, selects url.
     */
    public String gender;
    /**
     * -1 means none selected; CopyAIClickListener sets it to the tapped position.
     */
    public int selectedIndex;
    public final CopyAIModelListener listener;
    public final Context context;
    /**
     * May be null; getItemCount treats null like an empty list.
     */
    public List<CopyAIModel> models;
    /**
     * 100 dp in pixels, used as both dimensions of every cover load.
     */
    public final int imageSize;

    public interface CopyAIModelListener {
    }

    /**
     * Holds one item_all_cartoon row: the cover, badge, title and rounded frame, plus the coin
     * icon and amount used for priced templates.
     */
    public final class CopyAIModelViewHolder extends RecyclerView.ViewHolder {

        public final ImageView diamondIcon;
        public final ImageView cover;
        public final ImageView badge;
        public final RLRoundCorner frame;
        public final TextView diamondsText;
        public final TextView titleView;

        public CopyAIModelViewHolder(@NonNull View itemView) {
            super(itemView);
            diamondIcon = itemView.findViewById(R.id.iv_diamond);

            cover = itemView.findViewById(R.id.iv);

            badge = itemView.findViewById(R.id.iv_new);

            ImageView collectIcon = itemView.findViewById(R.id.iv_collect);

            titleView = itemView.findViewById(R.id.tv);
            frame = itemView.findViewById(R.id.rlrcorner);
            diamondsText = itemView.findViewById(R.id.tv_diamonds);
        }
    }

    @Override
    public final int getItemCount() {
        List<CopyAIModel> list = models;
        // A null list and an empty list both give 0, so no row is bound before models holds data.
        if (list == null || list.size() < 1) {
            return 0;
        } else {
            return models.size();
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CopyAIModelViewHolder holderx = (CopyAIModelViewHolder) holder;
        CopyAIModel model = models.get(position);
        // 模板定价设置
        int cost = 0;
        try {
            JSONObject jsonObject = new JSONObject(model.model);
            cost = jsonObject.optInt("costRestoreCoins");
        } catch (JSONException ignored) {
        }
        // A priced row shows the coin icon and amount and hides the badge, so the price takes
        // precedence over new or hot.
        if (cost > 0) {
            holderx.diamondIcon.setVisibility(View.VISIBLE);
            holderx.diamondsText.setVisibility(View.VISIBLE);
            holderx.diamondsText.setText(cost + "");
            holderx.badge.setVisibility(View.GONE);
        } else {
            holderx.diamondIcon.setVisibility(View.GONE);
            holderx.diamondsText.setVisibility(View.GONE);
            // With no price, latest wins over hot; with neither, the badge is hidden so recycled
            // rows drop an old badge.
            if (model.latest) {
                holderx.badge.setImageResource(R.mipmap.ic_temlate_new);
                holderx.badge.setVisibility(View.VISIBLE);
            } else if (model.hot) {
                holderx.badge.setImageResource(R.mipmap.iv_hot);
                holderx.badge.setVisibility(View.VISIBLE);
            } else {
                holderx.badge.setVisibility(View.GONE);
            }
        }

        String url;
        if ("male".equals(gender)) {
            url = model.maleUrl;
        } else {
            url = model.url;
        }

        // Cache file named from the URL inside "photo_cartoon"; a zero-length file counts as
        // missing and leads to a new network load and download.
        String path3 = CacheAndStringHelpers.cachePathForUrl("photo_cartoon", new StringBuilder(), url, "/");
        File file3 = new File(path3);
        if (file3.exists() && file3.length() > 0) {
            Glide.with(context).load(path3).override(imageSize, imageSize).into(holderx.cover);
        } else {// 开启网络下载
            Glide.with(context).load(url).placeholder(R.drawable.camerasdk_pic_loading).error(R.drawable.camerasdk_pic_loading).override(imageSize, imageSize).into(holderx.cover);
            DownloadManager.getInstance().download(new SilentDownloadListenerAlt(), url, path3);
        }

        holderx.titleView.setText(model.title);
        // Frame and title are styled together; the else branch resets both so a recycled row loses
        // the highlight.
        if (selectedIndex == position) {
            holderx.frame.strokeWidth = DeviceUtils.dpToPx(3.0f);
            holderx.frame.strokeColor = context.getResources().getColor(R.color.select_board);
            holderx.titleView.setTextColor(context.getResources().getColor(R.color.select_board));
        } else {
            holderx.frame.strokeWidth = DeviceUtils.dpToPx(1.0f);
            holderx.frame.strokeColor = 0xFFDDDDDD;
            holderx.titleView.setTextColor(0xFF222222);
        }
        // The parsed cost goes to the click flow, so it works with the price shown on this row.
        holderx.cover.setOnClickListener(new CopyAIClickListener(this, position, model, cost));
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        return new CopyAIModelViewHolder(LayoutInflater.from(context).inflate(R.layout.item_all_cartoon, parent, false));
    }

    /**
     * The ItemOptionListener argument is stored as CopyAIModelListener, so it has to implement
     * that interface; CopyAIClickListener casts it back to reach the panel.
     */
    public CopyAIModelAdapter(
            Context context, CenterLayoutManager layoutManager, RecyclerView recyclerView,
            ItemOptionListener listener) {
        this.selectedIndex = -1;
        this.imageSize = DeviceUtils.dpToPx(100.0f);
        this.context = context;
        this.gender = "female";
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
        this.listener = listener;
    }
}
