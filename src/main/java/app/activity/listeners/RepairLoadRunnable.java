/*
 * Requests a face cartoon of the activity's picture and, if that throws AppException, falls back
 * to a scenery cartoon with the "hayao" argument. Success on either request posts 1000 with the
 * bitmap to RepairHandler; if both fail, it posts 1001.
 */
package app.activity.listeners;

import android.graphics.Bitmap;
import android.os.Message;

import com.obvetro.retouch.activity.RepairActivity;

import app.cache.AppException;
import app.core.RestoreApiClient;

public class RepairLoadRunnable implements Runnable {
    public final RepairActivity activity;

    public RepairLoadRunnable(RepairActivity repairActivity) {
        this.activity = repairActivity;
    }

    @Override
    public void run() {
        Message message = RepairActivity.getHandler(activity).obtainMessage();
        try {
            Bitmap face = RestoreApiClient.getInstance().requestFaceCartoon(RepairActivity.getPicPath(activity));
            message.what=1000;
            message.obj=face;
        } catch (AppException e) {
            try {
                Bitmap scenery = RestoreApiClient.getInstance().requestSceneryCartoon(RepairActivity.getPicPath(activity), "hayao");
                message.what=1000;
                message.obj=scenery;
            } catch (AppException e1) {
                e1.printStackTrace();
                // The message carries the face request's error text, while only the fallback's
                // stack trace is printed.
                message.obj = e.getMessage();
                message.what=1001;
            }
        }finally {
            // The finally block sends the message and dismisses the progress dialog on every path;
            // any exception other than AppException leaves what at 0, which RepairHandler's
            // default case ignores.
            RepairActivity.getHandler(activity).sendMessage(message);
            RepairActivity.getProgressDialog(activity).dismiss();
        }
    }
}
