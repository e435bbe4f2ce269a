/*
 * Shows the restore functions of the current mode as cards, each with a name, a preview image and,
 * for some function ids, a highlight badge. updateItems swaps in a new function list, records the
 * mode and selects a card by function id. Binding reads that state, and taps go to
 * RestoreFunctionClickListener, which also moves selectedPosition. Preview images are cached under
 * the internal "restore" folder, and RestoreImageCallback fills them in when a download is needed.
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
import com.obvetro.retouch.model.RestoreTitleBean;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.obvetro.retouch.ui.view.RadiuImageView;
import app.image.ActivityStateUtil;
import app.task.PresenterCallbackB;
import app.util.DownloadManager;
import app.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Restore-mode tab adapter.
 *
 * <p>Click handling is external ({@link RestoreFunctionClickListener}).
 */
public final class RestoreModeAdapter extends RecyclerView.Adapter {

    /**
     * Empty marker; the constructor takes a PresenterCallbackB, which RestoreFunctionClickListener
     * casts back.
     */
    public interface RestoreHost {
    }

    public final Context context;
    public final RestoreHost host;
    public final Activity activity;
    public final CenterLayoutManager layoutManager;
    public final RecyclerView recyclerView;

    public List<RestoreTitleBean.FunctionBean> items = new ArrayList<>();
    public int selectedPosition = -1;
    /**
     * Stored by updateItems and read by RestoreFunctionClickListener when a card is tapped.
     */
    public int mode = 1;

    public RestoreModeAdapter(Context context, AllPicActivity activity,
                              CenterLayoutManager layoutManager,
                              RecyclerView recyclerView, PresenterCallbackB host) {
        this.context = context;
        this.activity = activity;
        this.layoutManager = layoutManager;
        this.recyclerView = recyclerView;
        this.host = host;
    }

    /**
     * The list is kept as passed, not copied, so later changes to it show up on the next bind.
     * Example: ids [1, 2, 18] with selectFuncId 18 select position 2. With -1 the selection is
     * cleared, and with an id not in the list, selectedPosition keeps its previous value, which
     * now indexes the new list.
     */
    public void updateItems(List<RestoreTitleBean.FunctionBean> data, int mode, int selectFuncId) {
        this.items = data;
        this.mode = mode;
        if (selectFuncId == -1) {
            selectedPosition = -1;
        } else {
            for (int i = 0; i < data.size(); i++) {
                if (selectFuncId == data.get(i).getFunctionId()) {
                    selectedPosition = i;
                    notifyDataSetChanged();
                    return;
                }
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RestoreModeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_all_restore_mode, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        RestoreModeViewHolder holder = (RestoreModeViewHolder) viewHolder;
        final RestoreTitleBean.FunctionBean item = items.get(position);
        holder.tv.setText(item.getName());
        // The badge is shown for function ids 2, 3, 6, 9 and 18, and every other id hides it so a
        // recycled row does not keep an old badge.
        if (item.getFunctionId() == 3 || item.getFunctionId() == 6 || item.getFunctionId() == 9 || item.getFunctionId() == 18 || item.getFunctionId() == 2) {
            holder.imgGood.setVisibility(View.VISIBLE);
        } else {
            holder.imgGood.setVisibility(View.GONE);
        }
        if (selectedPosition == position) {
            holder.clView.setSelected(true);
        } else {
            holder.clView.setSelected(false);
        }
        RadiuImageView iv = holder.img;
        String url = item.getPic_path();
        // The view is tagged with the url it shows, so a download that ends after the row is
        // rebound to another item leaves it alone.
        iv.setTag(url);
        try {
            File dir = FileUtils.getInternalDir("restore");
            StringBuilder sb = new StringBuilder();
            sb.append(dir.getAbsolutePath());
            // The substring keeps the slash, so a URL ending "/abc.png" maps to the restore folder
            // path followed by "/abc.png". A URL without "/" makes substring(-1) throw and lands
            // in the catch below, and so does a null URL.
            sb.append(url.substring(url.lastIndexOf("/")));
            String dest = sb.toString();
            // A cached file is shown directly. Otherwise the placeholder is shown, and
            // RestoreImageCallback replaces it once the download ends, if the row still shows
            // this item.
            if (new File(dest).exists()) {
                Glide.with(context).load(dest).error(R.drawable.camerasdk_pic_loading).into(iv);
            } else {
                Glide.with(context).load(R.drawable.camerasdk_pic_loading).into(iv);
                DownloadManager.getInstance().download(new RestoreImageCallback(this, iv), url, dest);
            }
        } catch (Exception unused) {
            boolean isDes = ActivityStateUtil.isDestroyed(activity);
            if (!isDes) {
                Glide.with(activity).load(R.drawable.camerasdk_pic_loading).into(iv);
            }
        }
        // The listener gets the item as well as the position, so the tap acts on the function
        // bound here.
        holder.itemView.setOnClickListener(new RestoreFunctionClickListener(this, item, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class RestoreModeViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout clView;
        public final ImageView imgGood;
        public final RadiuImageView img;
        public final TextView tv;

        public RestoreModeViewHolder(@NonNull View itemView) {
            super(itemView);
            this.clView = itemView.findViewById(R.id.cl_view);
            this.img = itemView.findViewById(com.mobile.auth.R.id.image);
            this.tv = itemView.findViewById(R.id.tv);
            this.imgGood = itemView.findViewById(R.id.img_good);
        }
    }
}
