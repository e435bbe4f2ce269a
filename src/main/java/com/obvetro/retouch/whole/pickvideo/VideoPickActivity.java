/*
 * Lets the user pick videos and hands them back to the caller. onCreate reads the extras, wires
 * the controls and starts a loader whose MediaQueryCallback delivers folders to
 * onDirectoriesLoaded. showFolder refills the videos list that the grid draws. toggle keeps each
 * file's checked flag and the selected list in step, and returnSelection sends selected back. The
 * folder list's first row stands for all folders, so its positions are one ahead of directories.
 */
package com.obvetro.retouch.whole.pickvideo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.whole.pickvideo.beans.BaseFile;
import com.obvetro.retouch.whole.pickvideo.beans.VideoFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.folder.Directory;
import app.media2.MediaQueryCallback;
import app.media2.PickableFile;

/**
 * Lists the videos on the device (MediaStore, through MediaQueryCallback) and returns the picked
 * ones as a VideoFile list under "ResultPickVideo" with RESULT_OK. Extras: "MaxNumber" (how many
 * may be picked, default 1) and "isNeedFolderList" (show the folders to choose from).
 */
public class VideoPickActivity extends AppCompatActivity {
    public static final String MAX_NUMBER = "MaxNumber";
    public static final String IS_NEED_FOLDER_LIST = "isNeedFolderList";
    public static final String RESULT_PICK_VIDEO = "ResultPickVideo";
    public static final int REQUEST_CODE_PICK_VIDEO = 512;

    /** Receives the folders once the query is done. */
    public interface DirectoryCallback<T extends BaseFile> extends PickableFile<T> {
        void onDirectoriesLoaded(List<Directory<T>> directories);
    }

    /**
     * How many videos may be picked at once; a limit of 1 turns a tap on a full selection into a
     * replace.
     */
    public int maxNumber = 1;
    public boolean needFolderList;
    /**
     * videos is what the grid shows now; selected holds the picks in the order they were made.
     */
    public final ArrayList<VideoFile> videos = new ArrayList<>();
    public final ArrayList<VideoFile> selected = new ArrayList<>();
    public List<Directory<VideoFile>> directories = new ArrayList<>();
    public TextView folderText;
    public RecyclerView folderList;
    public VideoAdapter videoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_pick);
        maxNumber = getIntent().getIntExtra(MAX_NUMBER, 1);
        needFolderList = getIntent().getBooleanExtra(IS_NEED_FOLDER_LIST, false);

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_done).setOnClickListener(v -> returnSelection());
        folderText = findViewById(R.id.tv_folder);
        folderList = findViewById(R.id.rv_folder);
        folderList.setLayoutManager(new LinearLayoutManager(this));
        folderList.setAdapter(new FolderAdapter());
        if (needFolderList) {
            // Without this extra the folder label gets no click listener, so only showFolder can
            // hide the list.
            folderText.setOnClickListener(v -> folderList.setVisibility(
                    folderList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        }

        RecyclerView videoList = findViewById(R.id.rv_video);
        videoList.setLayoutManager(new GridLayoutManager(this, 3));
        videoAdapter = new VideoAdapter();
        videoList.setAdapter(videoAdapter);

        // Loader id 0 with no arguments; the cast gives the method reference the callback type
        // that MediaQueryCallback takes.
        LoaderManager.getInstance(this).initLoader(0, null,
                new MediaQueryCallback(this, (DirectoryCallback<VideoFile>) this::onDirectoriesLoaded));
    }

    public void onDirectoriesLoaded(List<Directory<VideoFile>> loaded) {
        directories = loaded;
        // After a load the grid shows every folder's videos and the folder list is redrawn with
        // the new entries.
        showFolder(-1);
        folderList.getAdapter().notifyDataSetChanged();
    }

    /** -1 shows the videos of every folder. */
    public void showFolder(int index) {
        // The list is cleared and refilled, not replaced, because the grid adapter reads this same
        // list object.
        videos.clear();
        if (index < 0) {
            // A negative index joins all folders in order; a valid index shows one folder and its
            // name; an index past the end throws IndexOutOfBoundsException.
            for (Directory<VideoFile> directory : directories) {
                videos.addAll(directory.files);
            }
            folderText.setText(R.string.video_pick_all);
        } else {
            videos.addAll(directories.get(index).files);
            folderText.setText(directories.get(index).name);
        }
        folderList.setVisibility(View.GONE);
        videoAdapter.notifyDataSetChanged();
    }

    public void toggle(VideoFile file) {
        // There are four cases. A checked file is unchecked and removed. With room left, the file
        // is checked and added. When full with a limit of 1, the old pick is unchecked and
        // replaced: tapping B with A picked leaves only B. When full with a larger limit, the tap
        // changes nothing.
        if (file.checked) {
            file.checked = false;
            selected.remove(file);
        } else if (selected.size() < maxNumber) {
            file.checked = true;
            selected.add(file);
        } else if (maxNumber == 1) {
            selected.get(0).checked = false;
            selected.clear();
            file.checked = true;
            selected.add(file);
        }
        // The whole grid is redrawn because a replace also changes the old pick's cell.
        videoAdapter.notifyDataSetChanged();
    }

    public void returnSelection() {
        // With nothing picked, Done does nothing and the screen stays open.
        if (selected.isEmpty()) {
            return;
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(RESULT_PICK_VIDEO, selected);
        setResult(RESULT_OK, data);
        finish();
    }

    public static String formatDuration(long ms) {
        long seconds = ms / 1000;
        // Minutes are not wrapped into hours and leftover milliseconds are dropped: 125000 ms
        // gives "02:05" and 3725000 ms gives "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public final class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_pick, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            VideoFile file = videos.get(position);
            Glide.with(holder.thumb).load(file.path).into(holder.thumb);
            holder.duration.setText(formatDuration(file.duration));
            if (file.checked) {
                holder.check.setImageResource(R.drawable.ic_check);
            } else {
                // A recycled holder would otherwise keep the previous cell's check mark.
                holder.check.setImageDrawable(null);
            }
            // The listener is set on every bind, so a recycled cell toggles its new file.
            holder.itemView.setOnClickListener(v -> toggle(file));
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }

        public final class Holder extends RecyclerView.ViewHolder {
            public final ImageView thumb;
            public final TextView duration;
            public final ImageView check;

            public Holder(View itemView) {
                super(itemView);
                thumb = itemView.findViewById(R.id.iv_thumb);
                duration = itemView.findViewById(R.id.tv_duration);
                check = itemView.findViewById(R.id.iv_check);
            }
        }
    }

    public final class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView text = (TextView) holder.itemView;
            // Row 0 is "all"; row p shows directories[p - 1] with its file count.
            if (position == 0) {
                text.setText(R.string.video_pick_all);
            } else {
                Directory<VideoFile> directory = directories.get(position - 1);
                text.setText(directory.name + " (" + directory.files.size() + ")");
            }
            // The position is read at click time, so row 0 passes -1 and shows all. An unknown
            // position of -1 gives -2, which also shows all.
            holder.itemView.setOnClickListener(v -> showFolder(holder.getAdapterPosition() - 1));
        }

        @Override
        public int getItemCount() {
            // The extra row for "all" means the list has one row even before folders load.
            return directories.size() + 1;
        }
    }
}
