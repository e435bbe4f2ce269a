/*
 * Background step for picked media. It first checks every chosen path with the API client, then
 * decodes scaled bitmaps for as many pictures as fit under the three-picture limit and posts them
 * to the activity through AddPicsToAdapter. Other outcomes are also posted to the UI thread:
 * UnsupportedImageNotice when a check returns true, and ShowErrorRunnable on a TaskException. A
 * null selection list posts nothing.
 */
package com.obvetro.retouch.activity;

import app.ai.state.TaskException;
import app.util.AiApiClient;
import app.util.ImageUtils2;

import com.obvetro.retouch.model.CustomPicBean;
import com.obvetro.retouch.model.MediaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片加载
 */
public final class LoadSelectionTask implements Runnable {
    public final ComplaintActivity activity;
    public final List<MediaInfo> selections;

    public LoadSelectionTask(ComplaintActivity activity, List<MediaInfo> selections) {
        this.activity = activity;
        this.selections = selections;
    }

    @Override
    public final void run() {
        if (this.selections != null) {
            try {
                // The first path whose check returns true ends the whole batch, so none of the
                // selections are added.
                for (int i = 0; i < selections.size(); i++) {
                    if (AiApiClient.getInstance().checkImageSupported(selections.get(i).getPath())) {
                        activity.runOnUiThread(new UnsupportedImageNotice(this));
                        return;
                    }
                }

                if (this.selections != null && (this.selections == null || this.selections.size() > 0)) {
                    ArrayList<CustomPicBean> loaded = new ArrayList<>();
                    for (MediaInfo selection : this.selections) {
                        // Counts pictures already in the activity plus those decoded in this run.
                        // With 1 existing and 4 chosen, only the first 2 are decoded; the rest are
                        // walked but skipped.
                        if (activity.selectedPics.size() + loaded.size() < 3) {
                            CustomPicBean newPic = new CustomPicBean();
                            newPic.setPath(selection.getPath());
                            // 生成用于显示的bitmap
                            newPic.setBitmap(ImageUtils2.loadScaledBitmap(1700, 2000, newPic.getPath()));
                            loaded.add(newPic);
                        }
                    }
                    activity.runOnUiThread(new AddPicsToAdapter(this, loaded));
                }
            } catch (TaskException e) {
                activity.runOnUiThread(new ShowErrorRunnable(this, e));
            }
        }
    }
}
