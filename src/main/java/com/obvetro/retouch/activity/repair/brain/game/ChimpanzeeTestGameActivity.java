/*
 * Runs a number-memory game on a square grid in which a few random cells show the numbers 1
 * upward, and keeps a top-ten leaderboard in private SharedPreferences. initViews reads the
 * "difficulty" extra to set the presenter's level and the board size, then startGame resets the
 * run and buildBoard lays out a fresh grid and posts a task to run two seconds later. Tile taps
 * and the delayed task are handled by listener and task objects that receive this activity and
 * share state with it through its public fields. The IndexProgressCallback methods show the score,
 * open the pause dialog and, at game over, save and display the leaderboard.
 */
package com.obvetro.retouch.activity.repair.brain.game;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.fragment.app.ActivityAndLevelHelpers;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mvp.BasePresenter;
import app.mvp.GameView;

import app.task.StatePresenter;

import app.brain.actions.DialogUtils;
import app.brain.actions.TaskClickListener;

import app.brain.view.IndexProgressCallback;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.ScoreRecord;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import app.brain.callbacks.ConfirmClickListener;
import app.brain.callbacks.RestartDialogListener;
import app.brain.callbacks.DifficultySaveListener;
import app.brain.callbacks.ActionClickListener2;
import app.brain.callbacks.DialogClickListener2;
import app.brain.callbacks.ActionClickListener3;

import app.brain.callbacks2.GameActionTask;
import app.brain.callbacks2.ScoreRecordComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import app.adapter2.LeaderboardAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.DeviceUtils;

/**
 * The presenter's flag field marks a run in progress: startGame sets it, and onBackPressed clears
 * it before pausing.
 */
public class ChimpanzeeTestGameActivity extends BaseMvpActivity implements IndexProgressCallback {
    public static final int DEFAULT_STATE = 0;

    // UI components
    public FrameLayout gamePanel;
    public FrameLayout gridContainer;
    public TextView scoreText;
    public View pauseButton;
    public GridLayout grid;
    public Dialog pauseDialog;
    public Handler handler;
    public Random random;

    // Game state
    public int gridSize = 7;
    /**
     * startGame puts this back to 4 at the start of every run. It must stay at or below gridSize *
     * gridSize, or buildBoard reads past the end of its shuffled position list. Game over stores
     * it as the record's level.
     */
    public int tileCount = 4; // Start with 4 numbers
    public int score = 0;
    public boolean playing = false;
    /**
     * Set to true each time buildBoard posts the delayed two-second task.
     */
    public boolean showingSequence = false;
    /**
     * Entry k holds the cell index whose tile shows the number k + 1, so the list order is the
     * numbering order; buildBoard clears and refills it for every board.
     */
    public final ArrayList<Integer> targets = new ArrayList<>();
    /**
     * Reset to 0 by buildBoard whenever a new board is laid out.
     */
    public int tapIndex = 0;

    @Override
    public final BasePresenter createPresenter() {
        return new StatePresenter();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_chimpanzee_test_game;
    }

    @Override
    public final void initViews() {
        // Hide ActionBar and set fullscreen
        if (getActionBar() !=
                null) {
            getActionBar().

                    hide();

        }

        // Set edge-to-edge mode
        getWindow().

                addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        getWindow().

                clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        getWindow().

                clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        getWindow().

                setStatusBarColor(Color.TRANSPARENT);

        getWindow().

                setNavigationBarColor(Color.TRANSPARENT);

        // These three flags let the layout extend under the status and navigation bars, and the
        // transparent colours set above keep the bars from covering it.
        getWindow().

                getDecorView().

                setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        gamePanel =

                findViewById(R.id.

                        game_panel);

        gridContainer =

                findViewById(R.id.

                        grid_container);

        scoreText =

                findViewById(R.id.

                        score_text);

        pauseButton =

                findViewById(R.id.

                        pause_btn);

        handler = new

                Handler(Looper.getMainLooper());

        random = new

                Random();

        // Pause button
        if (pauseButton != null) {

            pauseButton.setOnClickListener(new TaskClickListener(this, 4));

        }

        // Get difficulty setting and set grid size
        String difficulty = getIntent().

                getStringExtra("difficulty");

        // With no extra, the presenter's counter is left as it is and gridSize keeps its field
        // default of 7.
        if (difficulty !=
                null) {

            try {
                // An unrecognised difficulty name makes chimpanzeeLevelOf throw
                // IllegalArgumentException, and the catch then falls back to level 2 with a 7-wide
                // board.
                int counter = ActivityAndLevelHelpers.chimpanzeeLevelOf(difficulty);
                // Set presenter counter for dialogs
                ((StatePresenter)presenter).

                        counter = counter;

                gridSize = ActivityAndLevelHelpers.chimpanzeeBoardSize(counter);
            } catch (IllegalArgumentException e) {
                // Fall back to the default difficulty
                ((StatePresenter)presenter).

                        counter = 2;

                gridSize = 7;
            }

        }

        // Runs last because buildBoard needs random for the shuffle, handler for the delayed post
        // and gridContainer for the views, all assigned above.
        startGame();

    }

    /**
     * Reads the JSON array stored under "leaderboard". A missing key gives "", which yields an
     * empty list without any parsing.
     */
    public final ArrayList<ScoreRecord> loadLeaderboard() {
        ArrayList<ScoreRecord> records = new ArrayList<>();
        SharedPreferences prefs =

                getSharedPreferences("ChimpanzeeTestPrefs", MODE_PRIVATE);

        String savedList = prefs.

                getString("leaderboard", "");

        if (!savedList.

                isEmpty()) {

            // A single try wraps the whole loop, so one bad entry or malformed text stops parsing
            // at that point. Records read before it are kept and the rest are dropped.
            try {
                JSONArray jsonArray = new JSONArray(savedList);
                for (int i = 0; i < jsonArray.

                        length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    ScoreRecord record = new

                            ScoreRecord(

                            obj.getInt("score"),
                            obj.getInt("level"),
                            obj.getInt("timeInSeconds"),
                            obj.getString("gameMode"),
                            obj.getString("playerName")
                    );
                    records.

                            add(record);

                }
            } catch (JSONException e) {
                e.

                        printStackTrace();

            }

        }
        return records;
    }

    public final void startGame() {
        // Mark the game as running and reset the shown score
        StatePresenter presenter = (StatePresenter) this.presenter;
        presenter.flag = true;
        // Here onIndexStart writes its argument to the score text, so when the presenter's view is
        // this activity, passing 0 shows a cleared score.
        GameView host = presenter.view;
        if (host != null) {
            ((IndexProgressCallback) host).onIndexStart(0);
        }
        playing = true;
        tileCount = 4; // Reset to initial count
        score = 0;
        if (gamePanel != null) gamePanel.setVisibility(View.VISIBLE);
        buildBoard();
    }

    public final void buildBoard() {
        tapIndex = 0;
        targets.clear();

        // Select random positions for numbered tiles
        int totalCells = gridSize * gridSize;
        ArrayList<Integer> positions = new ArrayList<>();
        for (int i = 0; i < totalCells; i++) {
            positions.add(i);
        }
        // Shuffling every index and taking the first tileCount gives distinct cells. For example,
        // on a 7x7 board the indices 0 to 48 are shuffled and the first four become the tiles
        // numbered 1 to 4.
        Collections.shuffle(positions, random);

        for (int i = 0; i < tileCount; i++) {
            targets.add(positions.get(i));
        }

        // Create the grid
        if (gridContainer != null) {
            // Dropping the old grid first means each call replaces the board instead of stacking a
            // new grid on top of the old one.
            gridContainer.removeAllViews();
            grid = new GridLayout(this);
            grid.setColumnCount(gridSize);
            grid.setRowCount(gridSize);

            // Calculate cell size to fit screen
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            int padding = dpToPx(16);
            int frameMargin = dpToPx(2);
            int totalMargin = dpToPx(1);

            // Worked example at density 2.0 on a 1080x2340 screen with gridSize 7: the padding is
            // 32, the frame margin 4 and the gap 2, so availableWidth = 1080 - 64 - 8 - 12 = 996
            // and availableHeight = 2340 - 200 - 64 - 8 - 12 = 2056.
            int availableWidth = screenWidth - padding * 2 - frameMargin * 2 - totalMargin * (gridSize - 1);
            int availableHeight = screenHeight - dpToPx(100) - padding * 2 - frameMargin * 2 - totalMargin * (gridSize - 1);

            // Taking the smaller quotient keeps the square grid inside both dimensions. In the
            // example above this is min(996 / 7, 2056 / 7) = min(142, 293) = 142.
            int cellSize = Math.min(availableWidth / gridSize, availableHeight / gridSize);

            // The grid side is the cells plus the gaps between them. In the example that is 142 *
            // 7 + 2 * 6 = 1006 px, which fits within the 1016 px left after padding and frame.
            FrameLayout.LayoutParams gridParams = new FrameLayout.LayoutParams(
                    cellSize * gridSize + totalMargin * (gridSize - 1),
                    cellSize * gridSize + totalMargin * (gridSize - 1)
            );
            gridParams.gravity = Gravity.CENTER;
            grid.setLayoutParams(gridParams);

            for (int i = 0; i < totalCells; i++) {
                // The scan's position in targets gives the label shown; -1 means the cell is
                // empty. Each cell scans the whole list, so the total work is totalCells *
                // tileCount.
                int numberIndex = targets.indexOf(i);
                boolean hasNumber = numberIndex != -1;

                FrameLayout cell = new FrameLayout(this);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = cellSize;
                params.height = cellSize;
                int col = i % gridSize;
                int row = i / gridSize;
                // Inner edges get totalMargin / 2 each, so two neighbouring cells together leave a
                // gap of totalMargin. Outer edges get 0, so the cells fill the computed grid size
                // exactly. At density 1, totalMargin is 1, integer division makes 1 / 2 equal 0,
                // and the cells touch.
                params.setMargins(
                        col == 0 ? 0 : totalMargin/2,
                        row == 0 ? 0 : totalMargin/2,
                        col == gridSize-1 ? 0 : totalMargin/2,
                        row == gridSize-1 ? 0 : totalMargin/2
                );
                cell.setLayoutParams(params);

                if (hasNumber) {
                    // White background for numbered tiles
                    android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
                    bg.setColor(Color.parseColor("#FFFFFF"));
                    bg.setCornerRadius(dpToPx(8));
                    cell.setBackground(bg);

                    // Number text
                    TextView numberText = new TextView(this);
                    numberText.setText(String.valueOf(numberIndex + 1));
                    numberText.setTextColor(Color.parseColor("#3B9DD9"));
                    numberText.setTextSize(20);
                    numberText.setTypeface(null, android.graphics.Typeface.BOLD);
                    numberText.setGravity(Gravity.CENTER);
                    FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                    );
                    numberText.setLayoutParams(textParams);
                    cell.addView(numberText);

                    // Tags keyed by resource id are stored apart from the plain tag set below, so
                    // the later setTag(i) does not overwrite them. Any code holding the cell can
                    // read its number index and its label view from them.
                    cell.setTag(R.id.number_index, numberIndex);
                    cell.setTag(R.id.text_view, numberText);
                } else {
                    // Transparent for empty cells
                    cell.setBackgroundColor(0x00000000);
                    cell.setClickable(false);
                }

                // The plain tag holds the cell's row-major position; for example, row 2, column 3
                // on a 7-wide board gives 17.
                cell.setTag(i);

                if (hasNumber) {
                    cell.setClickable(true);
                    cell.setOnClickListener(new ActionClickListener2(this, cell, 2));
                }

                grid.addView(cell);
            }

            gridContainer.addView(grid);
        }

        if (scoreText != null) scoreText.setText(String.valueOf(score));

        // Show the sequence for 2 seconds
        showingSequence = true;
        // The flag is set before the post, so it is already true for the whole two seconds. The
        // task runs on the main looper after 2000 ms unless onIndexCancel or onDestroy removes it
        // first.
        handler.postDelayed(new GameActionTask(this, 0), 2000);
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel. For example, 16 dp at density
     * 2.0 gives 32, and 1 dp at density 1.5 gives 2.
     */
    public final int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    // ==================== IndexProgressCallback implementation ====================

    @Override
    public final void onIndexStart(int counter) {
        // Writes the counter straight into the score text, with no change to the score field.
        if (scoreText != null) scoreText.setText(String.valueOf(counter));
    }

    @Override
    public final void onIndexCancel() {
        // Stop the game loop and pause UI
        handler.removeCallbacksAndMessages(null);

        // Clearing every pending callback above stops the two-second task from firing while
        // paused. A new Dialog is built on each pause and kept in pauseDialog so that onDestroy
        // can dismiss it.
        pauseDialog = new Dialog(this);
        pauseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_pause, null);
        pauseDialog.setContentView(dialogView);

        if (pauseDialog.getWindow() != null) {
            WindowManager.LayoutParams params = DialogUtils.createWindowParams(
                    0,
                    pauseDialog.getWindow(),
                    pauseDialog
            );
            // The width is 80% of the display, so a 1080 px wide display gives an 864 px dialog.
            params.width = (int) (DeviceUtils.getDisplayWidth() * 0.8);
            pauseDialog.getWindow().setAttributes(params);
        }

        Button resumeBtn = dialogView.findViewById(R.id.btn_resume);
        Button restartBtn = dialogView.findViewById(R.id.btn_restart);
        Button exitBtn = dialogView.findViewById(R.id.btn_exit);

        // Each button's listener receives this dialog along with its code, so it can close the
        // dialog as part of its action.
        resumeBtn.setOnClickListener(new

                ConfirmClickListener(this, pauseDialog, 4));

        restartBtn.

                setOnClickListener(new

                        DialogClickListener2(this, pauseDialog, 2));

        exitBtn.

                setOnClickListener(new

                        ActionClickListener3(2, this, pauseDialog));

        // Because the dialog is not cancelable, the back key and outside taps do not close it;
        // only its buttons can.
        pauseDialog.setCancelable(false);

        pauseDialog.

                show();

    }

    @Override
    public final void onIndexDone(int finalScore) {
        Dialog gameOverDialog = new Dialog(this);
        gameOverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_game_over_chimp, null);
        gameOverDialog.setContentView(dialogView);

        if (gameOverDialog.getWindow() != null) {
            WindowManager.LayoutParams params = DialogUtils.createWindowParams(
                    0,
                    gameOverDialog.getWindow(),
                    gameOverDialog
            );
            params.width = (int) (DeviceUtils.getDisplayWidth() * 0.8);
            gameOverDialog.getWindow().setAttributes(params);
        }

        TextView finalScoreText = dialogView.findViewById(R.id.final_score_text);
        if (finalScoreText != null) {
            finalScoreText.setText(String.valueOf(finalScore));
        }

        RecyclerView leaderboardRecycler = dialogView.findViewById(R.id.leaderboard_recycler);
        TextView emptyLeaderboardText = dialogView.findViewById(R.id.empty_leaderboard_text);
        if (leaderboardRecycler != null && emptyLeaderboardText != null) {
            ArrayList<ScoreRecord> records = loadLeaderboard();

            // This default label is kept when the presenter's counter is 0; any other level is
            // turned into a label by chimpanzeeLabel.
            String gameMode = "中等";
            int timeInSeconds = 0;

            int level = ((StatePresenter) presenter).counter;
            if (level != 0) {
                gameMode = ActivityAndLevelHelpers.chimpanzeeLabel(level);
            }

            // The new record stores tileCount at game over as its level, a time of 0 and a fixed
            // player name.
            records.add(new ScoreRecord(finalScore, tileCount, timeInSeconds, gameMode, "玩家"));

            java.util.Collections.sort(records, new ScoreRecordComparator());

            // After sorting, only the first ten are kept, so a new score that sorts below tenth
            // place is dropped straight away. The order comes from ScoreRecordComparator.
            if (records.size() > 10) {
                records = new ArrayList<>(records.subList(0, 10));
            }

            JSONArray jsonArray = new JSONArray();
            for (ScoreRecord record : records) {
                // Each record has its own try, so one that fails to serialise is skipped while the
                // others are still written.
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("score", record.getScore());
                    obj.put("level", record.getLevel());
                    obj.put("timeInSeconds", record.getTimeInSeconds());
                    obj.put("gameMode", record.getGameMode());
                    obj.put("playerName", record.getPlayerName());
                    jsonArray.put(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            SharedPreferences prefs =

                    getSharedPreferences("ChimpanzeeTestPrefs", MODE_PRIVATE);

            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the loadLeaderboard call just below reads the list saved here.
            prefs.edit().putString("leaderboard", jsonArray.toString()).apply();

            java.util.ArrayList<ScoreRecord> updatedRecords = loadLeaderboard();
            // The list can only be empty if nothing at all was saved, for example when every
            // record failed to serialise.
            if (updatedRecords.isEmpty()) {
                leaderboardRecycler.setVisibility(View.GONE);
                emptyLeaderboardText.setVisibility(View.VISIBLE);
            } else {
                leaderboardRecycler.setVisibility(View.VISIBLE);
                emptyLeaderboardText.setVisibility(View.GONE);
                leaderboardRecycler.setLayoutManager(new LinearLayoutManager(this));
                LeaderboardAdapter adapter = new LeaderboardAdapter();
                // The adapter gets its list before it is attached to the RecyclerView, so it shows
                // the saved records on first layout.
                adapter.records = updatedRecords;
                adapter.notifyDataSetChanged();
                leaderboardRecycler.setAdapter(adapter);
            }
        }

        // The restart and back-home listeners both receive the dialog, so either one can close it.
        View restartBtn = dialogView.findViewById(R.id.btn_restart);
        if (restartBtn != null) {
            restartBtn.setOnClickListener(new

                    RestartDialogListener(this, gameOverDialog, 1));

        }

        View backHomeBtn = dialogView.findViewById(R.id.btn_back_home);
        if (backHomeBtn != null) {
            backHomeBtn.setOnClickListener(new

                    DifficultySaveListener(this, gameOverDialog, 3));

        }

        gameOverDialog.setCancelable(false);
        gameOverDialog.

                show();

    }

    @Override
    public final void onBackPressed() {
        // While a run is in progress and the presenter has a view, a back press clears the flag
        // and pauses through that view's onIndexCancel instead of leaving the screen. If the flag
        // is set but the view is null, nothing happens. With the flag clear, the default back
        // handling runs.
        StatePresenter presenter = (StatePresenter) this.presenter;
        if (presenter.flag) {
            if (presenter.flag) {
                GameView host = presenter.view;
                if (host != null) {
                    presenter.flag = false;
                    ((IndexProgressCallback) host).onIndexCancel();
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Removing pending callbacks keeps the delayed task from running against a destroyed
        // activity. Dismissing an open pause dialog here avoids leaking its window.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (pauseDialog != null && pauseDialog.isShowing()) {
            pauseDialog.dismiss();
        }
    }
}
