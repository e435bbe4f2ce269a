/*
 * Runs one Schulte grid session, with a Stopwatch as presenter. initViews switches the window to
 * edge-to-edge drawing and reads the optional "difficulty" extra into the Stopwatch's count and
 * the grid size, then calls buildGrid. buildGrid starts the stopwatch tick and fills the
 * GridLayout with a shuffled 1..N² set of bordered cells, each wired to a
 * SchulteCellClickListener. The TouchCallback methods do the rest: onTouchLabel writes the running
 * time, onTouchEnd builds the pause dialog, and onTouchMove shows the result. onTouchMove also
 * merges the new score into a JSON leaderboard kept in SharedPreferences, keeps ten entries and
 * lists them through LeaderboardAdapter. Every method that touches timing casts presenter to
 * Stopwatch, so createPresenter must keep returning one.
 */
package com.obvetro.retouch.activity.repair.brain.game;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.task.Stopwatch;
import app.task.StopwatchTick;

import app.brain.actions.DialogUtils;
import app.brain.actions.SwitchClickListener;

import app.brain.view.TouchCallback;

import com.huawei.agconnect.config.impl.ViewHelpers;
import com.obvetro.retouch.R;
import com.obvetro.retouch.model.ScoreRecord;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import app.mvp.BasePresenter;

import app.brain.callbacks.ConfirmClickListener;
import app.brain.callbacks.ActionClickListener2;
import app.brain.callbacks.OptionClickListener;
import app.brain.callbacks.ActionClickListener4;
import app.brain.callbacks.DialogClickListener2;

import app.brain.callbacks2.SchulteCellClickListener;
import app.brain.callbacks2.ScoreRecordComparator2;

import app.util.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 舒尔特方格游戏活动
 * <p>
 * 此Activity实现舒尔特方格（Schulte Grid）游戏。游戏在启动时显示方格，
 * 用户按顺序点击数字，系统记录完成用时并提供排行榜功能。
 * </p>
 * 
 * <h3>核心功能</h3>
 * <ul>
 *   <li>方格生成：根据难度动态生成N×N的数字方格</li>
 *   <li>计时系统：自动计时并显示游戏用时</li>
 *   <li>排行榜：记录成绩并持久化存储</li>
 *   <li>暂停/继续：游戏中可暂停并恢复</li>
 * </ul>
 * 
 * <h3>游戏玩法</h3>
 * <ul>
 *   <li>用户需要按从1开始的递增顺序点击方格中的数字</li>
 *   <li>所有数字点击完成后显示游戏用时</li>
 *   <li>游戏用时会实时显示在屏幕上</li>
 *   <li>游戏时使用全屏模式</li>
 * </ul>
 * 
 * <h3>Intent参数</h3>
 * <p>
 * 启动此Activity时，通过Intent传递以下参数：
 * </p>
 * <ul>
 *   <li>difficulty：游戏难度</li>
 * </ul>
 * 
 * <h3>排行榜存储</h3>
 * <p>
 * 排行榜数据以JSON格式存储在SharedPreferences中，
 * 包括分数、用时、游戏模式和玩家名称，最多保存10条记录。
 * </p>
 */
public class SchulteGridGameActivity extends BaseMvpActivity implements TouchCallback {

    // ========== 游戏核心组件 ==========

    /** 数字方格容器 */
    public GridLayout gridLayout;
    
    /** 游戏时间显示文本视图，显示当前游戏已进行的时间 */
    public TextView timerText;
    
    /**
     * Made visible by buildGrid each time a grid is built.
     */
    public FrameLayout gamePanel;
    /**
     * Replaced by a new Dialog on every onTouchEnd call; onDestroy dismisses whichever one is
     * still showing.
     */
    public Dialog pauseDialog;

    // ========== 游戏配置 ==========

    /** 方格的边长，表示方格是N×N的，例如5表示5×5方格 */
    public int gridSize = 5;
    
    /** 方格总单元格数，gridSize的平方值 */
    public int cellCount = 25;
    
    /** 下一个需要点击的数字 */
    public int nextNumber = 1;
    
    /** 游戏是否正在运行 */
    public boolean running = false;

    public static final int NONE = 0;

    /**
     * The casts to Stopwatch in initViews, buildGrid, onBackPressed and onTouchMove depend on this
     * exact type and would fail with ClassCastException for any other presenter.
     */
    @Override
    public final BasePresenter createPresenter() {
        return new Stopwatch();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_schulte_grid_game;
    }

    @Override
    public final void initViews() {
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        // These flags let the transparent status and navigation bars draw over content laid out
        // full screen, behind both bars.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        gamePanel = findViewById(R.id.game_panel);
        gridLayout = findViewById(R.id.grid_layout);
        timerText = findViewById(R.id.game_timer_text);

        View backBtn = findViewById(R.id.pause_btn);
        if (backBtn != null) {
            // The pause button is optional in the layout, so the listener is attached only if the
            // view exists.
            backBtn.setOnClickListener(new SwitchClickListener(this, 10));
        }

        Intent intent = getIntent();
        // With no extra, the presenter's count is left as it is and the 5×5 defaults stay.
        String difficulty = intent.getStringExtra("difficulty");
        if (difficulty != null) {
            // The string maps to a level, and the level maps to a side length; the level is also
            // kept in the Stopwatch's count, which onTouchMove later turns into the leaderboard
            // mode label.
            try {
                int level = android.support.v4.media.SchulteAndTileLevels.schulteLevelOf(difficulty);
                ((Stopwatch) presenter).count = level;
                gridSize = android.support.v4.media.SchulteAndTileLevels.schulteGridSize(level);
                // For example, a side length of 6 gives 36 cells numbered 1 to 36.
                cellCount = gridSize * gridSize;
            } catch (IllegalArgumentException e) {
                ((Stopwatch) presenter).count = 2;
                gridSize = 5;
                cellCount = 25;
            }
        }

        // The first round starts as soon as the views are found, with no countdown.
        buildGrid();
    }

    /**
     * Shows ScoreRecords in list order, so the caller must sort the list first; position 0 is
     * shown as rank 1.
     */
    public final class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.LeaderboardViewHolder> {

        /**
         * onTouchMove replaces this list with a freshly loaded one before the adapter is attached.
         */
        public List<ScoreRecord> records = new ArrayList<>();

        public final class LeaderboardViewHolder extends RecyclerView.ViewHolder {
            public final TextView rankText;
            public final TextView scoreText;
            public final TextView detailText;
            public final TextView modeText;

            public LeaderboardViewHolder(View itemView) {
                super(itemView);
                rankText = itemView.findViewById(R.id.rank_text);
                scoreText = itemView.findViewById(R.id.score_text);
                detailText = itemView.findViewById(R.id.detail_text);
                modeText = itemView.findViewById(R.id.mode_text);
            }
        }

        @NonNull
        @Override
        public LeaderboardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = ViewHelpers.inflate(parent, R.layout.item_leaderboard, parent, false);
            return new LeaderboardViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull LeaderboardViewHolder holder, int position) {
            // Positions are zero-based, so list index 0 becomes rank 1.
            int rank = position + 1;
            ScoreRecord record = records.get(position);

            holder.rankText.setText(String.valueOf(rank));
            // Ranks 1, 2 and 3 each get their own color; every lower rank shares one.
            if (rank == 1) {
                holder.rankText.setTextColor(Color.parseColor("#FFD600"));
            } else if (rank == 2) {
                holder.rankText.setTextColor(Color.parseColor("#C0C0C0"));
            } else if (rank == 3) {
                holder.rankText.setTextColor(Color.parseColor("#CD7F32"));
            } else {
                holder.rankText.setTextColor(Color.parseColor("#1F2937"));
            }

            // Scores are stored as integer tenths, so a stored 87 is shown as "8.7".
            float score = record.getScore() / 10.0f;
            holder.scoreText.setText(String.format(Locale.getDefault(), "%.1f", score));
            holder.scoreText.setTextColor(Color.parseColor("#007AFF"));

            // The detail line shows the player name; the stored time is not displayed.
            holder.detailText.setText(record.getPlayerName());
            holder.detailText.setTextColor(Color.parseColor("#6B7280"));

            holder.modeText.setText(record.getGameMode());
            holder.modeText.setVisibility(View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }

    /**
     * 加载排行榜数据
     * <p>
     * 从 SharedPreferences 读取排行榜数据并转换为 ScoreRecord 对象列表
     * </p>
     * 
     * @return 排行榜记录列表
     */
    public final ArrayList<ScoreRecord> loadLeaderboard() {
        ArrayList<ScoreRecord> records = new ArrayList<>();
        android.content.SharedPreferences prefs = getSharedPreferences("SchulteGridPrefs", Context.MODE_PRIVATE);
        String jsonString = prefs.getString("leaderboard", "[]");

        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ScoreRecord record = new ScoreRecord(
                        jsonObject.getInt("score"),
                        jsonObject.getInt("level"),
                        jsonObject.getInt("timeInSeconds"),
                        jsonObject.getString("gameMode"),
                        jsonObject.getString("playerName")
                );
                records.add(record);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return records;
    }

    /**
     * 开始游戏
     * <p>
     * 初始化游戏状态，启动计时器，生成数字方格
     * </p>
     */
    public final void buildGrid() {
        Stopwatch stopwatch = (Stopwatch) presenter;
        stopwatch.running = true;
        stopwatch.startTime = SystemClock.elapsedRealtime();
        stopwatch.pausedTime = 0L;
        StopwatchTick tick = stopwatch.tick = new StopwatchTick(stopwatch);
        stopwatch.handler.post(tick);
        running = true;
        nextNumber = 1;
        
        if (gamePanel != null) {
            gamePanel.setVisibility(View.VISIBLE);
        }

        if (gridLayout != null) {
            // Clearing first keeps a rebuilt grid from stacking new cells onto the old ones.
            gridLayout.removeAllViews();

            gridLayout.setColumnCount(gridSize);
            gridLayout.setRowCount(gridSize);

            List<Integer> numbers = new ArrayList<>();
            for (int i = 1; i <= cellCount; i++) {
                numbers.add(i);
            }
            // Shuffling spreads the numbers randomly across positions; cell i still goes to row i
            // / gridSize and column i % gridSize.
            Collections.shuffle(numbers);

            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int margin = dpToPx(4);
            int padding = dpToPx(20);
            // The screen width, minus the side padding and the gaps between columns, is split
            // evenly. For example, 1080 px at density 3 gives margin 12 and padding 60, so with
            // gridSize 5 each cell is (1080 − 60 − 48) / 5 = 194 px after integer division.
            int cellSize = (screenWidth - padding - (gridSize - 1) * margin) / gridSize;

            for (int i = 0; i < cellCount; i++) {
                int number = numbers.get(i);
                
                LinearLayout cardView = new LinearLayout(this);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = cellSize;
                params.height = cellSize;
                
                int col = i % gridSize;
                int row = i / gridSize;
                
                // Outer edges get no margin and inner edges get half a margin each, so two
                // neighbouring cells sit one full margin apart. This matches the (gridSize − 1) ×
                // margin term in cellSize.
                int left = col == 0 ? 0 : margin / 2;
                int top = row == 0 ? 0 : margin / 2;
                int right = col == gridSize - 1 ? 0 : margin / 2;
                int bottom = row == gridSize - 1 ? 0 : margin / 2;
                
                params.setMargins(left, top, right, bottom);
                cardView.setLayoutParams(params);

                android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
                bg.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
                bg.setStroke(dpToPx(3), Color.parseColor("#FFFFFF"));
                bg.setColor(Color.TRANSPARENT);
                bg.setCornerRadius(dpToPx(4));
                cardView.setBackground(bg);

                TextView numberText = new TextView(this);
                numberText.setText(String.valueOf(number));
                numberText.setTextColor(Color.parseColor("#FFFFFF"));
                numberText.setTextSize(24);
                numberText.setTypeface(null, android.graphics.Typeface.BOLD);
                numberText.setGravity(Gravity.CENTER);

                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                numberText.setLayoutParams(textParams);

                cardView.addView(numberText);

                // The listener receives the cell's number and its view; the in-order tap check is
                // done through it, not here.
                cardView.setOnClickListener(new SchulteCellClickListener(this, number, cardView));

                gridLayout.addView(cardView);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // While the stopwatch runs, Back only stops the timer; Back leaves the activity only once
        // it has stopped.
        if (((Stopwatch) presenter).running) {
            ((Stopwatch) presenter).stopTimer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onTouchEnd() {
        // A new dialog is built on each call, and the field always holds the most recent one.
        pauseDialog = new Dialog(this);
        pauseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_pause, null);
        pauseDialog.setContentView(dialogView);
        
        if (pauseDialog.getWindow() != null) {
            WindowManager.LayoutParams lp = DialogUtils.windowAttributes(0, pauseDialog.getWindow(), pauseDialog);
            // The dialog takes 80% of the display width, for example 864 px on a 1080 px screen.
            double width = DeviceUtils.getDisplayWidth() * 0.8;
            lp.width = (int) width;
            pauseDialog.getWindow().setAttributes(lp);
        }
        
        Button btnResume = dialogView.findViewById(R.id.btn_resume);
        Button btnRestart = dialogView.findViewById(R.id.btn_restart);
        Button btnExit = dialogView.findViewById(R.id.btn_exit);
        
        // Each button listener receives the dialog along with a numeric code.
        btnResume.setOnClickListener(new ActionClickListener4(4, this, pauseDialog));
        btnRestart.setOnClickListener(new ConfirmClickListener(this, pauseDialog, 7));
        btnExit.setOnClickListener(new DialogClickListener2(this, pauseDialog, 3));

        // Back and outside taps cannot close the dialog, so one of the three buttons must be used.
        pauseDialog.setCancelable(false);
        pauseDialog.show();
    }

    /**
     * Hides the timer and shows the final time with two decimals and the score with one. It then
     * stores the result in the leaderboard and shows the stored top entries.
     */
    @Override
    public final void onTouchMove(float time, float score) {
        if (timerText != null) {
            timerText.setVisibility(View.GONE);
        }
        
        Dialog resultDialog = new Dialog(this);
        resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_game_over_schulte, null);
        resultDialog.setContentView(dialogView);
        
        if (resultDialog.getWindow() != null) {
            WindowManager.LayoutParams lp = DialogUtils.windowAttributes(0, resultDialog.getWindow(), resultDialog);
            double width = DeviceUtils.getDisplayWidth() * 0.8;
            lp.width = (int) width;
            resultDialog.getWindow().setAttributes(lp);
        }
        
        TextView resultTimeText = dialogView.findViewById(R.id.result_time_text);
        if (resultTimeText != null) {
            resultTimeText.setText(String.format(Locale.getDefault(), "%.2fs", time));
        }
        
        TextView resultScoreText = dialogView.findViewById(R.id.result_score_text);
        if (resultScoreText != null) {
            resultScoreText.setText(String.format(Locale.getDefault(), "%.1f", score));
        }
        
        RecyclerView leaderboardRecycler = dialogView.findViewById(R.id.leaderboard_recycler);
        TextView emptyText = dialogView.findViewById(R.id.empty_leaderboard_text);
        
        if (leaderboardRecycler != null) {
            // The score is stored in tenths and the time is truncated. For example, score 8.66 and
            // time 12.9 s are stored as 87 and 12.
            int scoreValue = Math.round(score * 10);
            int timeInSeconds = (int) time;
            
            List<ScoreRecord> records = loadLeaderboard();
            
            int gameModeValue = ((Stopwatch) presenter).count;
            // A count of 0 gets a fixed label instead of going through SchulteAndTileLevels.schulteLabel.
            String gameMode = gameModeValue == 0 ? "中等" : android.support.v4.media.SchulteAndTileLevels.schulteLabel(gameModeValue);
            String playerName = "玩家";
            // The level field is always written as 0 for new records; the mode comes from the
            // label above.
            ScoreRecord currentRecord = new ScoreRecord(scoreValue, 0, timeInSeconds, gameMode, playerName);
            
            records.add(currentRecord);
            // The new record is sorted in with the old ones, and ScoreRecordComparator2 alone
            // decides the ranking.
            Collections.sort(records, new ScoreRecordComparator2());
            
            // Only the first ten after sorting are kept, so a new score that ranks eleventh is
            // never stored.
            if (records.size() > 10) {
                records = records.subList(0, 10);
            }
            
            // If serialising fails partway, the exception is printed and the entries already added
            // are still saved.
            JSONArray jsonArray = new JSONArray();
            try {
                for (ScoreRecord record : records) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("score", record.getScore());
                    jsonObject.put("level", record.getLevel());
                    jsonObject.put("timeInSeconds", record.getTimeInSeconds());
                    jsonObject.put("gameMode", record.getGameMode());
                    jsonObject.put("playerName", record.getPlayerName());
                    jsonArray.put(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            android.content.SharedPreferences prefs = getSharedPreferences("SchulteGridPrefs", Context.MODE_PRIVATE);
            // apply() writes to disk in the background but updates the in-memory preferences at
            // once, so the reload just below already sees the new list.
            prefs.edit().putString("leaderboard", jsonArray.toString()).apply();
            
            // The list is reloaded from preferences, so the dialog shows exactly what was stored,
            // not the in-memory list.
            ArrayList<ScoreRecord> finalRecords = loadLeaderboard();
            
            // An empty result means nothing could be read back, and the empty-leaderboard text is
            // shown in place of the list.
            if (finalRecords.isEmpty()) {
                leaderboardRecycler.setVisibility(View.GONE);
                if (emptyText != null) emptyText.setVisibility(View.VISIBLE);
            } else {
                leaderboardRecycler.setVisibility(View.VISIBLE);
                if (emptyText != null) emptyText.setVisibility(View.GONE);
                
                leaderboardRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                
                // A fresh adapter is made for each result dialog, filled before it is attached to
                // the RecyclerView.
                LeaderboardAdapter adapter = new LeaderboardAdapter();
                adapter.records = finalRecords;
                adapter.notifyDataSetChanged();
                leaderboardRecycler.setAdapter(adapter);
            }
        }
        
        View btnContinue = dialogView.findViewById(R.id.btn_continue);
        if (btnContinue != null) {
            btnContinue.setOnClickListener(new ActionClickListener2(this, resultDialog, 5));
        }
        
        View btnRestart = dialogView.findViewById(R.id.btn_restart);
        if (btnRestart != null) {
            btnRestart.setOnClickListener(new OptionClickListener(this, resultDialog, 4));
        }
        
        resultDialog.setCancelable(false);
        resultDialog.show();
    }

    @Override
    public final void onTouchLabel(String s) {
        if (timerText != null) {
            timerText.setText(s);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (pauseDialog != null && pauseDialog.isShowing()) {
            pauseDialog.dismiss();
        }
    }

    /**
     * dp转px
     * <p>
     * 根据设备屏幕密度将dp值转换为px值
     * </p>
     * 
     * @param dp dp值
     * @return px值
     */
    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
