/*
 * Handles a tap in the album folder list. The tapped row is highlighted at once; after 100 ms the
 * folder popup closes and the image grid is filled. Row 0 stands for all images and reloads
 * through loader 0. Any later row maps to the folder at its position minus one, and that folder's
 * images are copied into the grid adapter. The grid then scrolls back to the top.
 */
package com.obvetro.retouch.activity;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import app.dialog.FolderAdapter;
import app.dialog.ImagePickAdapter;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.FolderInfo;
import com.obvetro.retouch.model.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件夹列表项点击监听器
 * 处理用户在文件夹列表中点击某个文件夹后的切换逻辑
 */
public final class FolderItemClickListener implements AdapterView.OnItemClickListener {

    public final BLPhotoPickActivity activity;

    public FolderItemClickListener(BLPhotoPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int defaultItemIndex = position;

        // 1) 立刻更新“选中高亮”并 notify 一次（让列表立刻出现选中态）
        FolderAdapter fa = activity.folderAdapter;
        // Refreshes the folder list only when the selection actually changes, so tapping the
        // selected row again costs no redraw.
        if (fa.selectedIndex != defaultItemIndex) {
            fa.selectedIndex = defaultItemIndex;
            fa.notifyDataSetChanged();   // 立即更新选中态
        }

        // 2) 延迟 100ms 再执行后续动作（加载全部图片 / 或显示某个具体文件夹）
        final int pos = position;
        // The no-argument Handler binds to the calling thread's looper, which is the main thread
        // for item clicks; the delay lets the new highlight show before the popup closes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.folderPopup.dismiss();

                int position = pos;

                if (position == 0) {
                    // restartLoader discards loader 0's previous results and loads all images
                    // again through the activity's loader callbacks.
                    activity.getSupportLoaderManager().restartLoader(0, null, activity.loaderCallbacks);
                    activity.titleView.setText(activity.getString(R.string.camerasdk_album_all));
                    ImagePickAdapter ia = activity.imageAdapter;
                    // The camera flag is cleared, and the grid redrawn, only if it was set.
                    if (ia.hasCamera) {
                        ia.hasCamera = false;
                        ia.notifyDataSetChanged();
                    }
                } else {
                    FolderAdapter fa2 = activity.folderAdapter;
                    FolderInfo folder = null;
                    if (position == 0) {
                        folder = null;
                    } else {
                        // Offset by one because row 0 is the all-images entry; e.g. position 3
                        // reads folders index 2.
                        folder = fa2.folders.get(position - 1);
                    }

                    if (folder != null) {
                        ImagePickAdapter ia = activity.imageAdapter;
                        List<ImageInfo> imageInfos = folder.imageInfos;
                        if (imageInfos != null) {
                            int size = imageInfos.size();
                            // If the folder's image list is null or empty, the grid keeps its
                            // previous images but is still refreshed and retitled with the folder
                            // name.
                            if (size > 0) {
                                ArrayList<ImageInfo> list = ia.images;
                                list.clear();
                                list.addAll(imageInfos);
                            }
                        }
                        ia.notifyDataSetChanged();
                        activity.titleView.setText(folder.name);
                    }
                }

                activity.imageGridView.smoothScrollToPosition(0);
            }
        }, 100);
    }
}
