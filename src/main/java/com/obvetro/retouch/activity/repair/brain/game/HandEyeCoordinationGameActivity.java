/*
 * Runs a hand-eye coordination round on a cross-shaped board that the inner GameView draws, while
 * the TimerPage presenter handles timing and calls back through the ZoomCallback methods.
 * initViews makes the window edge-to-edge, adds the GameView to the container and posts the first
 * action once layout has run. onZoom resets and starts the dots, onZoomStart shows the score,
 * onZoomIndex and onZoomEnd recolour the ring, onZoomCancel freezes the board behind a pause
 * dialog, and onZoomUpdate shows the result dialog. The activity's handler drives the 3-2-1
 * countdown and is cleared in onDestroy. A back press while the presenter is running goes to the
 * pause path instead of leaving the screen.
 */
package com.obvetro.retouch.activity.repair.brain.game;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.mvp.BasePresenter;

import app.brain.view.ZoomCallback;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.ActionClickListener;
import com.obvetro.retouch.activity.ClickDispatchListener;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import app.brain.callbacks.DifficultySaveListener;
import app.brain.callbacks.RestartDialogListener;

import app.brain.callbacks2.ActivityTouchListener;
import app.brain.callbacks2.BallAnimationListener;
import app.brain.callbacks2.GameKeyListener;
import app.brain.callbacks2.IndexedActionRunnable;
import app.brain.callbacks2.ViewCleanupRunnable;

import app.brain.actions.ActionClickListener2;

import app.task.TimerPage;

import app.util.DeviceUtils;

/**
 * Acts as both the screen and the ZoomCallback target, so presenter callbacks reach the GameView
 * through the fields below.
 */
public class HandEyeCoordinationGameActivity extends BaseMvpActivity implements ZoomCallback {

    /**
     * The parent of this view, not the view itself, receives the countdown overlay and number, so
     * they sit on top of the whole game area.
     */
    public View gameRoot;
    public FrameLayout gameContainer;
    public TextView scoreText;

    /**
     * Kept as a field, unlike the result dialog, so onDestroy can dismiss it if it is still
     * showing.
     */
    public Dialog pauseDialog;

    // 核心逻辑变量

    public GameView gameView;


    /**
     * Adds a dim overlay and a large number above the game, then counts down on the shared
     * handler: 3 shows at once, 2 after one second, 1 after two seconds, and at three seconds both
     * views fade out over 300 ms before the cleanup runnable runs.
     */
    public final void startCountdown() {
        // The cast assumes the parent of gameRoot is a ViewGroup, and the number is centred only
        // if that parent honours FrameLayout gravity.
        ViewGroup root = (ViewGroup) gameRoot.getParent();

        // 创建半透明覆盖层
        View overlay = new View(this);
        // The dimming layer fills the parent.
        overlay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.setBackgroundColor(Color.parseColor("#80000000"));
        root.addView(overlay);

        // 创建计时文字
        TextView countText = new TextView(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        countText.setLayoutParams(params);
        countText.setTextSize(120); // 大号字体
        countText.setTextColor(Color.WHITE);
        countText.setTypeface(null, Typeface.BOLD);
        root.addView(countText);

        // 初始化画面
        overlay.setAlpha(0f);
        overlay.animate().alpha(1f).setDuration(300).start();

        // 核心逻辑：循环播放 3, 2, 1, 清空
        final int[] count = {3};

        // 先显示 3
        countText.setText(String.valueOf(3));
        countText.setAlpha(0f);
        countText.setScaleX(0.5f);
        countText.setScaleY(0.5f);
        countText.animate()
                .alpha(1f)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setDuration(300)
                .start();

        // Each run lowers the count first, so the runs go 3→2, 2→1 and then 1→0, and the last of
        // these takes the fade-out branch.
        Runnable countdownTask = new StartRoundTask() {
            @Override
            public void run() {
                count[0]--;
                // While the count is positive, the task reposts itself with a one-second delay.
                // Once it reaches zero it is not reposted, so the chain stops after the fade-out.
                if (count[0] > 0) {
                    // 更新数字和缩放动画
                    countText.setText(String.valueOf(count[0]));
                    countText.setScaleX(0.5f);
                    countText.setScaleY(0.5f);
                    countText.setAlpha(0f);

                    // 播放放大、淡入效果
                    countText.animate()
                            .alpha(1f)
                            .scaleX(1.0f)
                            .scaleY(1.0f)
                            .setDuration(300)
                            .start();

                    // Posting `this` reuses the same task object, so the count array keeps its
                    // value between ticks.
                    handler.postDelayed(this, 1000); // 1秒后触发下一次
                } else {
                    // 计数结束，执行最后的收尾动画
                    // 数字消失
                    countText.animate()
                            .alpha(0f)
                            .scaleX(1.5f)
                            .scaleY(1.5f)
                            .setDuration(300)
                            .start();

                    // 背景变透明，动画结束后收尾
                    overlay.animate()
                            .alpha(0f)
                            .setDuration(300)
                            .withEndAction(new ViewCleanupRunnable(this, root, countText, overlay, 0))
                            .start();
                }
            }
        };

        // 1秒后开始倒数
        handler.postDelayed(countdownTask, 1000);
    }


    public static final int DEFAULT_STATE = 0;
    /**
     * Created on the thread that builds the activity, so the countdown ticks run on that thread
     * and can touch views directly.
     */
    public final Handler handler = new Handler();
    /**
     * Set back to 0 in onZoom each time a new round starts.
     */
    public int touchCount = 0;

    @Override
    public final BasePresenter createPresenter() {
        // onBackPressed casts the presenter to TimerPage, so this must keep returning that type.
        return new TimerPage();
    }



    @Override
    public final int getLayoutId() {
        return R.layout.activity_hand_eye_coordination_game;
    }

    @Override
    public final void initViews() {
        // 1. 透明状态栏与导航栏
        if (getActionBar()!=null){
            getActionBar().hide();
        }

        // setStatusBarColor and setNavigationBarColor only take effect when this flag is set and
        // the translucent flags are cleared, so these calls must come before the colour calls.
        getWindow().addFlags(Integer.MIN_VALUE); // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // 清除 FLAG_TRANSLUCENT_STATUS 和 FLAG_TRANSLUCENT_NAVIGATION
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow()
                .setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        View decor = getWindow().getDecorView();
        // Content is laid out behind the status and navigation bars, and the stable flag keeps
        // insets from shifting when the bars change.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

        decor.setSystemUiVisibility(flags);

        // 2. 初始化View
        gameRoot = findViewById(R.id.game_root);
        gameContainer = findViewById(R.id.game_container);
        scoreText = findViewById(R.id.score_text);
        View backBtn = findViewById(R.id.pause_btn_game);
        // The pause button is optional in the layout, so a missing view is skipped instead of
        // failing.
        if (backBtn != null) backBtn.setOnClickListener(new app.brain.actions.ActionClickListener(this, 7));

        // 3. 初始化游戏View
        gameView = new GameView(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gameView.setLayoutParams(lp);

        // Touches on the board go to the shared touch listener with index 0, and this view sets no
        // gesture handling of its own.
        gameView.setOnTouchListener(new ActivityTouchListener(this, 0));
        gameContainer.addView(gameView);

        // 4. 等容器布局完成后再开始（确保View尺寸已知）
        gameContainer.post(new IndexedActionRunnable(this, 1));
    }


    @Override
    public final void onZoomStart(int s) {
        // Null-checked because a presenter callback could arrive before initViews has found the
        // view.
        if (scoreText != null) scoreText.setText(String.valueOf(s));
    }

    /**
     * Builds the result dialog from the round count and the best and average values. A negative
     * best or average shows "--", so passing max = -1 displays "--" instead of "-1".
     */
    @Override
    public final void onZoomUpdate(int count, int max, int avg) {
        // 创建基于 Dialog 的弹窗
        final Dialog dialog = new Dialog(this);

        // 去掉标题栏
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 关键：装载自定义布局
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_game_over, null);
        dialog.setContentView(view);

        // 1. 设置弹窗背景透明
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // 2. 宽度设为屏幕宽度的 80%
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            float screenWidth = DeviceUtils.getScreenWidth(); // 获取屏幕宽度
            // On a 1080-pixel-wide screen this gives 864 pixels. The height is left as set by the
            // layout.
            lp.width = (int) (screenWidth * 0.8);

            dialog.getWindow().setAttributes(lp);
        }

        // 2. 初始化控件并设置数据
        TextView finalScore = view.findViewById(R.id.final_score_text);
        TextView bestScore = view.findViewById(R.id.best_score_text);
        TextView avgScore = view.findViewById(R.id.avg_score_text);
        Button restartBtn = view.findViewById(R.id.btn_restart);
        Button backBtn = view.findViewById(R.id.btn_back_home);


        // 隐藏报错模式的 View
        View errorContainer = view.findViewById(R.id.error_info_container);
        if (errorContainer != null) {
            // The game-over layout also has an error section, which is hidden here so only the
            // scores show.
            errorContainer.setVisibility(View.GONE);
        }

        // 3. 设置数据
        finalScore.setText(String.valueOf(count));
        bestScore.setText(max >= 0 ? String.valueOf(max) : "--");
        avgScore.setText(avg >= 0 ? String.valueOf(avg) : "--");

        // 4. 绑定点击事件
        restartBtn.setOnClickListener(new RestartDialogListener(this, dialog, 3));

        backBtn.setOnClickListener(new DifficultySaveListener(this, dialog, 6));

        // 设置防止点击外部取消
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public final void onZoomIndex(int id) {
        if (gameView != null){
            // The id is used directly as an ARGB colour int for the ring stroke. invalidate makes
            // onDraw repaint with it.
            gameView.ringColor = id;
            gameView.invalidate();
        }
    }

    @Override
    public final void onZoom(float s, float i) {
        // s becomes the dot speed factor and i the ring scale in GameView.startGame, which also
        // resets the dots.
        touchCount = 0;
        if (gameView != null) gameView.startGame(s,i);
    }

    @Override
    public final void onZoomEnd() {
        if (gameView != null){
            gameView.ringColor = Color.parseColor("#F44336");
            gameView.invalidate();
        }
    }

    @Override
    public final void onZoomCancel() {
        // 1. 暂停游戏逻辑 (防止在弹窗背后继续动)
        if (gameView != null) {
            // Clearing both flags and cancelling the animator stops the dots where they are. Their
            // positions are left as they are, so the board stays frozen behind the dialog.
            gameView.running = false;
            gameView.paused = false;
            if (gameView.animator != null) gameView.animator.cancel();
        }

        // 2. 创建并配置弹窗
        pauseDialog = new Dialog(this);
        pauseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pause, null);
        pauseDialog.setContentView(view);

        // 3. 核心适配逻辑：设置窗口宽度为屏幕的 80%
        if (pauseDialog.getWindow() != null) {
            // 设置背景透明，否则弹窗周边会有黑色直角框
            pauseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams lp = pauseDialog.getWindow().getAttributes();
            float screenWidth = DeviceUtils.getScreenWidth(); // 获取屏幕绝对宽度
            lp.width = (int) (screenWidth * 0.8); // 宽度 = 屏幕宽度 * 0.8
            pauseDialog.getWindow().setAttributes(lp);
        }

        // 4. 初始化 View 控件
        Button btnResume = view.findViewById(R.id.btn_resume);
        Button btnRestart = view.findViewById(R.id.btn_restart);
        Button btnExit = view.findViewById(R.id.btn_exit);


        btnResume.setOnClickListener(new ActionClickListener2(this, 5));

        btnRestart.setOnClickListener(new ClickDispatchListener(this, 7));

        btnExit.setOnClickListener(new ActionClickListener(this, 9));

        // 5. 防止用户点击弹窗外部取消
        pauseDialog.setCancelable(false);
        // Because the dialog cannot be cancelled, key presses such as back go only through this
        // listener.
        pauseDialog.setOnKeyListener(new GameKeyListener(this, 1));
        pauseDialog.show();
    }


    @Override
    public final void onBackPressed() {
        // This works only because createPresenter returns a TimerPage.
        TimerPage timerPage = (TimerPage) presenter;
        if (timerPage.running) {
            // 游戏进行中：停止计时并弹出暂停框
            timerPage.running = false;
            // A null token removes every pending callback and message on the presenter's handler,
            // so its timer stops right away.
            timerPage.handler.removeCallbacksAndMessages(null);
            app.mvp.GameView baseView = timerPage.view;
            // The pause dialog is opened through the view the presenter holds. If that reference
            // is null, the timer still stops but no dialog appears.
            if (baseView != null) {
                ((ZoomCallback) baseView).onZoomCancel();
            }
        } else {
            // When no round is running, the default back behaviour applies and the activity
            // finishes.
            super.onBackPressed();
        }
    }




    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick, so it cannot add or animate views after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        // Cancelling stops further update callbacks into the destroyed view.
        if (gameView != null && gameView.animator != null) gameView.animator.cancel();
        if (pauseDialog != null && pauseDialog.isShowing()) {
            // Dismissing a dialog that is still showing keeps its window from outliving the
            // activity.
            pauseDialog.dismiss();
        }
    }


    /**
     * The 3-2-1 countdown step; the task that ends it starts the round through activity.
     */
    public abstract class StartRoundTask implements Runnable {
        /**
         * Code that receives only the task, such as the ViewCleanupRunnable built in the final
         * countdown step, can reach the activity through this field.
         */
        public final HandEyeCoordinationGameActivity activity = HandEyeCoordinationGameActivity.this;
    }

    /**
     * Draws the black cross, a dashed ring at its centre, and two dots that move outward along the
     * arms. Sizes come from onSizeChanged, and motion comes from the animator started in
     * startGame.
     */
    public final class GameView extends View {
        public Paint strokePaint, fillPaint,crossPaint;
        public ValueAnimator animator;

        // 基础尺寸（所有数值都将基于这些变量计算）
        public float centerX, centerY;
        /**
         * These defaults are replaced by values based on the shorter side as soon as the view is
         * measured.
         */
        public float armLength = 400f; // 初始值
        public float armWidth = 80f;   // 初始值
        public float ringRadius = 150f;// 初始值

        public float ringScale = 1f;// 初始值

        /**
         * Fixed in pixels and not scaled with the view, unlike the cross and ring sizes.
         */
        public final float dotRadius = 60f;

        /**
         * getOrbitPoint uses these as pixel distances from the centre along an arm, not as angles.
         */
        public float dotAngleA = 0f, dotAngleB = 0f;
        /**
         * Dot B starts on side 3, the left arm, and dot A always uses side 0, the top arm.
         */
        public int dotIndexB = 3;
        /**
         * Overwritten in startGame as the speed factor times 8 and times 6.
         */
        public float dotSpeedA = 8f, dotSpeedB = 6f;
        public boolean dotAVisible = true, dotBVisible = true;
        public boolean running = false, paused = false;
        public int ringColor = Color.WHITE;


        public GameView(Context context) {
            super(context);
            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setColor(Color.WHITE);
            fillPaint.setStyle(Paint.Style.FILL);
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setColor(Color.WHITE);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(8f);
            strokePaint.setPathEffect(new DashPathEffect(new float[]{20, 10}, 0));
            crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            crossPaint.setColor(Color.BLACK);
            crossPaint.setStyle(Paint.Style.FILL); // 十字区域画笔
        }

        @Override
        public final void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // For a 1080×1920 view, the centre is (540, 960), base is 1080, and the values below
            // become armLength 432, armWidth 162 and ringRadius 270.
            centerX = w / 2f;
            centerY = h / 2f;

            // 关键：根据 View 的短边设定一个基准参考值 (Pivot)
            // 这里以最小的边作为缩放基准，保证在各种长宽比下都不超出边界
            float base = Math.min(w, h);

            // 按比例计算各个元素的尺寸
            this.armLength = base * 0.4f;  // 十字臂长度占短边的 40%
            this.armWidth = base * 0.15f;   // 十字臂宽度占短边的 15%
            this.ringRadius = base * 0.25f; // 中央环半径占短边的 25%
        }


        public final void startGame(float sd, float s) {
            // The flags and animator are cleared before any field changes, so the old animator
            // cannot act on the half-reset state.
            running = false; paused = false;
            if (animator != null) animator.cancel();
            dotAngleA = 0f; dotAngleB = 0f;
            dotIndexB = 3; dotAVisible = true; dotBVisible = true;
            // With sd = 1.5, dot A gets speed 12 and dot B gets speed 9.
            dotSpeedA = sd*8f; dotSpeedB = sd*6f;
            ringScale = s;
            ringColor = Color.WHITE;
            // The method ends with running and paused both true.
            running = true; paused = true;
            animator = ValueAnimator.ofFloat(0, 1);
            // A near-endless duration with infinite repeat means the animated value barely
            // changes. In practice the animator delivers a callback to BallAnimationListener on
            // every frame.
            animator.setDuration(Integer.MAX_VALUE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new BallAnimationListener(this));
            animator.start();
            invalidate();
        }


        @Override
        public final void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Before onSizeChanged runs, the centre is still zero, so nothing is drawn with the
            // default sizes.
            if (centerX == 0 || centerY == 0) return;

            // 1. 绘制十字移动区 (使用成员变量 armWidth 和 armLength)
            // 垂直方向
            canvas.drawRect(centerX - armWidth / 2, centerY - armLength, centerX + armWidth / 2, centerY + armLength, crossPaint);
            // 水平方向
            canvas.drawRect(centerX - armLength, centerY - armWidth / 2, centerX + armLength, centerY + armWidth / 2, crossPaint);

            // 2. 绘制中央圆环 (使用成员变量 ringRadius)
            strokePaint.setColor(ringColor);
            // The ring radius is scaled per round. For example, 270 × 0.8 gives a 216-pixel
            // radius.
            canvas.drawCircle(centerX, centerY, ringRadius*ringScale, strokePaint);

            // 3. 绘制动点 (使用成员变量 dotRadius)
            float[] posA = getOrbitPoint(dotAngleA, 0);
            canvas.drawCircle(posA[0], posA[1], dotRadius, fillPaint);

            // Dot B's arm can change through dotIndexB, while dot A is always drawn on the top
            // arm.
            float[] posB = getOrbitPoint(dotAngleB, dotIndexB);
            canvas.drawCircle(posB[0], posB[1], dotRadius, fillPaint);
        }


        // 获取动点在指定方向上偏离中心 angle 距离后的坐标
        public final float[] getOrbitPoint(float angle, int side) {
            // For any side outside 0–3 the point stays at the centre. For example, angle 100 on
            // side 3 with centre (540, 960) gives (440, 960).
            float x = centerX, y = centerY;

            // 沿十字的四个方向从中心向外移动
            switch (side) {
                case 0: y -= angle; break; // 上
                case 1: x += angle; break; // 右
                case 2: y += angle; break; // 下
                case 3: x -= angle; break; // 左
            }
            return new float[]{x, y};
        }

    }

}
