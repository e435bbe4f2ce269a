package app.family.ui;

import android.os.Message;
import android.text.TextUtils;

import com.obvetro.retouch.activity.repair.family.FamilyPhotoMakeActivity;
import com.obvetro.retouch.model.RepairedPIC;

import app.user.AiTaskLauncher;
import app.util.HomeDataProvider;

/** Family-flow task callback bridging AI task events back to {@link FamilyPhotoMakeActivity} via its handler. */
public final class ProgressCallback implements AiTaskLauncher.TaskCallback {

    /** The owning activity. */
    public final FamilyPhotoMakeActivity activity;

    /** Forwards a positive progress value to the activity handler. */
    @Override
    public final void onProgress(int progress) {
        // Zero and negative progress values are dropped.
        if (progress > 0) {
            FamilyPhotoMakeActivity activity = this.activity;
            // obtainMessage takes a pooled Message already targeted at this handler.
            Message msg = activity.handler.obtainMessage();
            msg.what = 273;
            msg.arg1 = progress;
            activity.handler.sendMessage(msg);
        }
    }

    /** Forwards the finished result to the activity handler. */
    @Override
    public final void onSuccess(RepairedPIC result) {
        FamilyPhotoMakeActivity activity = this.activity;
        Message msg = activity.handler.obtainMessage();
        // 263 carries the RepairedPIC in obj for the handler to show.
        msg.what = 263;
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }

    /** Forwards a failure to the activity handler. */
    @Override
    public final void onFailure(String error) {
        FamilyPhotoMakeActivity activity = this.activity;
        Message msg = activity.handler.obtainMessage();
        msg.obj = error;
        // The error text goes in obj, but the shown handlers do not read it.
        msg.what = 264;
        activity.handler.sendMessage(msg);
    }

    /** Notifies the activity handler with message 279. */
    @Override
    public final void onCancel() {
        FamilyPhotoMakeActivity activity = this.activity;
        Message msg = activity.handler.obtainMessage();
        msg.what = 279;
        activity.handler.sendMessage(msg);
    }

    /** Extracts a number from {@code text} and, if it is an integer, forwards it to the activity handler as message 304. */
    @Override
    public final void onErrorWithPic(RepairedPIC result, String text) {
        // Texts shorter than 2 characters, or whose extracted part is not an integer, are ignored
        // without any message.
        if (!TextUtils.isEmpty(text) && text.length() >= 2) {
            String valueStr = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(text, -1, 0);
            if (HomeDataProvider.isInteger(valueStr)) {
                FamilyPhotoMakeActivity activity = this.activity;
                Message msg = activity.handler.obtainMessage();
                msg.what = 304;
                msg.arg1 = Integer.parseInt(valueStr);
                activity.handler.sendMessage(msg);
            }
        }
    }

    /** Notifies the activity handler of the start event. */
    @Override
    public final void onStart() {
        // 278 moves the progress dialog to status 3 in the receiving handler.
        this.activity.handler.sendEmptyMessage(278);
    }

    public ProgressCallback(FamilyPhotoMakeActivity activity) {
        this.activity = activity;
    }
}
