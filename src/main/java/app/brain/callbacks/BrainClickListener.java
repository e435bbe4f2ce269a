/*
 * Handles back, pause, restart, save and play clicks for a dozen game and memory screens, one
 * BrainClickListener per button, with the action code picking the screen and the stored activity
 * cast to that screen's type. Restart branches stop the running timer, clear pending handler posts
 * and reset score text before starting a new countdown. The reaction-time branch is a small state
 * machine on the presenter's mode: start waiting, tap too early, or record a reaction. It keeps
 * every reaction time as a JSON array in SharedPreferences and recomputes best and average from it
 * after each tap. The postcard branch renders the visible card to a PNG and stores it under
 * Pictures/TimeMemory, and the last branch toggles audio playback.
 */
package app.brain.callbacks;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import app.ai.state.ToastHelper;
import app.mvp.GameView;
import app.brain.callbacks2.GameStepTask;
import app.brain.view.SimpleActionCallback;
import app.enums.DifficultyLevels;
import app.memory.PlaybackProgressTask;
import app.task.CountdownPresenter;
import app.task.CountdownTimer;
import app.task.RandomPromptPage;
import app.task.ReactionTimerPage;
import app.task.TimerTask2;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.brain.function.DontTapWhiteDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.MathCalculationDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.PrecisionAimDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.VisualMemoryDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.game.ColorReactionGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.DevilCalculationGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.DontTapWhiteGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.FormulaDecompositionGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.NumberPuzzleGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.PrecisionAimGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.ReactionTimeGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.WordMemoryGameActivity;
import com.obvetro.retouch.activity.repair.memory.PostcardActivity;
import com.obvetro.retouch.activity.repair.memory.TimeMemoryActivity;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONException;

public final class BrainClickListener
        implements View.OnClickListener {
    /**
     * Codes 0 to 12 have their own branches, and any other value goes to the time-memory playback
     * toggle.
     */
    public final int action;
    /**
     * Typed as the base activity. Each branch casts it to its own screen class, so a mismatched
     * code and activity fails only on click.
     */
    public final BaseMvpActivity activity;

    public BrainClickListener(BaseMvpActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                final DontTapWhiteDifficultyActivity activity = (DontTapWhiteDifficultyActivity) this.activity;
                int NO_VALUE = DontTapWhiteDifficultyActivity.NO_VALUE;
                activity.finish();
                break;
            }
            case 1: {
                final MathCalculationDifficultyActivity activity = (MathCalculationDifficultyActivity) this.activity;
                int defaultDifficulty = MathCalculationDifficultyActivity.DEFAULT_DIFFICULTY;
                // Plays a press animation, shrinking to 95% over 100 ms. The real work runs in
                // DialogActionRunnable2 with code 0 once the animation ends.
                view.animate()
                        .scaleX(0.95F)
                        .scaleY(0.95F)
                        .setDuration(100L)
                        .withEndAction(new DialogActionRunnable2(0, activity, view))
                        .start();
                break;
            }
            case 2: {
                PrecisionAimDifficultyActivity activity = (PrecisionAimDifficultyActivity) this.activity;
                int defaultLevel = PrecisionAimDifficultyActivity.defaultLevel;
                // Starts the precision-aim game with no extras, so nothing about difficulty
                // travels in this intent.
                Intent intent = new Intent(activity, PrecisionAimGameActivity.class);
                activity.startActivity(intent);
                break;
            }
            case 3: {
                final VisualMemoryDifficultyActivity activity = (VisualMemoryDifficultyActivity) this.activity;
                int defaultLevel = VisualMemoryDifficultyActivity.DEFAULT_LEVEL;
                activity.finish();
                break;
            }
            case 4: {
                final ColorReactionGameActivity activity = (ColorReactionGameActivity) this.activity;
                int ZERO_VALUE = ColorReactionGameActivity.ZERO_VALUE;
                ((CountdownPresenter) activity.presenter).pause();
                break;
            }
            case 5: {
                final DevilCalculationGameActivity activity = (DevilCalculationGameActivity) this.activity;
                // While a round is running, back opens the pause dialog. Otherwise it leaves the
                // screen.
                if (activity.playing) {
                    activity.showPauseDialog();
                } else {
                    activity.finish();
                }
                break;
            }
            case 6: {
                final DontTapWhiteGameActivity activity = (DontTapWhiteGameActivity) this.activity;
                int baseIndex = DontTapWhiteGameActivity.baseIndex;
                TimerTask2 timer = (TimerTask2) activity.presenter;
                // stop() is called only for a running timer, so a second tap does nothing.
                if (timer.running) {
                    timer.stop();
                }
                break;
            }
            case 7: {
                final FormulaDecompositionGameActivity activity = (FormulaDecompositionGameActivity) this.activity;
                int MAX_DEPTH = FormulaDecompositionGameActivity.MAX_DEPTH;
                // Feeds an opening parenthesis into the formula being typed.
                activity.appendToken("(");
                break;
            }
            case 8: {
                final NumberPuzzleGameActivity activity = (NumberPuzzleGameActivity) this.activity;
                // The reference is cleared after dismissing, so the screen no longer holds a
                // closed dialog.
                activity.pauseDialog.dismiss();
                activity.pauseDialog = null;
                CountdownTimer timer = (CountdownTimer) activity.presenter;
                // The old round's timer is stopped and all its handler posts dropped before the
                // reset, so no stale tick can change the new round.
                timer.running = false;
                timer.handler.removeCallbacksAndMessages(null);
                if (activity.scoreText != null) {
                    activity.scoreText.setText("0");
                }
                if (activity.timerText != null) {
                    // Resets the displayed time to 60 and the score to 0 before the new countdown
                    // starts.
                    activity.timerText.setText("60");
                }
                activity.showCountdown();
                break;
            }
            case 9: {
                final PrecisionAimGameActivity activity = (PrecisionAimGameActivity) this.activity;
                activity.pauseDialog.dismiss();
                activity.pauseDialog = null;
                ReactionTimerPage presenter = (ReactionTimerPage) activity.presenter;
                // Stops the old round and drops its queued callbacks before any new countdown can
                // schedule its own.
                presenter.running = false;
                presenter.handler.removeCallbacksAndMessages(null);
                if (activity.scoreText != null) {
                    activity.scoreText.setText("0");
                }
                if (activity.aimView != null) {
                    // Deactivates the target and restores full opacity, and invalidate() redraws
                    // it in that idle state.
                    activity.aimView.active = false;
                    activity.aimView.setAlpha(1.0F);
                    activity.aimView.invalidate();
                }
                activity.startCountdown();
                break;
            }
            case 10: {
                final ReactionTimeGameActivity activity = (ReactionTimeGameActivity) this.activity;
                final int RESULT_LIMIT = ReactionTimeGameActivity.RESULT_LIMIT;
                RandomPromptPage randomPromptPage = (RandomPromptPage) activity.presenter;
                // Only ordinals 0, 1 and 2 have branches. Any other mode ignores the tap.
                int mode = DifficultyLevels.ordinal(randomPromptPage.mode);
                switch (mode) {
                    case 0: {
                        // Idle: start waiting and show the signal after a random delay
                        randomPromptPage.mode = 2;
                        GameView gameView = randomPromptPage.view;
                        if (gameView != null) {
                            ((SimpleActionCallback) gameView).onActionC();
                        }
                        // nextInt(3000) gives 0 to 2999, so the signal step runs 1000 to 3999 ms
                        // later. For example, a draw of 1500 posts it after 2500 ms.
                        int randomDelay = randomPromptPage.random.nextInt(3000) + 1000;
                        randomPromptPage
                                .handler
                                .postDelayed(new GameStepTask(randomPromptPage, 7),
                                        randomDelay);
                        break;
                    }
                    case 1: {
                        // Tapped before the signal appeared
                        randomPromptPage.handler.removeCallbacksAndMessages(null);
                        GameView gameView = randomPromptPage.view;
                        if (gameView != null) {
                            ((SimpleActionCallback) gameView).onActionA();
                        }
                        randomPromptPage.reset();
                        break;
                    }
                    case 2: {
                        // A lastTime of zero or less means there is no start time to measure from,
                        // and the tap records nothing.
                        if (randomPromptPage.lastTime > 0L) {
                            long currentTime = System.currentTimeMillis();
                            // For example, a lastTime of 10000 and a current time of 10350 give a
                            // reaction of 350 ms.
                            long reactionTime = currentTime - randomPromptPage.lastTime;
                            // Clearing the start time means a second tap in the same mode finds
                            // zero and records nothing.
                            randomPromptPage.lastTime = 0L;
                            randomPromptPage.mode = 4;
                            SharedPreferences prefs = randomPromptPage
                                    .getContext()
                                    .getSharedPreferences("ReactionTimePrefs", Context.MODE_PRIVATE);
                            // The history is a JSON array string, and "[]" stands in when nothing
                            // has been saved yet.
                            String jsonStr = prefs.getString("reaction_times_list", "[]");
                            try {
                                JSONArray array = new JSONArray(jsonStr);
                                array.put(reactionTime);
                                prefs.edit()
                                        .putString("reaction_times_list", array.toString())
                                        .apply();
                            } catch (JSONException jsonException) {
                                // On a parse failure the new time is not saved, but best and
                                // average are still computed and shown.
                                jsonException.printStackTrace();
                            }
                            SharedPreferences prefs2 = randomPromptPage
                                    .getContext()
                                    .getSharedPreferences("ReactionTimePrefs", Context.MODE_PRIVATE);
                            // Re-reading right after apply() sees the new entry, because apply()
                            // updates the in-memory preferences at once.
                            String listStr = prefs2.getString("reaction_times_list", "[]");
                            // Best time, or -1 when there is no data
                            long bestTime;
                            try {
                                JSONArray array = new JSONArray(listStr);
                                if (array.length() != 0) {
                                    // Takes the minimum over the list. For example, [420, 350,
                                    // 510] gives 350.
                                    bestTime = Long.MAX_VALUE;
                                    for (int i = 0; i < array.length(); ++i) {
                                        long val = array.getLong(i);
                                        if (val < bestTime) {
                                            bestTime = val;
                                        }
                                    }
                                } else {
                                    bestTime = -1L;
                                }
                            } catch (JSONException e) {
                                // A history that cannot be parsed reports -1, the same as an empty
                                // one.
                                bestTime = -1L;
                            }
                            SharedPreferences prefs3 = randomPromptPage
                                    .getContext()
                                    .getSharedPreferences("ReactionTimePrefs", Context.MODE_PRIVATE);
                            String listStr2 = prefs3.getString("reaction_times_list", "[]");
                            // Average time, or -1 when there is no data
                            long avgTime = -1L;
                            try {
                                JSONArray array = new JSONArray(listStr2);
                                if(array.length()!=0){
                                    long sum = 0L;

                                    for(int i = 0; i < array.length(); ++i) {
                                        sum += array.getLong(i);
                                    }

                                    // Integer division truncates. For example, [420, 350, 510]
                                    // sums to 1280, and 1280 / 3 gives 426.
                                    avgTime=sum / (long)array.length();

                                }
                            } catch (JSONException e) {
                                avgTime = -1L;
                            }
                            GameView gameView = randomPromptPage.view;
                            if (gameView != null) {
                                ((SimpleActionCallback) gameView).onTimingUpdate(reactionTime, bestTime, avgTime);
                            }
                        }
                    }
                }
                break;
            }
            case 11: {
                final WordMemoryGameActivity activity = (WordMemoryGameActivity) this.activity;
                int INITIAL_SCORE = WordMemoryGameActivity.INITIAL_SCORE;
                activity.finish();
                break;
            }
            case 12: {
                final PostcardActivity activity = (PostcardActivity) this.activity;
                // Captures whichever side of the card is showing at the moment.
                View targetView = activity.showFront ? activity.frontCard : activity.backCard;
                // The bitmap takes the view's current on-screen size.
                Bitmap bitmap = Bitmap.createBitmap(targetView.getWidth(), targetView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                targetView.draw(canvas);
                try {
                    // The millisecond timestamp keeps the names of successive saves distinct.
                    String fileName = "postcard_" + System.currentTimeMillis() + ".png";
                    // On API 29 and later, the image is inserted through MediaStore with a
                    // relative path under Pictures/TimeMemory, instead of writing a file path
                    // directly.
                    if (Build.VERSION.SDK_INT >= 29) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/TimeMemory");
                        Uri uri = activity.getContentResolver()
                                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        if (uri != null) {
                            OutputStream out = activity.getContentResolver().openOutputStream(uri);
                            if (out != null) {
                                // Hand-written resource handling: an error while compressing is
                                // rethrown, and an error from close() is attached to it as
                                // suppressed instead of replacing it.
                                Throwable suppressedException = null;
                                try {
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                } catch (Throwable th) {
                                    suppressedException = th;
                                    throw th;
                                } finally {
                                    if (out != null) {
                                        if (suppressedException != null) {
                                            try {
                                                out.close();
                                            } catch (Throwable suppressed) {
                                                suppressedException.addSuppressed(suppressed);
                                            }
                                        } else {
                                            out.close();
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Below API 29, the file is written into the public Pictures/TimeMemory
                        // folder, which is created first if it is missing.
                        File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        File saveDir = new File(picturesDir, "TimeMemory");
                        if (!saveDir.exists()) {
                            saveDir.mkdirs();
                        }
                        File outputFile = new File(saveDir, fileName);
                        // try-with-resources closes the stream even if compress throws.
                        try (FileOutputStream fos = new FileOutputStream(outputFile)) {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        }
                    }
                    ToastHelper.showToast(activity.getString(R.string.postcard_save_success));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.showToast("保存失败: " + e.getMessage());
                }
                break;
            }
            default: {
                final TimeMemoryActivity activity = (TimeMemoryActivity) this.activity;
                // Pausing stops the player, clears the flag and drops the handler with its pending
                // posts, so the progress task stops.
                if (activity.playingFlag) {
                    if (activity.player != null) {
                        activity.player.pause();
                    }
                    activity.playingFlag = false;
                    if (activity.playHandler != null) {
                        activity.playHandler.removeCallbacksAndMessages(null);
                        activity.playHandler = null;
                    }
                } else {
                    // Resuming prepares playback, then starts the player and posts
                    // PlaybackProgressTask on a new main-looper handler.
                    activity.startPlayback();
                    if (activity.player != null) {
                        activity.player.start();
                    }
                    activity.playingFlag = true;
                    activity.playHandler = new Handler(Looper.getMainLooper());
                    activity.playHandler.post(new PlaybackProgressTask(activity));
                }
                break;
            }
        }
    }
}
