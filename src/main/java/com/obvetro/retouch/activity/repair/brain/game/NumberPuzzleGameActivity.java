/*
 * Runs a number puzzle screen on a GridLayout whose cell count is computed from its measured size.
 * Setup makes the window edge to edge and posts the grid build so it runs after layout. buildGrid
 * creates one hidden CardView per slot and records it in a parallel Cell list. spawnNumber then
 * reveals a random digit on a random empty cell, but only while the CountdownTimer presenter is
 * running. The presenter reports score, remaining time, pause and game over through the
 * ExportProgressCallback methods; pausing and game over both pull tickTask off the shared handler.
 * pulseCell and hideCell are static animation helpers acting on a single Cell.
 */
package com.obvetro.retouch.activity.repair.brain.game;

import android.app.ActionBar;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.brain.actions.DialogUtils;

import app.mvp.BasePresenter;

import app.brain.callbacks.DialogDismissListener;
import app.brain.callbacks.ConfirmClickListener;
import app.brain.callbacks.ActionClickListener4;
import app.brain.callbacks.BrainClickListener;
import app.brain.callbacks.SwitchClickListener;

import app.brain.view.ExportProgressCallback;

import app.brain.callbacks2.DelayedActionRunnable;
import app.brain.callbacks2.GameBackKeyListener;
import app.brain.callbacks2.IndexedViewActionRunnable;
import app.brain.callbacks2.NumberPuzzleStartTask;
import app.brain.callbacks2.NumberPuzzleTimer;

import app.task.CountdownTimer;

import app.util.DeviceUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.ButtonClickListener;
import com.obvetro.retouch.activity.ClickDispatchListener;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import java.util.ArrayList;
import java.util.Random;

/**
 * The view side of the number puzzle game. It builds the tile grid and places random numbers,
 * while CountdownTimer holds the running state.
 */
public class NumberPuzzleGameActivity extends BaseMvpActivity implements ExportProgressCallback {

    public static final int INITIAL = 0;

    public GridLayout gameGrid;
    public View gameRoot;
    public TextView timerText;
    public TextView scoreText;
    public Dialog pauseDialog;

    /**
     * The recurring tick runnable; it can be null, and pause and game over remove it from handler
     * before showing their dialogs.
     */
    public NumberPuzzleTimer tickTask;
    public final Handler handler = new Handler();

    /**
     * One generator serves both the choice of empty cell and the digit value.
     */
    public final Random random = new Random();

    /**
     * Both stay 0 until buildGrid has a measured grid, and are raised to at least 5 columns and 8
     * rows there.
     */
    public int rows = 0;
    public int columns = 0;

    /**
     * Filled in row-major order, so the cell at row r and column c sits at index r * columns + c.
     */
    public final ArrayList<Cell> cells = new ArrayList<>();
    public Cell selectedCell = null;

    /**
     * The 3-2-1 countdown step; the start task it posts reaches the game through activity.
     */
    public abstract class CountdownRunnable implements Runnable {
        public final NumberPuzzleGameActivity activity = NumberPuzzleGameActivity.this;
    }

    /**
     * value is set from 1 to 9 by spawnNumber, which also sets filled so that cell is never chosen
     * again; cellView and label are the views created for it in buildGrid.
     */
    public static final class Cell {
        public int value;
        public boolean filled;
        public boolean flipped;
        public CardView cellView;
        public TextView label;
    }

    /**
     * v must be 1 to 9 and maps to index v - 1; v = 1 gives the first colour and v = 9 the last,
     * while 0 or 10 throws ArrayIndexOutOfBoundsException. The array is rebuilt on every call.
     */
    public static int getTileColor(int v) {
        int[] colors = new int[]{
                Color.parseColor("#E91E63"),
                Color.parseColor("#9C27B0"),
                Color.parseColor("#673AB7"),
                Color.parseColor("#3F51B5"),
                Color.parseColor("#2196F3"),
                Color.parseColor("#00BCD4"),
                Color.parseColor("#009688"),
                Color.parseColor("#4CAF50"),
                Color.parseColor("#FF9800")
        };
        return colors[v - 1];
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 12 dp is 33 px and 4 dp is 11 px.
     */
    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_number_puzzle_game;
    }

    @Override
    public final BasePresenter createPresenter() {
        return new CountdownTimer();
    }

    @Override
    public final void initViews() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        gameRoot = findViewById(R.id.game_root);
        gameGrid = findViewById(R.id.game_grid);
        timerText = findViewById(R.id.timer_text);
        scoreText = findViewById(R.id.score_text);

        View pauseBtn = findViewById(R.id.pause_btn_game);
        if (pauseBtn != null) {
            pauseBtn.setOnClickListener(new ClickDispatchListener(this, 10));
        }

        // Posted on the grid so the build step waits behind the layout pass that gives the grid a
        // size.
        gameGrid.post(new IndexedViewActionRunnable(this, 0));
    }

    public final void buildGrid() {
        // Starting from an empty grid and list makes a second call a full rebuild rather than
        // appending cells.
        gameGrid.removeAllViews();
        cells.clear();

        int gridWidth = gameGrid.getWidth();
        int gridHeight = gameGrid.getHeight();

        // Grid not measured yet; try again after layout
        if (gridWidth == 0 || gridHeight == 0) {
            gameGrid.post(new DelayedActionRunnable(this, 1));
            return;
        }

        int padding = dpToPx(12);
        int margin = dpToPx(4);

        int availableWidth = gridWidth - padding * 2;
        int availableHeight = gridHeight - padding * 2;

        int minCellSize = dpToPx(50);
        // Example at density 3 on a 1080 by 1920 px grid: padding 36 and margin 12 leave 1008 by
        // 1848. With a 150 px minimum, columns = 1020 / 150 = 6 and rows = 1860 / 150 = 12.
        columns = (availableWidth + margin) / minCellSize;
        rows = (availableHeight + margin) / minCellSize;

        // These floors can push the count above what fits at 50 dp, and cells then shrink below
        // that size.
        if (columns < 5) columns = 5;
        if (rows < 8) rows = 8;

        int cellSizeByWidth = availableWidth / columns;
        int cellSizeByHeight = availableHeight / rows;
        // Continuing the example: 1008 / 6 = 168 and 1848 / 12 = 154, so cells are square at 154 -
        // 24 = 130 px, leaving room for the margin on both sides.
        int cellSize = Math.min(cellSizeByWidth, cellSizeByHeight) - margin * 2;

        gameGrid.setColumnCount(columns);
        gameGrid.setRowCount(rows);

        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                Cell cell = new Cell();

                CardView cv = new CardView(this);
                GridLayout.LayoutParams cp = new GridLayout.LayoutParams();
                cp.width = cellSize;
                cp.height = cellSize;
                cp.setMargins(margin, margin, margin, margin);
                cp.rowSpec = GridLayout.spec(row);
                cp.columnSpec = GridLayout.spec(col);
                cv.setLayoutParams(cp);
                cv.setRadius(dpToPx(12));
                cv.setCardElevation(dpToPx(4));
                cv.setCardBackgroundColor(Color.parseColor("#E0E0E0"));
                // Every cell starts invisible and appears only when spawnNumber fills it.
                cv.setVisibility(View.INVISIBLE);

                TextView label = new TextView(this);
                label.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                label.setGravity(Gravity.CENTER);
                // The digit height is 40% of the cell in raw pixels, 52 px for a 130 px cell.
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, cellSize * 0.4f);
                label.setTextColor(Color.WHITE);
                label.setTypeface(null, Typeface.BOLD);
                cv.addView(label);

                cell.cellView = cv;
                cell.label = label;
                cells.add(cell);

                // Each card passes its own Cell to a SwitchClickListener with code 6, so the
                // handler knows which tile was tapped.
                cv.setOnClickListener(new SwitchClickListener(6, this, cell));
                gameGrid.addView(cv);
            }
        }
    }

    @Override
    public final void onExportStart(int totalFlipPairs) {
        // Shows the count passed by the presenter in the score slot.
        if (scoreText != null) {
            scoreText.setText(String.valueOf(totalFlipPairs));
        }
    }

    @Override
    public final void onExportIndex(int remainingSeconds) {
        if (timerText != null) {
            timerText.setText(String.valueOf(remainingSeconds));
            // Red at 10 seconds or less, dark otherwise, matching the memory game's timer.
            timerText.setTextColor(Color.parseColor(remainingSeconds <= 10 ? "#FF3B30" : "#2C3E50"));
        }
    }

    @Override
    public final void onExportCancel() {
        // Removing the tick runnable freezes the timer while the pause dialog is up.
        if (tickTask != null) {
            handler.removeCallbacks(tickTask);
        }

        pauseDialog = new Dialog(this);
        pauseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View pauseView = LayoutInflater.from(this).inflate(R.layout.dialog_pause, null);
        pauseDialog.setContentView(pauseView);

        if (pauseDialog.getWindow() != null) {
            pauseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = pauseDialog.getWindow().getAttributes();
            params.width = (int) (DeviceUtils.getDisplayWidth() * 0.8);
            pauseDialog.getWindow().setAttributes(params);
        }

        Button resumeBtn = pauseView.findViewById(R.id.btn_resume);
        Button restartBtn = pauseView.findViewById(R.id.btn_restart);
        Button exitBtn = pauseView.findViewById(R.id.btn_exit);

        resumeBtn.setOnClickListener(new ButtonClickListener(this, 5));

        restartBtn.setOnClickListener(new BrainClickListener(this, 8));

        exitBtn.setOnClickListener(new DialogDismissListener(this, 7));

        // Not cancelable, so back-key handling goes to GameBackKeyListener instead of closing the
        // dialog directly.
        pauseDialog.setCancelable(false);
        pauseDialog.setOnKeyListener(new GameBackKeyListener(this, 0));
        pauseDialog.show();
    }

    // 3-2-1 countdown shown over the game before it starts
    public final void showCountdown() {
        // The overlay and digit are stacked over gameRoot in its parent, which must be a ViewGroup
        // for the cast.
        ViewGroup container = (ViewGroup) gameRoot.getParent();

        View overlay = new View(this);
        overlay.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.setBackgroundColor(Color.parseColor("#80000000"));
        container.addView(overlay);

        TextView countdownText = new TextView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        countdownText.setLayoutParams(params);
        countdownText.setTextSize(120);
        countdownText.setTextColor(Color.WHITE);
        countdownText.setTypeface(null, Typeface.BOLD);
        container.addView(countdownText);

        overlay.setAlpha(0f);
        overlay.animate().alpha(1f).setDuration(300).start();

        // A one-element array lets the runnable decrement the shared count.
        final int[] count = {3};
        countdownText.setText(String.valueOf(count[0]));
        countdownText.setAlpha(0f);
        countdownText.setScaleX(0.5f);
        countdownText.setScaleY(0.5f);
        countdownText.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(300).start();

        // Shows "3" at once, "2" at 1000 ms and "1" at 2000 ms. At 3000 ms both views fade for 300
        // ms, and NumberPuzzleStartTask runs when the overlay fade ends.
        handler.postDelayed(new CountdownRunnable() {
            @Override
            public void run() {
                count[0]--;
                if (count[0] > 0) {
                    countdownText.setText(String.valueOf(count[0]));
                    countdownText.setScaleX(0.5f);
                    countdownText.setScaleY(0.5f);
                    countdownText.setAlpha(0f);
                    countdownText.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(300).start();
                    handler.postDelayed(this, 1000);
                } else {
                    countdownText.animate().alpha(0f).scaleX(1.5f).scaleY(1.5f).setDuration(300).start();
                    overlay.animate().alpha(0f).setDuration(300)
                            .withEndAction(new NumberPuzzleStartTask(this, container, countdownText, overlay)).start();
                }
            }
        }, 1000);
    }

    @Override
    public final void onExportUpdate(int score, int best, int accuracy) {
        // Stops the ticks before the game-over dialog so the timer cannot keep changing behind it.
        if (tickTask != null) {
            handler.removeCallbacks(tickTask);
        }

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View overView = LayoutInflater.from(this).inflate(R.layout.dialog_game_over, null);
        dialog.setContentView(overView);

        if (dialog.getWindow() != null) {
            // DialogUtils.prepareWindow supplies the attributes; the width is then set to 80% of
            // the display.
            WindowManager.LayoutParams params = DialogUtils.prepareWindow(0, dialog.getWindow(), dialog);
            params.width = (int) (DeviceUtils.getDisplayWidth() * 0.8);
            dialog.getWindow().setAttributes(params);
        }

        TextView finalScoreText = overView.findViewById(R.id.final_score_text);
        TextView bestScoreText = overView.findViewById(R.id.best_score_text);
        TextView avgScoreText = overView.findViewById(R.id.avg_score_text);
        Button restartBtn = overView.findViewById(R.id.btn_restart);
        Button backHomeBtn = overView.findViewById(R.id.btn_back_home);

        View errorInfoContainer = overView.findViewById(R.id.error_info_container);
        if (errorInfoContainer != null) {
            errorInfoContainer.setVisibility(View.GONE);
        }

        finalScoreText.setText(String.valueOf(score));
        // A negative best or accuracy value stands for no data and is shown as "--".
        bestScoreText.setText(best >= 0 ? String.valueOf(best) : "--");
        avgScoreText.setText(accuracy >= 0 ? String.valueOf(accuracy) : "--");

        restartBtn.setOnClickListener(new ActionClickListener4(2, this, dialog));

        backHomeBtn.setOnClickListener(new ConfirmClickListener(this, dialog, 5));

        // Only the restart and home buttons can close this dialog.
        dialog.setCancelable(false);
        dialog.show();
    }

    // Puts a random digit 1-9 on a random empty cell
    public final void spawnNumber() {
        // Returns quietly when the presenter is not running, so a spawn arriving after pause or
        // game over changes nothing.
        if (!((CountdownTimer) presenter).running) return;

        ArrayList<Cell> emptyCells = new ArrayList<>();
        for (Cell c : cells) {
            if (!c.filled) emptyCells.add(c);
        }
        // A full board makes this a no-op instead of letting nextInt(0) throw.
        if (emptyCells.isEmpty()) return;

        Cell cell = emptyCells.get(random.nextInt(emptyCells.size()));
        // nextInt(9) gives 0 to 8, so v is 1 to 9, exactly the range getTileColor accepts.
        int v = 1 + random.nextInt(9);
        cell.value = v;
        cell.filled = true;

        cell.label.setText(String.valueOf(v));

        int baseColor = getTileColor(v);
        // Each channel is scaled to 80% for the gradient's end colour, so a channel of 200 becomes
        // 160.
        int darkerColor = Color.rgb(
                (int) (Color.red(baseColor) * 0.8f),
                (int) (Color.green(baseColor) * 0.8f),
                (int) (Color.blue(baseColor) * 0.8f)
        );
        GradientDrawable gradient = new GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                new int[]{baseColor, darkerColor}
        );
        // The radius matches the card's 12 dp corners, since the gradient replaces the card's own
        // background.
        gradient.setCornerRadius(dpToPx(12));
        cell.cellView.setBackground(gradient);
        cell.cellView.setVisibility(View.VISIBLE);

        // The tile pops in from 30% scale and full transparency over 300 ms.
        cell.cellView.setAlpha(0f);
        cell.cellView.setScaleX(0.3f);
        cell.cellView.setScaleY(0.3f);
        cell.cellView.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(300)
                .start();
    }

    /**
     * true grows the tile to 110%, and false returns it to normal size over 150 ms.
     */
    public static void pulseCell(Cell cell, boolean expand) {
        float scale = expand ? 1.1f : 1.0f;
        cell.cellView.animate()
                .scaleX(scale)
                .scaleY(scale)
                .setDuration(150)
                .start();
    }

    /**
     * Only animates the tile down to 30% and transparent; the Cell's value and filled flag are
     * left unchanged.
     */
    public static void hideCell(Cell cell) {
        cell.cellView.animate()
                .alpha(0f)
                .scaleX(0.3f)
                .scaleY(0.3f)
                .setDuration(300)
                .start();
    }

    @Override
    public final void onBackPressed() {
        // While the game runs, back stops the timer instead of leaving; the cast relies on
        // createPresenter returning a CountdownTimer.
        CountdownTimer puzzlePresenter = (CountdownTimer) presenter;
        if (puzzlePresenter.running) {
            puzzlePresenter.stopTimer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels pending ticks and countdown steps and dismisses a showing pause dialog so
        // neither outlives the activity.
        handler.removeCallbacksAndMessages(null);
        if (pauseDialog != null && pauseDialog.isShowing()) {
            pauseDialog.dismiss();
        }
    }
}
