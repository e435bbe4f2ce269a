/*
 * Polls a text-to-image task once per run through AiApiClient and maps its status string to
 * messages on the activity's handler or to a success callback. FAILED and a TaskException send the
 * same failure message. PENDING forwards a positive queue number as arg1, and STARTED and RETRY
 * send one shared message. holder.pollFuture must be set before the first run, since cancel is
 * called on it.
 */
package app.util;

import android.os.Message;

import app.ai.state.TaskException;
import app.ai.state.VipText;

import com.obvetro.retouch.activity.repair.RepairColorfulManActivity;
import com.obvetro.retouch.model.TextToImagInfo;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

/**
 * Each run polls one task status. The run is stopped through holder.pollFuture on FAILED, SUCCESS or a
 * TaskException. holder.listener must be a ResultHandler, or the casts throw
 * ClassCastException.
 */
public final class TaskPollRunnable implements Runnable
{
  public final TaskHolder holder;
  public final String taskId;

  public TaskPollRunnable(TaskHolder holder, String taskId)
  {
    this.holder = holder;
    this.taskId = taskId;
  }

  public void run()
  {
    TextToImagInfo info;
    try
    {
      info = AiApiClient.getInstance().getTextToImageInfo(taskId);
      // A status other than the five checked here is ignored, and polling continues.
      if (info.getContent().equals("FAILED"))
      {
        // Clears the shared VipText.autoRenewEnabled flag before reporting failure, as the success
        // path also does.
        VipText.autoRenewEnabled = false;
        holder.pollFuture.cancel(true);
        RepairColorfulManActivity.ResultHandler listener = (RepairColorfulManActivity.ResultHandler) holder.listener;
        GuideLog.info("任务执行失败");
        listener.activity.handler.sendEmptyMessage(264);
      }
      else if (info.getContent().equals("PENDING"))
      {
        int msg = info.getMsg();
        RepairColorfulManActivity.ResultHandler listener = (RepairColorfulManActivity.ResultHandler) holder.listener;
        GuideLog.info("排队" + msg);
        // A queue value of 0 or less sends no message.
        if (msg > 0)
        {
          RepairColorfulManActivity activity = listener.activity;
          Message message = activity.handler.obtainMessage();
          message.what = 273;
          message.arg1 = msg;
          activity.handler.sendMessage(message);
        }

      }
      else if (info.getContent().equals("STARTED"))
      {
        ((RepairColorfulManActivity.ResultHandler) holder.listener).activity.handler.sendEmptyMessage(278);
      }
      else if (info.getContent().equals("RETRY"))
      {
        ((RepairColorfulManActivity.ResultHandler) holder.listener).activity.handler.sendEmptyMessage(278);
      }
      else if (info.getContent().equals("SUCCESS"))
      {
        // Cancelled before the image check, so a resubmitted task is not followed by this runnable
        // again.
        holder.pollFuture.cancel(true);
        // When this check on the decoded image is true (an all-black picture), the prompt is
        // submitted again; otherwise the result is delivered.
        if (androidx.collection.ColorAndCheckHelpers.isAllBlack(ImageUtils2.decodeBase64ToBitmap(info.getMessage())))
        {
          GuideLog.info("重新制作。。。。。");
          RepairColorfulManActivity.ResultHandler listener = (RepairColorfulManActivity.ResultHandler) holder.listener;
          RepairColorfulManActivity activity = listener.activity;
          try
          {
            GuideLog.info("重新制作AgainMake");
            // The new task reuses activity.fullPromptText and the current discount rate. A
            // TaskException while submitting sends the same failure message as FAILED.
            RepairColorfulManActivity.dispatchTaskIds(activity, AiApiClient.getInstance().generateTextToImage(activity.fullPromptText, null, VipText.DiscountConfig.discountRate));
          }
          catch (TaskException e)
          {
            activity.handler.sendEmptyMessage(264);
            e.printStackTrace();
          }
        }
        else
        {
          GuideLog.info("制作完成。。。。。");
          VipText.autoRenewEnabled = false;
          ((RepairColorfulManActivity.ResultHandler) holder.listener).onTaskSuccess(info);
        }
      }
    }
    catch (TaskException taskException)
    {
      holder.pollFuture.cancel(true);
      RepairColorfulManActivity.ResultHandler listener = (RepairColorfulManActivity.ResultHandler) holder.listener;
      GuideLog.info("任务执行失败");
      listener.activity.handler.sendEmptyMessage(264);
      taskException.printStackTrace();
    }
  }
}
