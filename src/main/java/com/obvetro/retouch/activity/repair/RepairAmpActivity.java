/*
 * Lets the user pick a photo, crop it and send it for enlargement, then shows a before-and-after
 * comparison. The pick button opens the album with request 1000, its returned path goes to
 * cropping, and the crop result becomes currentPath. The repair button checks the user, VIP status
 * and free-use count before calling dealPic. dealPic saves a copy of the image, uploads it on a
 * background task, stores a RepairedPIC and reports back through the handler with MAKE_SUCCESS or
 * MAKE_FAIL. updateFinishPage builds the comparison view and resolution labels from currentPath
 * and repairedPath.
 */
package com.obvetro.retouch.activity.repair;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.ai.state.AppState;
import app.ai.state.ConfirmCallback;
import app.ai.state.TaskException;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.data.RetouchDao;
import app.dialog.CommonDialog;
import app.dialog.ProgressDialog2;
import app.user.FeatureUtils;
import app.user.UserHelper;
import app.util.AiApiClient;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.FreeCountUtil;
import app.util.ImageUtils2;

import java.io.File;

/**
 * 无损放大
 */
public class RepairAmpActivity extends RepairBaseActivity {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Labels filled by updateFinishPage with the source and result dimensions.
     */
    public TextView beforeResolutionView;
    public TextView afterResolutionView;

    @Override
    public final int getContentLayoutId() {
        return R.layout.act_repair_amp;
    }

    @Override
    public final boolean setNeedWhole() {
        return false;
    }

    @Override
    public final boolean setNeedSquare() {
        return false;
    }

    @Override
    public final void onCreate() {
        ctl_repair = findViewById(R.id.ctl_repair);
        ctl_repair_finish = findViewById(R.id.ctl_repair_finish);
        iv_repair = findViewById(R.id.iv_repair);
        ivpc_repair = findViewById(R.id.ivpc_repair);
        beforeResolutionView = findViewById(R.id.tv_befor_wh);
        afterResolutionView = findViewById(R.id.tv_after_wh);
        ctl_repair_pic = findViewById(R.id.ctl_repair_pic);

        switchPage(65538);
        getTopTitleView().setText("无损放大");

        findViewById(R.id.bt_repair).setOnClickListener(this);
        findViewById(R.id.ctl_save_pic).setOnClickListener(this);
        findViewById(R.id.ctl_share_pic).setOnClickListener(this);
        findViewById(R.id.tv_selectImg).setOnClickListener(this);
        dialogProgress = new ProgressDialog2(this, "准备中...", false, true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_selectImg:
                Intent pickPicIntent = new Intent(this, AlbumActivity.class);
                pickPicIntent.putExtra("selectCount", 0);
                pickPicIntent.putExtra("only_restore", true);
                if (type == 3) {
                    pickPicIntent.putExtra("JUMP_TYPE", "amp");
                }
                // Request code 1000 is matched in onActivityResult.
                startActivityForResult(pickPicIntent, 1000);
                break;
            case R.id.bt_repair:
                // With no current user nothing is processed: the toast is shown and the method
                // returns.
                if (UserHelper.getCurrentUser() == null) {
                    ToastHelper.showToast(getString(R.string.have_no_user_hint));
                    return;
                }
                // VIP users, and anyone with no free uses left, take the first branch. There, VIP
                // status or AppState.isLoginRequired goes straight to dealPic, otherwise
                // hasVideoFreeTime allows it, and failing both opens PayActivity. A non-VIP user
                // with, say, 2 free uses left instead sees a dialog showing that count, and only
                // Confirm calls dealPic.
                if (UserHelper.isVip() || FreeCountUtil.getRemainingFreeCount() <= 0) {
                    if (AppState.isLoginRequired || UserHelper.isVip()) {
                        dealPic();
                    } else if (hasVideoFreeTime) {
                        dealPic();
                    } else {
                        PayActivity.startWithOrigin(this, "PHOTO_ENLARGE");
                    }
                } else {
                    CommonDialog dialog = new CommonDialog(this, "提示", "当前还可以免费试用" + FreeCountUtil.getRemainingFreeCount() + "次", new ConfirmCallback() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            dealPic();
                        }
                    });
                    dialog.show();
                }
                break;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK album result with a non-empty "single_path" moves on to cropping; a cancel or
        // a missing path leaves currentPath unchanged.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String path = data.getStringExtra("single_path");
                    if (!TextUtils.isEmpty(path)) {
                        startCropActivityForResult(path);
                    }
                }
            }
        }
        // A CROP_PIC result replaces the working path with its "savePath".
        if (requestCode == CROP_PIC) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    currentPath = data.getStringExtra("savePath");
                }
            }
        }
    }

    public final void dealPic() {
        // Three outcomes, checked in order: phone binding when required, a busy toast when
        // VipText.autoRenewEnabled is set, and otherwise the enlargement itself.
        if (FeatureUtils.shouldRequireBind())
            bindPhone(this);
        else if (VipText.autoRenewEnabled)
            ToastHelper.showToast("当前有任务正在执行，请稍后再试~");
        else {
            String beforeTime = System.currentTimeMillis() + "";
            String originalAfterSave = new File(FileUtils.getExternalAppDir("repaired_befor"), beforeTime + ".png").getAbsolutePath();
            Bitmap bitmap = ImageUtils2.loadBitmapWithOrientation(currentPath);
            // If the image can't be loaded, the method returns before the progress dialog is
            // shown.
            if (bitmap == null) {
                return;
            }
            // very large images are not supported for enlarging
            if (bitmap.getWidth() + bitmap.getHeight() / 2 > 2560) {
                ToastHelper.showToast("暂不支持超大图放大");
            } else {
                dialogProgress.showDialog();
                GuideLog.log("裁剪之后大小" + bitmap.getByteCount() + "-----" + bitmap.getWidth() + "---" + bitmap.getHeight());
                // Saves the loaded bitmap as JPEG at quality 100 under a millisecond-timestamp
                // name. currentPath then points at that copy, so the upload and the finish page
                // read the same file.
                FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, bitmap, originalAfterSave);
                currentPath = originalAfterSave;
                TaskExecutor.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the UI thread; results reach the activity only through handler
                        // messages.
                        try {
                            RepairedPIC picModel = new RepairedPIC();
                            picModel.setCreateTime(System.currentTimeMillis());
                            picModel.setOriginal_path(currentPath);
                            picModel.setType(3);
                            // restoreImage uploads the file at currentPath. Only a non-empty
                            // returned string is taken as the result path, stored and reported.
                            String response = AiApiClient.getInstance().restoreImage(currentPath);
                            if (!TextUtils.isEmpty(response)) {
                                picModel.setState(RepairedPIC.STATE_SUCCESS);
                                picModel.setPath(response);
                                long id = RetouchDao.getInstance().insertRepairedPic(picModel);
                                // The long row id from the insert is narrowed to int for the
                                // model.
                                picModel.setId((int) id);
                                successEvent(3);
                                // MAKE_SUCCESS carries the stored RepairedPIC, MAKE_FAIL carries the
                                // error text.
                                Message message = handler.obtainMessage();
                                message.what = MAKE_SUCCESS;
                                message.obj = picModel;
                                handler.sendMessage(message);
                            }
                        } catch (TaskException e) {
                            Message message = handler.obtainMessage();
                            message.obj = e.getMessage();
                            message.what = MAKE_FAIL;
                            handler.sendMessage(message);
                        }
                    }
                });
            }
        }
    }

    @Override
    public final void updateFinishPage() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivpc_repair.getLayoutParams();
        int desireWidth = DeviceUtils.getDisplayWidth();
        // The preview box is the display width by 1.25 times that width; for example, 1080 wide
        // gives 1080 * 100 / 80 = 1350 high. Both images are loaded to fit this box.
        int desireHeight = desireWidth * 100 / 80;
        Bitmap originalBitmap = ImageUtils2.loadBitmapFitSize(desireWidth, desireHeight, currentPath);
        Bitmap repairedPreviewBitmap = ImageUtils2.loadBitmapFitSize(desireWidth, desireHeight, repairedPath);
        ivpc_repair.setBitmaps(originalBitmap, repairedPreviewBitmap, repairedPreviewBitmap.getWidth(), repairedPreviewBitmap.getHeight());
        // The view takes the repaired preview's dimensions, the same ones passed to setBitmaps
        // above.
        params.width = repairedPreviewBitmap.getWidth();
        params.height = repairedPreviewBitmap.getHeight();
        ivpc_repair.setLayoutParams(params);
        ivpc_repair.playIntroAnimation();
        // These labels read currentBitmap and repairedBitmap rather than the scaled previews
        // loaded above.
        beforeResolutionView.setText("分辨率：" + currentBitmap.getWidth() + "*" + currentBitmap.getHeight());
        afterResolutionView.setText("分辨率：" + repairedBitmap.getWidth() + "*" + repairedBitmap.getHeight());
    }
}
