/*
 * Shows the category names from a list of UpdatePictureBean entries in
 * item_all_update_picture_title rows, with a divider between rows and one title highlighted.
 * selectedTitle decides which row looks selected. UpdateTitleClickListener changes it and, through
 * the PresenterCallbackE host, loads that category's items into the panel's UpdatePictureAdapter.
 * The caller fills titles and refreshes the list.
 */
package app.editor.tabs;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.task.PresenterCallbackE;
import app.util.DeviceUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.UpdatePictureBean;

import java.util.ArrayList;
import java.util.List;

public final class UpdatePictureTitleAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final UpdatePictureTitleAdapterHost host;
    /**
     * A one-shot marker: the matching branch in onBindViewHolder runs on the first bind of this
     * position and then sets it to -1.
     */
    public int selectedIndex = 0;
    /**
     * Starts at 0, so the first category is highlighted before any tap.
     */
    public int selectedTitle = 0;
    public List<UpdatePictureBean> titles = new ArrayList();

    /**
     * Typed PresenterCallbackE so that the cast in UpdateTitleClickListener succeeds.
     */
    public UpdatePictureTitleAdapter(Context context, PresenterCallbackE updatePictureTitleAdapterHost) {
        this.context = context;
        this.host = updatePictureTitleAdapterHost;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UpdatePictureTitleViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_all_update_picture_title, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UpdatePictureTitleViewHolder viewHolder = (UpdatePictureTitleViewHolder) holder;
        viewHolder.titleText.setText(this.titles.get(position).getType());
        // Pixels, converted from 15dp. The size follows screen density but ignores the
        // user's font scale.
        viewHolder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.dpToPx(15.0f));
        // The last row has no divider; with 4 titles, row 3 hides it and rows 0 to 2 show it.
        if (position == this.titles.size() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        // After this, selectedIndex is -1, so no later bind enters the branch.
        if (this.selectedIndex == position) {
            this.titles.get(position).getList();
            this.selectedIndex = -1;
        }
        // The text and the marker are set together in both branches, since holders are recycled.
        if (this.selectedTitle == position) {
            viewHolder.titleText.setSelected(true);
            viewHolder.selectedMarker.setSelected(true);
        } else {
            viewHolder.titleText.setSelected(false);
            viewHolder.selectedMarker.setSelected(false);
        }
        // Each bind makes a new listener that carries this row's position.
        viewHolder.itemView.setOnClickListener(new UpdateTitleClickListener(this, position));
    }

    public interface UpdatePictureTitleAdapterHost {
    }

    @Override
    public int getItemCount() {
        return this.titles.size();
    }

    public final class UpdatePictureTitleViewHolder extends RecyclerView.ViewHolder {
        public final View divider;
        public final View selectedMarker;
        public final TextView titleText;

        public UpdatePictureTitleViewHolder(@NonNull View view) {
            super(view);
            titleText = view.findViewById(R.id.tv_title);
            selectedMarker = view.findViewById(R.id.view);
            divider = view.findViewById(R.id.viewline);
        }
    }
}
