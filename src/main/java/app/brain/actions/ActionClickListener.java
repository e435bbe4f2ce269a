/*
 * Dispatches button clicks for several screens through one View.OnClickListener. The constructor
 * stores a target object and an integer action code, and onClick switches on the code, casts the
 * target to the type that code expects and runs a short handler. Codes 0 to 11 each name a
 * concrete target type, and any other code treats the target as a GuideListenerAdapter. The
 * handlers start activities, finish or dismiss the target, stop presenter timers, or post a screen
 * capture. A listener built with a code and a target of the wrong type throws ClassCastException
 * on its first click, not when it is constructed.
 */
package app.brain.actions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.task.CountdownTimer2;
import app.task.FormulaDecompositionPresenter;
import app.task.TimerPage;

import app.brain.view.ZoomCallback;

import app.mvp.GameView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.IDPhotoGuideListener;
import com.obvetro.retouch.activity.IDPhotoActivity;
import com.obvetro.retouch.activity.RepairTaskRunnable;
import com.obvetro.retouch.activity.repair.brain.BrainAgeReportActivity;
import com.obvetro.retouch.activity.repair.brain.BrainAgeTestActivity;
import com.obvetro.retouch.activity.repair.brain.BrainTrainingActivity;
import com.obvetro.retouch.activity.repair.brain.function.DontTapWhiteDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.HandEyeCoordinationDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.NumberMemoryDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.game.DontTapWhiteGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.FormulaDecompositionGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.HandEyeCoordinationGameActivity;
import com.obvetro.retouch.activity.repair.memory.CloudStorageExpandActivity;
import com.obvetro.retouch.activity.repair.memory.MyTimeMemoryActivity;
import com.obvetro.retouch.activity.repair.memory.PostcardActivity;
import com.obvetro.retouch.activity.repair.memory.TimeMemoryActivity;
import com.obvetro.retouch.activity.repair.memory.TimeMemoryPreviewActivity;
import com.obvetro.retouch.mvp.BaseMvpActivity;
import com.obvetro.retouch.ui.view.guideview.GuideListenerAdapter;
import com.obvetro.retouch.ui.view.guideview.GuideOverlay;
import app.task.TimerTask2;

/**
 * 按钮点击事件分发器
 */
public final class ActionClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: values 0 to 11 have their own cases, and every other value
     * falls into the default guide branch.
     */
    public final int action;

    /**
     * Object the chosen branch acts on; its runtime type must match the cast in that branch.
     */
    public final Object target;

    /**
     * Stores both values unchanged. Nothing checks that the code fits the target type, so the
     * caller must pair them correctly.
     */
    public ActionClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        Object target = this.target;
        switch (action) {
            case 0: {
                AppCompatActivity activity = (BrainAgeReportActivity) target;
                try {
                    View content = (LinearLayout) activity.findViewById(R.id.content_to_share);
                    ScrollView scrollView = (ScrollView) activity.findViewById(R.id.scroll_view);
                    if (content != null && scrollView != null) {
                        // Resets the scroll offset before the capture is posted.
                        // RepairTaskRunnable with code 2 runs on a later pass of the content
                        // view's message loop, after the scroll has been applied.
                        scrollView.scrollTo(0, 0);
                        content.post(new RepairTaskRunnable(2, activity, content));
                    } else {
                        // Missing views, or any exception below, end in a short toast instead
                        // of a crash.
                        Toast.makeText(activity, "\u622a\u56fe\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // The exception message is appended to the toast text, so the reason for the
                    // failure is shown briefly.
                    Toast.makeText(activity, "\u5206\u4eab\u5931\u8d25: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 1: {
                Context context = (BrainTrainingActivity) target;
                // Reads the stored brain age from the private brain_age_test preferences. The
                // default -1, and any value of zero or below, counts as no result and opens the
                // test. A stored 35 opens the report with brain_age=35.
                int brainAge = context.getSharedPreferences("brain_age_test", Context.MODE_PRIVATE).getInt("brain_age", -1);
                if (brainAge > 0) {
                    Intent intent = new Intent(context, BrainAgeReportActivity.class);
                    intent.putExtra("brain_age", brainAge);
                    context.startActivity(intent);
                } else {
                    context.startActivity(new Intent(context, BrainAgeTestActivity.class));
                }
                break;
            }
            case 2: {
                // Closes the dialog that was passed in as the target.
                Dialog dialogOrNull = (Dialog) target;
                dialogOrNull.dismiss();
                break;
            }
            case 3: {
                Context context = (HandEyeCoordinationDifficultyActivity) target;
                context.startActivity(new Intent(context, HandEyeCoordinationGameActivity.class));
                break;
            }
            case 4: {
                Activity activity = (NumberMemoryDifficultyActivity) target;
                activity.finish();
                break;
            }
            case 5: {
                DontTapWhiteGameActivity activity = (DontTapWhiteGameActivity) target;
                // pauseDialog must be non-null here. The handler clears running and removes every
                // pending message from the presenter's handler before finish(), so no queued tick
                // fires against a finished activity.
                activity.pauseDialog.dismiss();
                activity.pauseDialog = null;
                TimerTask2 presenter = (TimerTask2) activity.presenter;
                presenter.running = false;
                presenter.handler.removeCallbacksAndMessages(null);
                activity.finish();
                break;
            }
            case 6: {
                BaseMvpActivity activity = (FormulaDecompositionGameActivity) target;
                ((FormulaDecompositionPresenter) activity.presenter).pause();
                break;
            }
            case 7: {
                BaseMvpActivity activity = (HandEyeCoordinationGameActivity) target;
                TimerPage presenter = (TimerPage) activity.presenter;
                // Acts only while the game is running, so a second click does nothing. The view's
                // zoom is cancelled only when a view is attached.
                if (presenter.running) {
                    presenter.running = false;
                    presenter.handler.removeCallbacksAndMessages(null);
                    GameView gameView = presenter.view;
                    if (gameView != null) {
                        ((ZoomCallback) gameView).onZoomCancel();
                    }
                }
                break;
            }
            case 8: {
                // Opens the cloud storage screen on top of the memory list.
                Context context = (MyTimeMemoryActivity) target;
                context.startActivity(new Intent(context, CloudStorageExpandActivity.class));
                break;
            }
            case 9: {
                // Closes the postcard screen.
                Activity activity = (PostcardActivity) target;
                activity.finish();
                break;
            }
            case 10: {
                Activity activity = (TimeMemoryActivity) target;
                activity.finish();
                break;
            }
            case 11: {
                TimeMemoryPreviewActivity activity = (TimeMemoryPreviewActivity) target;
                // Logs the three values that the postcard will receive.
                Log.d("TimeMemoryPreview", "\u6253\u5f00\u660e\u4fe1\u7247 - photoPath: " + activity.photoPath);
                Log.d("TimeMemoryPreview", "\u6253\u5f00\u660e\u4fe1\u7247 - userText: " + activity.userText);
                Log.d("TimeMemoryPreview", "\u6253\u5f00\u660e\u4fe1\u7247 - quoteText: " + activity.quoteText);
                String photoPath = activity.photoPath;
                String userText = activity.userText;
                String quoteText = activity.quoteText;
                String audioPath = activity.voicePath;
                int memoryId = activity.memoryId;
                Intent intent = new Intent(activity, PostcardActivity.class);
                intent.putExtra("extra_photo_uri", photoPath);
                // The capture time is always sent as null. The other extras are copied from the
                // preview activity's fields, with memoryId sent as an int.
                intent.putExtra("extra_capture_time", (String) null);
                intent.putExtra("extra_text_content", userText);
                intent.putExtra("extra_ai_content", quoteText);
                intent.putExtra("extra_audio_path", audioPath);
                intent.putExtra("extra_id", memoryId);
                activity.startActivity(intent);
                break;
            }
            default: {
                GuideOverlay.Callback callback = ((GuideListenerAdapter) target).callback;
                // A guide without a callback ignores the click; the ID-photo guide closes its
                // highlight.
                if (callback != null) {
                    // Assumes the callback is an IDPhotoGuideListener. The guideView null check
                    // skips dismissal when no guide view exists.
                    IDPhotoActivity activity = ((IDPhotoGuideListener) callback).activity;
                    if (activity.guideView != null) {
                        activity.guideView.dismiss();
                    }
                }
                break;
            }
        }
    }

}
