/*
 * Runs work steps for the brain and template screens, chosen by an action code. Code 0 writes the
 * report bitmap to a cached PNG and returns through runOnUiThread: ResultRunnable code 0 receives
 * the Uri on success, and BrainTaskRunnable code 0 receives the IOException on failure. Code 1
 * builds and shows the chimpanzee difficulty dialog. Every other code stores a loaded template
 * description and queues the next loading step. The dialog and template branches work with views
 * directly, so they must run on the UI thread.
 */
package app.brain.actions;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import app.task.ChimpanzeeDifficultyPresenter;
import app.task.EmptyPageB;
import app.task.TemplateLoaderTwo;

import app.mvp.BasePresenter;

import app.brain.callbacks.ConfirmClickListener;
import app.brain.callbacks.DialogClickListener;
import app.brain.callbacks.DifficultyClickListener;
import app.brain.callbacks.MultiClickListener;

import app.ai.state.ToastHelper;
import app.util.DeviceUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.brain.BrainAgeReportActivity;
import com.obvetro.retouch.activity.repair.brain.function.ChimpanzeeTestDifficultyActivity;
import com.obvetro.retouch.activity.repair.interest.InterestPictureTemplateActivity;
import com.obvetro.retouch.model.ModeInfo;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 任务执行器
 */
public final class TaskRunnable implements Runnable {

    /**
     * Branch selector: 0 saves the report, 1 opens the difficulty dialog, and anything else
     * handles the template info.
     */
    public final int action;

    public final BaseMvpActivity activity;
    /**
     * Holds a Bitmap, a View or a ModeInfo, depending on the action.
     */
    public final Object payload;

    public TaskRunnable(BaseMvpActivity activity, Object payload, int action) {
        this.action = action;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int action = this.action;
        Object payload = this.payload;
        switch (action) {
            case 0: {
                BrainAgeReportActivity reportActivity = (BrainAgeReportActivity) this.activity;
                Bitmap bitmap = (Bitmap) payload;
                try {
                    // Writes into an images folder under the cache directory. The mkdirs result is
                    // ignored, so an existing folder is fine. The millisecond timestamp in each
                    // name, brain_age_report_<millis>.png, keeps one share from overwriting
                    // another.
                    File dir = new File(reportActivity.getCacheDir(), "images");
                    dir.mkdirs();
                    File file = new File(dir, "brain_age_report_" + System.currentTimeMillis() + ".png");
                    FileOutputStream stream = new FileOutputStream(file);
                    try {
                        // PNG is lossless, so the quality value 100 does not change the output.
                        // The finally block closes the stream even when compress or flush throws.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        stream.flush();
                    } finally {
                        stream.close();
                    }
                    // The authority is the package name plus .fileprovider. If no FileProvider
                    // with that authority is declared, getUriForFile throws
                    // IllegalArgumentException.
                    Uri uri = FileProvider.getUriForFile(reportActivity,
                            reportActivity.getPackageName() + ".fileprovider", file);
                    reportActivity.runOnUiThread(new ResultRunnable(reportActivity, uri, 0));
                } catch (IOException e) {
                    reportActivity.runOnUiThread(new BrainTaskRunnable(reportActivity, e, 0));
                }
                break;
            }
            case 1: {
                ChimpanzeeTestDifficultyActivity chimpActivity = (ChimpanzeeTestDifficultyActivity) this.activity;
                View pressedView = (View) payload;
                // Returns the pressed view to full scale over 100 ms while the dialog is built.
                pressedView.animate().scaleX(1.0F).scaleY(1.0F).setDuration(100L).start();

                Dialog dialog = new Dialog(chimpActivity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                View view = LayoutInflater.from(chimpActivity).inflate(R.layout.dialog_difficulty_selection_chimp, null);
                dialog.setContentView(view);

                Window window = dialog.getWindow();
                if (window != null) {
                    // DialogUtils.setupWindow with code 0 supplies the window params. The width is
                    // then set to 80 percent of the display, so a 1080 px wide screen gives 864
                    // px.
                    WindowManager.LayoutParams params = DialogUtils.setupWindow(0, window, dialog);
                    params.width = (int) (DeviceUtils.getDisplayWidth() * 0.8);
                    window.setAttributes(params);
                }

                // Copies the presenter's difficulty into the activity before the selection
                // highlight is drawn from it.
                chimpActivity.difficulty = ((ChimpanzeeDifficultyPresenter) chimpActivity.presenter).difficulty;

                View diff1 = view.findViewById(R.id.difficulty_easy);
                View diff2 = view.findViewById(R.id.difficulty_medium);
                View diff3 = view.findViewById(R.id.difficulty_hard);

                View cancelBtn = view.findViewById(R.id.btn_cancel);
                View strtBtn = view.findViewById(R.id.btn_confirm);

                ChimpanzeeTestDifficultyActivity.updateDifficultySelection(view, chimpActivity.difficulty);

                // Each level button has its own listener class, built with the activity and the
                // dialog view. Cancel closes the dialog through TaskClickListener code 1, and the
                // confirm listener also receives the dialog.
                diff1.setOnClickListener(new MultiClickListener(0, chimpActivity, view));
                diff2.setOnClickListener(new DialogClickListener(chimpActivity, view, 0));
                diff3.setOnClickListener(new DifficultyClickListener(chimpActivity, view, 0));
                cancelBtn.setOnClickListener(new TaskClickListener(dialog, 1));
                strtBtn.setOnClickListener(new ConfirmClickListener(chimpActivity, dialog, 0));

                // A cancelable dialog can also be closed with back or with a touch outside it.
                dialog.setCancelable(true);
                dialog.show();

                break;
            }
            default: {
                InterestPictureTemplateActivity templateActivity = (InterestPictureTemplateActivity) this.activity;
                ModeInfo info = (ModeInfo) payload;
                // A null ModeInfo means the template failed to load: the loading dialog closes, a
                // toast appears and the screen finishes. Otherwise the info is stored and
                // TemplateLoaderTwo is queued through BasePresenter.execute with the screen's
                // presenter.
                if (info == null) {
                    templateActivity.loadingHelper.dismissDialog();
                    ToastHelper.show("\u6a21\u677f\u52a0\u8f7d\u5931\u8d25~");
                    templateActivity.finish();
                } else {
                    templateActivity.modeInfo = info;
                    DisplayMetrics metrics = new DisplayMetrics();
                    templateActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int halfWidth = metrics.widthPixels / 2;
                    EmptyPageB presenter = (EmptyPageB) templateActivity.presenter;
                    BasePresenter.execute(new TemplateLoaderTwo(presenter));
                }
                break;
            }
        }
    }
}
