/*
 * Edits a single picture on one screen. onCreate loads a display-sized copy into the field bitmap
 * and into an IMGView canvas, then simulates a tap on the erase tab so editing starts in mosaic
 * mode. onClick routes every button: the tabs switch the canvas mode through setEditMode and
 * restyle the bottom bar through selectTab, the top-right button applies the crop and replaces
 * bitmap, and the blast button reruns a shared PhotoFilterHelper task on bitmap. saveImage writes
 * a canvas snapshot and records it through RetouchDao, while onBackPressed compares bitmap with a
 * fresh snapshot to decide whether to ask before leaving.
 */
package com.obvetro.retouch.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import android.support.v4.media.StringHelpers;

import app.ai.state.ToastHelper;
import app.data.RetouchDao;
import app.dialog.WarningDialog2;
import app.image.PhotoFilterHelper;
import app.user.FeatureUtils;
import app.user.PermissionUtils;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.ImageUtils2;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.RepairedPIC;

import me.kareluo.imaging.core.IMGMode;
import me.kareluo.imaging.core.IMGText;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import me.kareluo.imaging.IMGTextEditDialog;
import me.kareluo.imaging.view.IMGView;

/**
 * Edits one picture whose path comes from the "single_path" extra. The field bitmap is the working
 * copy: back-press comparison and the blast filter read it, and it only changes when a crop is
 * confirmed. Saving writes a snapshot of the canvas.
 */
public class PhotoBeautifyActivity extends BaseActivity implements View.OnClickListener, IMGTextEditDialog.Callback, DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    public static final int DEFAULT_MODE = 0;
    public ImageView ivTopRight;
    public TextView tvClipResets;
    public TextView tvAdd;
    public ConstraintLayout ctlSelectPic;
    public ViewSwitcher viewSwitcher;
    public IMGView imageCanvas;
    public ImageButton btnUndo;

    public RelativeLayout rlBlast;
    public RelativeLayout rlCut;
    public RelativeLayout rlVacuity;
    public RelativeLayout rlWatermark;
    public ImageView ivBlast;
    public ImageView ivCut;
    public ImageView ivVacuity;
    public ImageView ivWatermark;
    public TextView tvCut;
    public TextView tvVacuity;
    public TextView tvWatermark;

    /**
     * Toggle state of the blast button; each click flips it, and it decides whether the filter
     * task is started with 11 or with 0.
     */
    public boolean blastEnabled = false;

    public String singlePath;
    public Bitmap bitmap; // 当前编辑的图片

    /**
     * Opaque ARGB colors for the tab labels: colorNormal is used for inactive tabs and
     * colorSelected for the active one.
     */
    public final int colorNormal = 0xFF333333;
    public final int colorSelected = 0xFFEBB90B;
    /**
     * The start value of -1 matches no tab, so the first selectTab call always runs its styling.
     */
    public int currentTab = -1; // 当前底部 Tab 索引：0=剪切, 1=消除, 2=水印

    /**
     * 设置编辑模式
     */
    public final void setEditMode(IMGMode editMode) {
        // Choosing the mode that is already active turns it off; for example, with the canvas in
        // MOSAIC, setEditMode(MOSAIC) sets NONE.
        if (imageCanvas.getMode() == editMode) {
            editMode = IMGMode.NONE;
        }
        imageCanvas.setMode(editMode);
        // Only entering CLIP changes the ViewSwitcher; other modes leave whichever panel is shown.
        if (editMode == IMGMode.CLIP) {
            //显示重置面板
            viewSwitcher.setDisplayedChild(1);
        }
    }

    public final void saveImage() {
        // Saving has two gates, account binding first and then storage permission; in either gated
        // branch this call writes nothing.
        if (FeatureUtils.shouldRequireBind()) {
            bindPhone(this);
        } else {
            // 检查存储权限
            if (!PermissionUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                PermissionUtils.requestPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE", "");
            } else {
                File file = new File(FileUtils.getPicturesDir(), StringHelpers.timeStampedName(new StringBuilder(), ".jpg"));
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    // Writes a fresh snapshot of the canvas at JPEG quality 100, so strokes and
                    // text are included.
                    Bitmap saved = imageCanvas.saveBitmap();
                    saved.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

                    // The record stores the new file's absolute path, the snapshot's width and
                    // height, and singlePath as the source; resource type 0 and type 1 are fixed
                    // here.
                    RepairedPIC repairedPic = new RepairedPIC();
                    repairedPic.setCreateTime(System.currentTimeMillis());
                    repairedPic.setUpdateTime(System.currentTimeMillis());
                    repairedPic.setPath(file.getAbsolutePath());
                    repairedPic.setBitmap_width(saved.getWidth());
                    repairedPic.setBitmap_height(saved.getHeight());
                    repairedPic.setOriginal_path(singlePath);
                    repairedPic.setResourceType(0);
                    repairedPic.setType(1);
                    RetouchDao.getInstance().insertRepairedPic(repairedPic);

                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The scan intent carries the file URI so the media scanner indexes the new JPEG.
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                sendBroadcast(intent);

                ToastHelper.showToast(this.getString(R.string.customtoast_save_suc));
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so the button takes no layout space on the erase and watermark
     * tabs.
     */
    public final void setTopRightVisible(boolean visible) {
        if (visible) {
            ivTopRight.setVisibility(View.VISIBLE);
        } else {
            ivTopRight.setVisibility(View.GONE);
        }
    }

    /**
     * Restyles the three bottom tabs so that one icon is selected and one label uses
     * colorSelected. It also sets the top-bar controls: the crop confirm button and clip reset
     * show only for 0, and the add-text button only for 2. An index outside 0 to 2 updates
     * currentTab but changes no view.
     */
    public final void selectTab(int index) {
        if (currentTab == index) return;  // 已选中，不执行任何操作
        currentTab = index;

        // 执行 Tab 切换逻辑
        switch (currentTab) {
            case 0:
                ivCut.setSelected(true);
                tvCut.setTextColor(colorSelected);
                ivVacuity.setSelected(false);
                tvVacuity.setTextColor(colorNormal);
                ivWatermark.setSelected(false);
                tvWatermark.setTextColor(colorNormal);
                setTopRightVisible(true);
                tvClipResets.setVisibility(View.VISIBLE);
                tvAdd.setVisibility(View.GONE);
                break;
            case 1:
                ivCut.setSelected(false);
                tvCut.setTextColor(colorNormal);
                ivVacuity.setSelected(true);
                tvVacuity.setTextColor(colorSelected);
                ivWatermark.setSelected(false);
                tvWatermark.setTextColor(colorNormal);
                setTopRightVisible(false);
                tvClipResets.setVisibility(View.GONE);
                tvAdd.setVisibility(View.GONE);
                break;
            case 2:
                ivCut.setSelected(false);
                tvCut.setTextColor(colorNormal);
                ivVacuity.setSelected(false);
                tvVacuity.setTextColor(colorNormal);
                ivWatermark.setSelected(true);
                tvWatermark.setTextColor(colorSelected);
                setTopRightVisible(false);
                tvClipResets.setVisibility(View.GONE);
                tvAdd.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 closes this editor whatever the result code; other request codes do
        // nothing here.
        if (requestCode == 0) {
            finish();
        }
    }

    /**
     * Decides whether to ask before leaving. The check compares the size and every pixel.
     */
    @Override
    public final void onBackPressed() {
        // 比较原图与当前画布图片的尺寸及全部像素
        Bitmap current = imageCanvas.saveBitmap();
        // The sizes come from the working bitmap. Pixels are read only after both sizes match, so
        // getPixel stays inside both images.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        boolean isSame = false;
        if (width == current.getWidth() && height == current.getHeight()) {
            isSame = true;
            // The outer loop tests isSame, so a mismatch stops the whole scan; the inner break
            // only leaves the current row. For an unchanged 1080x1920 image this makes 2,073,600
            // getPixel calls on each bitmap.
            for (int y = 0; y < height && isSame; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitmap.getPixel(x, y) != current.getPixel(x, y)) {
                        isSame = false;
                        break;
                    }
                }
            }
        }
        // isSame stays false on any size difference, so a changed size always leads to the exit
        // dialog.
        if (isSame) {
            finish();
        } else {
            // 显示退出确认对话框
            WarningDialog2 dialog = new WarningDialog2(this, "", getResources().getString(R.string.exit_without_save), getString(R.string.warning_ok), false, getString(R.string.warning_cancel));

            dialog.show();

            // The listener is attached after show(). Only onClose finishes the activity, while
            // onConfirm and onCancel leave the user in the editor.
            dialog.listener = new WarningDialog2.Callback2() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onClose() {
                    finish();
                }
            };
        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        // One handler serves the top bar, the bottom tabs, undo, crop confirm, clip reset and
        // add-text, told apart by view id.
        switch (v.getId()) {
            case R.id.ctl_top_left:
                onBackPressed();
                break;
            case R.id.iv_top_right:
                // Confirming a crop clips at the canvas scroll offsets, restores the mode active
                // before clipping and re-homes the view before the result is snapshotted.
                imageCanvas.mImage.clip(imageCanvas.getScrollX(), imageCanvas.getScrollY());
                imageCanvas.setMode(imageCanvas.mPreMode);
                imageCanvas.onHoming();
                // The panel follows the restored mode: the reset panel shows only if that mode is
                // CLIP, and otherwise the default panel shows.
                if (imageCanvas.getMode() == IMGMode.CLIP) {
                    viewSwitcher.setDisplayedChild(1);
                } else {
                    viewSwitcher.setDisplayedChild(0);
                }
                // The snapshot becomes the new working bitmap and the canvas is reloaded from it,
                // so later back-press checks and blast filtering start from the cropped image.
                bitmap = imageCanvas.saveBitmap();
                imageCanvas.setImageBitmap(bitmap);
                // Takes the same path as tapping the erase tab, which is setEditMode(MOSAIC) and
                // then selectTab(1).
                rlVacuity.performClick();
                break;
            case R.id.rela_watermark:
                // setEditMode(NONE) ends in NONE whatever the current mode, so any drawing mode
                // stops. Undo is hidden because it acts only on doodles and mosaics.
                setEditMode(IMGMode.NONE);
                if(btnUndo.getVisibility() == View.VISIBLE){
                    btnUndo.setVisibility(View.GONE);
                }
                // The text dialog is built once and reused. This activity is its text callback and
                // also its show and dismiss listener, which hide and restore the bottom panel.
                if (mWatermarkDialog == null) {
                    mWatermarkDialog = new IMGTextEditDialog(this, this);
                    mWatermarkDialog.setOnShowListener(this);
                    mWatermarkDialog.setOnDismissListener(this);
                }
                mWatermarkDialog.show();

                selectTab(2);
                break;
            case R.id.tv_add:
                // Uses the same lazy creation as the watermark tab, so whichever of the two
                // buttons is tapped first builds the dialog.
                if (mWatermarkDialog == null) {
                    mWatermarkDialog = new IMGTextEditDialog(this, this);
                    mWatermarkDialog.setOnShowListener(this);
                    mWatermarkDialog.setOnDismissListener(this);
                }
                mWatermarkDialog.show();
                break;
            case R.id.tv_clip_resets:
                //重置Canvas
                imageCanvas.resetClip();
                break;
            case R.id.btn_undo:
                // Undo acts only in DOODLE or MOSAIC, and in any other mode the tap does nothing.
                // Each tap removes the newest entry from that mode's list, and an empty list is
                // left as it is but still redrawn.
                IMGMode currentMode = imageCanvas.getMode();
                if (currentMode == IMGMode.DOODLE) {
                    ArrayList<?> doodles = imageCanvas.mImage.doodles;
                    if (!doodles.isEmpty()) {
                        doodles.remove(doodles.size() - 1);
                    }
                    imageCanvas.invalidate();
                } else if (currentMode == IMGMode.MOSAIC) {
                    ArrayList<?> mosaics = imageCanvas.mImage.mosaics;
                    if (!mosaics.isEmpty()) {
                        mosaics.remove(mosaics.size() - 1);
                    }
                    imageCanvas.invalidate();
                }
                break;
            case R.id.rela_blast:

                if (blastEnabled) {
                    blastEnabled = false;
                    ivBlast.setSelected(false);
                } else {
                    ivBlast.setSelected(true);
                    blastEnabled = true;
                }

                // PhotoFilterHelper is a process-wide instance created lazily with double-checked
                // locking, so its callback and source bitmap are overwritten on every blast click.
                if (PhotoFilterHelper.instance == null) {
                    synchronized (PhotoFilterHelper.class) {
                        if (PhotoFilterHelper.instance == null) {
                            PhotoFilterHelper.instance = new PhotoFilterHelper();
                        }
                    }
                }
                PhotoFilterHelper blgGaussianBlurFilterSmall = PhotoFilterHelper.instance;
                blgGaussianBlurFilterSmall.callback = new PhotoBeautifyCallback2(this);
                // The filter reads the working bitmap, not a fresh canvas snapshot.
                blgGaussianBlurFilterSmall.sourceBitmap = bitmap;
                // 取消正在执行的任务后重新处理
                AsyncTask runningTask = blgGaussianBlurFilterSmall.filterTask;
                // A task still running is cancelled, with interruption allowed, before a new one
                // is built; a new FilterTask is needed each time because an AsyncTask can execute
                // only once.
                if (runningTask != null) {
                    runningTask.cancel(true);
                    blgGaussianBlurFilterSmall.filterTask = null;
                }
                blgGaussianBlurFilterSmall.filterTask = blgGaussianBlurFilterSmall.new FilterTask();
                // The task receives 11 when blast has just been turned on and 0 when it has just
                // been turned off.
                if (blastEnabled) {
                    blgGaussianBlurFilterSmall.filterTask.execute(new Integer[]{Integer.valueOf(11)});
                } else {
                    blgGaussianBlurFilterSmall.filterTask.execute(new Integer[]{Integer.valueOf(0)});
                }
                break;
            case R.id.rela_vacuity:
                // Because setEditMode toggles, tapping erase while already in MOSAIC switches the
                // canvas to NONE. selectTab(1) then returns early, so the tab styling stays as it
                // was.
                setEditMode(IMGMode.MOSAIC);
                if(btnUndo.getVisibility() == View.GONE){
                    btnUndo.setVisibility(View.VISIBLE);
                }
                selectTab(1);
                break;
            case R.id.rela_cut:
                // The same toggle applies to CLIP: a second tap on cut returns the canvas to NONE,
                // while the tab stays selected.
                setEditMode(IMGMode.CLIP);
                selectTab(0);
                if(btnUndo.getVisibility() == View.VISIBLE){
                    btnUndo.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Created on first use by the watermark tab or the add-text button and kept after that.
     */
    public IMGTextEditDialog mWatermarkDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_beautify);
        // singlePath is used both to load the image and as the source path in each saved record.
        singlePath = getIntent().getStringExtra("single_path");

        //返回
        ConstraintLayout ctlTopLeft = (ConstraintLayout) this.findViewById(R.id.ctl_top_left);
        ctlTopLeft.setOnClickListener(this);
        //剪切完成
        ConstraintLayout ctlCropOk = (ConstraintLayout) this.findViewById(R.id.ctl_crop_ok);
        ctlCropOk.setOnClickListener(this);
        // The top-right view confirms a crop; selectTab shows it only on the cut tab.
        ivTopRight = (ImageView) this.findViewById(R.id.iv_top_right);
        ivTopRight.setOnClickListener(this);
        //标题
        TextView textView = (TextView) this.findViewById(R.id.tv_title);
        textView.setText("图片美化");

        ctlSelectPic = (ConstraintLayout) this.findViewById(R.id.ctl_selectpic);
        viewSwitcher = (ViewSwitcher) this.findViewById(R.id.vs_op);

        tvClipResets = (TextView) this.findViewById(R.id.tv_clip_resets);
        tvClipResets.setOnClickListener(this);

        tvAdd = (TextView) this.findViewById(R.id.tv_add);
        tvAdd.setOnClickListener(this);
        // The select-picture area uses its own listener object instead of onClick.
        ctlSelectPic.setOnClickListener(new ButtonClickListener(this, 0));
        //撤销
        btnUndo = (ImageButton) this.findViewById(R.id.btn_undo);
        btnUndo.setOnClickListener(this);

        //爆炸
        rlBlast = (RelativeLayout) this.findViewById(R.id.rela_blast);
        ivBlast = (ImageView) this.findViewById(R.id.iv_blast);
        //剪切
        rlCut = (RelativeLayout) this.findViewById(R.id.rela_cut);
        ivCut = (ImageView) this.findViewById(R.id.iv_cut);
        tvCut = (TextView) this.findViewById(R.id.tv_cut);
        //消除
        rlVacuity = (RelativeLayout) this.findViewById(R.id.rela_vacuity);
        ivVacuity = (ImageView) this.findViewById(R.id.iv_vacuity);
        tvVacuity = (TextView) this.findViewById(R.id.tv_vacuity);
        //水印
        rlWatermark = (RelativeLayout) this.findViewById(R.id.rela_watermark);
        ivWatermark = (ImageView) this.findViewById(R.id.iv_watermark);
        tvWatermark = (TextView) this.findViewById(R.id.tv_watermark);

        rlBlast.setOnClickListener(this);
        rlCut.setOnClickListener(this);
        rlVacuity.setOnClickListener(this);
        rlWatermark.setOnClickListener(this);


        // Loads the picture scaled against the display width and height; this copy is the working
        // bitmap that is compared and filtered.
        bitmap = ImageUtils2.loadScaledBitmap(
                DeviceUtils.getDisplayWidth(),
                DeviceUtils.getDisplayHeight(),
                singlePath
        );

        imageCanvas = this.findViewById(R.id.image_canvass);
        imageCanvas.setOnClickListener(this);
        // The canvas gets the same bitmap object that onBackPressed and the blast filter read
        // later.
        imageCanvas.setImageBitmap(bitmap);
        //触发一次rlVacuity的点击事件
        rlVacuity.performClick();
    }

    @Override
    public final void onText(IMGText imgWatermark) {
        // Each text confirmed in the dialog is added to the canvas as a new sticker.
        imageCanvas.addStickerText(imgWatermark);
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        //隐藏底部面板
        viewSwitcher.setVisibility(View.GONE);
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Restores the bottom panel that onShow hid; the two work as a pair because this activity
        // is registered as both listeners.
        viewSwitcher.setVisibility(View.VISIBLE);
    }
}
