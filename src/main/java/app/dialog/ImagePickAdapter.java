/*
 * Feeds a grid of image thumbnails, optionally led by a camera cell at position 0, and tracks
 * which images the user has checked. The images and selected lists are shared state. getCount,
 * getItem and getItemViewType shift positions by one when hasCamera is set. getView binds each
 * cell's checkmark, mask and Glide thumbnail from these lists. A checkmark click calls
 * toggleSelection, which enforces maxCount and refreshes the grid, then passes the new selection
 * size to the listener.
 */
package app.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BLPhotoPickActivity;
import com.obvetro.retouch.activity.base.BLBaseActivity;
import com.obvetro.retouch.model.ImageInfo;

import app.ai.state.ToastHelper;
import app.util.ThemeHolder;
import app.util.TintStateDrawable;

import java.io.File;
import java.util.ArrayList;

public final class ImagePickAdapter extends BaseAdapter {
    /**
     * Must be a BLPhotoPickActivity.SelectionHandler, because the checkmark click handler casts it
     * to that type.
     */
    public OnSelectionListener listener;
    /**
     * Selection cap: once nine images are selected, trying to add another only shows a toast.
     */
    public final int maxCount = 9;
    /**
     * Raw lists holding ImageInfo objects; nothing in this class adds to images, so callers fill
     * it.
     */
    public final ArrayList images = new ArrayList();
    public final ArrayList selected = new ArrayList();
    /**
     * Thumbnail edge in pixels; while it is 0 or less, getView loads no thumbnails.
     */
    public int imageSize;
    /**
     * When true, the camera cell takes position 0 and every image index is shifted by one.
     */
    public boolean hasCamera = false;
    public AbsListView.LayoutParams itemLayoutParams;
    public final Context context;
    public final LayoutInflater inflater;

    public ImagePickAdapter(BLBaseActivity bLBaseActivity) {
        this.context = bLBaseActivity;
        this.hasCamera = false;
        this.inflater = (LayoutInflater)bLBaseActivity.getSystemService("layout_inflater");
        // Applied to cells in getView, filling whatever space the grid gives each cell in both
        // directions.
        this.itemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
    }

    @Override
    public int getCount() {

        // For example, 5 images plus the camera cell give 6 cells.
        if (this.hasCamera) {
            return this.images.size() + 1;
        }
        ArrayList arrayList = this.images;
        return arrayList.size();
    }

    /**
     * Matches path ignoring case and returns the first hit, or null for an empty list or no match.
     */
    public ImageInfo findItemByPath(String string) {
        ArrayList arrayList = this.images;
        if (arrayList != null) {
            if (arrayList.size() <= 0) {
                return null;
            }
            for (ImageInfo imageInfo : (ArrayList<ImageInfo>) arrayList){
                if (!imageInfo.path.equalsIgnoreCase(string)) continue;
                return imageInfo;
            }
        }
        return null;
    }

    @Override
    public ImageInfo getItem(int position) {
        // Position 0 is the camera cell and has no ImageInfo; with the camera shown, position 3
        // maps to images[2].
        if (this.hasCamera) {
            if (position == 0) {
                return null;
            }
            ArrayList arrayList = this.images;
            int index = position + -1;
            return (ImageInfo)arrayList.get(index);
        }
        ArrayList arrayList = this.images;
        return (ImageInfo)arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the camera cell and type 1 an image cell, so getViewTypeCount has to stay at
        // 2.
        if (this.hasCamera && position == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * Membership uses the list's contains and remove, so ImageInfo equality decides it. A selected
     * image is removed, and an unselected one is added unless the list already holds maxCount, in
     * which case a toast shows and nothing changes. Null input returns at once; otherwise the grid
     * is refreshed.
     */
    public void toggleSelection(ImageInfo imageInfo) {
        boolean limitReached;
        if (imageInfo == null) {
            return;
        }
        ArrayList arrayList = this.selected;
        boolean contained = arrayList.contains(imageInfo);
        if (contained) {
            arrayList.remove(imageInfo);
        } else {
            int size = arrayList.size();
            if (this.maxCount == size) {
                limitReached = true;
            } else {
                limitReached = false;
            }
            if (limitReached) {
                String string = this.context.getResources().getString(R.string.camerasdk_msg_amount_limit);
                ToastHelper.showToast(string);
            } else {
                arrayList.add(imageInfo);
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        int viewType = this.getItemViewType(position);
        // The camera cell is inflated fresh on every call and its tag is cleared, so if the grid
        // later recycles it into an image slot, the null tag forces a new image layout.
        if (viewType == 0) {
            view = this.inflater.inflate(R.layout.camerasdk_list_item_camera, viewGroup, false);
            view.setTag(null);
        } else if (viewType == 1) {
            ViewHolder viewHolder;
            if (view == null) {
                view = this.inflater.inflate(R.layout.camerasdk_list_item_image, viewGroup, false);
                viewHolder = new ViewHolder(view);
            } else {
                // A recycled view without a ViewHolder tag is a camera cell and cannot be reused
                // for an image.
                viewHolder = (ViewHolder)view.getTag();
                if (viewHolder == null) {
                    view = this.inflater.inflate(R.layout.camerasdk_list_item_image, viewGroup, false);
                    viewHolder = new ViewHolder(view);
                }
            }
            ImageInfo imageInfo = this.getItem(position);
            ImageView imageView = viewHolder.checkmark;
            // getItem is non-null at every image position; the null check matters only at the
            // camera index.
            if (imageInfo != null) {
                imageView.setVisibility(View.VISIBLE);
                boolean isSelected = this.selected.contains(imageInfo);
                // Selected images show a selected checkmark and the mask; others hide the mask, so
                // a recycled cell does not keep a stale overlay.
                if (isSelected) {
                    imageView.setSelected(true);
                    View mask = viewHolder.mask;
                    mask.setVisibility(View.VISIBLE);
                } else {
                    imageView.setSelected(false);
                    View mask = viewHolder.mask;
                    mask.setVisibility(View.GONE);
                }
                File file = new File(imageInfo.path);
                if (this.imageSize > 0) {
                    // Uses the loading drawable both while the image loads and if it fails,
                    // decodes at imageSize square and centre-crops into the thumbnail.
                    RequestBuilder<Drawable> requestBuilder = Glide.with(this.context).load(file)
                            .placeholder(R.drawable.camerasdk_pic_loading)
                            .error(R.drawable.camerasdk_pic_loading);
                    int size = this.imageSize;
                    requestBuilder.override(size, size).centerCrop().into(viewHolder.thumbnail);
                }
            }

            // A new listener on each bind captures this cell's position, so the toggle acts on the
            // item now shown in the cell, even after recycling.
            imageView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    ImagePickAdapter iPA = ImagePickAdapter.this;
                    ImageInfo iI = iPA.getItem(position);
                    iPA.toggleSelection(iI);
                    OnSelectionListener oSL = iPA.listener;
                    if (oSL != null) {
                        ArrayList aL = iPA.selected;
                        // The new count goes to the picking activity through the handler's outer
                        // reference.
                        int size = aL.size();
                        ((BLPhotoPickActivity.SelectionHandler)oSL).outer.updateSelectedCount(size);
                    }

                }
            });
        }
        // reset the cell size only when it differs from the current item size
        if (((AbsListView.LayoutParams) view.getLayoutParams()).height != this.imageSize) {
            view.setLayoutParams(this.itemLayoutParams);
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Holds the cell's views and stores itself as the view's tag, which getView reads back when a
     * view is recycled.
     */
    public final class ViewHolder{
        public final View itemView;
        public final ImageView thumbnail;
        public final ImageView checkmark;
        public final View mask;

        public ViewHolder(View view) {
            this.itemView = view;
            this.thumbnail = view.findViewById(com.mobile.auth.R.id.image);
            this.checkmark = view.findViewById(R.id.checkmark);
            Resources resources = ImagePickAdapter.this.context.getResources();
            Drawable drawable = resources.getDrawable(R.drawable.bl_check_normal);
            // The checkmark drawable is wrapped with ThemeHolder's accent color before being set
            // on the checkmark.
            TintStateDrawable checkDrawable = new TintStateDrawable(ThemeHolder.THEME_COLORS.accentColor, drawable);
            this.checkmark.setImageDrawable(checkDrawable);
            this.mask = view.findViewById(R.id.mask);
            view.setTag(this);
        }
    }

    /**
     * Has no methods; the adapter reaches the activity through the SelectionHandler cast instead.
     */
    public interface OnSelectionListener {
    }
}
