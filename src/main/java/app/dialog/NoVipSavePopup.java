/*
 * Full-screen save popup shown over a RepairRestoreHistoryActivity. It lists history items in a
 * four-column grid and shows AppState.slogan as a hint. It offers two choices: saving the
 * watermarked image to the public save folder, or opening the payment screen. Tapping the
 * background view or the close icon dismisses it. Dismissal drops the activity's savePopup
 * reference and restores the activity window's opacity.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.activity.repair.restore.RepairRestoreHistoryActivity;
import com.obvetro.retouch.ui.TextIVPicConstract;

import java.io.File;

import app.ai.state.AppState;
import app.ai.state.ToastHelper;
import app.restore.HistoryAdapter;
import app.restore.RestoreHistoryParams;
import app.user.PermissionUtils;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.ImageUtils;
import app.util.ImageUtils2;
import app.util.SharedPrefsHelper;

/**
 * 未开通会员的保存窗口
 * */
public final class NoVipSavePopup extends PopupWindow implements View.OnClickListener {
    /**
     * Always a RestoreHistoryParams, because the constructor's parameter has that type; onClick
     * and dismiss cast it back to reach the history activity.
     */
    public final VipActionListener callback;
    public final Activity activity;
    /**
     * Field initializers run before the constructor body; on a 1080 x 1920 display these give 756
     * and 576 pixels.
     */
    public final int popupWidth =  (int) ((0.7) * DeviceUtils.getDisplayWidth());
    public final int popupHeight = (int) ((0.3) * DeviceUtils.getDisplayHeight());
    public TextIVPicConstract ivpc_repair;
    public ImageView img_close;
    public TextView tv_hint;
    public View view;
    public RecyclerView recyclerView;
    public HistoryAdapter adapter;
    public View contentView;
    public NoVipSavePopup(Activity context, RestoreHistoryParams listener){
        callback = listener;
        contentView = View.inflate(activity = context, R.layout.dialog_no_vip_save, null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);

        tv_hint = contentView.findViewById(R.id.tv_hint);
        img_close = contentView.findViewById(R.id.img_close);
        ivpc_repair = contentView.findViewById(R.id.ivpc_repair);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        // Four columns per row, so nine history items fill two full rows and put one item on a
        // third.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HistoryAdapter(context);
        recyclerView.setAdapter(adapter);

        view = contentView.findViewById(R.id.view);
        view.setOnClickListener(this);
        img_close.setOnClickListener(this);
        contentView.findViewById(R.id.cl_watermark).setOnClickListener(this);
        contentView.findViewById(R.id.cl_no_watermark).setOnClickListener(this);

        tv_hint.setText(AppState.slogan);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.view:
            case R.id.img_close:
                dismiss();
                break;
            case R.id.cl_watermark:
                if (callback != null){
                    RestoreHistoryParams params = (RestoreHistoryParams) callback;
                    RepairRestoreHistoryActivity historyActivity = params.activity;
                    // Without write-storage permission, this click only requests the permission
                    // and saves nothing.
                    if (!PermissionUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        PermissionUtils.requestPermission(historyActivity, "android.permission.WRITE_EXTERNAL_STORAGE", "");
                    } else {
                        // The image at params.text is decoded and written as a JPEG at quality 100
                        // to temp_pic, under a file name made from the current time in
                        // milliseconds.
                        Bitmap bitmap = ImageUtils.decodeBitmap(ImageUtils2.loadImage(params.text));
                        long currentTimeMillis = System.currentTimeMillis();
                        String tempPath = new File(FileUtils.getInternalDir("temp_pic"), currentTimeMillis + ".jpg")
                                .getAbsolutePath();
                        FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, bitmap, tempPath);
                        String savePath = new File(FileUtils.getSaveDir(),
                                android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
                        // The helper receives the temp and save paths and returns an Intent with
                        // the media-scanner action. Its data is set to the saved file's URI and it
                        // is broadcast so the media scanner indexes the new file.
                        Intent intent = android.support.v4.media.FileAndLevelHelpers.copyFileWithIntent(tempPath, savePath,
                                "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        intent.setData(Uri.fromFile(new File(savePath)));
                        historyActivity.sendBroadcast(intent);
                        ToastHelper.showToast("保存成功");
                    }
                    // Runs in both branches, so the click is recorded and SAVE_MAKE_COUNT raised
                    // even when only permission was requested; a stored 2 becomes 3.
                    historyActivity.setClicksEvent("保存水印图");
                    SharedPrefsHelper.putValue(((Integer) SharedPrefsHelper.getValue(0, "SAVE_MAKE_COUNT")).intValue() + 1, "SAVE_MAKE_COUNT");
                }
                break;
            case R.id.cl_no_watermark:
                if (callback != null){
                    // Hands the history activity to PayActivity to start the payment flow.
                    PayActivity.startFromOldPhoto(((RestoreHistoryParams) callback).activity);
                }
                break;
        }
    }

    @Override
    public final void dismiss() {
        ((RestoreHistoryParams) callback).activity.savePopup = null;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Restores full window opacity before the popup itself closes.
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
        super.dismiss();
    }
}
