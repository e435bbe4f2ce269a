/*
 * Turns a saved doodle into a drawing request. The bitmap is written under the repaired_befor
 * storage directory. The first processor argument of the activity's processorsBean is given a
 * fixed model string and serialized with Gson. The launch uses the prompt typed in etSeniorMsg and
 * the activity's current style. Every reply reaches GraffitiActivity only as a Message on its
 * handler, identified by its what code.
 */
package com.obvetro.retouch.activity.repair;

import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;

import app.user.AiTaskLauncher;
import app.util.FileUtils;
import app.util.HomeDataProvider;

import com.google.gson.Gson;
import com.obvetro.retouch.model.DrawnStyleCfgInfo;
import com.obvetro.retouch.model.RepairedPIC;

import java.io.File;

/**
 * Runs on TaskExecutor, handed over by GraffitiSaveCallback.onSaved. It writes the doodle
 * bitmap to a file, then starts the drawing task and forwards each callback to the activity
 * handler as a message.
 */
public final class RepairImageTask implements Runnable {

    /**
     * host is used only to reach its activity.
     */
    public final GraffitiSaveCallback host;
    public final Bitmap bitmap;

    @Override
    public final void run() {
        // The name comes from a time-stamped helper, so saves made at different stamps get
        // separate files.
        File file = new File(FileUtils.getStorageDir("repaired_befor"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".png"));

        Bitmap.CompressFormat outputFormat = Bitmap.CompressFormat.JPEG;
        int quality = 100;
        String outputPath = file.getPath();

        // The file is written before startDrawingTask, which receives its absolute path.
        FileUtils.saveBitmap(outputFormat, quality, bitmap, outputPath);

        GraffitiActivity graffitiActivity = this.host.activity;
        // Reads index 0, so processorsBean must hold at least one argument or get throws.
        DrawnStyleCfgInfo.ProcessorsBean.ArgsBean arg = graffitiActivity.processorsBean.getArgs().get(0);
        // setModel runs before toJson, so the serialized arguments carry the fixed model string.
        arg.setModel("control_v11p_sd15_scribble [d4ba51ff]");
        String argJson = new Gson().toJson(arg);

        AiTaskLauncher aiLauncher = AiTaskLauncher.getInstance();
        String prompt = graffitiActivity.etSeniorMsg.getText().toString();
        String style = graffitiActivity.style;
        String filePath = file.getAbsolutePath();

        AiTaskLauncher.TaskCallback callback = new AiTaskLauncher.TaskCallback() {
            @Override
            public void onStart() {
                RepairImageTask.this.host.activity.handler.sendEmptyMessage(278);
            }

            @Override
            public void onProgress(int progress) {
                // Progress of 0 or below is not forwarded; positive values travel in arg1.
                if (progress > 0) {
                    Message message = host.activity.handler.obtainMessage();
                    message.what = 273;
                    message.arg1 = progress;
                    host.activity.handler.sendMessage(message);
                }
            }

            @Override
            public void onSuccess(RepairedPIC resultPath) {
                Message message = host.activity.handler.obtainMessage();
                message.what = 263;
                message.obj = resultPath;
                host.activity.handler.sendMessage(message);
            }

            @Override
            public void onErrorWithPic(RepairedPIC resultPath, String errorMessage) {
                // Error text that is empty, shorter than two characters, or has no integer code
                // produces no message.
                if (!TextUtils.isEmpty(errorMessage) && errorMessage.length() >= 2) {
                    String errorCode = androidx.activity.result.LogAndStringHelpers.substringBeforeEnd(errorMessage, -1, 0);
                    if (HomeDataProvider.isInteger(errorCode)) {
                        Message message = host.activity.handler.obtainMessage();
                        message.what = 280;
                        message.obj = resultPath;
                        // The parsed code rides in arg1, with the partial picture in obj.
                        message.arg1 = Integer.parseInt(errorCode);
                        host.activity.handler.sendMessage(message);
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                Message message = host.activity.handler.obtainMessage();
                // The failure text goes in obj for the handler to show.
                message.obj = errorMessage;
                message.what = 264;
                host.activity.handler.sendMessage(message);
            }

            @Override
            public void onCancel() {
                Message message = host.activity.handler.obtainMessage();
                message.what = 279;
                host.activity.handler.sendMessage(message);
            }
        };
        // The callback above is handed over here, and every launcher reply comes back through it.
        aiLauncher.startDrawingTask(graffitiActivity, prompt, style, argJson, filePath, callback);
    }

    public RepairImageTask(GraffitiSaveCallback callback, Bitmap bitmap) {
        this.host = callback;
        this.bitmap = bitmap;
    }
}
