/*
 * On a long press on a cloud photo, builds a popup with edit, share and delete buttons and centers
 * it over the pressed item. The activity is the holder's adapter listener, cast to
 * MyTimeMemoryActivity. Each button's listener holds the activity, the popup and the photo's bean,
 * so it can dismiss the popup before it acts.
 */
package app.memory;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.memory.CloudPhotoAdapter;
import com.obvetro.retouch.activity.repair.memory.MyTimeMemoryActivity;
import com.obvetro.retouch.model.CreateCloudBean;

public final class PhotoLongClickListener implements View.OnLongClickListener {

    public final CloudPhotoAdapter.PhotoHolder holder;
    public final CreateCloudBean bean;
    public final String photoPath;

    public PhotoLongClickListener(CloudPhotoAdapter.PhotoHolder holder, CreateCloudBean bean, String photoPath) {
        this.holder = holder;
        this.bean = bean;
        this.photoPath = photoPath;
    }

    @Override
    public final boolean onLongClick(View view) {
        CloudPhotoAdapter.SelectListener listener = holder.adapter.listener;
        View itemView = this.holder.itemView;
        // The adapter's listener must be a MyTimeMemoryActivity. Any other SelectListener throws
        // ClassCastException here.
        MyTimeMemoryActivity activity = (MyTimeMemoryActivity) listener;

        View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_photo_operation, null);
        // With focus and outside touch set, a tap outside
        // closes the popup.
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setElevation(8.0F);
        popupView.findViewById(R.id.btn_edit).setOnClickListener(new EditClickListener(activity, popupWindow, this.bean, this.photoPath));
        popupView.findViewById(R.id.btn_share).setOnClickListener(new ShareClickListener(activity, popupWindow, this.bean));
        popupView.findViewById(R.id.btn_delete).setOnClickListener(new DeleteClickListener(activity, popupWindow, this.bean));
        // Measuring with 0, 0 (unspecified specs) gives the popup's natural size before it is
        // shown, and the centering needs that size.
        popupView.measure(0, 0);
        int popupWidth = popupView.getMeasuredWidth();
        int popupHeight = popupView.getMeasuredHeight();
        // For an item at (100, 400) sized 300x200 and a popup of 120x80, the popup is placed at
        // (100+90, 400+60) = (190, 460).
        int[] location = new int[2];
        itemView.getLocationOnScreen(location);
        // Center the popup over the item
        popupWindow.showAtLocation(itemView, Gravity.NO_GRAVITY, location[0] + (itemView.getWidth() - popupWidth) / 2, location[1] + (itemView.getHeight() - popupHeight) / 2);

        // Returning true consumes the long press, so no click follows from it.
        return true;
    }
}
