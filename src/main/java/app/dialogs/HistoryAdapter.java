/*
 * Two-level RecyclerView adapter for edit history: each row is one day's list of RepairedPIC,
 * titled with its date or 今天, and holds a nested three-column grid of thumbnails built by
 * DayPicAdapter. Cells show a delete badge while selectionMode is true. HistoryItemClickListener
 * moves deleted pictures from groups into selected and refreshes this adapter, and saveSelected
 * later passes selected to RetouchDao.deleteRecords. Until saveSelected runs, deletions change
 * only the in-memory lists.
 */
package app.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ImageUtils;
import app.data.RetouchDao;
import com.obvetro.retouch.model.RepairedPIC;

import com.obvetro.retouch.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter {
    public Context context;
    public LayoutInflater inflater;
    /**
     * Holds one entry per day row; every inner list must hold at least one picture, because
     * binding reads its first item for the title.
     */
    public List<List<RepairedPIC>> groups = new ArrayList<>();
    /**
     * Read at bind time, so a change shows only after the grids are rebound.
     */
    public boolean selectionMode = false;
    /**
     * Pictures removed from the view but not yet deleted from storage; saveSelected hands them to
     * RetouchDao.
     */
    public List<RepairedPIC> selected = new ArrayList<>();


    /**
     * The format must match RepairedPIC.createTime_format (RetouchDao writes yyyy-MM-dd), or the "今天" (today) label never shows.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Reused Date that is reset to the current time on each bind, so a list kept open past
     * midnight relabels its rows on the next rebind.
     */
    public Date today = new Date();

    public HistoryAdapter(Context context, List<List<RepairedPIC>> groups) {
        this.groups = groups;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    class DayViewHolder extends RecyclerView.ViewHolder {


        public DayViewHolder(@NonNull View view) {
            super(view);
            title = view.findViewById(R.id.tv_history_item_title);
            recyclerView = view.findViewById(R.id.recyclerView_history_item_gride);
        }

        public TextView title;
        public RecyclerView recyclerView;
    }

    /**
     * Grid adapter for one day. Its position is that day's index in groups, which the delete
     * listener uses to find and edit the right inner list.
     */
    class DayPicAdapter extends RecyclerView.Adapter {
        public DayPicAdapter(Context context, List<RepairedPIC> pathList, int position) {
            items = pathList;
            this.position = position;
        }

        final HistoryAdapter owner = HistoryAdapter.this;

        public int position;

        public List<RepairedPIC> items = new ArrayList<>();

        class PicViewHolder extends RecyclerView.ViewHolder {

            public PicViewHolder(@NonNull View view) {
                super(view);
                deleteButton = view.findViewById(R.id.iv_history_delete_pic);
                picView = view.findViewById(R.id.iv_history_show_pic);
            }

            public ImageView deleteButton;
            public ImageView picView;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            PicViewHolder cHolder = (PicViewHolder) holder;
            if (selectionMode) {
                cHolder.deleteButton.setVisibility(View.VISIBLE);
            } else
                cHolder.deleteButton.setVisibility(View.GONE);

            String pathName = items.get(position).getPath();

            // Null or empty paths, and paths of three characters or fewer, get the app icon
            // instead of a decoded thumbnail.
            if (!TextUtils.isEmpty(pathName) && pathName.length() > 3) {
                // Decoded again on every bind, with 200 by 200 passed as the bounds.
                Bitmap bitmap = ImageUtils.decodeBoundedFile(pathName, 200, 200);
                cHolder.picView.setImageBitmap(bitmap);
            } else {
                cHolder.picView.setImageResource(R.mipmap.app_icon);
            }
            // A new listener on each bind captures this cell's index and path, so it stays correct
            // after the grid is rebound.
            HistoryItemClickListener listener = new HistoryItemClickListener(DayPicAdapter.this, cHolder, position, pathName);
            cHolder.deleteButton.setOnClickListener(listener);
            cHolder.picView.setOnClickListener(listener);

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PicViewHolder(inflater.inflate(R.layout.item_history_item, parent, false));
        }

    }
    /**
     * Deletes from storage only the pictures collected in selected; it does not clear that list.
     */
    public void saveSelected() {
        RetouchDao.getInstance().deleteRecords(selected);
    }
    @Override
    public int getItemCount() {
        return groups.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        DayViewHolder cHolder = (DayViewHolder) holder;
        today.setTime(System.currentTimeMillis());
        String dayItem = groups.get(position).get(0).getCreateTime_format();
        if (dayItem.equals(dateFormat.format(today))) {
            cHolder.title.setText("今天");
        } else {
            cHolder.title.setText(dayItem);
        }
        // Each bind builds a fresh three-column grid manager and a new DayPicAdapter for that
        // day's pictures.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        cHolder.recyclerView.setLayoutManager(layoutManager);
        cHolder.recyclerView.setAdapter(new DayPicAdapter(context, groups.get(position), position));

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DayViewHolder(inflater.inflate(R.layout.item_histlist, parent, false));
    }


}
