/*
 * Runs the visual memory game as a plain AppCompatActivity. onCreate sets up edge-to-edge drawing
 * and posts a DelayedActionRunnable to gridContainer, so that step runs after the container is
 * attached. showCountdown places a 3-2-1 overlay over the screen, and startRound builds a new grid
 * sized by level. startRound lights a random set of distinct cells and then posts a
 * DeferredActionTask for three seconds later. The activity, its handler, level, gridSize and the
 * two index lists are shared with those helper callbacks and with GridCellClickListener, which
 * gets each cell's index. onDestroy clears every pending handler task.
 */
package com.obvetro.retouch.activity.repair.brain.game;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.AnimatorHelpers;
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

import androidx.appcompat.app.AppCompatActivity;

import app.brain.actions.BrainClickListener;

import app.brain.callbacks.ActionClickListener;

import app.brain.callbacks2.DelayedViewRemoveTask;
import app.brain.callbacks2.DeferredActionTask;
import app.brain.callbacks2.DismissOnBackKeyListener;
import app.brain.callbacks2.GridCellClickListener;
import app.brain.callbacks2.IndexedActionRunnable;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.ButtonClickListener;
import com.obvetro.retouch.activity.ActionClickListener2;
import com.obvetro.retouch.activity.repair.DelayedActionRunnable;

import app.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Random;

public class VisualMemoryGameActivity extends AppCompatActivity {

    public static final int NONE = 0;
    /**
     * Every delayed step, including the countdown ticks and the post-pattern task, is posted here,
     * so one removeCallbacksAndMessages(null) in onDestroy cancels them all.
     */
    public final Handler handler = new Handler();
    public final Random random = new Random();
    
    public GridLayout gridLayout;
    public FrameLayout gridContainer;
    public TextView scoreText;
    
    /**
     * Decides whether Back opens the pause dialog or leaves the activity.
     */
    public boolean gameActive = false;
    public boolean showingPattern = false;
    public int tapCount = 0;
    
    /**
     * Drives both the grid side length and the number of highlighted cells in startRound.
     */
    public int level = 1;
    public int gridSize = 3;
    /**
     * Holds distinct cell indices, counted row by row from 0 to gridSize² − 1, and is rebuilt at
     * the start of each round.
     */
    public final ArrayList<Integer> highlightedCells = new ArrayList<>();
    public final ArrayList<Integer> tappedCells = new ArrayList<>();
    public Dialog pauseDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_visual_memory_game);
        
        gridContainer = findViewById(R.id.grid_container);
        scoreText = findViewById(R.id.score_text);
        
        View backBtn = findViewById(R.id.pause_btn_game);
        if (backBtn != null) {
            backBtn.setOnClickListener(new BrainClickListener(this, 9));
        }
        
        // Posting to the container delays this step until the view is attached, after the current
        // layout pass.
        gridContainer.post(new DelayedActionRunnable(this, 3));
    }

    /**
     * 在半透明遮罩上显示 3、2、1 倒计时，结束后移除遮罩和数字
     */
    public final void showCountdown() {
        // The overlay goes onto the grid container's grandparent, so it covers more than the grid.
        // The cast requires that grandparent to be a ViewGroup.
        ViewGroup root = (ViewGroup) gridContainer.getParent().getParent();
        View overlay = new View(this);
        overlay.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        overlay.setBackgroundColor(Color.parseColor("#80000000"));
        root.addView(overlay);
        
        TextView countdownText = new TextView(this);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        textParams.gravity = Gravity.CENTER;
        countdownText.setLayoutParams(textParams);
        countdownText.setTextSize(120);
        countdownText.setTextColor(Color.WHITE);
        countdownText.setTypeface(null, Typeface.BOLD);
        root.addView(countdownText);
        
        overlay.setAlpha(0f);
        overlay.animate().alpha(1f).setDuration(300L).start();
        
        // A one-element array lets the anonymous runnable below change the count through a
        // captured final local.
        int[] remaining = {3};
        countdownText.setText(String.valueOf(3));
        countdownText.setAlpha(0f);
        countdownText.setScaleX(0.5f);
        countdownText.setScaleY(0.5f);
        AnimatorHelpers.start(android.support.v4.media.TextAndBitmapHelpers.scaleTo(countdownText.animate().alpha(1f), 1f, 1f, 300L));
        
        handler.postDelayed(new StartTask() {
            @Override
            public void run() {
                // Runs once per second: 3 becomes 2 and 2 becomes 1, each shown and rescheduled,
                // then 1 becomes 0. At 0 both views fade for 300 ms, and removal is posted at 320
                // ms, just after the fades end.
                int count = --remaining[0];
                if (count > 0) {
                    countdownText.setText(String.valueOf(count));
                    countdownText.setScaleX(0.5f);
                    countdownText.setScaleY(0.5f);
                    countdownText.setAlpha(0f);
                    AnimatorHelpers.start(android.support.v4.media.TextAndBitmapHelpers.scaleTo(countdownText.animate().alpha(1f), 1f, 1f, 300L));
                    handler.postDelayed(this, 1000L);
                } else {
                    countdownText.animate().alpha(0f).scaleX(1.5f).scaleY(1.5f).setDuration(300L).start();
                    overlay.animate().alpha(0f).setDuration(300L).start();
                    // The removal task receives this runnable, the root and both added views, so
                    // it can detach them from root.
                    handler.postDelayed(new DelayedViewRemoveTask(this, root, countdownText, overlay, 1), 320L);
                }
            }
        }, 1000L);
    }
    
    public final void startRound() {
        tappedCells.clear();
        highlightedCells.clear();
        
        // For example, levels 1–3 use 3×3, 4–6 use 4×4, 7–9 use 5×5, and level 10 and above use
        // 6×6.
        if (level <= 3) {
            gridSize = 3;
        } else if (level <= 6) {
            gridSize = 4;
        } else if (level <= 9) {
            gridSize = 5;
        } else {
            gridSize = 6;
        }
        
        int totalCells = gridSize * gridSize;
        // Highlights level + 2 cells, capped so at least one cell stays unlit. For example, level
        // 5 on 4×4 lights 7, and level 40 on 6×6 hits the cap of 35.
        int highlightCount = Math.min(level + 2, totalCells - 1);
        
        ArrayList<Integer> availableCells = new ArrayList<>();
        for (int i = 0; i < totalCells; i++) {
            availableCells.add(i);
        }
        for (int i = 0; i < highlightCount; i++) {
            int idx = random.nextInt(availableCells.size());
            // Removing each pick from the pool keeps the highlighted indices distinct.
            highlightedCells.add(availableCells.remove(idx));
        }
        
        // Each round replaces the previous GridLayout with a new one.
        gridContainer.removeAllViews();
        
        gridLayout = new GridLayout(this);
        gridLayout.setColumnCount(gridSize);
        gridLayout.setRowCount(gridSize);
        
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Padding and margin are 40 dp and 8 dp, converted to pixels with half-up rounding.
        int padding = (int) (40 * getResources().getDisplayMetrics().density + 0.5f);
        int margin = (int) (8 * getResources().getDisplayMetrics().density + 0.5f);
        int cellSize = (screenWidth - padding - (gridSize - 1) * margin) / gridSize;
        
        // The grid is a centred square as wide as the screen minus padding; integer division in
        // cellSize can leave a few spare pixels inside it.
        FrameLayout.LayoutParams gridParams = new FrameLayout.LayoutParams(
                screenWidth - padding,
                screenWidth - padding
        );
        gridParams.gravity = Gravity.CENTER;
        gridLayout.setLayoutParams(gridParams);
        
        for (int i = 0; i < totalCells; i++) {
            View cell = new View(this);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = cellSize;
            params.height = cellSize;
            
            int col = i % gridSize;
            int row = i / gridSize;
            
            int left = col == 0 ? 0 : margin / 2;
            int top = row == 0 ? 0 : margin / 2;
            int right = col == gridSize - 1 ? 0 : margin / 2;
            int bottom = row == gridSize - 1 ? 0 : margin / 2;
            
            params.setMargins(left, top, right, bottom);
            cell.setLayoutParams(params);
            
            cell.setBackgroundResource(R.drawable.visual_memory_cell_blue);
            
            // The tag stores the cell's index so the highlight loop below can match it against
            // highlightedCells.
            cell.setTag(i);
            cell.setOnClickListener(new GridCellClickListener(this, i));
            
            gridLayout.addView(cell);
        }
        
        gridContainer.addView(gridLayout);
        
        showingPattern = true;
        // Only the highlighted cells grow to 1.1× over 150 ms, and an IndexedActionRunnable runs
        // on each when its animation ends.
        for (int i = 0; i < gridLayout.getChildCount(); i++) {
            View cell = gridLayout.getChildAt(i);
            int index = (int) cell.getTag();
            if (highlightedCells.contains(index)) {
                cell.animate()
                        .scaleX(1.1f)
                        .scaleY(1.1f)
                        .setDuration(150L)
                        .withEndAction(new IndexedActionRunnable(cell, 2))
                        .start();
            }
        }
        
        // The pattern stays up for 3000 ms before the deferred task runs.
        handler.postDelayed(new DeferredActionTask(this, 1), 3000);
    }
    
    /**
     * Builds the dialog on first use and reuses it afterwards, so the listeners are attached only
     * once.
     */
    public final void showPauseDialog() {
        if (pauseDialog == null) {
            pauseDialog = new Dialog(this);
            pauseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_pause, null);
            pauseDialog.setContentView(dialogView);
            
            if (pauseDialog.getWindow() != null) {
                // A transparent window background lets the dialog layout's own shape show without
                // the default frame.
                pauseDialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams lp = pauseDialog.getWindow().getAttributes();
                double width = DeviceUtils.getDisplayWidth() * 0.8;
                lp.width = (int) width;
                pauseDialog.getWindow().setAttributes(lp);
            }
            
            Button btnResume = dialogView.findViewById(R.id.btn_resume);
            Button btnRestart = dialogView.findViewById(R.id.btn_restart);
            Button btnExit = dialogView.findViewById(R.id.btn_exit);
            
            btnResume.setOnClickListener(new ActionClickListener(this, 5));

            btnRestart.setOnClickListener(new ActionClickListener2(this, 5));

            btnExit.setOnClickListener(new ButtonClickListener(this, 8));
            
            pauseDialog.setCancelable(false);
            // The dialog cannot be cancelled, so key events, including Back, are handled by this
            // listener instead.
            pauseDialog.setOnKeyListener(new DismissOnBackKeyListener(this));
        }
        pauseDialog.show();
    }
    
    @Override
    public final void onBackPressed() {
        if (gameActive) {
            showPauseDialog();
        } else {
            super.onBackPressed();
        }
    }
    
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable and message, so no countdown or round step
        // fires after destruction.
        handler.removeCallbacksAndMessages(null);
        if (pauseDialog != null && pauseDialog.isShowing()) {
            pauseDialog.dismiss();
        }
    }

    /**
     * The 3-2-1 countdown step; the task that ends it starts the game through activity.
     */
    public abstract class StartTask implements Runnable {
        /**
         * Gives subclasses a reference to the outer activity, while this is the runnable itself.
         */
        public final VisualMemoryGameActivity activity = VisualMemoryGameActivity.this;
    }
}
