/*
 * Runnable that performs the wedding merge, saves the result as a RepairedPIC record, and reports
 * back through the activity's handler. On success it sends what 10 with the saved picture; on any
 * exception it sends what 11 with the exception message.
 */
package app.wedding.task;

import android.os.Message;

import com.obvetro.retouch.activity.repair.wedding.NewWeddingDesActivity;
import com.obvetro.retouch.model.RepairedPIC;

import app.data.RetouchDao;
import app.user.RepairNavigator;
import app.util.AiApiClient;

public final class RepairTask implements Runnable {

    public final NewWeddingDesActivity activity;

    public RepairTask(NewWeddingDesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            String output;
            // A single model item uses mergeWeddingFace; any other count uses mergeWeddingFace2.
            if (activity.modelItem.getCount() == 1) {
                output = AiApiClient.getInstance().mergeWeddingFace(activity.modelItem, activity.outputPath);
            } else {
                output = AiApiClient.getInstance().mergeWeddingFace2(activity.modelItem, activity.outputPath);
            }
            // successEvent runs before the record is stored, so a later failure in the insert
            // still sends what 11 after it.
            activity.successEvent(29);
            RepairedPIC pic = new RepairedPIC();
            pic.setCreateTime(System.currentTimeMillis());
            pic.setUpdateTime(System.currentTimeMillis());
            pic.setPath(output);
            pic.setBitmap_width(0);
            pic.setBitmap_height(0);
            pic.setOriginal_path(activity.outputPath);
            pic.setResourceType(0);
            pic.setType(29);
            long insertId = RetouchDao.getInstance().insertRepairedPic(pic);
            // The database id is narrowed to int, and width and height are stored as 0 rather than
            // measured.
            pic.setId((int) insertId);
            RepairNavigator.reportFeatureUsage(29);

            // 10: picture saved, 11: making failed
            Message message = activity.handler.obtainMessage();
            message.what = 10;
            message.obj = pic;
            activity.handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            Message message = activity.handler.obtainMessage();
            message.what = 11;
            // getMessage may return null; the handler then shows its fallback text.
            message.obj = e.getMessage();
            activity.handler.sendMessage(message);
        }
        
    }
}
