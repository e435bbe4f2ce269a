/*
 * Lists the subfolders of the external app directory "SecretAlbum" as a three-column grid of
 * folder tiles. loadFolders puts null at position 0, shown as the new-folder tile, and the real
 * folders follow it. The directory is scanned on TaskExecutor and the result goes back to the main
 * thread through FolderHandler. The handler then dismisses the loading dialog and refreshes the
 * adapter, or shows a failure toast when the directory cannot be listed. Tile clicks and long
 * presses go to SecretAlbumClickListener and SecretAlbumLongClickListener with the tile's
 * position.
 */
package com.obvetro.retouch.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.dialog.ProgressDialog2;
import app.util.DeviceUtils;
import app.util.FileUtils;

import com.obvetro.retouch.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 私密相册文件夹列表
 */
public class SecretAlbumActivity extends BaseActivity implements View.OnClickListener {
    public RecyclerView albumList;
    /**
     * Read by FolderAdapter and changed only on the main thread: loadFolders clears it there, and
     * the worker's result is added through handler.post.
     */
    public final ArrayList<File> folders = new ArrayList<>();
    /**
     * Position of the null placeholder in folders, which the adapter draws as the new-folder tile.
     */
    public static final int ROOT_TYPE;
    public FolderAdapter adapter;
    public ProgressDialog2 loadingDialog;
    /**
     * Created while the activity is constructed on the main thread, so its messages and any
     * runnables posted to it run on the UI thread.
     */
    public final FolderHandler handler = new FolderHandler(this);

    static {
        ROOT_TYPE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_album2);
        ImageView iv_back = this.findViewById(R.id.iv_back);
        ConstraintLayout close = (ConstraintLayout) this.findViewById(R.id.ctl_top_left);
        close.setOnClickListener(this);
        TextView titleGuide = (TextView) this.findViewById(R.id.tv_title);
        albumList = this.findViewById(R.id.recy_album);
        RelativeLayout toolBar = this.findViewById(R.id.ct_topbar);

        loadingDialog = new ProgressDialog2(this,"正在初始化，请稍后~", false, false);
        // Shown before the scan starts and dismissed by FolderHandler on either outcome.
        loadingDialog.showDialog();
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        albumList.setLayoutManager(layoutManager);

        adapter = new FolderAdapter();
        albumList.setAdapter(adapter);

        loadFolders();
        VipText.placeholders[0].getClass();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ctl_top_left : {
                onBackPressed();
                break;
            }
            default:
        }
    }

    public final class FolderAdapter extends RecyclerView.Adapter {
        public final SecretAlbumActivity activity = SecretAlbumActivity.this;
        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FolderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_folder_layout,parent,false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FolderViewHolder h = (FolderViewHolder) holder;
            // The entry at this position is the null placeholder, so it must be handled before any
            // folders.get(position) call.
            if (position == ROOT_TYPE){
                h.icon.setImageResource(R.mipmap.iv_add_folder);
                h.nameText.setText("新建文件夹");
            }else {
                // Two folder names get their own icons; any other folder uses the generic icon.
                if (folders.get(position).getName().equals("证件照")) {
                    h.icon.setImageResource(R.mipmap.iv_id);
                } else if (folders.get(position).getName().equals("私密相册")) {
                    h.icon.setImageResource(R.mipmap.iv_secret);
                } else {
                    h.icon.setImageResource(R.mipmap.iv_folder);
                }
                h.nameText.setText(folders.get(position).getName());
                // Only real folders get a long-press listener; the new-folder tile does not.
                h.container.setOnLongClickListener(new SecretAlbumLongClickListener(this,position,h));
            }
            h.container.setOnClickListener(new SecretAlbumClickListener(this,position));
        }

        @Override
        public final int getItemCount() {
            return folders.size();
        }
    }

    public final class FolderViewHolder extends RecyclerView.ViewHolder{
        public final ImageView icon;
        public final TextView nameText;
        public final ConstraintLayout container;
        public FolderViewHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.cli_main);
            this.icon = itemView.findViewById(R.id.iv_folder);
            this.nameText = itemView.findViewById(R.id.tv_filename);
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            // Each tile's height is 0.4 of the display width whatever the column width, e.g. 432
            // for a width of 1080.
            lp.height = (int) (DeviceUtils.getDisplayWidth() * 0.4);
            container.setLayoutParams(lp);
        }
    }

    public final void loadFolders() {
        // The placeholder is added again after clearing, so real folders start at position 1 on
        // every reload.
        folders.clear();
        folders.add(null);
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public final void run() {
                File[] files = FileUtils.getExternalAppDir("SecretAlbum").listFiles();
                // listFiles returns null when the directory cannot be listed; that case only
                // reports failure and leaves the placeholder alone in the list.
                if (files == null) {
                    handler.sendEmptyMessage(4098);
                    return;
                }
                final ArrayList<File> found = new ArrayList<>();
                for (int i = 0, l = files.length; i < l; i++) {
                    // Plain files are skipped; only directories become tiles.
                    if (files[i].isDirectory()) {
                        found.add(files[i]);
                    }
                }
                // The list is filled on the main thread rather than here. This runnable is queued
                // before message 4097 on the same handler, so the adapter is notified only after
                // the folders are in place.
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        folders.addAll(found);
                    }
                });
                handler.sendEmptyMessage(4097);
            }
        });
    }

    public final class FolderHandler extends Handler {
        public final WeakReference<SecretAlbumActivity> activityRef;
        public FolderHandler(SecretAlbumActivity activity) {
            super();
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(Message msg) {
            SecretAlbumActivity activity = activityRef.get();
            // A message that arrives after the activity has been collected is ignored.
            if (null == activity) {
                return;
            }
            switch (msg.what) {
                case 4098 : {
                    activity.loadingDialog.dismissDialog();
                    ToastHelper.showToast("私密相册获取失败~");
                    break;
                }
                case 4097 : {
                    activity.loadingDialog.dismissDialog();
                    activity.adapter.notifyDataSetChanged();
                    break;
                }
                default:
            }
        }
    }
}
