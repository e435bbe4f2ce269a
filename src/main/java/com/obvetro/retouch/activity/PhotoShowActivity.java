/*
 * Shows the files of one album folder in a grid and manages them. loadAlbumPhotos lists the folder
 * on the executor into photos, and the handler then copies photos into the adapter on the main
 * thread. The manage button toggles the adapter's select mode; with a selection, it opens a delete
 * confirmation that ends in DeleteFilesTask, which reports back with handler message 5. Picker
 * results (request 1000) copy or move the chosen files into the folder one at a time through
 * copyImage, and preview results (request 0) sync the adapter's selection.
 */
package com.obvetro.retouch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ai.state.TaskExecutor;
import app.dialog.ImageGridAdapter;
import app.dialog.ProgressDialog2;
import app.dialog.WarningDialog2;
import app.util.FileUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.BLPreviewParam;
import com.obvetro.retouch.model.ImageInfo;
import com.obvetro.retouch.model.MediaInfo;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PhotoShowActivity extends BaseActivity implements View.OnClickListener, ImageGridAdapter.ImageGridListener {
    /**
     * Background tasks and DeleteFilesTask post to this handler to get back onto the main thread.
     */
    public final ActivityHandler handler = new ActivityHandler(this);

    // 将外部类的引用封装到弱引用中
    public final class ActivityHandler extends Handler {
        /**
         * handleMessage reads the activity through this reference and drops the message once it
         * has been cleared.
         */
        public final WeakReference<PhotoShowActivity> activityRef;

        public ActivityHandler(PhotoShowActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PhotoShowActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            int what = msg.what;
            switch (what) {
                // Posted by loadAlbumPhotos after it fills photos; the adapter's selection is
                // cleared and its image list is replaced.
                case 0x1001: {
                    // 集合适配器处理数据
                    synchronized (photos) {
                        GuideLog.e("集合的大小" + photos.size());
                    }

                    adapter.selected.clear();
                    ArrayList imageList = adapter.images;
                    imageList.clear();
                    synchronized (photos) {
                        // When the folder listed nothing, the adapter keeps the list that was
                        // cleared just above, so the grid shows empty.
                        if (photos != null && photos.size() > 0) {
                            imageList.clear();
                            imageList.addAll(photos);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                }
                // Posted by DeleteFilesTask. The grid is reloaded from disk, so the deleted files
                // drop out of the list.
                case 5:
                    deleteProgressDialog.dismissDialog();
                    adapter.selectMode = false;
                    adapter.notifyDataSetChanged();
                    tvManage.setText("管理");
                    loadAlbumPhotos();
                    break;
            }
        }
    }

    public TextView tvTitle;
    public TextView tvManage;
    /**
     * Folder taken from the albumPath extra; when it is null, loadAlbumPhotos finishes the
     * activity.
     */
    public String albumPath;
    public GridView gridView;
    public ImageGridAdapter adapter;
    /**
     * Items from the picker result, which copyImage walks by index.
     */
    public List<MediaInfo> selections;

    /**
     * Filled by the background loader and read by the handler; every access shown here locks on
     * the list itself.
     */
    public final ArrayList<ImageInfo> photos = new ArrayList<>();//相册中照片集合
    /**
     * When true, copyImage removes each source after copying it, which turns the import into a
     * move.
     */
    public boolean isDelete = false;
    /**
     * Index of the item copyImage is handling; it is reset to 0 once the chain ends.
     */
    public int copyIndex = 0;
    public ProgressDialog2 addProgressDialog;
    public ProgressDialog2 deleteProgressDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_show);

        Intent intent = getIntent();
        albumPath = intent.getStringExtra("albumPath");
        gridView = this.findViewById(R.id.photo_pick_gv);

        //返回
        ConstraintLayout ctlTopLeft = (ConstraintLayout) this.findViewById(R.id.ctl_top_left);
        ctlTopLeft.setOnClickListener(this);

        //管理
        tvManage = (TextView) this.findViewById(R.id.tv_delete);
        tvManage.setOnClickListener(this);

        TextView tvNoDatas = (TextView) this.findViewById(R.id.tv_nodatas);
        tvTitle = (TextView) this.findViewById(R.id.tv_title);
        ImageView ivBack = (ImageView) this.findViewById(R.id.iv_back);

        // The title is the folder's last path part; for example, /sdcard/Album/Trip gives Trip.
        if (albumPath != null) {
            tvTitle.setText(new File(albumPath).getName());
        }
        addProgressDialog = new ProgressDialog2(this, "正在添加...", false, false);
        deleteProgressDialog = new ProgressDialog2(this, "正在删除...", false, false);

        // 初始化 Adapter
        adapter = new ImageGridAdapter(this, this);
        gridView.setAdapter(adapter);

        gridView.setOnScrollListener(new PhotoShowScrollListener(this));

        // 添加全局布局监听器
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new PhotoShowLayoutListener(this));

        gridView.setOnItemClickListener(new PhotoShowItemClickListener(this));
        new PromptTextWatcher();

        // 加载图片
        loadAlbumPhotos();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker result: copying starts only if at least one item was chosen.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            //刷新相册
            Bundle extras = data.getExtras();
            selections = (List<MediaInfo>) data.getSerializableExtra("selections");
            isDelete = extras.getBoolean("isDelete");
            if (selections != null && selections.size() > 0) {
                addProgressDialog.showDialog();
                copyImage(0);
            }
        } else if (resultCode == RESULT_OK && requestCode == 0) {
            data.getBooleanExtra("is_click_complete", false);
            BLPreviewParam previewParam = data.getParcelableExtra("preview");
            List<String> selectedImages = previewParam.getSelectedImages();
            ArrayList selectedList = adapter.selected;
            // 移除预览中已取消选择的图片
            Iterator<?> iterator = selectedList.iterator();
            while (iterator.hasNext()) {
                if (!selectedImages.contains(((ImageInfo) iterator.next()).path)) {
                    iterator.remove();
                }
            }
            // 添加预览中新选择的图片
            for (String path : selectedImages) {
                ArrayList imageList = adapter.images;
                ImageInfo found = null;
                if (imageList != null && imageList.size() > 0) {
                    for (Object item : imageList) {
                        ImageInfo info = (ImageInfo) item;
                        if (info.path.equalsIgnoreCase(path)) {
                            found = info;
                            break;
                        }
                    }
                }
                if (found != null && !selectedList.contains(found)) {
                    selectedList.add(found);
                }
            }
            adapter.notifyDataSetChanged();
            // The adapter's listener is cast back to this activity. The label changes only in
            // select mode: 取消 when nothing is selected and 删除 otherwise.
            PhotoShowActivity listener = (PhotoShowActivity) adapter.listener;
            if (listener.adapter.selectMode) {
                if (listener.adapter.getSelectedPaths().size() == 0) {
                    listener.tvManage.setText("取消");
                } else {
                    listener.tvManage.setText("删除");
                }
            }
        }
    }

    /**
     * Copies one selection per background task and then schedules the next, so files are handled
     * strictly in order. The parameter and the field copyIndex advance together. After the last
     * file the chain resets copyIndex, closes the dialog and reloads the folder.
     */
    public final void copyImage(int index) {
        // Example with three selections: copyImage(0) copies item 0 and calls copyImage(1) from
        // the worker, then copyImage(2), and copyImage(3) takes the else branch.
        if (index < selections.size()) {
            TaskExecutor.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    // The target is albumPath plus the source's file name; for example,
                    // /DCIM/a.jpg copied into album X gives X/a.jpg.
                    String targetPath = new File(albumPath + File.separator + new File(selections.get(index).getPath()).getName()).getAbsolutePath();
                    FileUtils.copyFile(selections.get(index).getPath(), targetPath);
                    try {
                        // Waits 200 ms after each copy, before the optional delete and the next
                        // step.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (isDelete) {
                        //删除文件
                        FileUtils.deleteRecursively(new File(selections.get(index).getPath()), true);
                    }
                    copyImage(++PhotoShowActivity.this.copyIndex);
                }
            });
        } else {
            PhotoShowActivity.this.copyIndex = 0;
            addProgressDialog.dismissDialog();
            loadAlbumPhotos();
        }
    }

    /**
     * Clears photos at once, then lists the folder on the executor. Every entry from listFiles
     * becomes an ImageInfo, with no filter on type, and the new list is swapped in under the lock
     * before 0x1001 is posted.
     */
    public final void loadAlbumPhotos(){
        synchronized (photos) {
            photos.clear();
        }
        if (albumPath != null) {
            TaskExecutor.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    File albumFile = new File(albumPath);
                    long lastModified;
                    final File[] files = albumFile.listFiles();
                    final ArrayList<ImageInfo> loaded = new ArrayList<>();
                    // listFiles returns null when the path is not a readable directory; photos
                    // then ends up empty.
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            lastModified = files[i].lastModified();
                            ImageInfo imageInfo = new ImageInfo(files[i].getAbsolutePath(), files[i].getName(), lastModified);
                            loaded.add(imageInfo);
                        }
                    }
                    synchronized (photos) {
                        photos.clear();
                        photos.addAll(loaded);
                    }
                    handler.sendEmptyMessage(0x1001);
                }
            });
        }else {
            // Without a folder path, the screen closes.
            finish();
        }
    }

    @Override
    public final void onBackPressed() {
        // 选择模式下返回，退出选择模式
        if (adapter.selectMode) {
            tvManage.setText("管理");
            adapter.selectMode = false;
            adapter.notifyDataSetChanged();
            loadAlbumPhotos();
        } else {
            super.onBackPressed();
        }
    }

    // ==================== View.OnClickListener 回调 ====================

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ctl_top_left) {
            onBackPressed();
        } else if (id == R.id.tv_delete) {
            // The manage button has three outcomes: outside select mode it enters it; in select
            // mode with nothing selected it leaves it; with a selection it asks before deleting.
            if (adapter.selectMode) {
                // 有选中项则弹出确认删除对话框
                if (adapter.getSelectedPaths().size() != 0) {
                    showDeleteConfirmDialog();
                } else {
                    tvManage.setText("管理");
                    adapter.selectMode = false;
                    adapter.notifyDataSetChanged();
                    adapter.selected.clear();
                }
            } else {
                // 进入批量选择模式
                adapter.selectMode = true;
                adapter.notifyDataSetChanged();
                tvManage.setText("取消");
                adapter.selected.clear();
            }
        }
    }


    // ==================== 删除确认对话框 ====================

    /** 显示删除确认对话框（已选择图片时） */
    private void showDeleteConfirmDialog() {
        // The listener is given the dialog so it can dismiss it; deletion starts only from its
        // onClose.
        WarningDialog2 dialog = new WarningDialog2(mContext, "文件删除", "确定删除选中文件吗？", "确定", false, "取消");
        dialog.listener = new DeleteConfirmListener(this,dialog);
        dialog.show();
    }
}
