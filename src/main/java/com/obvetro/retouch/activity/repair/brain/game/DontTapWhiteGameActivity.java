/*
 * Runs a tile-tapping game screen. initViews makes the window draw edge to edge, binds the views,
 * maps an optional "difficulty" intent extra onto the presenter's state and posts an
 * ActionRunnable to the game container. startCountdown lays a dimmed 3-2-1 countdown over the game
 * and then hands off to DontTapWhiteStartTask. The TimerTask2 presenter calls back through the
 * RangeCallback methods to update the score, the timer, the pause dialog and the game-over dialog.
 * GameRow builds rows of four cells, one of them black, and adds each row straight into
 * gameContainer; the shared handler carries both the countdown and tickTask.
 */
package com.obvetro.retouch.activity.repair.brain.game;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.media.SchulteAndTileLevels;
import android.support.v4.media.TextAndBitmapHelpers;
import android.support.v4.media.AnimatorHelpers;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.brain.actions.ActionClickListener;
import app.brain.actions.DialogUtils;
import app.brain.actions.ViewClickDispatcher;
import app.brain.callbacks.BrainClickListener;
import app.brain.callbacks.DifficultySaveListener;
import app.brain.callbacks.RestartDialogListener;
import app.brain.callbacks2.ActionRunnable;
import app.brain.callbacks2.DontTapWhiteBackKeyListener;
import app.brain.callbacks2.DontTapWhiteStartTask;
import app.brain.view.RangeCallback;
import app.mvp.BasePresenter;
import app.task.TimerTask2;
import app.util.DeviceUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import java.util.ArrayList;
import java.util.Random;

/**
 * Implements RangeCallback, whose four methods below update the score pulse, the timer colour, the
 * game-over dialog and the pause dialog.
 */
public class DontTapWhiteGameActivity extends BaseMvpActivity implements RangeCallback {
    public FrameLayout gameContainer;
    public TextView scoreText;
    public TextView timerText;
    public View gameRoot;
    public Dialog pauseDialog;
    public static final int baseIndex = 0;
    public final Random random = new Random();
    /**
     * Pixel height given to each GameRow when it is built, so it must be set before any row is
     * constructed.
     */
    public float rowHeight;
    /**
     * One handler carries both the countdown steps and tickTask, which lets onDestroy drop all of
     * them with a single call.
     */
    public final Handler handler = new Handler();
    public final ArrayList<GameRow> rows = new ArrayList<>();
    /**
     * The pending tick on handler, or null when none is queued; onRangeCancel removes it and sets
     * it back to null.
     */
    public TileFallRunnable tickTask;
    public int containerHeight = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_dont_tap_white_game;
    }

    @Override
    public final BasePresenter createPresenter() {
        return new TimerTask2();
    }

    @Override
    public final void initViews() {
        if (getActionBar() != null) {
            getActionBar().hide();
        }

        // Drawing the system bar backgrounds and clearing the translucent flags lets the
        // transparent colours below take effect; the layout flags then let content extend under
        // both bars.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        gameRoot = findViewById(R.id.game_root);
        gameContainer = findViewById(R.id.game_container);
        scoreText = findViewById(R.id.score_text);
        timerText = findViewById(R.id.timer_text);

        View pauseBtn = findViewById(R.id.pause_btn_game);
        if (pauseBtn != null) {
            // The pause button is optional in the layout, so a missing view just leaves the game
            // without one.
            pauseBtn.setOnClickListener(new BrainClickListener(this, 6));
        }

        // A null extra leaves the presenter's state as it was; an unknown name makes tileLevelOf
        // throw, and the catch falls back to state 2.
        String diff = getIntent().getStringExtra("difficulty");
        if (diff != null) {
            try {
                ((TimerTask2) presenter).state = SchulteAndTileLevels.tileLevelOf(diff);
            } catch (IllegalArgumentException e2) {
                ((TimerTask2) presenter).state = 2;
            }
        }

        // Deferred with post so the runnable runs on a later pass of the UI thread, after
        // initViews has returned.
        gameContainer.post(new ActionRunnable(this, 1));
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, dp 4 gives 11.0 + 0.5 = 11.5, which truncates
     * to 11, and dp 1 gives 3.25, which truncates to 3.
     */
    public final int dpToPx(int dp) {
        return (int) ((getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

    public final void startCountdown() {
        // The overlay and the number are added to gameRoot's parent so they draw above the whole
        // game; the cast assumes that parent is a ViewGroup.
        final ViewGroup parent = (ViewGroup) gameRoot.getParent();
        // Dim overlay
        final View overlay = new View(this);
        overlay.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.setBackgroundColor(Color.parseColor("#80000000"));
        parent.addView(overlay);

        final TextView countdownText = new TextView(this);
        FrameLayout.LayoutParams cdLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centre gravity only takes effect if the parent is a FrameLayout, since these are
        // FrameLayout params.
        cdLp.gravity = Gravity.CENTER;
        countdownText.setLayoutParams(cdLp);
        // With no unit argument, the size is in sp.
        countdownText.setTextSize(120);
        countdownText.setTextColor(Color.WHITE);
        countdownText.setTypeface(null, Typeface.BOLD);
        parent.addView(countdownText);

        // Fade in overlay
        overlay.setAlpha(0f);
        overlay.animate().alpha(1f).setDuration(300).start();

        // Held in a one-element array so the anonymous runnable can decrement it, because captured
        // locals must be effectively final.
        final int[] count = {3};
        countdownText.setText(String.valueOf(count[0]));
        countdownText.setAlpha(0f);
        countdownText.setScaleX(0.5f);
        countdownText.setScaleY(0.5f);
        // Each digit fades in and grows from half size to full over 300 ms.
        AnimatorHelpers.start(TextAndBitmapHelpers.scaleTo(countdownText.animate().alpha(1f), 1f, 1f, 300L));

        // Timeline: "3" shows at once, "2" at 1 s and "1" at 2 s; at 3 s the count reaches 0 and
        // both views animate out.
        handler.postDelayed(new CountdownRunnable() {
            @Override
            public void run() {
                count[0]--;
                if (count[0] > 0) {
                    countdownText.setText(String.valueOf(count[0]));
                    countdownText.setScaleX(0.5f);
                    countdownText.setScaleY(0.5f);
                    countdownText.setAlpha(0f);
                    AnimatorHelpers.start(TextAndBitmapHelpers.scaleTo(countdownText.animate().alpha(1f), 1f, 1f, 300L));
                    // Reposts itself one second later while the count is still positive.
                    handler.postDelayed(this, 1000);
                } else {
                    // Animate out countdown and overlay
                    countdownText.animate().alpha(0f).scaleX(1.5f).scaleY(1.5f)
                            .setDuration(300).start();
                    // The start task runs only after the overlay's 300 ms fade has ended, and it
                    // receives the parent and both added views.
                    overlay.animate().alpha(0f).setDuration(300)
                            .withEndAction(new DontTapWhiteStartTask(this, parent, countdownText, overlay))
                            .start();
                }
            }
        }, 1000);
    }

    @Override
    public final void onRangeStart(int initialState) {
        if (scoreText != null) {
            scoreText.setText(String.valueOf(initialState));
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(scoreText, "scaleX", 1f, 1.2f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(scoreText, "scaleY", 1f, 1.2f, 1f);
            AnimatorSet anim = new AnimatorSet();
            anim.playTogether(scaleX, scaleY);
            anim.setDuration(200);
            anim.start();
        }
    }

    @Override
    public final void onRangeUpdate(int finalBestScore, int maxScore, int tickCount) {
        // Builds a new game-over dialog on each call, with the error section hidden.
        Dialog gameOverDialog = new Dialog(this);
        gameOverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_game_over, null);
        gameOverDialog.setContentView(dialogView);
        if (gameOverDialog.getWindow() != null) {
            WindowManager.LayoutParams lp = DialogUtils.createWindowParams(0,
                    gameOverDialog.getWindow(), gameOverDialog);
            // The dialog is 80 % of the display width, so 1080 px gives 864.
            lp.width = (int) (DeviceUtils.getDisplayWidth() * 0.8);
            gameOverDialog.getWindow().setAttributes(lp);
        }
        TextView finalScoreText = dialogView.findViewById(R.id.final_score_text);
        TextView bestScoreText = dialogView.findViewById(R.id.best_score_text);
        TextView avgScoreText = dialogView.findViewById(R.id.avg_score_text);
        Button restartBtn = dialogView.findViewById(R.id.btn_restart);
        Button backHomeBtn = dialogView.findViewById(R.id.btn_back_home);
        View errorInfoContainer = dialogView.findViewById(R.id.error_info_container);

        if (errorInfoContainer != null) {
            errorInfoContainer.setVisibility(View.GONE);
        }
        finalScoreText.setText(String.valueOf(finalBestScore));
        // A negative value is shown as "--" in both the best and the average fields.
        bestScoreText.setText(maxScore >= 0 ? String.valueOf(maxScore) : "--");
        avgScoreText.setText(tickCount >= 0 ? String.valueOf(tickCount) : "--");
        restartBtn.setOnClickListener(new RestartDialogListener(this, gameOverDialog, 2));
        backHomeBtn.setOnClickListener(new DifficultySaveListener(this, gameOverDialog, 4));
        // Not cancelable, so only the restart and back-home buttons close it.
        gameOverDialog.setCancelable(false);
        gameOverDialog.show();
    }

    @Override
    public final void onRangeDone(int finalScore) {
        if (timerText != null) {
            timerText.setText(String.valueOf(finalScore));
            // The text turns red at 10 or below (10 is red, 11 is dark), giving a warning as time
            // runs low.
            timerText.setTextColor(Color.parseColor(finalScore <= 10 ? "#FF3B30" : "#2C3E50"));
        }
    }

    @Override
    public final void onRangeCancel() {
        // Removing the queued tick stops the game from advancing while paused; nulling it lets
        // later code see that nothing is pending.
        if (tickTask != null) {
            handler.removeCallbacks(tickTask);
            tickTask = null;
        }

        // Show pause dialog
        pauseDialog = new Dialog(this);
        pauseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dv = LayoutInflater.from(this).inflate(R.layout.dialog_pause, null);
        pauseDialog.setContentView(dv);

        if (pauseDialog.getWindow() != null) {
            // A transparent window background leaves only the inflated layout visible instead of
            // the default dialog frame.
            pauseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = pauseDialog.getWindow().getAttributes();
            lp.width = (int) (DeviceUtils.getDisplayWidth() * 0.8);
            pauseDialog.getWindow().setAttributes(lp);
        }

        Button resumeBtn = dv.findViewById(R.id.btn_resume);
        Button restartBtn = dv.findViewById(R.id.btn_restart);
        Button exitBtn = dv.findViewById(R.id.btn_exit);

        // Resume uses com.obvetro.retouch.activity.ActionClickListener, while exit uses the
        // imported app.brain.actions.ActionClickListener; these are two different classes.
        resumeBtn.setOnClickListener(new com.obvetro.retouch.activity.ActionClickListener(this, 6));
        restartBtn.setOnClickListener(new ViewClickDispatcher(this, 5));
        exitBtn.setOnClickListener(new ActionClickListener(this, 5));

        pauseDialog.setCancelable(false);
        // Since the dialog is not cancelable, the back key reaches this key listener instead of
        // closing the dialog.
        pauseDialog.setOnKeyListener(new DontTapWhiteBackKeyListener(this));
        pauseDialog.show();
    }

    @Override
    public final void onBackPressed() {
        // While the presenter is running, back calls stop on it instead of leaving; otherwise the
        // default back handling runs.
        if (((TimerTask2) presenter).running) {
            ((TimerTask2) presenter).stop();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable and message, including any countdown step
        // and tickTask.
        handler.removeCallbacksAndMessages(null);
        // A pause dialog still showing is dismissed so its window does not outlive the activity.
        if (pauseDialog != null && pauseDialog.isShowing()) {
            pauseDialog.dismiss();
        }
    }

    /**
     * The 3-2-1 countdown step; the start task it posts reaches the game through activity.
     */
    public abstract class CountdownRunnable implements Runnable {
        /**
         * Gives the start task, posted from inside run, a way to reach the enclosing activity.
         */
        public final DontTapWhiteGameActivity activity = DontTapWhiteGameActivity.this;
    }

    /**
     * One row of four equal cells, where exactly the cell at targetIndex is black. Building a row adds it
     * to the game container.
     */
    public final class GameRow {
        public final DontTapWhiteGameActivity activity = DontTapWhiteGameActivity.this;
        /**
         * Y position of the row inside gameContainer, in pixels.
         */
        public float top;
        public final int targetIndex;
        public LinearLayout rowLayout;
        /**
         * Starts false for every new row.
         */
        public boolean tapped = false;

        public GameRow(float y) {
            top = y;

            // targetIndex is in 0..3 and picks the black column.
            targetIndex = random.nextInt(4);

            // Create a single row layout with 4 equal columns
            rowLayout = new LinearLayout(DontTapWhiteGameActivity.this);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            
            FrameLayout.LayoutParams rowLp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) rowHeight);
            rowLayout.setLayoutParams(rowLp);
            // setY places the row absolutely within the FrameLayout container rather than stacking
            // it.
            rowLayout.setY(top);

            // Create 4 columns
            for (int c = 0; c < 4; c++) {
                final boolean isBlackTile = (c == targetIndex);

                FrameLayout cell = new FrameLayout(DontTapWhiteGameActivity.this);
                // A width of 0 with weight 1 splits the row width evenly among the four cells.
                LinearLayout.LayoutParams cellLp = new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                int m = DontTapWhiteGameActivity.this.dpToPx(1);
                // Each cell has 4 dp of horizontal margin and 1 dp of vertical margin, which
                // leaves visible gaps between tiles.
                cellLp.setMargins(DontTapWhiteGameActivity.this.dpToPx(4), m, DontTapWhiteGameActivity.this.dpToPx(4), m);
                cell.setLayoutParams(cellLp);

                GradientDrawable bg = new GradientDrawable();
                bg.setShape(GradientDrawable.RECTANGLE);
                bg.setCornerRadius(DontTapWhiteGameActivity.this.dpToPx(8));
                if (isBlackTile) {
                    bg.setColor(Color.BLACK);
                    cell.setClickable(true);
                    cell.setFocusable(true);

                    // The black cell's listener is given this GameRow rather than the activity.
                    cell.setOnClickListener(new com.obvetro.retouch.activity.ActionClickListener(this, 7));
                } else {
                    bg.setColor(Color.WHITE);
                    cell.setClickable(true);
                    cell.setFocusable(true);
                    // Every white cell is clickable too, with its own listener that also receives
                    // this row.
                    cell.setOnClickListener(new ViewClickDispatcher(this, 6));
                }
                cell.setBackground(bg);
                cell.setElevation(DontTapWhiteGameActivity.this.dpToPx(2));
                rowLayout.addView(cell);
            }
            // Adding the row here means callers must not add rowLayout to a parent again.
            gameContainer.addView(rowLayout);
        }

    }


}
