/*
 * Types 0 and 1 call AiApiClient.restoreManual with the submitted bitmap and the screen's stored
 * bitmap, then message the screen's handler. Success sends code 65537 with the result bitmap;
 * failure sends code 65538 with no payload. Type 0 is started on a new thread by
 * ManualRepairCallback. Type 2 captures a layout, stamps a watermark and passes it to TaskRunnable
 * on TaskExecutor. Type 3 sets a view background, and any other type removes the number memory
 * game's result and overlay views. Types 2 onward touch views and show toasts, so they need the
 * main thread.
 */
package com.obvetro.retouch.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.ai.state.TaskException;
import app.ai.state.TaskExecutor;
import app.brain.actions.TaskRunnable;
import app.user.AiTaskLauncher;
import app.util.AiApiClient;

import com.obvetro.retouch.activity.repair.RepairEliminateActivity;
import com.obvetro.retouch.activity.repair.brain.BrainAgeReportActivity;
import com.obvetro.retouch.activity.repair.brain.game.NumberMemoryGameActivity;

/**
 * Runs one of several tasks, chosen by taskType, on the given pair of objects.
 */
public final class RepairTaskRunnable implements Runnable {

    /**
     * Selects the branch in run: 0 to 3 are explicit, and every other value takes the default
     * branch.
     */
    public final int taskType;
    /**
     * The concrete types of target and argument depend on taskType; for example, type 0 needs a
     * ManualRepairCallback and a Bitmap.
     */
    public final Object target;
    public final Object argument;

    public RepairTaskRunnable(int taskType, Object target, Object argument) {
        this.taskType = taskType;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0: {
                ManualRepairCallback cb = (ManualRepairCallback) target;
                Bitmap bitmap = (Bitmap) argument;
                ManualRepairActivity activity = cb.activity;
                try {
                    Bitmap result = AiApiClient.getInstance().restoreManual(bitmap, activity.originalBitmap);
                    // obtainMessage takes a pooled Message bound to the activity's handler; the
                    // restored bitmap travels in obj.
                    Message msg = activity.handler.obtainMessage();
                    msg.what = 65537;
                    msg.obj = result;
                    activity.handler.sendMessage(msg);
                } catch (TaskException e) {
                    e.printStackTrace();
                    activity.handler.sendEmptyMessage(65538);
                }
                break;
            }
            case 1: {
                // The eliminate screen passes itself.
                RepairEliminateActivity activity = (RepairEliminateActivity) target;
                Bitmap bitmap = (Bitmap) argument;
                try {
                    try {
                        Bitmap result = AiApiClient.getInstance().restoreManual(bitmap, activity.currentBitmap);
                        Message msg = activity.uiHandler.obtainMessage();
                        msg.what = 65537;
                        msg.obj = result;
                        activity.uiHandler.sendMessage(msg);
                    } catch (TaskException e) {
                        activity.uiHandler.sendEmptyMessage(65538);
                        e.printStackTrace();
                    }
                } finally {
                    AiTaskLauncher.getInstance().sendLocationBroadcast(
                            activity.mContext,
                            22);
                }
                break;
            }
            case 2: {
                BrainAgeReportActivity activity = (BrainAgeReportActivity) target;
                LinearLayout contentView = (LinearLayout) argument;
                // Stays null if capture fails. For example, createBitmap rejects a layout with
                // zero width or height, and the branch then only shows the failure toast.
                Bitmap bitmap = null;
                try {
                    Bitmap captured = Bitmap.createBitmap(contentView.getWidth(), contentView.getHeight(),
                            Bitmap.Config.ARGB_8888);
                    contentView.draw(new Canvas(captured));
                    bitmap = captured;
                } catch (Exception e) {
                }
                if (bitmap != null) {
                    // Draw a watermark text in the bottom right corner
                    try {
                        // The watermark is drawn on a mutable copy; if that step fails, the
                        // unmarked capture is still shared.
                        Bitmap marked = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        Canvas canvas = new Canvas(marked);
                        Paint paint = new Paint();
                        paint.setColor(Color.parseColor("#40000000"));
                        paint.setTextSize(activity.getResources().getDisplayMetrics().density * 12.0F);
                        paint.setAntiAlias(true);
                        paint.setTypeface(Typeface.DEFAULT);
                        float textWidth = paint.measureText("脑龄评估");
                        float density = activity.getResources().getDisplayMetrics().density;
                        // The text ends 16 dp from the right edge, with its baseline 16 dp above
                        // the bottom. At density 3 on a 1080 by 1920 capture with text width 144,
                        // x = 1080 - 144 - 48 = 888 and y = 1920 - 48 = 1872.
                        float left = marked.getWidth() - textWidth;
                        float margin = density * 16.0F;
                        canvas.drawText("脑龄评估", left - margin, marked.getHeight() - margin, paint);
                        bitmap = marked;
                    } catch (Exception e) {
                    }
                    Toast.makeText(activity, "正在生成分享图片...", Toast.LENGTH_SHORT).show();
                    // Sharing continues asynchronously: TaskRunnable receives the activity, the
                    // bitmap and 0.
                    TaskExecutor.getInstance().execute(new TaskRunnable(activity, bitmap, 0));
                } else {
                    Toast.makeText(activity, "截图失败", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 3: {
                View view = (View) target;
                Drawable bg = (Drawable) argument;
                view.setBackgroundDrawable(bg);
                break;
            }
            default: {
                NumberMemoryGameActivity activity = (NumberMemoryGameActivity) target;
                ViewGroup container = (ViewGroup) argument;
                // Each view is removed and its field cleared only if present, so running this
                // branch twice leaves no error.
                if (activity.resultText != null) {
                    container.removeView(activity.resultText);
                    activity.resultText = null;
                }
                if (activity.overlayView != null) {
                    container.removeView(activity.overlayView);
                    activity.overlayView = null;
                }
                break;
            }
        }
    }
}
