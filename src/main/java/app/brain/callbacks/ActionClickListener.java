/*
 * Turns a view click into one of eleven behaviours picked by the action code fixed at
 * construction. Each case casts the shared target to the one type it works on, so a listener built
 * with a mismatched target throws ClassCastException on the first click. Most cases are a single
 * step on an activity or dialog: finish it, start another screen, dismiss a dialog or append a
 * token. The rest read and write fields the activities expose directly, such as the postcard's
 * face and animation flags and the preview's player, handler and progress task.
 */
package app.brain.callbacks;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.PicViewActivity;
import com.obvetro.retouch.activity.repair.brain.function.ChimpanzeeTestDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.FormulaDecompositionDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.MarkTraceDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.NumberPuzzleDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.game.FormulaDecompositionGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.MarkTraceGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.VisualMemoryGameActivity;
import com.obvetro.retouch.activity.repair.interest.InterestPictureSwipeActivity;
import com.obvetro.retouch.activity.repair.memory.PostcardActivity;
import com.obvetro.retouch.activity.repair.memory.TimeMemoryActivity;
import com.obvetro.retouch.activity.repair.memory.TimeMemoryPreviewActivity;

import app.brain.actions.ResultRunnable;
import app.memory.PreviewProgressUpdater;

import java.util.ArrayList;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Cast anew on every click. Action values 0 to 9 each have their own case, and any other
     * value, negative included, falls to the playback toggle in default.
     */
    public final Object target;
    public final int action;

    public ActionClickListener(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                ChimpanzeeTestDifficultyActivity activity = (ChimpanzeeTestDifficultyActivity) target;
                // Shrinks the view to 95% over 100 ms, and only when that animation ends hands the
                // activity and view to ResultRunnable with code 1.
                v.animate().scaleX(0.95f).scaleY(0.95f).setDuration(100).withEndAction(new ResultRunnable(activity, v, 1)).start();
                break;
            }
            case 1: {
                FormulaDecompositionDifficultyActivity activity = (FormulaDecompositionDifficultyActivity) target;
                activity.finish();
                break;
            }
            case 2: {
                MarkTraceDifficultyActivity activity = (MarkTraceDifficultyActivity) target;
                Intent intent = new Intent(activity, MarkTraceGameActivity.class);
                activity.startActivity(intent);
                break;
            }
            case 3: {
                NumberPuzzleDifficultyActivity activity = (NumberPuzzleDifficultyActivity) target;
                activity.finish();
                break;
            }
            case 4: {
                FormulaDecompositionGameActivity activity = (FormulaDecompositionGameActivity) target;
                activity.appendToken("-");
                break;
            }
            case 5: {
                VisualMemoryGameActivity activity = (VisualMemoryGameActivity) target;
                activity.pauseDialog.dismiss();
                break;
            }
            case 6: {
                InterestPictureSwipeActivity activity = (InterestPictureSwipeActivity) target;
                activity.finish();
                break;
            }
            case 7: {
                AlertDialog dialog = (AlertDialog) target;
                dialog.dismiss();
                break;
            }
            case 8: {
                PostcardActivity activity = (PostcardActivity) target;
                // Flips only from the back and only while no flip is running, so a tap on the
                // front or a repeated tap mid-animation does nothing.
                if (!activity.showFront && !activity.animating) {
                    activity.flipToFront();
                    break;
                }
                break;
            }
            case 9: {
                TimeMemoryActivity activity = (TimeMemoryActivity) target;
                Intent intent = new Intent(activity, PicViewActivity.class);
                // The viewer gets a one-item list holding photoUri, plus position 0, which is the
                // index of that item.
                ArrayList<String> uriList = new ArrayList<>();
                uriList.add(activity.photoUri);
                intent.putStringArrayListExtra("path", uriList);
                intent.putExtra("position", 0);
                activity.startActivity(intent);
                break;
            }
            default: {
                TimeMemoryPreviewActivity activity = (TimeMemoryPreviewActivity) target;
                // Toggles playback based on isPlaying. With a null mediaPlayer neither branch
                // changes anything, so state, icon and progress task stay as they were.
                if (activity.isPlaying) {
                    if (activity.mediaPlayer != null) {
                        activity.mediaPlayer.pause();
                        activity.isPlaying = false;
                        activity.playIcon.setImageResource(R.drawable.ic_play_arrow);
                        if (activity.progressTask != null) {
                            // Removes the queued updater from the handler so progress stops being
                            // posted while paused. The field keeps the old task until the next
                            // start replaces it.
                            activity.handler.removeCallbacks(activity.progressTask);
                            break;
                        }
                    }
                } else if (activity.mediaPlayer != null) {
                    activity.mediaPlayer.start();
                    activity.isPlaying = true;
                    activity.playIcon.setImageResource(R.drawable.ic_pause);
                    // Each start builds a new updater and posts it at once rather than reusing the
                    // removed one.
                    activity.progressTask = new PreviewProgressUpdater(activity);
                    activity.handler.post(activity.progressTask);
                    break;
                }
                break;
            }
        }
    }
}
