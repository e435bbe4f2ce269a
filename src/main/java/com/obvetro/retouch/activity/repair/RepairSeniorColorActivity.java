/*
 * Builds the advanced photo-colouring screen: the user picks a colour template from a five-column
 * grid, marks the area to colour on a DoodleView, then runs the colouring step. onCreate reads the
 * image path and history flags from the Intent, wires the views, and submits LoadAIModelsRunnable
 * to TaskExecutor to fill the shared models list. Tab clicks go through switchTool, which swaps
 * the pen between a fixed-size region tool and a freehand or eraser tool sized by the seek bar.
 * The Next button checks the user, the chosen template and VIP or free-trial status before dealPic
 * commits and saves the drawing. onDestroy recycles the three Bitmap fields.
 */
package com.obvetro.retouch.activity.repair;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.ui.IVPicConstract;

import app.dialog.CommonDialog;
import app.dialog.MoreFunctionPopup;
import app.dialog.ProgressDialog2;
import doodle.DoodleColor;
import doodle.DoodleController;
import doodle.DoodleShape;
import doodle.DoodleView;
import doodle.PenType;
import app.ai.state.AppState;
import app.ai.state.ConfirmCallback;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import sticker.Renderer;
import sticker.Sticker;
import app.user.FeatureUtils;
import app.user.RepairNavigator;
import app.user.UserHelper;
import app.util.FreeCountUtil;

import java.util.ArrayList;
import java.util.List;

public class RepairSeniorColorActivity extends BaseActivity implements View.OnClickListener, MoreFunctionPopup.SelectionListener {

    public ConstraintLayout picContainer;
    public ImageView writeView;
    public ImageView eraseView;
    public Bitmap resultBitmap = null;
    public RecyclerView modelList;
    /**
     * Holds the template entries; ModelAdapter is given this same list instance, so filling it
     * fills the grid.
     */
    public final ArrayList<AIModel> models = new ArrayList<>();
    public ModelAdapter modelAdapter;
    /**
     * Index into models of the chosen template; -1 means none, and bt_next refuses to continue
     * while it stays -1.
     */
    public int selectedIndex = -1;

    public static final int defaultIndex = 0;

    public TextView intelligenceTab;
    public TextView movementTab;
    public ConstraintLayout intelligencePanel;
    public ConstraintLayout movementPanel;

    /** The last saved doodle (SeniorColorDoodleCallback); recycled when the screen closes. */
    public Bitmap cachedBitmap = null;

    public ImageView hintView;
    /**
     * Counts hint shakes already started; startHintShake stops once it reaches 2.
     */
    public int shakeCount = 0;
    public RotateAnimation hintAnimation;
    /**
     * Runs on the main looper; startHintShake schedules message 1 on it.
     */
    public RepairSeniorColorHandler uiHandler;


    public boolean isColorHistory = false;
    public boolean isRestoreHistory = false;
    /**
     * Keeps the path the screen was opened with, so it is still available if imagePath changes
     * later.
     */
    public String originalPath;
    public int stepId = 0;

    public DoodleView drawView;
    public String imagePath;
    public Bitmap originBitmap;
    public ImageView undoView;
    public ImageView redoView;
    public ProgressDialog2 loadingDialog;

    // 提示按钮抖动
    public static void startHintShake(RepairSeniorColorActivity activity) {
        // Caps the hint at two shakes over the screen's lifetime, since shakeCount is never reset
        // here.
        if (activity.shakeCount >= 2) {
            return;
        }
        // Builds the animation once and reuses it: a swing from -15 to 15 degrees about the view's
        // centre, 70 ms per pass, reversing, repeated 6 times for 7 passes, about 490 ms in all.
        if (activity.hintAnimation == null) {
            activity.hintAnimation = new RotateAnimation(-15, 15, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            activity.hintAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            activity.hintAnimation.setDuration(70);
            activity.hintAnimation.setRepeatMode(ValueAnimator.REVERSE);
            activity.hintAnimation.setRepeatCount(6);
        }
        if (activity.hintView != null && activity.hintAnimation != null) {

            // shakeCount is raised only when a handler exists, so without one the call does
            // nothing and uses up no shake.
            if (activity.uiHandler != null) {
                activity.shakeCount++;
                activity.hintView.startAnimation(activity.hintAnimation);
                // Clearing any pending message 1 first leaves only one delayed message queued, due
                // 1500 ms after the latest shake.
                activity.uiHandler.removeMessages(1);
                activity.uiHandler.sendEmptyMessageDelayed(1, 1500);
            }
        }
    }

    /**
     * Pen used for the freehand tool: draw leaves the canvas untouched and attach does nothing, so
     * copy can hand back the same instance because there is no state to duplicate.
     */
    public static final class NoOpBrush implements Renderer {
        @Override public void attach(Sticker sticker) { }
        @Override public void draw(Canvas c, DoodleView v) { }
        @Override public Renderer copy() { return this; }
    }

    public SeekBar sizeSeekBar;
    public TextView sizeHint;

    /**
     * The five accessors behave the same way, each returning the activity's mContext.
     */
    public static Context getContextOne(RepairSeniorColorActivity activity) { return activity.mContext; }
    public static Context getContextTwo(RepairSeniorColorActivity activity) { return activity.mContext; }
    public static Context getContextThree(RepairSeniorColorActivity activity) { return activity.mContext; }
    public static Context getContextFour(RepairSeniorColorActivity activity) { return activity.mContext; }
    public static Context getContextFive(RepairSeniorColorActivity activity) { return activity.mContext; }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteStatusBar();
        setContentView(R.layout.ac_repair_senior_color);
        // The path is read before the layout work that follows, and may be null if the caller sent
        // no extra.
        imagePath = getIntent().getStringExtra("extra_current_path");
        isColorHistory = getIntent().getBooleanExtra("EXTRA_IS_COLOR_HISTORY", false);
        isRestoreHistory = getIntent().getBooleanExtra("EXTRA_IS_RESTORE_HISTORY", false);
        stepId = getIntent().getIntExtra("EXTRA_STEP_ID", 0);

        originalPath = imagePath;
        uiHandler = new RepairSeniorColorHandler(this, Looper.getMainLooper());
        loadingDialog = new ProgressDialog2(this, getString(R.string.progress_hint_senior_hint), false, false);

        findViewById(R.id.bt_next).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        writeView = findViewById(R.id.iv_write);
        writeView.setOnClickListener(this);
        eraseView = findViewById(R.id.iv_ersee);
        eraseView.setOnClickListener(this);
        IVPicConstract iv_repair = findViewById(R.id.ivpc_repair);
        picContainer = findViewById(R.id.ctl_repair_pic);
        ConstraintLayout mRootView = findViewById(R.id.ctl_repair);
        ImageView cropImageView = findViewById(R.id.cropImageView);
        undoView = findViewById(R.id.iv_undo);
        redoView = findViewById(R.id.iv_redo);
        undoView.setOnClickListener(this);
        redoView.setOnClickListener(this);
        sizeHint = findViewById(R.id.tv_bar_hint);
        sizeSeekBar = findViewById(R.id.seekBar_size);
        modelList = findViewById(R.id.recycler_cons);
        intelligenceTab = findViewById(R.id.tv_intelligence);
        movementTab = findViewById(R.id.tv_movement);
        intelligencePanel = findViewById(R.id.cl_intelligence);
        movementPanel = findViewById(R.id.cl_movement);
        hintView = findViewById(R.id.iv_hint);
        intelligenceTab.setOnClickListener(this);
        movementTab.setOnClickListener(this);
        ConstraintLayout baseview = findViewById(R.id.baseview);

        // Five template thumbnails per row.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 5);
        modelList.setLayoutManager(layoutManager);
        modelAdapter = new ModelAdapter(models);
        modelList.setAdapter(modelAdapter);

        // The seek bar spans 0 to 150 once its minimum is forced to zero. The starting progress of
        // 75 and the hint text "75" must agree, because switchTool reads the brush size from the
        // hint text, not from the bar.
        sizeSeekBar.setMax(150);
        androidx.appcompat.widget.SeekBarMinZero.setMinToZero(sizeSeekBar);
        sizeSeekBar.setProgress(75);
        sizeHint.setText("75");
        sizeSeekBar.setOnSeekBarChangeListener(new SeniorColorSeekBarListener(this));

        // Template loading runs on TaskExecutor after the adapter is attached, so the grid can
        // show the list once it is filled.
        TaskExecutor.getInstance().submit(new LoadAIModelsRunnable(this));
    }

    /**
     * true selects the region tool at a fixed size of 5. false selects the freehand panel and
     * reuses the last tool picked there: the eraser if eraseView still has its background, which
     * the iv_ersee click sets, or otherwise the same transparent NoOpBrush hand-write setup as the
     * iv_write click.
     */
    public final void switchTool(boolean isRegionType) {
        if (isRegionType) {
            drawView.setPen(PenType.REGION);
            intelligenceTab.setTextColor(this.getResources().getColor(R.color.black));
            movementTab.setTextColor(this.getResources().getColor(R.color.repair_senior_no_select));
            intelligencePanel.setVisibility(View.VISIBLE);
            movementPanel.setVisibility(View.GONE);
            drawView.setSize(5);
        } else {
            if (eraseView.getBackground() != null) {
                drawView.setPen(PenType.ERASER);
            } else {
                drawView.setPen(new RepairSeniorColorActivity.NoOpBrush());
                drawView.setColor(new DoodleColor(getResources().getColor(R.color.rransparent)));
                drawView.setShape(DoodleShape.HAND_WRITE);
            }
            intelligenceTab.setTextColor(this.getResources().getColor(R.color.repair_senior_no_select));
            movementTab.setTextColor(this.getResources().getColor(R.color.black));
            intelligencePanel.setVisibility(View.GONE);
            movementPanel.setVisibility(View.VISIBLE);
            // Integer.parseInt throws NumberFormatException if the hint text is not a plain
            // integer, so the seek bar listener must keep writing whole numbers into it.
            String sizeText = sizeHint.getText().toString().trim();
            drawView.setSize(Integer.parseInt(sizeText));
        }
    }

    public DoodleController drawHelper;

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_top_left:
                finish();
                break;
            case R.id.iv_ersee:
                // The highlighted background on eraseView also serves as the record that the
                // eraser is chosen; switchTool checks it when the freehand tab is shown again.
                eraseView.setBackground(getResources().getDrawable(R.drawable.iv_bg));
                writeView.setBackground(null);
                drawView.setPen(PenType.ERASER);
                break;
            case R.id.tv_intelligence:
                switchTool(true);
                break;
            case R.id.tv_movement:
                switchTool(false);
                break;
            case R.id.iv_write:
                eraseView.setBackground(null);
                writeView.setBackground(getResources().getDrawable(R.drawable.iv_bg));
                drawView.setPen(new RepairSeniorColorActivity.NoOpBrush());
                drawView.setColor(new DoodleColor(getResources().getColor(R.color.rransparent)));
                drawView.setShape(DoodleShape.HAND_WRITE);
                break;
            case R.id.bt_next:
                // Checks run in order: a signed-in user, then a chosen template, then VIP. Non-VIP
                // users with free uses left must confirm a dialog first. With none left, dealPic
                // runs only if AppState.loggedIn or isVip is true; otherwise the pay screen opens
                // with origin "PHOTO_COLORING".
                if (UserHelper.getCurrentUser() == null) {
                    // 没有用户提示登录
                    ToastHelper.showToast(getString(R.string.have_no_user_hint));
                    return;
                }
                if (selectedIndex == -1) {
                    ToastHelper.showToast("请选择颜色模板");
                    return;
                }
                if (!UserHelper.isVip()) {
                    // 检查是否还有可用免费次数
                    if (FreeCountUtil.getRemainingFreeCount() > 0) {
                        // Confirming the dialog calls dealPic; cancelling does nothing.
                        new CommonDialog(this, "提示", android.support.v4.media.TextAndBitmapHelpers.appendFreeCountLeft(new StringBuilder("当前还可以免费试用"), "次"), new ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                dealPic();
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).show();
                    } else {
                        if (AppState.loggedIn || UserHelper.isVip()) {
                            dealPic();
                        } else {
                            PayActivity.startWithOrigin(this,"PHOTO_COLORING");
                        }
                    }
                } else {
                    dealPic();
                }
                break;
            case R.id.iv_undo:
                // Passes the current number of drawn items to undo.
                int length = drawView.items.size();
                drawView.undo(length);
                break;
            case R.id.iv_redo:
                drawView.redo();
                break;
            case R.id.ctl_share_pic:
                SharePic(null);
                break;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

    }

    public final void dealPic() {
        // When the user must bind a phone first, that flow starts and nothing is committed or
        // saved.
        if (FeatureUtils.shouldRequireBind()) {
            bindPhone(this);
            return;
        }
        // Commits and saves only when at least one path was drawn (the saved picture goes on to
        // SeniorColorDoodleCallback.onSaved). An empty drawing shows a toast.
        if (!this.drawView.items.isEmpty()) {
            drawView.commit();
            drawView.save();
        } else {
            ToastHelper.showToast("请选择需要上色的选区");
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Each bitmap is recycled only if it is set and not yet recycled, then cleared so no later
        // code touches a recycled bitmap.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
            resultBitmap = null;
        }
        if (originBitmap != null && !originBitmap.isRecycled()) {
            originBitmap.recycle();
            originBitmap = null;
        }
    }

    public final class ModelAdapter extends RecyclerView.Adapter<ModelViewHolder> {
        public List<AIModel> models;
        /** The screen, for ColorItemClickListener. */
        public final RepairSeniorColorActivity activity = RepairSeniorColorActivity.this;

        public ModelAdapter(ArrayList<AIModel> callAnimation) {
            models = callAnimation;
        }

        @NonNull
        @Override
        public final ModelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.item_repair_senior_color, parent, false);
            return new ModelViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(@NonNull ModelViewHolder holder, int position) {
            AIModel model = models.get(position);
            // The selected state comes from the activity's selectedIndex, so changing the chosen
            // template needs a rebind before the highlight moves.
            if (selectedIndex == position) {
                holder.container.setSelected(true);
            } else {
                holder.container.setSelected(false);
            }
            holder.titleView.setText(model.title);
            Glide.with(RepairSeniorColorActivity.this).load(model.url).into(holder.thumbnail);

            // A new listener is made on each bind because the holder may now be showing a
            // different position.
            holder.thumbnail.setOnClickListener(new ColorItemClickListener(this, position));
        }

        @Override
        public final int getItemCount() {
            return models.size();
        }
    }

    public final class ModelViewHolder extends RecyclerView.ViewHolder {

        public final ConstraintLayout container;
        public final ImageView thumbnail;
        public final TextView titleView;

        public ModelViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.fl_a);
            thumbnail = itemView.findViewById(R.id.img_round);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }

    @Override
    public final void onSelected(int index, boolean isSquare) {
        // Forwards the popup choice to RepairNavigator with a null third argument and the popup's
        // square flag.
        RepairNavigator.startRepairActivity(index,this,  null, isSquare);
    }
}
