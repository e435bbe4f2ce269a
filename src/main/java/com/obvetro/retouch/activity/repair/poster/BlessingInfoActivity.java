/*
 * Shows one blessing poster, either a template or a poster the user made before, and lets the user
 * start a new poster or save and share the one shown. initViews reads the is_history flag and a
 * serialized RepairedPIC from the intent, then calls updateViews to pick the AIModel and fill the
 * views. In history mode the model is parsed from the picture's stored JSON parameters; otherwise
 * it comes from the "info" extra, and a missing model or picture finishes the activity. Starting
 * checks the user's balance against the model's diamondsCost and then submits a PosterRepairTask.
 * Saving either hands the stored file to PosterSaveTask or first renders contentLayout into a
 * JPEG.
 */
package com.obvetro.retouch.activity.repair.poster;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.media.FileAndLevelHelpers;
import android.support.v4.media.TextAndBitmapHelpers;
import android.support.v4.media.StringHelpers;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ai.state.ConfirmCallback;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.dialog.CheckConfirmDialog;
import app.dialog.ProgressDialog2;
import app.mvp.BasePresenter;
import app.poster.BlessingHandler;
import app.poster.PosterRepairTask;
import app.poster.PosterSaveTask;
import app.poster.QrCodeLoader;
import app.poster.SaveCallback;
import app.task.ModePage;
import app.user.AiTaskLauncher;
import app.user.FeatureUtils;
import app.user.PermissionUtils;
import app.user.UserHelper;
import app.util.FileUtils;
import app.util.SharedPrefsHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class BlessingInfoActivity extends BaseMvpActivity implements View.OnClickListener {

    public ImageView iv;
    public TextView tvStart;
    public TextView tvSave;
    public ConstraintLayout contentLayout;
    /**
     * Set only by updateViews and read by the start button and the detail label, so every click
     * path assumes updateViews got past its null checks.
     */
    public AIModel mModel;
    /**
     * Built on the main looper in initViews.
     */
    public BlessingHandler handler;
    public boolean mode = false; //判断是从模板还是从历史列表过来的

    /**
     * Read from the "extra_pic_bean" extra in both modes, but only the history branch of
     * updateViews requires it to be non-null.
     */
    public RepairedPIC pic = null;

    /**
     * Written only by WeakBitmapTarget when a Glide load finishes, so it stays null until such a
     * load has run.
     */
    public Bitmap loadedBitmap;
    public WeakBitmapTarget bitmapTarget;

    @Override
    public final int getLayoutId() {
        return R.layout.ac_blessing_info;
    }

    @Override
    public final BasePresenter createPresenter() {
        return new ModePage(0);
    }

    @Override
    public final void initViews() {
        // The 43 passed here is also passed to deleteRepairedPIC, so both calls should be changed
        // together.
        activityHelper.setItems(AiTaskLauncher.getInstance().getRandomFunctions(43));

        handler = new BlessingHandler(this, getMainLooper());
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("每日海报");
        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        findViewById(R.id.ctl_top_right).setOnClickListener(this);

        contentLayout = (ConstraintLayout) findViewById(R.id.cl_content);
        iv = (ImageView) findViewById(R.id.iv_img);
        tvStart = (TextView) findViewById(R.id.tv_start);
        tvSave = (TextView) findViewById(R.id.tv_save);

        tvStart.setOnClickListener(this);
        tvSave.setOnClickListener(this);

        mode = getIntent().getBooleanExtra("is_history", false);
        pic = (RepairedPIC) getIntent().getSerializableExtra("extra_pic_bean");

        // updateViews may call finish() and return early, but initViews still goes on to submit
        // the QR code loader.
        updateViews();

        TaskExecutor.getInstance().submit(new QrCodeLoader(this));
    }

    public final void updateViews() {

        ConstraintLayout ctl_share = (ConstraintLayout) findViewById(R.id.ctl_share);
        ConstraintLayout ctl_top_right = (ConstraintLayout) findViewById(R.id.ctl_top_right);
        ImageView iv_top_right = (ImageView) findViewById(R.id.iv_top_right);
        iv_top_right.setImageResource(R.mipmap.history_delete);
        // The top-right delete button is visible only in history mode, because a template has no
        // saved picture to delete.
        if (mode) {
            ctl_share.setVisibility(View.GONE);
            ctl_top_right.setVisibility(View.VISIBLE);
            ctl_share.setOnClickListener(this);

            tvStart.setText("重新制作");

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iv.getLayoutParams();
            if (pic == null) {
                finish();
                return;
            }
            // Gson turns the stored parameter string back into an AIModel; a null result finishes
            // the activity instead of showing an empty screen.
            mModel = new Gson().fromJson(pic.getParms(), AIModel.class);
            if (mModel == null) {
                finish();
                return;
            }
            String ratio = mModel.ratio == null ? null : mModel.ratio.replace("x", ":");
            // Turns the model's ratio into a ConstraintLayout dimension ratio, for example "3x4"
            // becomes "3:4"; a null, empty or literal "null" ratio falls back to "2:3".
            layoutParams.dimensionRatio = ratio == null || ratio.isEmpty() || "null".equals(ratio) ? "2:3" : ratio;
            Glide.with(this).load(pic.getPath()).into(iv);
        } else {
            ctl_share.setVisibility(View.GONE);
            ctl_top_right.setVisibility(View.GONE);

            tvStart.setText("制作同款");

            mModel = (AIModel) getIntent().getSerializableExtra("info");
            if (mModel == null) {
                finish();
                return;
            }
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iv.getLayoutParams();
            String ratio = mModel.ratio == null ? null : mModel.ratio.replace("x", ":");
            layoutParams.dimensionRatio = ratio == null || ratio.isEmpty() || "null".equals(ratio) ? "2:3" : ratio;
            Glide.with(this).load(mModel.url).into(iv);
        }
        TextView tv_detail = (TextView) findViewById(R.id.tv_detail);
        // A cost of zero or less hides the label. Otherwise the coin count comes from
        // costRestoreCoins in the model JSON: optInt gives 0 when the key is missing, and
        // malformed JSON leaves the label visible with its old text.
        if (mModel.diamondsCost <= 0) {
            tv_detail.setVisibility(View.GONE);
        } else {
            tv_detail.setVisibility(View.VISIBLE);
            try {
                JSONObject jsonObject = new JSONObject(mModel.model);
                tv_detail.setText("消耗"+jsonObject.optInt("costRestoreCoins")+"时光币");
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctl_top_left:
                onBackPressed();
                break;

            case R.id.ctl_top_right:
                deleteRepairedPIC(pic, "删除画作", "删除画作后，画作数据无法恢复", true, mode, 43);
                break;

            case R.id.tv_save:
                setClicksEvent("祝福海报-保存并分享");

                // Without write permission the click only requests it and returns, so the user has
                // to tap save again after granting it.
                if (!PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, "");
                    return;
                }

                if (mode) {
                    // A history poster already exists as a file, so its stored path goes straight
                    // through and saveFromIntentHistory is passed as the callback.
                    showCloudPopAndListener(pic.getPath(), this, this::saveFromIntentHistory);
                } else {

                    // contentLayout must already be laid out; a zero width or height makes createBitmap
                    // throw.
                    Bitmap bitmap = Bitmap.createBitmap(
                            contentLayout.getWidth(),
                            contentLayout.getHeight(),
                            Bitmap.Config.ARGB_8888
                    );
                    Canvas canvas = new Canvas(bitmap);
                    contentLayout.draw(canvas);

                    // The rendered view is written into the app's temp_pic directory under a
                    // timestamped .jpg name at JPEG quality 80, and that file's path is then
                    // passed on for sharing.
                    File saveFile = new File(FileUtils.getExternalAppDir("temp_pic"), StringHelpers.timeStampedName(new StringBuilder(), ".jpg"));
                    FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 80, bitmap, saveFile.getPath());

                    showCloudPopAndListener(saveFile.getAbsolutePath(), this, new SaveCallback(this, saveFile));
                }
                break;

            case R.id.tv_start:
                // When this preference is false the confirmation dialog is shown first and the
                // click returns; its onConfirm runs the same balance check as the code after it.
                Boolean check = (Boolean) SharedPrefsHelper.getValue(false, "AI_BLESSING");

                if (!check) {
                    int diamondsCost = mModel.diamondsCost;
                    new CheckConfirmDialog(
                            this,
                            TextAndBitmapHelpers.appendWithSuffix(new StringBuilder("该模板需消耗"), diamondsCost, "时光币，生成的图片将自动保存至历史记录"),
                            TextAndBitmapHelpers.appendWithSuffix(new StringBuilder(), diamondsCost, ""),
                            "AI_BLESSING",
                            new ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    int diamonds = UserHelper.getCurrentUser().getDiamonds();
                                    // The balance must cover the full cost, for example 30 coins
                                    // against a cost of 20 goes ahead, while 10 against 20 shows
                                    // the toast and opens a purchase screen.
                                    if (diamonds >= mModel.diamondsCost) {
                                        // When binding is required, no task is submitted on this
                                        // path; the user is sent to bind a phone first.
                                        if (FeatureUtils.shouldRequireBind()) {
                                            bindPhone(BlessingInfoActivity.this);
                                        } else {
                                            activityHelper.show();
                                            TaskExecutor.getInstance().submit(new PosterRepairTask(BlessingInfoActivity.this, mModel));
                                        }
                                    } else {
                                        ToastHelper.showToast("时光币不足~");
                                        // Non-VIP users go to the pay screen, and VIP users go to
                                        // the coin store; both are tagged with the PHOTO_AGE
                                        // origin.
                                        if (!UserHelper.isVip())
                                            PayActivity.startWithOrigin(BlessingInfoActivity.this, "PHOTO_AGE");
                                        else {
                                            Intent intent = new Intent(BlessingInfoActivity.this, DiaMondsActivity.class);
                                            intent.putExtra("order_from", "PHOTO_AGE");
                                            startActivity(intent);
                                        }
                                    }
                                }

                                @Override
                                public void onCancel() {
                                }
                            }
                    ).show();
                    return;
                }

                // This runs when the preference is already true, so the dialog is skipped and the
                // balance is checked right away.
                int diamonds = UserHelper.getCurrentUser().getDiamonds();
                if (diamonds >= mModel.diamondsCost) {

                    if (FeatureUtils.shouldRequireBind()) {
                        bindPhone(this);
                    } else {
                        activityHelper.show();
                        TaskExecutor.getInstance().submit(new PosterRepairTask(this, mModel));
                    }
                } else {
                    ToastHelper.showToast("时光币不足~");
                    if (!UserHelper.isVip())
                        PayActivity.startWithOrigin(BlessingInfoActivity.this, "PHOTO_AGE");
                    else {
                        Intent intent = new Intent(BlessingInfoActivity.this, DiaMondsActivity.class);
                        intent.putExtra("order_from", "PHOTO_AGE");
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * Called back for history posters; it saves the stored file through PosterSaveTask on the
     * TaskExecutor.
     */
    private void saveFromIntentHistory() {
        String path = pic.getPath();
        // The progress dialog is created on first use and then reused, and the hint is reset on
        // every save.
        if (loadingHelper == null) {
            loadingHelper = new ProgressDialog2(this, getString(R.string.progress_hint_save), false, false);
        }
        loadingHelper.setHint("正在保存....请稍后 ~");
        loadingHelper.showDialog();
        TaskExecutor.getInstance().submit(new PosterSaveTask(this, path));
    }

    // 保存完成后通知媒体库扫描新图片，提示成功并分享
    public static void onSaveFinished(BlessingInfoActivity activity, String path) {
        String absolutePath = new File(FileUtils.getSaveDir(), StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
        Intent intent = FileAndLevelHelpers.copyFileWithIntent(path, absolutePath, "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(new File(absolutePath)));
        activity.sendBroadcast(intent);
        ToastHelper.showToast(activity.getString(R.string.customtoast_save_suc));
        activity.SharePic(absolutePath);
    }

    /**
     * Glide target that holds the activity only through a WeakReference, so a slow load does not
     * keep a closed activity alive; if the activity is gone, the bitmap is dropped.
     */
    public static final class WeakBitmapTarget extends SimpleTarget<Bitmap> {
        public final WeakReference<BlessingInfoActivity> activityRef;

        public WeakBitmapTarget(BlessingInfoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
            // 使用传入的 resource 参数
            BlessingInfoActivity activity = activityRef.get();
            if (activity != null) {
                activity.loadedBitmap = resource;
            }
        }
    }
}
