/*
 * Lists clothes choices as thumbnails. Position 0 is a fixed entry that shows its own image, and
 * every other position shows its bean's clothes image. A thumbnail loads from a local cache file
 * when that file exists; otherwise it loads from the URL and a download to the cache path starts.
 * Clicks go to AdjustItemClickListener for position 0 and to ClothesItemClickListener for the
 * rest, and both read and update selectedIndex and scroll through layoutManager and recyclerView.
 */
package ui.idphoto;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DeviceUtils;
import app.util.DownloadManager;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.idphoto.ClothesItemBean;
import com.obvetro.retouch.ui.CenterLayoutManager;

import java.util.ArrayList;
import java.util.List;

public final class ClothesAdapter extends RecyclerView.Adapter
{
  /**
   * Thumbnails are resized to this square, 80 dp converted to pixels.
   */
  public final int thumbSize = DeviceUtils.dpToPx(80f);
  public final Context context;
  public List<ClothesItemBean> clothes = new ArrayList<>();
  public final ClothesListener listener;
  /**
   * -1 means nothing is selected, so the first click on any row counts as a change.
   */
  public int selectedIndex = -1;
  public final CenterLayoutManager layoutManager;
  public final RecyclerView recyclerView;

  @Override
  @NonNull
  public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
  {
    LayoutInflater inflater = LayoutInflater.from(context);
    View root = inflater.inflate(R.layout.item_clothes, parent, false);

    ClothesViewHolder holder = new ClothesViewHolder(root);
    return holder;
  }

  @Override
  public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderView, int position)
  {
    ClothesViewHolder holder = (ClothesViewHolder)holderView;
    String url;
    ClothesItemBean item;
    boolean flag;
    int size;
    Context ctx;
    ImageView iv;
    // Position 0 never reads clothes.get(0). It hides the thumbnail view, shows the fixed image
    // and takes clicks on the whole row.
    if (position == 0)
    {
      iv = holder.placeholderView;
      iv.setVisibility(View.GONE);
      iv = holder.photoView;
      iv.setVisibility(View.VISIBLE);
      View itemView = holder.itemView;
      AdjustItemClickListener listener = new AdjustItemClickListener(this, position);
      itemView.setOnClickListener(listener);
    }
    else
    {
      iv = holder.placeholderView;
      iv.setVisibility(View.VISIBLE);
      iv = holder.photoView;
      iv.setVisibility(View.GONE);
      item = clothes.get(position);
      url = item.getClothesImage();
      // An empty URL leaves the row blank with no click action.
      if (!TextUtils.isEmpty(url))
      {
        // The path computed here is the download target and, once the file exists, the load
        // source.
        String imagePath = anet.channel.strategy.dispatch.CacheAndStringHelpers.cachePathForUrl("clothes", new StringBuilder(), url, "/");
        String path = imagePath;

        flag = android.support.v4.media.FileAndLevelHelpers.fileExists(imagePath);
        size = thumbSize;
        if (!flag)
        {
          // Not cached yet: show the remote image and download it for next time
          ctx = context;
          iv = holder.placeholderView;
          Glide.with(ctx).load(url).override(size, size).into(iv);
          EmptyDownloadListener listener = new EmptyDownloadListener();
          DownloadManager.getInstance().download(listener, url, imagePath);
        }
        else
        {
          ctx = context;
          iv = holder.placeholderView;
          Glide.with(ctx).load(path).override(size, size).into(iv);
        }

        iv = holder.placeholderView;
        // Only the thumbnail view gets this listener, not the whole row as at position 0.
        ClothesItemClickListener listener = new ClothesItemClickListener(this, position, item);
        iv.setOnClickListener(listener);
      }
      else
      {
        // Clearing cancels any Glide load still pending for a recycled view, so it cannot show an
        // earlier row's image.
        iv = holder.placeholderView;
        Glide.with(context).clear(iv);
        iv.setImageDrawable(null);
        iv.setOnClickListener(null);
      }
    }
  }

  @Override
  public final int getItemCount()
  {
    return clothes.size();
  }

  public ClothesAdapter(Context ctx, ClothesListener listener1, CenterLayoutManager layoutManager, RecyclerView recyclerView)
  {
    context = ctx;
    listener = listener1;
    this.layoutManager = layoutManager;
    this.recyclerView = recyclerView;
  }

  /**
   * Empty marker type. Both click listeners cast it to IDPhotoActivity to call applySourcePath, so
   * the object passed in must be that activity.
   */
  public interface ClothesListener
  {
  }

  public final class ClothesViewHolder extends RecyclerView.ViewHolder
  {
    public final ImageView placeholderView;
    public final ImageView photoView;

    public ClothesViewHolder(@NonNull View root)
    {
      super(root);

      this.placeholderView = root.findViewById(R.id.iv);
      this.photoView = root.findViewById(R.id.img);
    }
  }
}
