/*
 * Shows the saved GIF records, sorted newest first, and lets the user select and delete them in an
 * edit mode. LoadGifsThread reads the serialized list file in the external "gif" directory.
 * DeleteGifsThread removes files and rewrites that list. Both report to ResultHandler on the main
 * thread with message codes: 0 for a loaded list, 4 for a finished delete, 5 for a failure. The
 * handler updates the shared gifs and selectedGifs lists and refreshes the adapter. Each row reads
 * those lists and the menu's visibility, which acts as the edit-mode flag, and loads its thumbnail
 * on a ThumbnailThread that posts the bitmap back to the UI thread.
 */
package com.obvetro.retouch.activity;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ai.state.ToastHelper;
import app.dialog.LoadingDialog;
import app.dialog.WarningDialog2;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.ImageUtils2;

import com.obvetro.retouch.R;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.Gif;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class GifHistoryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Name of the serialized list file inside the external "gif" directory; the load and delete
     * threads both build the same path from it.
     */
    private static final String GIF_LIST_FILE_NAME = "gifs";
    /**
     * Backing list for the adapter; it is only replaced or trimmed inside ResultHandler, on the
     * main thread.
     */
    public final ArrayList<Gif> gifs = new ArrayList<>();
    public RecyclerView recyclerView;
    public GifHistoryAdapter adapter;
    public LinearLayout menuLayout;
    public TextView deleteView;
    public TextView selectView;
    public TextView subTitleView;
    public LinearLayout backLayout;
    public ResultHandler handler;
    public LoadingDialog progressDialog;
    /**
     * Tracks the select-all toggle so the next tap on the select label knows whether to fill or
     * empty the selection.
     */
    public boolean allSelected = false;
    /**
     * Entries chosen for deletion; DeleteGifsThread reads this same list from its background
     * thread, and handler case 4 clears it afterwards.
     */
    public final ArrayList<Gif> selectedGifs = new ArrayList<>();

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_history);

        // Created in onCreate with the no-argument Handler constructor, so it is bound to the main
        // thread's Looper and handleMessage may touch views.
        this.handler = new ResultHandler(this);
        this.progressDialog = new LoadingDialog(this);

        this.backLayout = this.findViewById(R.id.ll_back);
        this.backLayout.setOnClickListener(this);

        ImageView subTitleIcon = this.findViewById(R.id.iv_back);

        // A pressed color of 0 is fully transparent in ARGB, while the normal color is opaque
        // white; the subtitle, select and delete labels all use this pair.
        int pressedColor = 0;
        int normalColor = 0xFFFFFFFF;

        this.subTitleView = this.findViewById(R.id.tv_subTitle);
        this.subTitleView.setOnClickListener(this);
        ColorStateList subTileColor = ImageUtils2.createColorStateList(normalColor, pressedColor, android.R.attr.state_pressed);
        this.subTitleView.setTextColor(subTileColor);

        this.recyclerView = this.findViewById(R.id.rcv);

        SpacingDecoration decoration = new SpacingDecoration();

        this.recyclerView.addItemDecoration(decoration);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        this.adapter = new GifHistoryAdapter();
        recyclerView.setAdapter(adapter);

        this.menuLayout = this.findViewById(R.id.ll_menu);
        // Starts hidden; its visibility doubles as the edit-mode flag that the subtitle toggle and
        // onBindViewHolder both read.
        this.menuLayout.setVisibility(View.GONE);

        this.selectView = this.findViewById(R.id.tv_select);
        selectView.setTextColor(ImageUtils2.createColorStateList(normalColor, pressedColor, android.R.attr.state_pressed));
        this.selectView.setOnClickListener(this);

        this.deleteView = findViewById(R.id.tv_del);
        this.deleteView.setTextColor(ImageUtils2.createColorStateList(normalColor, pressedColor, android.R.attr.state_pressed));
        this.deleteView.setOnClickListener(this);

        // Disabled at start because nothing is selected yet; the select and delete paths
        // re-evaluate it from the selection size.
        this.deleteView.setEnabled(selectedGifs.size() > 0);

        // The thread's constructor shows the progress dialog here, on the main thread, before the
        // file read starts; the result comes back as message 0.
        new LoadGifsThread().start();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        ArrayList<Gif> selections = this.selectedGifs;
        switch (vId) {
            case R.id.ll_back:
                this.onBackPressed();
                break;
            case R.id.tv_select: {
                // Select-all toggle: with 3 gifs, the first tap selects all 3 and the delete label
                // ends with "( 3 )"; the next tap empties the selection and shows "( 0 )".
                if (!allSelected) {
                    allSelected = true;
                    this.selectView.setText(R.string.recover_unselect_all);
                    // The selection is cleared before addAll so entries picked one by one earlier
                    // are not added a second time.
                    selections.clear();
                    selections.addAll(gifs);
                } else {
                    allSelected = false;
                    this.selectView.setText(R.string.recover_select_all);
                    selections.clear();
                }

                // Rebinds every row so each select icon reflects the new selection.
                this.adapter.notifyDataSetChanged();

                this.deleteView.setText(getString(R.string.gif_his_del) + " ( " + selections.size() + " )");
                this.deleteView.setEnabled(selections.size() > 0);
                break;
            }
            case R.id.tv_del:
                // With an empty selection a toast is shown and no confirmation dialog opens.
                if (selections == null || selections.size() <= 0) {
                    ToastHelper.showToast(getString(R.string.customtoast_select_del));
                    return;
                }
                WarningDialog2 warningDialog2 = new WarningDialog2(this, "", "确定要删除么？", getString(R.string.warning_ok),
                        false,
                        getString(R.string.warning_cancel));
                warningDialog2.show();
                // The listener is attached after show(); only onClose starts the delete thread,
                // while onConfirm and onCancel are left empty.
                warningDialog2.listener = new WarningDialog2.Callback2() {
                    @Override
                    public final void onConfirm() {

                    }

                    @Override
                    public final void onCancel() {

                    }

                    @Override
                    public final void onClose() {
                        new DeleteGifsThread().start();
                    }
                };
                break;
            case R.id.tv_subTitle:
                // Entering edit mode shows the menu, hides the back button and switches the
                // subtitle to the cancel text; the else branch restores all three.
                if (this.menuLayout.getVisibility() == View.GONE) {
                    this.menuLayout.setVisibility(View.VISIBLE);
                    this.subTitleView.setText(R.string.warning_cancel);
                    this.backLayout.setVisibility(View.GONE);
                } else {
                    this.menuLayout.setVisibility(View.GONE);
                    this.subTitleView.setText(R.string.gif_his_edit);
                    this.backLayout.setVisibility(View.VISIBLE);
                }

                // Rebinds the rows so select icons appear or disappear with the mode.
                this.adapter.notifyDataSetChanged();

                break;
            default:
                break;
        }
    }

    @Override
    public final void onBackPressed() {
        finish();
    }

    /**
     * A static nested class holding the activity through a WeakReference, so queued messages do
     * not keep a finished activity in memory.
     */
    public static final class ResultHandler extends Handler {
        public final WeakReference<GifHistoryActivity> activityRef;

        public ResultHandler(GifHistoryActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public final synchronized void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            GifHistoryActivity activity = this.activityRef.get();
            // The activity may already have been collected
            if (activity == null) {
                return;
            }
            ArrayList<Gif> sources = activity.gifs;
            ArrayList<Gif> selections = activity.selectedGifs;

            switch (msg.what) {
                // Replaces the whole list with the loaded one; a null obj leaves the list empty
                // but still refreshes the adapter.
                case 0:
                    activity.progressDialog.hide();
                    List<Gif> gifs = (List<Gif>) msg.obj;
                    sources.clear();
                    if (gifs != null)
                        sources.addAll(gifs);
                    activity.adapter.notifyDataSetChanged();
                    break;
                // The obj is shown as warning text; for code 5 it is the exception message, which
                // may be null.
                case 1:
                case 5:
                    activity.progressDialog.hide();

                    String warning = (String) msg.obj;

                    new WarningDialog2(activity, "", warning, activity.getString(R.string.warning_i_know), false, "").show();
                    break;
                // Removes the selected entries from the in-memory list so it matches the rewritten
                // file; removeAll relies on Gif equality. The cleared selection then resets the
                // delete label to "( 0 )" and disables it.
                case 4:
                    activity.progressDialog.hide();

                    sources.removeAll(selections);
                    selections.clear();
                    activity.adapter.notifyDataSetChanged();

                    activity.deleteView.setText(activity.getString(R.string.gif_his_del) + " ( " + selections.size() + " )");
                    activity.deleteView.setEnabled(selections.size() > 0);
                    break;
            }
        }
    }

    /**
     * The constructor runs on the calling thread, here the main thread, so the progress dialog is
     * shown before run() reads the file in the background.
     */
    public final class LoadGifsThread extends Thread {
        public LoadGifsThread() {
            progressDialog.show();
        }

        @Override
        public final void run() {
            GifHistoryActivity activity = GifHistoryActivity.this;
            // Taken from the handler's pool so the message is already targeted at ResultHandler.
            Message message = activity.handler.obtainMessage();

            File gifListFile = new File(FileUtils.getExternalAppDir("gif"), GIF_LIST_FILE_NAME);
            List<Gif> gifs = (List<Gif>) FileUtils.readObject(gifListFile);
            // A null read result is treated as an empty history, so the handler always receives a
            // list.
            if (gifs == null) gifs = new ArrayList<>();

            // Sorting before the hand-off means adapter position 0 is always the newest entry.
            Collections.sort(gifs, new DateDescComparator());

            message.what = 0;
            message.obj = gifs;

            activity.handler.sendMessage(message);
        }
    }

    public final class DeleteGifsThread extends Thread {
        public DeleteGifsThread() {
            progressDialog.show();
        }

        @Override
        public final void run() {
            GifHistoryActivity activity = GifHistoryActivity.this;
            Message message = activity.handler.obtainMessage();

            try {
                // Works on a copy so this background thread never changes the list the adapter is
                // reading; the handler trims the real list itself in case 4.
                ArrayList<Gif> sources = new ArrayList<>(activity.gifs);
                ArrayList<Gif> selections = activity.selectedGifs;
                ArrayList<String> deletedGifFolders = new ArrayList<>();
                int len = selections.size();

                // For each selected entry: drop it from the copy, delete its video file, and
                // record its path as a candidate for deletion.
                for (int i = 0; i < len; i++) {
                    Gif selected = selections.get(i);
                    sources.remove(selected);
                    String videoPath = selected.getVideoPath();
                    FileUtils.deleteRecursively(new File(videoPath), true);

                    deletedGifFolders.add(selected.getPath());
                }

                len = sources.size();

                // Keep folders still used by remaining gifs
                for (int i = 0; i < len; i++) {
                    Gif gif = sources.get(i);
                    String path = gif.getPath();

                    if (deletedGifFolders.contains(path)) {
                        // Removes every copy of the path, since several selected gifs may share
                        // one; for example, candidates [A, A, B] with a remaining gif at A become
                        // [B].
                        deletedGifFolders.removeAll(Collections.singleton(path));
                    }
                }

                len = deletedGifFolders.size();

                for (int i = 0; i < len; i++) {
                    // Only paths that no remaining gif still uses get deleted here.
                    FileUtils.deleteRecursively(new File(deletedGifFolders.get(i)), true);
                }

                File gifListFile = new File(FileUtils.getExternalAppDir("gif"), GIF_LIST_FILE_NAME);
                // Persists the remaining list so the next load no longer shows the deleted
                // entries.
                FileUtils.writeObject(sources, gifListFile);

                message.what = 4;
                // Handler case 4 does not read obj; it removes the selection from gifs on its own.
                message.obj = sources;
            } catch (Exception e) {
                e.printStackTrace();
                message.what = 5;
                message.obj = e.getMessage();
            }

            activity.handler.sendMessage(message);
        }
    }

    /**
     * One thread is started per row bind; the view's tag records the latest thread so stale
     * results can be dropped.
     */
    public final class ThumbnailThread extends Thread {

        public final Gif gif;
        public final ImageView imageView;

        public static Gif getGif(ThumbnailThread thread) {
            return thread.gif;
        }

        public static ImageView getThumbView(ThumbnailThread thread) {
            return thread.imageView;
        }

        public ThumbnailThread(Gif gif, ImageView imageView) {
            this.gif = gif;
            this.imageView = imageView;
            // Clears the recycled view's old bitmap at once so it does not show another gif's
            // thumbnail while this one loads.
            imageView.setImageBitmap(null);
        }

        @Override
        public final void run() {
            String path = gif.getPath();
            int size = DeviceUtils.dpToPx(100);

            // The bitmap is decoded off the UI thread, sized to 100 dp in both dimensions.
            Bitmap bitmap = ImageUtils2.loadScaledBitmap(size, size, path);

            Runnable posterRunnable = new Runnable() {
                @Override
                public final void run() {
                    // onBindViewHolder sets the tag to the most recent ThumbnailThread for this
                    // view.
                    ThumbnailThread target = (ThumbnailThread) imageView.getTag();

                    // Skip if the view has been rebound to another gif
                    if (target == null || gif.getPath().equals(target.gif.getPath())) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            };

            // The result is posted to the UI thread because views may only be changed there.
            GifHistoryActivity.this.runOnUiThread(posterRunnable);
        }
    }

    /**
     * Gives each row a 1 px bottom gap and the last row a 5 dp bottom gap.
     */
    public final class SpacingDecoration extends RecyclerView.ItemDecoration {

        private final int spacing = DeviceUtils.dpToPx(5f);
        private final int edgeWidth = DeviceUtils.dpToPx(0f);

        @Override
        public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // A view with no adapter position gets -1, which falls through to the 1 px else
            // branch.
            int index = parent.getChildAdapterPosition(view);
            int count = parent.getAdapter().getItemCount();

            // The first branch is checked first: with a single row, index 0 is also the last row
            // but still gets only 1 px.
            if (index == 0) {
                outRect.set(0, 0, 0, 1);
            } else if (index == count - 1) {
                outRect.set(0, 0, 0, this.spacing);
            } else {
                outRect.set(0, 0, 0, 1);
            }
        }
    }

    public final class GifHistoryAdapter extends RecyclerView.Adapter<GifHistoryAdapter.GifItemViewHolder> {

        public final GifHistoryActivity activity = GifHistoryActivity.this;


        @NonNull
        @Override
        public final GifItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates the row layout; the views are looked up once in GifItemViewHolder.
            View view = com.huawei.agconnect.config.impl.ViewHelpers.inflate(parent, R.layout.recycler_gif_his_list, parent, false);
            GifItemViewHolder holder = new GifItemViewHolder(view);
            StateListDrawable itemStateDrawable = ImageUtils2.createPressedRoundedSelector(0xFFFFFFFF, 0xFFF0F0F0, null);
            holder.itemView.setBackground(itemStateDrawable);

            // The radius applies to all four corners; setCornerRadii takes eight values, an x and
            // a y radius for each corner in turn.
            int radius = DeviceUtils.dpToPx(8);
            int edgeWidth = DeviceUtils.dpToPx(5);
            float[] edgeRadius = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
            StateListDrawable edgeStateDrawable = new StateListDrawable();
            GradientDrawable edgeN = new GradientDrawable();
            edgeN.setShape(GradientDrawable.RECTANGLE);
            edgeN.setColor(0x00FFFFFF);
            // A transparent fill with a 5 dp stroke draws a rounded frame; the pressed variant
            // uses the same light gray as the pressed item background.
            edgeN.setStroke(edgeWidth, 0xFFFFFFFF);
            edgeN.setCornerRadii(edgeRadius);
            GradientDrawable edgeP = new GradientDrawable();
            edgeP.setShape(GradientDrawable.RECTANGLE);
            edgeP.setColor(0x00FFFFFF);
            edgeP.setStroke(edgeWidth, 0xFFF0F0F0);
            edgeP.setCornerRadii(edgeRadius);
            // StateListDrawable uses the first entry that matches, so the empty state set must be
            // added last as the fallback.
            edgeStateDrawable.addState(new int[]{android.R.attr.state_pressed}, edgeP);
            edgeStateDrawable.addState(new int[]{}, edgeN);
            holder.edgeView.setBackground(edgeStateDrawable);

            // When the icon is selected it shows a tinted check bitmap, otherwise a gray ringed
            // oval.
            StateListDrawable selectIconSrc = new StateListDrawable();
            int checkedSize = DeviceUtils.dpToPx(3f);
            GradientDrawable checkboxImage = new GradientDrawable();
            checkboxImage.setColor(0xFFEDEDED);
            checkboxImage.setShape(GradientDrawable.OVAL);
            checkboxImage.setStroke(checkedSize, 0xFFB9B9B9);
            BitmapDrawable checkboxChecked = new BitmapDrawable(RetouchApp.instance.getResources(), ImageUtils2.createColoredShadowBitmap(R.drawable.folder_select, 0xFF209264));

            selectIconSrc.addState(new int[]{android.R.attr.state_selected}, checkboxChecked);
            selectIconSrc.addState(new int[]{}, checkboxImage);

            holder.selectIcon.setImageDrawable(selectIconSrc);

            boolean highDensity = DeviceUtils.isHighDensity();
            // High-density screens get text one point smaller, 13/10 instead of 14/11.
            float titleSize = highDensity ? 13f : 14f;
            holder.nameView.setTextSize(titleSize);

            float timeSize = highDensity ? 10f : 11f;
            holder.timeView.setTextSize(timeSize);

            return holder;
        }

        @SuppressLint({"SetTextI18n", "SimpleDateFormat"})
        @Override
        public final void onBindViewHolder(@NonNull GifItemViewHolder holder, int position) {
            GifHistoryActivity activity = GifHistoryActivity.this;
            Gif gif = activity.gifs.get(position);
            // Times are always formatted in GMT+08, whatever the device's zone; for example,
            // createTime 0 gives "1970/01/01" and "08:00".
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
            timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            long time = gif.getCreateTime();
            Date date = new Date(time);
            String dateText = dateFormat.format(date);
            String timeText = timeFormat.format(date);

            ImageView imageView = holder.thumbnail;
            // The tag is set before start() so the thread's posted runnable compares against this
            // newest binding.
            Thread thumbnailThread = activity.new ThumbnailThread(gif, imageView);
            imageView.setTag(thumbnailThread);
            thumbnailThread.start();

            holder.nameView.setText(gif.getName());
            holder.timeView.setText(dateText + "\n" + timeText);

            // Edit mode comes from the menu's visibility; outside it, the select icon is hidden.
            if (activity.menuLayout.getVisibility() == View.VISIBLE) {
                holder.selectIcon.setVisibility(View.VISIBLE);
                holder.selectIcon.setSelected(activity.selectedGifs.contains(gif));
                if (activity.selectedGifs.contains(gif)) {
                    // A checked icon fills the view, while an unchecked ring gets 3 dp padding and
                    // so draws smaller.
                    holder.selectIcon.setPadding(0, 0, 0, 0);
                } else {
                    int padding = DeviceUtils.dpToPx(3f);
                    holder.selectIcon.setPadding(padding, padding, padding, padding);
                }
            } else {
                holder.selectIcon.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new GifHistoryItemClickListener(this));
            holder.itemView.setOnLongClickListener(new GifHistoryLongClickListener(this));
        }

        @Override
        public final int getItemCount() {
            // One row per entry in gifs, with no header or footer rows.
            return GifHistoryActivity.this.gifs.size();
        }

        public final class GifItemViewHolder extends RecyclerView.ViewHolder {
            public final ImageView thumbnail;
            public final TextView nameView;
            public final TextView timeView;
            public final View edgeView;
            public final ImageView selectIcon;

            public GifItemViewHolder(@NonNull View view) {
                super(view);
                this.thumbnail = view.findViewById(R.id.iv_pic);
                this.selectIcon = view.findViewById(R.id.iv_select);
                this.nameView = view.findViewById(R.id.tv_name);
                this.timeView = view.findViewById(R.id.tv_time);
                this.edgeView = view.findViewById(R.id.v_edge);
            }
        }
    }
}
