/*
 * Makes a cartoon version of the activity's current image and tracks it as a RepairedPIC record.
 * The record is inserted in MAKING state first, and the id returned is reused for every later
 * update. cartoonByAi returns base64 image data, which is decoded, saved as a quality 100 JPEG in
 * the internal repaired directory, and recorded with SUCCESS state, path and size. An empty result
 * or a TaskException marks the record FAIL and sends message 1; success sends message 2 with the
 * record.
 */
package app.task;

import android.graphics.Bitmap;
import android.os.Message;

import com.obvetro.retouch.model.RepairedPIC;

import java.io.File;

import app.ai.state.TaskException;
import app.data.RetouchDao;
import app.util.AiApiClient;
import app.util.FileUtils;
import app.util.ImageUtils2;

public final class RepairedPicSaver implements Runnable {

    public final AllPicEditPanel host;

    public RepairedPicSaver(AllPicEditPanel allPicEditPanel) {
        this.host = allPicEditPanel;
    }

    @Override
    public final void run() {
        RepairedPIC repairedPIC = new RepairedPIC();
        repairedPIC.setCreateTime(System.currentTimeMillis());
        repairedPIC.setUpdateTime(System.currentTimeMillis());
        repairedPIC.setType(42);
        AllPicEditPanel allPicEditPanel = this.host;
        repairedPIC.setOriginal_path(allPicEditPanel.activity.getCurrentPath(42, true));
        repairedPIC.setState(RepairedPIC.STATE_MAKING);
        // The row is inserted before the remote call, so a MAKING record exists while the request
        // runs, and its id is needed for both the success and the failure update.
        long insertRepairedPic = RetouchDao.getInstance().insertRepairedPic(repairedPIC);
        try {
            String base64 = AiApiClient.getInstance().cartoonByAi(allPicEditPanel.activity.getCurrentPath(42, true));
            // Loading is hidden as soon as the call returns, before the result is checked; the
            // catch hides it too, so every handled path ends with loading hidden.
            allPicEditPanel.activity.activityHelper.hideLoading();
            if (base64.isEmpty()) {
                repairedPIC.setState(RepairedPIC.STATE_FAIL);
                RetouchDao.getInstance().updateRepairedPic(insertRepairedPic, repairedPIC);
                Message obtainMessage = allPicEditPanel.activity.repairHandler.obtainMessage();
                // A fixed failure text goes in obj, with what 1, the same code as the exception
                // path.
                obtainMessage.obj = "\u5236\u4f5c\u5931\u8d25~";
                obtainMessage.what = 1;
                allPicEditPanel.activity.repairHandler.sendMessage(obtainMessage);
                return;
            }
            Bitmap bitmap = ImageUtils2.decodeBase64ToBitmap(base64);
            // The file name is the current time in milliseconds plus .jpg, read separately from
            // the createTime set earlier.
            String absolutePath = new File(FileUtils.getInternalDir("repaired"), System.currentTimeMillis() + ".jpg").getAbsolutePath();
            FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, bitmap, absolutePath);
            repairedPIC.setState(RepairedPIC.STATE_SUCCESS);
            repairedPIC.setPath(absolutePath);
            repairedPIC.setBitmap_width(bitmap.getWidth());
            repairedPIC.setBitmap_height(bitmap.getHeight());
            RetouchDao.getInstance().updateRepairedPic(insertRepairedPic, repairedPIC);
            Message obtainMessage2 = allPicEditPanel.activity.repairHandler.obtainMessage();
            obtainMessage2.what = 2;
            obtainMessage2.obj = repairedPIC;
            allPicEditPanel.activity.repairHandler.sendMessage(obtainMessage2);
            // reportUsage(2) runs only after the success message has been sent, and never on a
            // failure path.
            AllPicEditPanel.reportUsage(2);
        } catch (TaskException e) {
            allPicEditPanel.activity.activityHelper.hideLoading();
            repairedPIC.setState(RepairedPIC.STATE_FAIL);
            RetouchDao.getInstance().updateRepairedPic(insertRepairedPic, repairedPIC);
            Message obtainMessage3 = allPicEditPanel.activity.repairHandler.obtainMessage();
            obtainMessage3.obj = e.getMessage();
            obtainMessage3.what = 1;
            allPicEditPanel.activity.repairHandler.sendMessage(obtainMessage3);
        }
    }
}
