/*
 * Runs one photo-processing screen whose mode comes from the TYPE intent extra. The user picks a
 * picture from the album (request 1000) or the camera (request 1001); both go through the crop
 * screen (request 1002), and its result opens the edit layout. On the repair button the input is
 * downscaled. Modes 0 to 2 then run a RepairThread, mode 3 a StyleTask, and mode 4 one of two
 * runnables chosen by face detection; mode 5 hands the path to MotionActivity. The workers post to
 * handler a Message with what 1000 and a Bitmap, or what 1001 and an error string. picPath is the
 * shared input path and is rewritten at each step; the static accessors let code holding an
 * activity reference read and set its fields.
 */
package com.obvetro.retouch.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.activity.listeners.RepairFallbackRunnable;
import app.activity.listeners.RepairHandler;
import app.activity.listeners.RepairLoadRunnable;
import app.activity.listeners.RepairPlaceholderRunnable;
import app.activity.listeners.RepairViewRunnable;
import app.cache.AppException;
import app.cache.DataCache;
import app.ai.state.TaskExecutor;
import app.util.FileUtils;
import app.core.ImageUtils;
import app.core.PermissionManager;
import app.core.RestoreApiClient;
import app.dialog.SelectPicPopup;
import app.dialog.ProgressDialog2;
import app.ui.util.AppUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.ui.IVPicConstract;
import com.obvetro.retouch.ui.RepairSelectView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//照片修复
public class RepairActivity extends BaseActivity implements View.OnClickListener {


    public TextView descriptionText;
    public TextView titleText;
    public IVPicConstract showPicView;
    public IVPicConstract repairPicView;
    public Button selectPicButton;
    public Button repairButton;
    public ImageView repairImage;
    public ConstraintLayout selectPicLayout;
    public ConstraintLayout repairPicLayout;
    public ConstraintLayout savePicLayout;
    public ConstraintLayout sharePicLayout;
    public ImageView cutImage;
    public ConstraintLayout recolourLayout;
    public ImageView showImage;
    public ConstraintLayout styleCheckLayout;
    public RepairSelectView repairBox;
    public RepairSelectView scratchBox;
    public ImageView oceanBox;
    public ImageView starsBox;
    public ImageView circuitBox;
    public ImageView starrynewBox;
    public TextView oceanLabel;
    public TextView starsLabel;
    public TextView circuitLabel;
    public TextView starrynewLabel;
    public ConstraintLayout repairCheckLayout;
    public ConstraintLayout bottomLayout;
    public SelectPicPopup selectPopup;
    /**
     * Created once in onCreate with the restore-time hint. showProgressHint rewrites its text per
     * mode, and each worker dismisses it after posting its message.
     */
    public ProgressDialog2 progressDialog;

    /**
     * Assigned a RepairHandler in onCreate. RepairThread and StyleTask read this field when they
     * run, so it must exist before any processing starts.
     */
    public Handler handler;

    /**
     * Read from the TYPE extra in onCreate with 0 as default, and set to 1 by the recolour button.
     * showEditLayout, showResultLayout, showProgressHint and the repair button all branch on it.
     */
    public int repairType = 0;//0照片修复，1照片上色，2无损放大，3风格化,4变卡通,5变活动照片

    //保存2个bitmap 一个是已经处理好后的bitmap 一个是预览显示的bitmap
    public Bitmap previewBitmap = null;
    /**
     * Holds the decoded crop set in onActivityResult. detectFaceCount copies it, so mode 4 depends
     * on a crop having completed before the repair button is pressed.
     */
    public Bitmap resultBitmap = null;

    /**
     * Path of the current input image: first the album or camera path, then the crop output, then
     * the downscaled JPEG written when processing starts. The workers read this field at the
     * moment they run.
     */
    public String picPath = "";
    /**
     * Starts empty and is written through setOriginalPath. Saving, sharing and recolouring all
     * read from it.
     */
    public String originalPath = "";

    /**
     * Written by selectBox and handed to StyleTask as its style argument when the repair button is
     * pressed.
     */
    public String boxStyleName = "";//当前选中的盒子样式名称 例如ocean
    public int normalTextColor = 0xFF333333;//未选中的字体颜色 灰色
    public int selectedTextColor = 0xFFEBB90B;//选中的字体颜色 金色
    /**
     * True for modes 3, 4 and 5, and forwarded to every crop request as the need_square extra.
     */
    public boolean needSquare = false;//算法需要正方形图


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_repair);
        // repairType has to be read before showSampleImages, which switches on it. A value outside
        // 0..5 matches no branch below, so the title, description and button keep their layout
        // texts.
        repairType = getIntent().getIntExtra("TYPE", 0);

        selectPicButton = findViewById(R.id.bt_selectpic);
        repairImage = findViewById(R.id.iv_repair);

        descriptionText = findViewById(R.id.tv_descrip);
        repairButton = findViewById(R.id.bt_repair);
        selectPicLayout = findViewById(R.id.ctl_select_pic);
        repairPicLayout = findViewById(R.id.ctl_repair_pic);
        savePicLayout = findViewById(R.id.ctl_save_pic);
        sharePicLayout = findViewById(R.id.ctl_share_pic);

        titleText = findViewById(R.id.tv_title);
        cutImage = findViewById(R.id.iv_cut);
        recolourLayout = findViewById(R.id.ctl_re_colour);

        showPicView = findViewById(R.id.ivpc_showpic);
        showImage = findViewById(R.id.iv_showpic);

        repairPicView = findViewById(R.id.ivpc_repair);
        bottomLayout = findViewById(R.id.ctn_ctl_bottom);

        repairCheckLayout = findViewById(R.id.ctl_repair_checkbox);
        styleCheckLayout = findViewById(R.id.ctl_style_checkbox);

        repairBox = findViewById(R.id.rsv_repair_box_repair);
        scratchBox = findViewById(R.id.rsv_repair_box_scartch);

        oceanBox = findViewById(R.id.iv_box_ocean);
        starsBox = findViewById(R.id.iv_box_stars);
        circuitBox = findViewById(R.id.iv_box_circuit);
        starrynewBox = findViewById(R.id.iv_box_starrynew);

        oceanLabel = findViewById(R.id.tv_box_ocean);
        starsLabel = findViewById(R.id.tv_box_stars);
        circuitLabel = findViewById(R.id.tv_box_circuit);
        starrynewLabel = findViewById(R.id.tv_box_starrynew);

        // Runs after every view it resizes has been looked up. It puts the screen in the sample
        // state with the edit and bottom areas hidden.
        showSampleImages();

        //修复的进度提示窗
        progressDialog = new ProgressDialog2(this, getString(R.string.progress_hint_old_restore_time), false, false);

        // Besides the texts, each branch fixes needSquare for later crops. Only case 0 forces the
        // description visible.
        switch (repairType) {
            case 0:
                descriptionText.setText(getResources().getString(R.string.deal_pic_repair));
                descriptionText.setVisibility(View.VISIBLE);
                titleText.setText("照片修复");
                repairButton.setText("一键修复");
                needSquare = false;
                break;
            case 1:
                descriptionText.setText(getResources().getString(R.string.deal_pic_colour));
                titleText.setText("照片上色");
                repairButton.setText("一键上色");
                needSquare = false;
                break;
            case 2:
                descriptionText.setText(getResources().getString(R.string.deal_pic_amp));
                titleText.setText("无损放大");
                repairButton.setText("一键制作");
                needSquare = false;
                break;
            case 3:
                descriptionText.setText(getResources().getString(R.string.deal_pic_style));
                titleText.setText("照片风格化");
                repairButton.setText("一键制作");
                needSquare = true;
                break;
            case 4:
                descriptionText.setText(getResources().getString(R.string.deal_pic_cartoon));
                titleText.setText("照片变卡通");
                repairButton.setText("一键制作");
                needSquare = true;
                break;
            case 5:
                descriptionText.setText(getResources().getString(R.string.deal_pic_alive));
                titleText.setText("动态图片");
                repairButton.setText("一键制作");
                needSquare = true;
                break;
        }

        // The popup gets this activity as its click listener; onClick handles the tv_alumselect,
        // tv_camera and tv_cancel ids.
        selectPopup = new SelectPicPopup(this);
        selectPopup.setClickListeners(this);
        selectPicButton.setOnClickListener(this);
        repairButton.setOnClickListener(this);
        cutImage.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);

        // Must be set before any worker thread runs, since the workers post their results through
        // this field.
        handler = new RepairHandler(this);
        savePicLayout.setOnClickListener(this);
        sharePicLayout.setOnClickListener(this);
        recolourLayout.setOnClickListener(this);
        oceanBox.setOnClickListener(this);
        starsBox.setOnClickListener(this);
        circuitBox.setOnClickListener(this);
        starrynewBox.setOnClickListener(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album result: the chosen path arrives as single_path. An empty path stops here without
        // opening the crop screen.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && null != data) {//从相册选择
            picPath = data.getStringExtra("single_path");
            if (!TextUtils.isEmpty(picPath)) {
                // The crop output gets a new PNG name built from the current time in milliseconds,
                // inside the repaired_befor directory.
                File saveFile = new File(FileUtils.getExternalDir("repaired_befor"), System.currentTimeMillis() + ".png");
                String savePath = saveFile.getAbsolutePath();
                Intent intent = new Intent(RepairActivity.this, CropActivityNew.class);
                intent.putExtra("path", picPath);
                intent.putExtra("savePath", savePath);
                intent.putExtra("need_square", needSquare);
                // Only mode 2 sends need_whole, always as false; the other modes leave the crop
                // screen's default.
                if (repairType == 2) {
                    intent.putExtra("need_whole", false);
                }
                startActivityForResult(intent, 1002);
            }
        }
        // Crop result: the edit layout is shown first, then picPath becomes the cropped file and
        // its decoded bitmap fills repairImage.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK && null != data) {//裁剪完成后
            showEditLayout();
            picPath = data.getStringExtra("savePath");

            List<Float> scaleList = new ArrayList<>();
            // resultBitmap is the decoded crop that the face check reads later. The scale list
            // is not used after this call.
            resultBitmap = ImageUtils.decodeWithScale(picPath, 3000, 4000, scaleList);
            repairImage.setImageBitmap(resultBitmap);
        }
        // Camera result: the camera path is forwarded to the crop screen with the same extras as
        // the album branch.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && null != data) {//从相机拍出来后
            picPath = data.getStringExtra("path");
            File saveFile = new File(FileUtils.getExternalDir("repaired_befor"), System.currentTimeMillis() + ".png");
            String savePath = saveFile.getAbsolutePath();
            Intent intent = new Intent(RepairActivity.this, CropActivityNew.class);
            intent.putExtra("path", picPath);
            intent.putExtra("savePath", savePath);
            intent.putExtra("need_square", needSquare);
            if (repairType == 2) {
                intent.putExtra("need_whole", false);
            }
            startActivityForResult(intent, 1002);
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // Recolour from a repair result sets mode 1 and restores picPath to originalPath. It
            // shows previewBitmap again, so the next repair press colours that image instead of
            // the earlier input.
            case R.id.ctl_re_colour:
                titleText.setText("照片上色");
                repairButton.setText("立即使用");
                repairType = 1;
                picPath = originalPath;
                repairImage.setImageBitmap(previewBitmap);
                showEditLayout();
                break;

            case R.id.ctl_save_pic:
                String[] layoutPermissions = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                // Saving is left to the runnables handed to PermissionManager together with the
                // storage read and write permissions.
                PermissionManager.request(this, 0, null, new RepairViewRunnable(this, v), new RepairPlaceholderRunnable(this), layoutPermissions);
                break;
            case R.id.ctl_share_pic:
                // Shares the file at originalPath through the system chooser.
                Intent shareIntent = ImageUtils.createShareIntent(new File(originalPath));
                startActivity(Intent.createChooser(shareIntent, getString(R.string.other_select_a_method_for_share)));
                break;
            case R.id.iv_box_ocean:
                // Tapping the style that is already selected is ignored. Otherwise selectBox
                // selects this one and clears the other three.
                if (!oceanBox.isSelected()) {
                    selectBox(BoxStyle.OCEAN);
                }
                break;

            case R.id.iv_box_stars:
                if (!starsBox.isSelected()) {
                    selectBox(BoxStyle.STARS);
                }
                break;

            case R.id.iv_box_circuit:
                if (!circuitBox.isSelected()) {
                    selectBox(BoxStyle.CIRCUIT);
                }
                break;

            case R.id.iv_box_starrynew:
                if (!starrynewBox.isSelected()) {
                    selectBox(BoxStyle.STARRYNEW);
                }
                break;

            case R.id.bt_selectpic:
                int sdkVer = Build.VERSION.SDK_INT;
                // The popup is shown at the top-left of the window the tapped button belongs to,
                // with zero offsets.
                selectPopup.popupWindow.showAtLocation(v, Gravity.TOP | Gravity.START, 0, 0);
                break;
            case R.id.bt_repair:
                // When DataCache.loaded is false and the loader's vip flag is also false, this
                // opens PayActivity and stops. Either flag being true lets processing go ahead.
                if (!DataCache.loaded && !DataCache.getInstance().loader.vip) {
                    startActivity(new Intent(this, PayActivity.class));
                    return;
                }

                // Before any mode runs, the input is decoded at a target width of 512 when scratch
                // repair is selected, or 1024 otherwise. It is then written as a quality-100 JPEG
                // to a new timestamped file that replaces picPath, so every worker and
                // MotionActivity receive this downscaled copy.
                String path = new File(FileUtils.getExternalDir("repaired_befor"), System.currentTimeMillis() + ".png").getAbsolutePath();
                int expectedWidth = scratchBox.isSelected() ? 512 : 1024;
                Bitmap smallPic = ImageUtils.decodeSampledFile(picPath, expectedWidth, 921600);
                AppUtils.logError("rsv_repair_box_scartch.isSelected()=" + scratchBox.isSelected());
                FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, smallPic, path);
                picPath = path;
                // RepairThread takes five ints in the order mode, detail, scratch, colour, scale,
                // and every branch passes scale 2. Mode 0 sends 1,1,0,0 with scratchBox selected
                // and 1,0,0,0 without; mode 1 sends 0,0,1,0; mode 2 sends 0,0,0,1.
                switch (repairType) {
                    case 0:
                        if (scratchBox.isSelected()) {
                            new RepairThread(1, 1, 0, 0, 2).start();
                        } else {
                            new RepairThread(1, 0, 0, 0, 2).start();
                        }
                        break;
                    case 1:
                        new RepairThread(0, 0, 1, 0, 2).start();
                        break;
                    case 2:
                        new RepairThread(0, 0, 0, 1, 2).start();
                        break;
                    case 3:
                        // StyleTask runs on the shared executor with the style name that was
                        // selected when the button was pressed.
                        showProgressHint();
                        TaskExecutor.getInstance().executor.execute(new StyleTask(boxStyleName));
                        break;
                    case 4:
                        showProgressHint();
                        // Face detection runs here on the calling thread over resultBitmap, after
                        // the progress dialog is shown. One or two faces pick faceFoundTask; zero
                        // picks noFaceTask.
                        int faceCount = detectFaceCount();
                        AppUtils.logInfo("检测到人脸数量=" + faceCount);
                        if (faceCount > 0) {
                            TaskExecutor.getInstance().executor.execute(faceFoundTask);
                        } else {
                            TaskExecutor.getInstance().executor.execute(noFaceTask);
                        }
                        break;
                    case 5:
                        // Mode 5 does no processing here: MotionActivity receives the downscaled
                        // path and this screen finishes.
                        Intent intent = new Intent(RepairActivity.this, MotionActivity.class);
                        intent.putExtra("path", picPath);
                        startActivity(intent);
                        finish();
                        break;
                    default:
                        break;
                }
                break;
            case R.id.iv_cut:
                // Recrop starts from picPath. After a processing press, that is the downscaled
                // JPEG rather than the first crop.
                File saveFile = new File(FileUtils.getExternalDir("repaired_befor"), System.currentTimeMillis() + ".png");
                String savePath = saveFile.getAbsolutePath();
                Intent intent = new Intent(RepairActivity.this, CropActivityNew.class);
                intent.putExtra("path", picPath);
                intent.putExtra("savePath", savePath);
                intent.putExtra("need_square", needSquare);
                if (repairType == 2) {
                    intent.putExtra("need_whole", false);
                }
                startActivityForResult(intent, 1002);
                break;
            case R.id.rsv_repair_box_scartch:
                // Flips the scratch option. In this class its click listener is attached only in
                // showEditLayout for mode 0.
                if (scratchBox.isSelected()) {
                    scratchBox.setSelected(false);
                } else {
                    scratchBox.setSelected(true);
                }
                break;
            case R.id.tv_alumselect:
                if (selectPopup != null) selectPopup.dismiss();
                // selectCount 0 and only_restore true are passed unchanged to AlbumActivity; its
                // result comes back as request 1000.
                Intent galIntent = new Intent(RepairActivity.this, AlbumActivity.class);
                galIntent.putExtra("selectCount", 0);
                galIntent.putExtra("only_restore", true);
                startActivityForResult(galIntent, 1000);
                break;
            case R.id.tv_camera:
                if (selectPopup != null) selectPopup.dismiss();
                Intent cameraIntent = new Intent(RepairActivity.this, CameraActivity.class);
                startActivityForResult(cameraIntent, 1001);
                break;
            case R.id.tv_cancel:
                if (selectPopup != null) selectPopup.dismiss();
                break;
            case R.id.iv_close:
                finish();
                break;
        }
    }


    //设置裁剪后的图片并显示OK，准备进行修复
    public void showEditLayout() {
        // Switches from the sample view to the edit state. The cropped image and crop button are
        // shown; save, share, recolour and the result comparison view are hidden.
        selectPicLayout.setVisibility(View.GONE);
        repairPicLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);

        repairButton.setVisibility(View.VISIBLE);
        savePicLayout.setVisibility(View.GONE);
        sharePicLayout.setVisibility(View.GONE);
        cutImage.setVisibility(View.VISIBLE);
        recolourLayout.setVisibility(View.GONE);
        repairPicView.setVisibility(View.GONE);
        repairImage.setVisibility(View.VISIBLE);

        // Mode 0 resets the option boxes each time, with detail repair selected and scratch repair
        // cleared. Mode 3 resets the style to OCEAN, which also sets boxStyleName for StyleTask.
        // Mode 2 falls into default.
        switch (repairType) {
            case 0:
                repairButton.setText("一键修复");
                repairCheckLayout.setVisibility(View.VISIBLE);
                styleCheckLayout.setVisibility(View.GONE);
                repairBox.setPic(R.mipmap.icon1);
                scratchBox.setPic(R.mipmap.icon2);
                repairBox.setText("高清细节修复");
                scratchBox.setText("划痕破损修复");
                repairBox.setSelected(true);
                scratchBox.setSelected(false);
                scratchBox.setOnClickListener(this);
                break;
            case 1:
                repairButton.setText("一键上色");
                repairCheckLayout.setVisibility(View.GONE);
                styleCheckLayout.setVisibility(View.GONE);
                break;

            case 3:
                repairCheckLayout.setVisibility(View.GONE);
                styleCheckLayout.setVisibility(View.VISIBLE);
                selectBox(BoxStyle.OCEAN);//默认第一个选中
                break;
            default://包括了 变卡通 变活动照，2X放大
                repairButton.setText("一键制作");
                repairCheckLayout.setVisibility(View.GONE);
                styleCheckLayout.setVisibility(View.GONE);
                break;
        }
    }

    //处理完成后，显示结果
    public void showResultLayout() {
        // Shows the result comparison view with the save and share controls. Hides the repair
        // button, the crop button and both option panels.
        selectPicLayout.setVisibility(View.GONE);
        repairPicLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);

        repairButton.setVisibility(View.GONE);
        savePicLayout.setVisibility(View.VISIBLE);
        sharePicLayout.setVisibility(View.VISIBLE);
        cutImage.setVisibility(View.GONE);
        if (repairType == 0) {//照片修复内显示照片上色
            recolourLayout.setVisibility(View.VISIBLE);
        } else {
            recolourLayout.setVisibility(View.GONE);
        }
        repairCheckLayout.setVisibility(View.GONE);
        styleCheckLayout.setVisibility(View.GONE);
        repairPicView.setVisibility(View.VISIBLE);

        repairImage.setVisibility(View.GONE);
    }


    //修复时，进度框的显示
    public void showProgressHint() {
        // Mode 0 uses the restore-time hint the dialog was created with. Every other mode switches
        // to the making hint, so after a recolour press the text changes.
        if (repairType == 0) {
            progressDialog.hintText.setText(getString(R.string.progress_hint_old_restore_time));
        } else {
            progressDialog.hintText.setText(getString(R.string.progress_hint_making));
        }
        progressDialog.show();
    }


    //示例展示图
    public void showSampleImages() {
        selectPicLayout.setVisibility(View.VISIBLE);
        repairPicLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        cutImage.setVisibility(View.GONE);
        recolourLayout.setVisibility(View.GONE);

        // Both preview views get a width of 85% of the screen width and a height of 114% of that
        // width. On a 1080-pixel screen that is 918 wide by 918*114/100 = 1046 high after integer
        // division.
        int repairSize = (int) (AppUtils.getScreenWidth() * 0.85);
        int pitWidth = repairSize * 114 / 100;

        ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) showPicView.getLayoutParams();
        params1.width = repairSize;
        params1.height = pitWidth;
        showPicView.setLayoutParams(params1);

        ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) showImage.getLayoutParams();
        params2.width = repairSize;
        params2.height = pitWidth;
        showImage.setLayoutParams(params2);
        // Modes 0 and 1 load a before/after pair into the comparison view and play its intro
        // animation. Modes 2 to 4 show a single drawable in showImage. Mode 5 changes neither
        // view's visibility.
        switch (repairType) {
            case 0://照片修复
                showPicView.setVisibility(View.VISIBLE);
                showImage.setVisibility(View.GONE);
                Bitmap befor0 = ImageUtils.decodeResourceScaled(R.drawable.repair_repair_show_befor, repairSize, pitWidth, false);
                Bitmap after0 = ImageUtils.decodeResourceScaled(R.drawable.repair_repair_show_after, repairSize, pitWidth, false);
                showPicView.setBitmaps(befor0, after0, repairSize, pitWidth);
                showPicView.playIntroAnimation();
                break;
            case 1://照片上色
                showPicView.setVisibility(View.VISIBLE);
                showImage.setVisibility(View.GONE);
                Bitmap befor1 = ImageUtils.decodeResourceScaled(R.drawable.repair_colour_show_befor, repairSize, pitWidth, true);
                Bitmap after1 = ImageUtils.decodeResourceScaled(R.drawable.repair_colour_show_after, repairSize, pitWidth, true);
                showPicView.setBitmaps(befor1, after1, repairSize, pitWidth);
                showPicView.playIntroAnimation();
                break;
            case 2://无损放大
                showPicView.setVisibility(View.GONE);
                showImage.setVisibility(View.VISIBLE);
                showImage.setImageResource(R.drawable.repair_amp_show);
                break;
            case 3://风格化
                showPicView.setVisibility(View.GONE);
                showImage.setVisibility(View.VISIBLE);
                showImage.setImageResource(R.drawable.repair_change_show);
                break;
            case 4://卡通化
                showPicView.setVisibility(View.GONE);
                showImage.setVisibility(View.VISIBLE);
                showImage.setImageResource(R.drawable.repair_cartoon_show);
                break;
            case 5://动态图片
                break;
            default:
                break;
        }
    }


    //风格化 选中的样式发生改变时
    public void selectBox(BoxStyle boxStyle) {
        // Each branch marks one of the four style images as selected and colours its label with
        // selectedTextColor; the other three labels get normalTextColor. The isSelected checks in
        // onClick rely on this.
        switch (boxStyle) {
            case OCEAN:
                oceanBox.setSelected(true);
                starsBox.setSelected(false);
                circuitBox.setSelected(false);
                starrynewBox.setSelected(false);

                oceanLabel.setTextColor(selectedTextColor);
                starsLabel.setTextColor(normalTextColor);
                circuitLabel.setTextColor(normalTextColor);
                starrynewLabel.setTextColor(normalTextColor);
                break;

            case STARS:
                oceanBox.setSelected(false);
                starsBox.setSelected(true);
                circuitBox.setSelected(false);
                starrynewBox.setSelected(false);

                oceanLabel.setTextColor(normalTextColor);
                starsLabel.setTextColor(selectedTextColor);
                circuitLabel.setTextColor(normalTextColor);
                starrynewLabel.setTextColor(normalTextColor);
                break;

            case CIRCUIT:
                oceanBox.setSelected(false);
                starsBox.setSelected(false);
                circuitBox.setSelected(true);
                starrynewBox.setSelected(false);

                oceanLabel.setTextColor(normalTextColor);
                starsLabel.setTextColor(normalTextColor);
                circuitLabel.setTextColor(selectedTextColor);
                starrynewLabel.setTextColor(normalTextColor);
                break;

            case STARRYNEW:
                oceanBox.setSelected(false);
                starsBox.setSelected(false);
                circuitBox.setSelected(false);
                starrynewBox.setSelected(true);

                oceanLabel.setTextColor(normalTextColor);
                starsLabel.setTextColor(normalTextColor);
                circuitLabel.setTextColor(normalTextColor);
                starrynewLabel.setTextColor(selectedTextColor);
                break;
        }
        // Stores the lowercase name from the enum; for example, STARS gives stars.
        boxStyleName = boxStyle.styleName;
    }


    //任务：变卡通
    public Runnable faceFoundTask = new RepairLoadRunnable(this);
    /**
     * Both runnables are built when the activity object is constructed, before onCreate, and each
     * receives this activity. detectFaceCount decides which one is submitted.
     */
    public Runnable noFaceTask = new RepairFallbackRunnable(this);

    /**
     * Maps each style image to the name that selectBox stores in boxStyleName.
     */
    enum BoxStyle {
        OCEAN("ocean"),
        STARS("stars"),
        CIRCUIT("circuit"),
        STARRYNEW("starrynew");

        public String styleName;

        BoxStyle(String styleName) {
            this.styleName = styleName;
        }
    }

    /**
     * Runs on TaskExecutor's executor. It requests a stylized image for picPath with the stored
     * style, then posts what 1000 with the Bitmap, or what 1001 with the exception message.
     */
    class StyleTask implements Runnable {
        /**
         * Holds the style name passed to the constructor, not a file path.
         */
        public String path;

        public StyleTask(String style) {
            path = style;
        }

        @Override
        public void run() {
            Message message = handler.obtainMessage();
            try {
                Bitmap bitmap = RestoreApiClient.getInstance().requestLapPortrait(picPath, path);
                message.obj = bitmap;
                message.what = 1000;
            } catch (AppException e) {
                e.printStackTrace();
                message.obj = e.getMessage();
                message.what = 1001;
            } finally {
                // The finally block posts the message and dismisses the dialog whether the request
                // returned or threw AppException.
                handler.sendMessage(message);
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Worker thread for modes 0 to 2. Its constructor shows the progress dialog on the thread that
     * creates it, so it is built on the UI thread, as onClick does.
     */
    private class RepairThread extends Thread {
        public int mode;
        public int detail;
        public int scratch;
        public int colour;
        public int scale;

        public RepairThread(int mode, int detail, int scratch, int colour, int scale) {
            showProgressHint();
            this.mode = mode;
            this.detail = detail;
            this.scratch = scratch;
            this.colour = colour;
            this.scale = scale;
        }

        @Override
        public void run() {
            Message message = handler.obtainMessage();
            try {
                // picPath is read when run executes, not when the thread is constructed. The
                // message codes match StyleTask: 1000 with a Bitmap, 1001 with an error string.
                Bitmap bitmap = RestoreApiClient.getInstance().requestRestore(picPath, mode, detail, scratch, colour, scale);
                message.obj = bitmap;
                message.what = 1000;
            } catch (AppException e) {
                e.printStackTrace();
                message.obj = e.getMessage();
                message.what = 1001;
            } finally {
                handler.sendMessage(message);
                progressDialog.dismiss();
            }
        }
    }



    /**
     * Counts faces in a mutable RGB_565 copy of resultBitmap, the pixel format
     * android.media.FaceDetector accepts. It looks for at most two faces, so the result is 0, 1 or
     * 2.
     */
    public int detectFaceCount() {
        Bitmap bmp = resultBitmap.copy(Bitmap.Config.RGB_565, true);
        // FaceDetector also needs an even width, so an odd width loses its last column.
        if (bmp.getWidth() % 2 != 0) {
            // Example: a 1001-pixel-wide crop is cut to its first 1000 columns, then copied to
            // RGB_565 again.
            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth() - 1, bmp.getHeight()).copy(Bitmap.Config.RGB_565, true);
        }
        FaceDetector facesDT = new FaceDetector(bmp.getWidth(), bmp.getHeight(), 2);
        FaceDetector.Face[] faces = new FaceDetector.Face[2];
        int max = facesDT.findFaces(bmp, faces);
        AppUtils.logError("发现的人脸数量" + max);
        return max;
    }

    /**
     * These static accessors read and write fields of the given activity, so code holding only an
     * activity reference can reach its state. The two setters return the value they store.
     */
    public static Bitmap getPreviewBitmap(RepairActivity activity) {
        return activity.previewBitmap;
    }

    public static ImageView getRepairImage(RepairActivity activity) {
        return activity.repairImage;
    }

    public static String getOriginalPath(RepairActivity activity) {
        return activity.originalPath;
    }

    public static String getPicPath(RepairActivity activity) {
        return activity.picPath;
    }

    public static IVPicConstract getRepairPicView(RepairActivity activity) {
        return activity.repairPicView;
    }

    public static Handler getHandler(RepairActivity activity) {
        return activity.handler;
    }

    public static ProgressDialog2 getProgressDialog(RepairActivity activity) {
        return activity.progressDialog;
    }

    public static Bitmap setPreviewBitmap(RepairActivity activity, Bitmap previewBitmap) {
        activity.previewBitmap = previewBitmap;
        return previewBitmap;
    }

    public static String setOriginalPath(RepairActivity activity, String originalPath) {
        activity.originalPath = originalPath;
        return originalPath;
    }

    /**
     * Copies originalPath into the pictures directory under a timestamp .jpg name, then notifies
     * the media scanner. KitKat and later scan that single file; earlier versions broadcast a
     * mount of the whole external storage root. The view argument is not read.
     */
    public final void savePicture(View view) {
        File saveFile = new File(FileUtils.getPicturesDir(), System.currentTimeMillis() + ".jpg");
        String savePath = saveFile.getAbsolutePath();
        FileUtils.copyFile(originalPath, savePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 通知图库更新
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(savePath));
            scanIntent.setData(uri);
            sendBroadcast(scanIntent);
        } else {
            String relationDir = Environment.getExternalStorageDirectory().toString();
            Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + relationDir));
            sendBroadcast(intent);
        }
        AppUtils.showCustomToast(getString(R.string.customtoast_save_suc));
    }

    /**
     * Static bridge to savePicture for callers that hold the activity instance.
     */
    public static void savePictureOf(RepairActivity instance, View view) {
        instance.savePicture(view);
    }
}
