/*
 * A Runnable run repeatedly to poll one remote task by id and relay its status to the
 * RepairAgeHandler activity's Handler. The one-element activeFlag array is shared with whoever
 * schedules the task, so either side can stop polling. RepairTaskHolder supplies the
 * ScheduledFuture to cancel and the listener, which must be a RepairAgeHandler.PollListener.
 * FAILED or any exception stops polling and sends message 259 with obj "20004". PENDING with
 * positive progress sends 273 with the progress in arg1. STARTED and RETRY send 278. SUCCESS stops
 * polling, writes the returned base64 data to files and calls onResult. Any other status does
 * nothing, so polling goes on.
 */
package app.util;

import android.os.Message;
import android.text.TextUtils;

import app.ai.state.TaskException;

import com.obvetro.retouch.activity.repair.RepairAgeHandler;

import java.io.File;

/**
 * 任务轮询任务
 */
public final class RepairPollTask implements Runnable {
    
    /**
     * A one-element array lets a flag owned by the scheduler be flipped from outside and then seen
     * by the next run.
     */
    public final boolean[] activeFlag;
    public final String taskId;

    public RepairPollTask(boolean[] activeFlag, String taskId) {
        this.activeFlag = activeFlag;
        this.taskId = taskId;
    }

    @Override
    public void run() {
        if (activeFlag[0]) {
            try {
                TextToImageInfo taskInfo = RemoteApi.getInstance().getCartoonVideoResult(taskId);
                // A null status throws here and lands in the catch below, which reports the
                // failure.
                if (taskInfo.status.equals("FAILED")) {
                    activeFlag[0] = false;
                    RepairTaskHolder.pollFuture.cancel(true);
                    RepairAgeHandler owner = ((RepairAgeHandler.PollListener) RepairTaskHolder.listener).owner;
                    Message message = owner.activity.handler.obtainMessage();
                    message.obj = "20004";
                    message.what = 259;
                    owner.activity.handler.sendMessage(message);
                } else if (taskInfo.status.equals("PENDING")) {
                    int progress = taskInfo.progress;
                    // A progress of 0 or below sends no message.
                    if (progress > 0) {
                        RepairAgeHandler owner = ((RepairAgeHandler.PollListener) RepairTaskHolder.listener).owner;
                        Message message = owner.activity.handler.obtainMessage();
                        message.what = 273;
                        message.arg1 = progress;
                        owner.activity.handler.sendMessage(message);
                    }
                } else if (taskInfo.status.equals("STARTED")) {
                    ((RepairAgeHandler.PollListener) RepairTaskHolder.listener).owner.activity.handler.sendEmptyMessage(278);
                } else if (taskInfo.status.equals("RETRY")) {
                    ((RepairAgeHandler.PollListener) RepairTaskHolder.listener).owner.activity.handler.sendEmptyMessage(278);
                } else if (taskInfo.status.equals("SUCCESS")) {
                    System.out.println("进入");
                    activeFlag[0] = false;
                    RepairTaskHolder.pollFuture.cancel(true);
                    // imagePath arrives holding base64 content and is replaced with the path of
                    // the file written from it. An empty value throws TaskException, which the
                    // catch below reports as failure.
                    if (!TextUtils.isEmpty(taskInfo.imagePath)) {
                        File file = new File(FileUtils.getExternalAppDir("gif"), "" + System.currentTimeMillis() + ".mp4");
                        ImageUtils2.writeBase64File(file,taskInfo.imagePath);
                        taskInfo.imagePath = file.getAbsolutePath();
                    } else {
                        throw new TaskException("no video");
                    }
                    // The "_video" suffix keeps this file apart from the image file even when both
                    // are written in the same millisecond.
                    File file = new File(FileUtils.getExternalAppDir("gif"), "" + System.currentTimeMillis() + "_video.mp4");
                    ImageUtils2.writeBase64File(file,taskInfo.videoPath);
                    taskInfo.videoPath = file.getAbsolutePath();
                    ((RepairAgeHandler.PollListener) RepairTaskHolder.listener).onResult(taskInfo);
                }
            } catch (Exception e) {
                // Failure from the fetch, the file writes or a missing video stops polling in the
                // same way as a FAILED status.
                activeFlag[0] = false;
                RepairTaskHolder.pollFuture.cancel(true);
                RepairAgeHandler owner = ((RepairAgeHandler.PollListener) RepairTaskHolder.listener).owner;
                Message message = owner.activity.handler.obtainMessage();
                message.obj = "20004";
                message.what = 259;
                owner.activity.handler.sendMessage(message);
            }
        } else {
            // The null check covers a run that happens before the future has been stored in
            // RepairTaskHolder.
            if (RepairTaskHolder.pollFuture != null) {
                try {
                    RepairTaskHolder.pollFuture.cancel(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
