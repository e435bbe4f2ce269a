/*
 * Runs a tap-the-target game whose rules and timing live in a ReactionTimerPage presenter, which
 * calls back through the PlaybackCallback methods to show the score, the seconds left, a new
 * target, a pause dialog or the game-over dialog. The game gets its first target through
 * onPlaySeek. A full-size AimView laid over the container draws that target and judges every tap.
 * On a hit, AimView changes the presenter's state directly: it cancels the pending tick, raises
 * streak and level, refreshes the score and posts the next step. On a miss, it calls reduceStreak
 * and shows a fading cross. The activity and AimView share centerX, centerY, active and size, so a
 * spawn has to happen before taps can count as hits.
 */
package com.obvetro.retouch.activity.repair.brain.game;

import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.mvp.BasePresenter;
import app.mvp.GameView;

import app.brain.actions.SwitchClickListener;

import app.brain.callbacks.BrainClickListener;
import app.brain.callbacks.ConfirmClickListener;
import app.brain.callbacks.DialogDismissListener;
import app.brain.callbacks.DispatchRunnable2;
import app.brain.callbacks.ActionClickListener4;

import app.brain.callbacks2.ActionRunnable;
import app.brain.callbacks2.DelayedTaskRunnable;
import app.brain.callbacks2.GameActionTask;
import app.brain.callbacks2.GameBackKeyListener;
import app.brain.callbacks2.GameStepTask;
import app.brain.callbacks2.PrecisionAimStartTask;
import app.brain.callbacks2.ScrollActionRunnable;

import app.brain.view.PlaybackCallback;

import app.task.ReactionTimerPage;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.ButtonClickListener;
import com.obvetro.retouch.activity.repair.ActionHost;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import java.util.Random;

public class PrecisionAimGameActivity extends BaseMvpActivity implements PlaybackCallback {

    public View gameRoot;
    public FrameLayout container;
    public TextView scoreText;
    public TextView timerText;
    public AimView aimView;
    public Dialog pauseDialog;

    /**
     * Runs the countdown steps. onDestroy clears every callback posted here, so no countdown step
     * fires after the activity is gone.
     */
    public final Handler handler = new Handler();
    public final Random random = new Random();
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final BasePresenter createPresenter() {
        return new ReactionTimerPage();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_precision_aim_game;
    }

    @Override
    public final void initViews() {
        // Hides the action bar, then makes the status and navigation bars transparent and lays the
        // content out behind them.
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        gameRoot = findViewById(R.id.game_root);
        container = findViewById(R.id.game_container);
        scoreText = findViewById(R.id.score_text);
        timerText = findViewById(R.id.timer_text);
        View pauseBtn = findViewById(R.id.pause_btn_game);
        if (pauseBtn != null) {
            pauseBtn.setOnClickListener(new SwitchClickListener(this, 9));
        }

        // The AimView fills the container and sits on top of it, so it gets the taps for the play
        // area and tests them in its own coordinates.
        aimView = new AimView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        aimView.setLayoutParams(params);
        aimView.setBackgroundColor(Color.TRANSPARENT);
        container.addView(aimView);

        // Posted to the container, so it runs later on the UI thread, after initViews has
        // returned.
        container.post(new ActionHost(this, 2));
    }

    @Override
    public final boolean isPlaying() {
        // active turns true in spawnTarget and false on a hit, so this is false before the first
        // target appears and between a hit and the next spawn.
        return aimView != null && aimView.active;
    }

    /**
     * Dims the screen and shows 3, 2 and 1 one second apart, then fades both views and hands them
     * to PrecisionAimStartTask through withEndAction.
     */
    public final void startCountdown() {
        // The overlay and the number go into gameRoot's parent, so they cover the whole game and
        // not only the container.
        final ViewGroup root = (ViewGroup) gameRoot.getParent();

        final View overlay = new View(this);
        overlay.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.setBackgroundColor(Color.parseColor("#80000000"));
        root.addView(overlay);

        final TextView countdownText = new TextView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = android.view.Gravity.CENTER;
        countdownText.setLayoutParams(params);
        countdownText.setTextSize(120f);
        countdownText.setTextColor(Color.WHITE);
        countdownText.setTypeface(null, android.graphics.Typeface.BOLD);
        root.addView(countdownText);

        overlay.setAlpha(0f);
        overlay.animate().alpha(1.0f).setDuration(300).start();

        // A one-element array, because an anonymous class can only capture effectively final
        // locals but still needs to count down.
        final int[] remaining = {3};

        countdownText.setText(String.valueOf(remaining[0]));
        countdownText.setAlpha(0f);
        countdownText.setScaleX(0.5f);
        countdownText.setScaleY(0.5f);
        countdownText.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(300).start();

        // Trace: 3 shows at once, 2 at 1 s and 1 at 2 s. At 3 s the count hits 0 and nothing is
        // reposted, so the chain ends with the 300 ms fade-out.
        handler.postDelayed(new CountdownRunnable() {
            @Override
            public void run() {
                remaining[0]--;
                if (remaining[0] > 0) {
                    countdownText.setText(String.valueOf(remaining[0]));
                    countdownText.setScaleX(0.5f);
                    countdownText.setScaleY(0.5f);
                    countdownText.setAlpha(0f);
                    countdownText.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(300).start();
                    handler.postDelayed(this, 1000);
                } else {
                    countdownText.animate().alpha(0f).scaleX(1.5f).scaleY(1.5f).setDuration(300).start();
                    // The start task runs only after the overlay has fully faded. It receives the
                    // views so it can take them off root.
                    overlay.animate().alpha(0f).setDuration(300).withEndAction(new PrecisionAimStartTask(this, root, countdownText, overlay)).start();
                }
            }
        }, 1000);
    }

    @Override
    public final void onPlayStart(int score) {

        // Updates the score label. onTouchEvent passes the new streak value here after each hit.
        if (scoreText != null) {
            scoreText.setText(String.valueOf(score));
        }
    }

    @Override
    public final void onPlayPause() {
        if (aimView != null) {
            // Fades the target to 0.3 alpha over 200 ms, then runs ActionRunnable on it.
            aimView.animate()
                    .alpha(0.3f)
                    .setDuration(200)
                    .withEndAction(new ActionRunnable(aimView, 3))
                    .start();
        }
    }

    @Override
    public final void onPlaySeek(int difficulty) {

        if (aimView != null) {

            // The difficulty value becomes the target radius in dp, so a larger value gives a
            // larger and easier target.
            aimView.spawnTarget(difficulty);
        }
    }

    @Override
    public final void onPlayCancel() {
        // A new pause dialog is built on each call. The field keeps the latest one so onDestroy
        // can dismiss it.
        pauseDialog = new Dialog(this);
        pauseDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_pause, null);
        pauseDialog.setContentView(dialogView);

        if (pauseDialog.getWindow() != null) {
            pauseDialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
            android.view.WindowManager.LayoutParams lp = pauseDialog.getWindow().getAttributes();
            lp.width = (int) (app.util.DeviceUtils.getDisplayWidth() * 0.8);
            pauseDialog.getWindow().setAttributes(lp);
        }

        Button btnResume = dialogView.findViewById(R.id.btn_resume);
        Button btnRestart = dialogView.findViewById(R.id.btn_restart);
        Button btnExit = dialogView.findViewById(R.id.btn_exit);

        btnResume.setOnClickListener(new ButtonClickListener(this, 6));
        btnRestart.setOnClickListener(new BrainClickListener(this, 9));
        btnExit.setOnClickListener(new DialogDismissListener(this, 8));

        // The dialog can't be cancelled by touch, and its back-key handling goes through
        // GameBackKeyListener.
        pauseDialog.setCancelable(false);
        pauseDialog.setOnKeyListener(new GameBackKeyListener(this, 1));
        pauseDialog.show();
    }

    @Override
    public final void onPlayUpdate(int value, int best, int average) {
        if (aimView != null) {
            // Hides the target so no more taps reach it while the result dialog is open.
            aimView.setVisibility(View.GONE);
        }

        Dialog rewardDialog = new Dialog(this);
        rewardDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_game_over, null);
        rewardDialog.setContentView(dialogView);

        if (rewardDialog.getWindow() != null) {
            android.view.WindowManager.LayoutParams lp = app.brain.actions.DialogUtils.createWindowParams(0, rewardDialog.getWindow(), rewardDialog);
            lp.width = (int) (app.util.DeviceUtils.getDisplayWidth() * 0.8);
            rewardDialog.getWindow().setAttributes(lp);
        }

        TextView finalScoreText = dialogView.findViewById(R.id.final_score_text);
        TextView bestScoreText = dialogView.findViewById(R.id.best_score_text);
        TextView avgScoreText = dialogView.findViewById(R.id.avg_score_text);
        Button btnRestart = dialogView.findViewById(R.id.btn_restart);
        Button btnBackHome = dialogView.findViewById(R.id.btn_back_home);

        View errorInfoContainer = dialogView.findViewById(R.id.error_info_container);
        if (errorInfoContainer != null) {
            errorInfoContainer.setVisibility(View.GONE);
        }

        finalScoreText.setText(String.valueOf(value));
        // A negative best or average means there is no value yet and shows as "--". For example,
        // best -1 shows "--".
        bestScoreText.setText(best >= 0 ? String.valueOf(best) : "--");
        avgScoreText.setText(average >= 0 ? String.valueOf(average) : "--");

        // Both listeners get the dialog so they can close it as they act.
        btnRestart.setOnClickListener(new ActionClickListener4(3, this, rewardDialog));
        btnBackHome.setOnClickListener(new ConfirmClickListener(this, rewardDialog, 6));

        rewardDialog.setCancelable(false);
        rewardDialog.show();
    }

    @Override
    public final void onPlayDone(int second) {

        if (timerText != null) {
            timerText.setText(String.valueOf(second));

            // Turns the timer red when 10 seconds or fewer are left. For example, 11 is dark and
            // 10 is red.
            timerText.setTextColor(Color.parseColor(second <= 10 ? "#FF3B30" : "#2C3E50"));
        }
    }

    @Override
    public final void onBackPressed() {
        // Back pauses a running game instead of leaving. When the game is not running, it falls
        // through to the normal back behaviour.
        app.task.ReactionTimerPage page = (app.task.ReactionTimerPage) presenter;
        if (page.running) {
            page.pause();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message on this handler, which stops the
        // countdown chain.
        handler.removeCallbacksAndMessages(null);
        if (pauseDialog != null && pauseDialog.isShowing()) {
            pauseDialog.dismiss();
        }
    }

    /**
     * Adds a red cross centred on the tap point, fades it in over 150 ms, then hands it to
     * DispatchRunnable2.
     */
    public static void showMiss(PrecisionAimGameActivity activity, float x, float y) {
        android.widget.TextView miss = new android.widget.TextView(activity);
        miss.setText("✗");
        miss.setTextColor(android.graphics.Color.parseColor("#FFFF3333"));
        miss.setTextSize(48f);
        miss.setAlpha(0f);
        miss.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        activity.container.addView(miss);
        
        // measure(0, 0) passes UNSPECIFIED specs, which gives the cross its natural size before
        // layout so it can be centred. For example, a 60 px wide cross at x = 300 sits at X = 270.
        miss.measure(0, 0);
        miss.setX(x - miss.getMeasuredWidth() / 2f);
        miss.setY(y - miss.getMeasuredHeight() / 2f);
        
        miss.animate()
                .alpha(1f)
                .setDuration(150)
                .withEndAction(new DispatchRunnable2(3, activity, miss))
                .start();
    }

    /**
     * Converts dp to px and rounds to the nearest value. For example, 3 dp at density 1.5 is 4.5 +
     * 0.5 = 5, where plain truncation would give 4.
     */
    public static int dpToPx(PrecisionAimGameActivity activity, int dp) {
        float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * The 3-2-1 countdown step; the start task it posts reaches the game through activity.
     */
    public abstract class CountdownRunnable implements Runnable {
        public final PrecisionAimGameActivity activity = PrecisionAimGameActivity.this;
    }

    /**
     * Draws one round target with four inward ticks and decides whether each touch-down is a hit
     * or a miss.
     */
    public final class AimView extends View {
        public float centerX, centerY;
        public boolean active = false;

        /**
         * The target radius in dp, used both for drawing and for hit testing. Each spawn replaces
         * it.
         */
        public int size = 40;
        public final Paint paint;

        public AimView(android.content.Context context) {
            super(context);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.parseColor("#3B9DD9"));
            paint.setStyle(Paint.Style.STROKE);
            // The 6 dp stroke is scaled by screen density, so the ring looks equally thick on
            // every screen.
            paint.setStrokeWidth(6f * getResources().getDisplayMetrics().density);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        public final void spawnTarget(int difficulty) {
            this.size = difficulty;
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            // Before layout the size is still 0. The spawn is reposted with the same difficulty
            // through ScrollActionRunnable to try again later.
            if (viewWidth <= 0 || viewHeight <= 0) {
                post(new ScrollActionRunnable(difficulty, 0, this));
                return;
            }

            int radius = dpToPx(PrecisionAimGameActivity.this, this.size);
            // The margin is the radius plus 20 dp, so the whole ring and a gap stay on screen.
            // Example: density 2 and size 40 give a 80 px radius and a 120 px margin. A 1080 px
            // width then leaves 840 px, so centerX falls between 120 and 960.
            int margin = radius + dpToPx(PrecisionAimGameActivity.this, 20);

            float availableWidth = viewWidth - margin * 2f;
            float availableHeight = viewHeight - margin * 2f;

            // When the view is too small for the margins, the target goes to the centre instead of
            // a random spot.
            if (availableWidth <= 0 || availableHeight <= 0) {
                centerX = viewWidth / 2f;
                centerY = viewHeight / 2f;
            } else {
                centerX = margin + random.nextFloat() * availableWidth;
                centerY = margin + random.nextFloat() * availableHeight;
            }

            active = true;
            // Resets the alpha left over from a hit or pause fade, so the new target shows fully.
            setAlpha(1f);

            animate().alpha(1f).setDuration(150).start();
            invalidate();
        }

        @Override
        public final void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Nothing is drawn while inactive, or while the centre is still at its default 0
            // before any spawn.
            if (!active || centerX <= 0 || centerY <= 0) return;

            int radius = dpToPx(PrecisionAimGameActivity.this, this.size);
            int segment = dpToPx(PrecisionAimGameActivity.this, 15);

            paint.setColor(Color.parseColor("#3B9DD9"));
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(centerX, centerY, radius, paint);

            // Draws ticks 15 dp long that point inward from the top, bottom, left and right of the
            // ring.
            canvas.drawLine(centerX, centerY - radius, centerX, centerY - radius + segment, paint);
            canvas.drawLine(centerX, centerY + radius, centerX, centerY + radius - segment, paint);
            canvas.drawLine(centerX - radius, centerY, centerX - radius + segment, centerY, paint);
            canvas.drawLine(centerX + radius, centerY, centerX + radius - segment, centerY, paint);
        }

        @Override
        public final boolean onTouchEvent(MotionEvent event) {
            // Only touch-downs count, and only while the presenter is running. Every other event
            // goes to the default handling.
            if (!((ReactionTimerPage)presenter).running || event.getAction() != MotionEvent.ACTION_DOWN) {
                return super.onTouchEvent(event);
            }

            float tapX = event.getX();
            float tapY = event.getY();

            // A tap with no target showing counts as a miss.
            if (!active) {
                ((ReactionTimerPage)presenter).reduceStreak();
                showMiss(PrecisionAimGameActivity.this, tapX, tapY);
                return true;
            }

            float dx = tapX - centerX;
            float dy = tapY - centerY;
            float distance = (float) Math.sqrt(dx * dx + dy * dy);
            // A hit is any tap within the radius in px, the ring's edge included.
            boolean hit = distance <= dpToPx(PrecisionAimGameActivity.this, this.size);

            if (hit) {
                // Clearing active first makes a second quick tap, before the next spawn, count as
                // a miss.
                active = false;
                animate().scaleX(0.8f).scaleY(0.8f).alpha(0.3f).setDuration(100)
                        .withEndAction(new GameStepTask(this, 4)).start();

                ReactionTimerPage page = (ReactionTimerPage) presenter;
                if (page.running) {
                    // Cancel the pending task for the current target before counting the hit
                    DelayedTaskRunnable pendingTask = page.pendingTick;
                    Handler pageHandler = page.handler;
                    if (pendingTask != null) {
                        pageHandler.removeCallbacks(pendingTask);
                        page.pendingTick = null;
                    }
                    // Raises the streak and uses it as the shown score, so a streak of 4 becomes 5
                    // on screen. The level also goes up by one.
                    int score = ++page.streak;
                    page.level++;
                    GameView gameView = page.view;
                    if (gameView != null) {
                        ((PlaybackCallback) gameView).onPlayStart(score);
                    }
                    // The next step is posted on the presenter's handler 100 ms later, the same
                    // length as the hit animation.
                    pageHandler.postDelayed(new GameActionTask(page, 5), 100L);
                }
            } else {
                ((ReactionTimerPage)presenter).reduceStreak();

                showMiss(PrecisionAimGameActivity.this, tapX, tapY);
            }
            return true;
        }
    }
}
