/*
 * Backs a photo grid in which, when cameraEnabled is true, position 0 is a camera tile and each
 * later position maps to images[position - 1]. getView inflates the camera tile fresh each time.
 * Image cells are recycled through an ImageViewHolder kept as the view tag, and Glide loads each
 * file as an imageSize square. In selectMode, tapping a checkmark toggles the item in the selected
 * list, refreshes the grid and relabels the owning PhotoShowActivity's manage button.
 * getSelectedPaths returns the chosen paths in selection order.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.util.ThemeHolder;
import app.util.TintStateDrawable;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.PhotoShowActivity;
import com.obvetro.retouch.model.ImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 照片列表的相册Adapter
 */
public final class ImageGridAdapter extends BaseAdapter {
    /**
     * True by default; puts the camera tile ahead of the images and shifts every image position by
     * one.
     */
    public boolean cameraEnabled;
    public final ArrayList images;
    /**
     * Holds ImageInfo items. Membership uses equals, and the checkmark toggle keeps each item in
     * at most once.
     */
    public final ArrayList selected;
    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Must be a PhotoShowActivity, because the checkmark click casts it to one.
     */
    public final ImageGridListener listener;
    /**
     * Side of the square each thumbnail is loaded at; while it is 0 or less, no image is loaded.
     */
    public int imageSize;
    public AbsListView.LayoutParams itemLayoutParams;
    public boolean selectMode;

    public interface ImageGridListener {
    }

    /**
     * Keeps a cell's child views so a recycled cell need not look them up again.
     */
    public final class ImageViewHolder {
        public final View itemView;
        public final ImageView checkView;
        public final ImageView imageView;
        public final View maskView;

        public ImageViewHolder(View view) {
            this.itemView = view;
            this.imageView = (ImageView) view.findViewById(com.mobile.auth.R.id.image);
            this.checkView = (ImageView) view.findViewById(R.id.checkmark);
            Drawable drawable = ImageGridAdapter.this.context.getResources().getDrawable(R.drawable.bl_check_normal);
            // The checkmark drawable is wrapped in a TintStateDrawable with the theme's accent
            // color.
            this.checkView.setImageDrawable(new TintStateDrawable(ThemeHolder.THEME_COLORS.accentColor, drawable));
            this.maskView = view.findViewById(R.id.mask);
            // Storing the holder as the tag is how getView recognizes a reusable image cell.
            view.setTag(this);
        }
    }

    public ImageGridAdapter(Context context, ImageGridAdapter.ImageGridListener imageGridListener) {
        this.cameraEnabled = true;
        this.images = new ArrayList();
        this.selected = new ArrayList();
        this.selectMode = false;
        this.listener = imageGridListener;
        this.context = context;
        this.cameraEnabled = true;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.itemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
    }

    @Override
    public final int getCount() {
        int size = this.images.size();
        // For example, 5 images give 6 cells with the camera on and 5 with it off.
        return this.cameraEnabled ? size + 1 : size;
    }

    @Override
    public final ImageInfo getItem(int position) {
        // Position 0 returns null for the camera tile. With the camera on, position 3 returns
        // images[2].
        if (this.cameraEnabled) {
            if (position == 0) {
                return null;
            }
            return (ImageInfo) this.images.get(position - 1);
        }
        return (ImageInfo) this.images.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        // Two view types keep the list from handing a camera view to an image position, or the
        // reverse.
        return (this.cameraEnabled && position == 0) ? 0 : 1;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    public final ArrayList<String> getSelectedPaths() {
        ArrayList<String> list = new ArrayList<>();
        Iterator it = this.selected.iterator();
        while (it.hasNext()) {
            list.add(((ImageInfo) it.next()).path);
        }
        return list;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup viewGroup) {
        ImageViewHolder imageViewHolder;
        int itemViewType = getItemViewType(position);
        if (itemViewType == 0) {
            view = this.inflater.inflate(R.layout.camerasdk_list_item_camera, viewGroup, false);
            // The camera cell gets a null tag. If it is ever offered for reuse as an image cell,
            // the null check below inflates a new one.
            view.setTag(null);
        } else if (itemViewType == 1) {
            if (view == null) {
                view = this.inflater.inflate(R.layout.camerasdk_list_item_image, viewGroup, false);
                imageViewHolder = new ImageViewHolder(view);
            } else {
                imageViewHolder = (ImageViewHolder) view.getTag();
                if (imageViewHolder == null) {
                    view = this.inflater.inflate(R.layout.camerasdk_list_item_image, viewGroup, false);
                    imageViewHolder = new ImageViewHolder(view);
                }
            }
            ImageInfo item = getItem(position);
            if (item != null) {
                ImageGridAdapter adapter = this;
                // A selected item gets a checked mark and a visible mask. Outside select mode,
                // both are hidden.
                if (adapter.selectMode) {
                    imageViewHolder.checkView.setVisibility(View.VISIBLE);
                    imageViewHolder.checkView.setVisibility(View.VISIBLE);
                    if (adapter.selected.contains(item)) {
                        imageViewHolder.checkView.setSelected(true);
                        imageViewHolder.maskView.setVisibility(View.VISIBLE);
                    } else {
                        imageViewHolder.checkView.setSelected(false);
                        imageViewHolder.maskView.setVisibility(View.GONE);
                    }
                } else {
                    imageViewHolder.checkView.setVisibility(View.GONE);
                    imageViewHolder.maskView.setVisibility(View.GONE);
                }
                File file = new File(item.path);
                // Glide center-crops the file to an imageSize square and shows the loading
                // drawable both while loading and on error.
                if (adapter.imageSize > 0) {
                    int size = adapter.imageSize;
                    Glide.with(adapter.context).load(file)
                            .placeholder(R.drawable.camerasdk_pic_loading)
                            .error(R.drawable.camerasdk_pic_loading)
                            .override(size, size)
                            .centerCrop()
                            .into(imageViewHolder.imageView);
                }
            }
            // A new listener replaces the old one each time the cell is bound. It looks the item
            // up again by position when tapped.
            imageViewHolder.checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ImageGridAdapter adapter = ImageGridAdapter.this;
                    ImageInfo imageInfo = adapter.getItem(position);
                    if (imageInfo != null) {
                        if (adapter.selected.contains(imageInfo)) {
                            adapter.selected.remove(imageInfo);
                        } else {
                            // 将imageInfo添加到selected列表中
                            adapter.selected.add(imageInfo);
                        }

                        // 通知数据集改变
                        adapter.notifyDataSetChanged();
                    }

                    // 更新按钮文本
                    PhotoShowActivity activity = (PhotoShowActivity) adapter.listener;
                    // The label reads 取消 when nothing is selected and 删除 otherwise.
                    if (activity.adapter.getSelectedPaths().size() == 0) {
                        activity.tvManage.setText("取消");
                    } else {
                        activity.tvManage.setText("删除");
                    }
                }
            });
        }
        // Inflating with the parent gives AbsListView.LayoutParams. When their height differs from
        // imageSize, the shared itemLayoutParams are applied instead.
        if (((AbsListView.LayoutParams) view.getLayoutParams()).height != this.imageSize) {
            view.setLayoutParams(this.itemLayoutParams);
        }
        return view;
    }
}
