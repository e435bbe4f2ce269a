/*
 * Prepares the inputs for a generation run, then hands off to GenerateTask through TaskExecutor.
 * Each non-empty image path is loaded through ImageUtils2.loadFileBitmapLimited and saved again as
 * JPEG at quality 100, under a timestamped name in the repaired_befor app directory. A null or
 * empty path passes through unchanged. The current selections are then copied into the activity
 * fields that GenerateTask reads. Proportion, style and duration are copied only when their
 * layouts are visible, so fields for hidden layouts keep their previous values.
 */
package torvara;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.obvetro.retouch.activity.repair.torvara.TorvaRaActivity;
import com.obvetro.retouch.activity.repair.torvara.TorvaRaModelAdapter;
import com.obvetro.retouch.activity.repair.torvara.TorvaRaModelBean;
import com.obvetro.retouch.activity.repair.torvara.TorvaRaVideoStyleBean;
import com.obvetro.retouch.activity.repair.torvara.StyleAdapter;

import app.ai.state.TaskExecutor;
import app.util.FileUtils;
import app.util.ImageUtils2;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResultPrepTask implements Runnable {

    public final TorvaRaActivity activity;
    public final String taskId;
    public final String firstImagePath;
    public final String secondImagePath;
    public final int resultType;

    public ResultPrepTask(TorvaRaActivity activity, String taskId,
                          String firstImagePath, String secondImagePath, int resultType) {
        this.activity = activity;
        this.taskId = taskId;
        this.firstImagePath = firstImagePath;
        this.secondImagePath = secondImagePath;
        this.resultType = resultType;
    }

    @Override
    public final void run() {
        // 900 * 1024 = 921,600, passed to both image loads.
        int reduceSize = 900 * 1024;
        String firstNewPath;
        String secondNewPath;
        if (firstImagePath != null && !firstImagePath.isEmpty()) {
            File file = new File(FileUtils.getExternalAppDir("repaired_befor"),
                    android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".png"));
            firstNewPath = file.getAbsolutePath();
            Bitmap newBitmap = ImageUtils2.loadFileBitmapLimited(1024,
                    reduceSize, firstImagePath);
            FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, newBitmap, firstNewPath);
        } else {
            firstNewPath = firstImagePath;
        }

        if (secondImagePath != null && !secondImagePath.isEmpty()) {
            File file = new File(FileUtils.getExternalAppDir("repaired_befor"),
                    android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".png"));
            secondNewPath = file.getAbsolutePath();
            Bitmap newBitmap = ImageUtils2.loadFileBitmapLimited(1024,
                    reduceSize, secondImagePath);
            FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, newBitmap, secondNewPath);
        } else {
            secondNewPath = secondImagePath;
        }

        // name of the selected model
        TorvaRaModelAdapter modeAdapter = activity.modeAdapter;
        List<TorvaRaModelBean> models = modeAdapter.data;
        String modelName;
        // The bounds check turns a negative or out-of-range selectedPosition into an empty model
        // name instead of an exception.
        if (models != null && modeAdapter.selectedPosition >= 0 && models.size() > modeAdapter.selectedPosition) {
            modelName = modeAdapter.data.get(modeAdapter.selectedPosition).getModelName();
        } else {
            modelName = "";
        }
        activity.videoUrl = modelName;

        // first entry of "restore" in the selected model's show name
        TorvaRaModelAdapter restoreAdapter = activity.modeAdapter;
        List<TorvaRaModelBean> restoreModels = restoreAdapter.data;
        String restore;
        if (restoreModels != null && restoreAdapter.selectedPosition >= 0
                && restoreModels.size() > restoreAdapter.selectedPosition) {
            JSONObject object;
            try {
                // showName must hold a JSON object; malformed text is rethrown unchecked and ends
                // the task, so GenerateTask is not submitted.
                object = new JSONObject(restoreAdapter.data.get(restoreAdapter.selectedPosition).getShowName());
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            // optString gives an empty string when the key is absent, which leads to the
            // empty-restore branch.
            String value = object.optString("restore");
            if (!TextUtils.isEmpty(value)) {
                // Only the text before the first comma is kept; for example, "a,b" gives "a".
                restore = value.split(",")[0];
            } else {
                restore = "";
            }
        } else {
            restore = "";
        }
        activity.extraTextA = restore;

        if (activity.proportionLayout.getVisibility() == View.VISIBLE) {
            ProportionAdapter proportionAdapter = activity.proportionAdapter;
            List<String> proportions = proportionAdapter.data;
            String proportion;
            if (proportions != null && proportionAdapter.selectedPosition >= 0
                    && proportions.size() > proportionAdapter.selectedPosition) {
                proportion = proportionAdapter.data.get(proportionAdapter.selectedPosition);
            } else {
                proportion = "";
            }
            activity.extraTextB = proportion;
        }
        if (activity.styleLayout.getVisibility() == View.VISIBLE) {
            StyleAdapter styleAdapter = activity.styleAdapter;
            List<TorvaRaVideoStyleBean> styles = styleAdapter.data;
            String style = "";
            if (styles != null && styles.size() > styleAdapter.selectedPosition) {
                style = styleAdapter.data.get(styleAdapter.selectedPosition).getStyle();
            }
            activity.extraTextC = style;
        }
        if (activity.durationLayout.getVisibility() == View.VISIBLE) {
            activity.durationValue = activity.durationAdapter.getSelectedDuration();
        }
        // Quality index 1 turns hrEnabled on; any other index turns it off.
        activity.hrEnabled = activity.qualityAdapter.selectedIndex == 1;
        // This is submitted last, so GenerateTask sees every field set above.
        TaskExecutor.getInstance().submit(new GenerateTask(activity,
                taskId, firstNewPath, secondNewPath, resultType));
    }
}
