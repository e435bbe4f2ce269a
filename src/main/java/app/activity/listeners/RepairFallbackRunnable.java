/*
 * Requests a scenery cartoon of the activity's picture with the "hayao" argument and reports to
 * RepairHandler: 1000 with the bitmap on success, or 1001 with the exception message on
 * AppException.
 */
package app.activity.listeners;

import android.graphics.Bitmap;
import android.os.Message;

import com.obvetro.retouch.activity.RepairActivity;

import app.cache.AppException;
import app.core.RestoreApiClient;

public class RepairFallbackRunnable implements Runnable {
    public final RepairActivity activity;

    public RepairFallbackRunnable(RepairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message message = RepairActivity.getHandler(activity).obtainMessage();
        try {
            Bitmap scenery = RestoreApiClient.getInstance().requestSceneryCartoon(RepairActivity.getPicPath(activity), "hayao");
            message.what=1000;
            message.obj=scenery;
        } catch (AppException e) {
            e.printStackTrace();
            message.obj = e.getMessage();
            message.what=1001;
        }finally {
            RepairActivity.getHandler(activity).sendMessage(message);
            RepairActivity.getProgressDialog(activity).dismiss();
        }
    }
}
