/*
 * Shows a list of matting images, one ImageView per path, each loaded by Glide from the shared
 * paths list. Each bind attaches a new BgMattingClickListener that holds this adapter and the
 * bound position. That listener later reads paths, activity and listener back from this adapter,
 * so those fields stay public. The list must still hold that position when the click arrives.
 */
package app.editor.tabs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvetro.retouch.R;

import java.util.ArrayList;
import java.util.List;

public final class BgMattingAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final Activity activity;
    /**
     * Shared by every bind, so each image shows the loading mipmap until Glide has finished
     * loading its path.
     */
    public final RequestOptions options = new RequestOptions().placeholder(R.mipmap.loading);
    public List<String> paths = new ArrayList<>();

    public interface PathPickListener {
        void onPick(String path);
    }

    public final PathPickListener listener;

    public BgMattingAdapter(Context context, Activity activity, ArrayList<String> paths, PathPickListener listener) {
        this.context = context;
        this.activity = activity;
        // The caller's list reference is stored, so later changes the caller makes to it show up
        // here after a notify call.
        this.paths = paths;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but with attachToRoot false, so the row gets the parent's
        // layout params while RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_bg_matting_all, parent, false);
        return new BgMattingAdapter.MattingViewHolder(itemView);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BgMattingAdapter.MattingViewHolder mHolder = (BgMattingAdapter.MattingViewHolder) holder;
        //加载抠图
        Glide.with(activity).applyDefaultRequestOptions(options).load(paths.get(position)).into(mHolder.image);
        //设置点击效果
        BgMattingClickListener listener = new BgMattingClickListener(this, position);
        mHolder.image.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public final class MattingViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public MattingViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv);
        }
    }

}
