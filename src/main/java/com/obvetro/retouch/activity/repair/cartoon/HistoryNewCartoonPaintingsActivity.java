/*
 * Shows a stored cartoon-style result record, passed in as a RepairedPIC extra, as up to four
 * images, and lets the user pick one to share, save as a copy in the pictures folder, or hand to
 * another edit feature. The four frame tabs act as one radio group. Each tab maps to the same
 * index in the record's picture details: A to 0, B to 1, C to 2 and D to 3. A non-null bitmap
 * field marks that the image at that index loaded, and share, save and the more-menu selection all
 * read the selected tab and its bitmap field to choose a path. For a model titled "自定义", a
 * regenerate button shows a progress dialog and submits a background task built from this
 * activity, with a handler on the main looper created alongside it.
 */
package com.obvetro.retouch.activity.repair.cartoon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.media.FileAndLevelHelpers;
import android.support.v4.media.StringHelpers;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.activity.SecretAlbumLoginActivity;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.AIModel;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.ExpandableTextView;
import com.makeramen.roundedimageview.RoundedImageView;

import app.adapter.HomeFunctionAdapter;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.cartoon.HistoryCartoonHandler;
import app.cartoon.HistoryCartoonTaskRunnable;
import app.cartoon.HistoryMoreMenuRunnable;
import app.dialog.MoreFunctionPopup;
import app.dialog.ProgressDialog;
import app.dialog.SimpleCallback;
import app.user.AiTaskLauncher;
import app.user.FeatureUtils;
import app.user.RepairNavigator;
import app.user.UserHelper;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.ImageUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives its own view clicks and the MoreFunctionPopup selection callback; the more button can
 * open the popup only once morePopup has been assigned.
 */
public class HistoryNewCartoonPaintingsActivity extends BaseActivity implements View.OnClickListener, MoreFunctionPopup.SelectionListener {
    /**
     * Bound to the main looper, so any message sent to it is handled on the UI thread whatever
     * thread sends it.
     */
    public HistoryCartoonHandler resultHandler;
    public FrameLayout tabA;
    public FrameLayout tabB;
    public FrameLayout tabC;
    public FrameLayout tabD;
    public RoundedImageView imageA;
    public RoundedImageView imageB;
    public RoundedImageView imageC;
    public RoundedImageView imageD;
    public TextView reserButton;
    public TextView moreButton;
    /**
     * Stays null until assigned elsewhere, so onClick and onPause both check for null before using
     * it.
     */
    public MoreFunctionPopup morePopup;
    public ConstraintLayout baseView;
    public ExpandableTextView descriptionView;
    public AIModel model;
    /**
     * Shown before the regenerate task is submitted and dismissed in onDestroy; its items come
     * from AiTaskLauncher, and LoginCallback is passed to it alongside this activity.
     */
    public ProgressDialog repairRequester;
    /**
     * Nothing in this class reads or fills this list.
     */
    public final ArrayList pendingItems = new ArrayList();
    /**
     * One bitmap per tab. Each stays null if its picture index is absent or the decode returned
     * null, and that null check is what blocks share, save and the more-menu path for that tab.
     */
    public Bitmap bitmapA,bitmapB,bitmapC,bitmapD;
    public RepairedPIC repairedPic =null;
    public String originalPath="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flag 8192 is set only when the user is not VIP; VIP users get the default window.
        if (!UserHelper.isVip())
        getWindow().setFlags(8192, 8192);
        setWhiteStatusBar();
        setContentView(R.layout.act_history_new_cartoon_paintings);
        // Without the record nothing else can be built, so the screen closes with a not-found
        // toast before any model or view setup.
        this.repairedPic = (RepairedPIC) getIntent().getSerializableExtra("extra_pic_bean");
        if (this.repairedPic == null) {
            ToastHelper.showToast("未找到图片");
            finish();
            return;
        }
        this.originalPath= this.repairedPic.getOriginal_path();
        // The record's stored parameters are parsed from JSON into the AIModel whose title and
        // keyWords control the regenerate button and the description text below.
        this.model = new Gson().fromJson(this.repairedPic.getParms(), AIModel.class);
        this.repairRequester = new ProgressDialog(this, new LoginCallback());
        // The argument 38 is passed as is; the returned list becomes the progress dialog's item
        // list.
        ArrayList functionItems = AiTaskLauncher.getInstance().getRandomFunctions(38);
        this.repairRequester.setItems(functionItems);
        ((TextView) findViewById(R.id.tv_title)).setText(FeatureUtils.getFeatureTitle(this.repairedPic.getType()));

        this.tabA = (FrameLayout) findViewById(R.id.fl_a);
        this.tabB = (FrameLayout) findViewById(R.id.fl_b);
        this.tabC = (FrameLayout) findViewById(R.id.fl_c);
        this.tabD = (FrameLayout) findViewById(R.id.fl_d);
        this.baseView = (ConstraintLayout) findViewById(R.id.baseview);
        this.reserButton = (TextView) findViewById(R.id.bt_reser);
        this.moreButton = (TextView) findViewById(R.id.bt_more);
        this.descriptionView = (ExpandableTextView) findViewById(R.id.etv);
        this.reserButton.setOnClickListener(this);
        this.moreButton.setOnClickListener(this);
        // Only a model titled "自定义" keeps the regenerate button and keyword description visible;
        // any other title hides both, though the description text is still set.
        if(!"自定义".equals(this.model.title)) {
            this.reserButton.setVisibility(View.GONE);
            this.descriptionView.setVisibility(View.GONE);
        }
        this.descriptionView.setText("描述词:"+this.model.keyWords);

        imageA=(RoundedImageView)findViewById(R.id.touchImageView_a);
        imageB=(RoundedImageView)findViewById(R.id.touchImageView_b);
        imageC=(RoundedImageView)findViewById(R.id.touchImageView_c);
        imageD=(RoundedImageView)findViewById(R.id.touchImageView_d);
        findViewById(R.id.bt_save).setOnClickListener(this);
        // Tab A starts selected so that share, save and the more menu already have a target
        // picture before the user taps any tab.
        this.tabA.setSelected(true);
        this.tabB.setSelected(false);
        this.tabC.setSelected(false);
        this.tabD.setSelected(false);
        findViewById(R.id.fl_close).setOnClickListener(this);
        findViewById(R.id.fl_shape).setOnClickListener(this);
        this.tabA.setOnClickListener(this);
        this.tabB.setOnClickListener(this);
        this.tabC.setOnClickListener(this);
        this.tabD.setOnClickListener(this);
        // Runs before the handler exists. If the record has no pictures, loadPicBitmaps calls
        // finish(), but onCreate still goes on to create the handler and post the more-menu
        // runnable, which runs later on the UI thread's queue.
        loadPicBitmaps();
        this.resultHandler = new HistoryCartoonHandler(this,Looper.getMainLooper());
        //更多选项
        this.moreButton.post(new HistoryMoreMenuRunnable(this));

    }

    /**
     * Decodes each detail path scaled against the display width and height and shows it in the
     * matching image view. Only indexes 0 to 3 have a slot; for example, a record with six details
     * fills all four views, and iterations 4 and 5 match no branch.
     */
    public void loadPicBitmaps() {
        int maxWidth = DeviceUtils.getDisplayWidth();
        int maxHeight = DeviceUtils.getDisplayHeight();
        for(int i=0;i<this.repairedPic.getPicDetails().size();i++)
        {
            if(i==0)
            {
                // A null decode leaves the view empty and bitmapA null, so later share or save on
                // tab A shows the not-exist toast instead of using the path.
                this.bitmapA= ImageUtils2.loadScaledBitmap(maxWidth, maxHeight, repairedPic.getPicDetails().get(i).getPath());
                if(this.bitmapA!=null)
                this.imageA.setImageBitmap(bitmapA);
            }

            if(i==1)
            {
                this.bitmapB= ImageUtils2.loadScaledBitmap(maxWidth, maxHeight, repairedPic.getPicDetails().get(i).getPath());
                if(this.bitmapB!=null)
                this.imageB.setImageBitmap(bitmapB);
            }

            if(i==2)
            {
                this.bitmapC= ImageUtils2.loadScaledBitmap(maxWidth, maxHeight, repairedPic.getPicDetails().get(i).getPath());
                if(this.bitmapC!=null)
                this.imageC.setImageBitmap(bitmapC);
            }

            if(i==3)
            {
                this.bitmapD= ImageUtils2.loadScaledBitmap(maxWidth, maxHeight, repairedPic.getPicDetails().get(i).getPath());
                if(this.bitmapD!=null)
                this.imageD.setImageBitmap(bitmapD);
            }

        }

        // For an empty detail list the loop runs zero times, all four bitmaps stay null, and the
        // screen closes with the not-found toast.
        if(this.repairedPic.getPicDetails().isEmpty())
        {
            ToastHelper.showToast("未找到图片");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Every case returns or breaks, so one click does one action; a view id that matches no
        // case does nothing.
        int vId = v.getId();
        switch (vId) {
            case R.id.bt_more:
                // A null popup means it has not been assigned yet, and the user gets a retry-later
                // toast instead of a menu.
                if (this.morePopup != null) {
                    this.morePopup.showWithDim(this.baseView);
                    return;
                } else {
                    ToastHelper.showToast("数据初始化失败，请稍后重试");
                    return;
                }
            case R.id.bt_reser:
                // Regeneration needs the source image path; an empty or null original path stops
                // here with a toast before the dialog is shown.
                if (TextUtils.isEmpty(this.originalPath)) {
                    ToastHelper.showToast("未找到原图，制作失败");
                    return;
                }
                // The dialog is shown first so it is already visible while the task runs on
                // TaskExecutor; the runnable receives this activity.
                this.repairRequester.show();
                TaskExecutor.getInstance().submit(new HistoryCartoonTaskRunnable(this));//发送卡通画任务
                return;
            case R.id.fl_a:
                // Tab taps only move the selection state between the four frames; images are not
                // reloaded, and tapping the already selected tab changes nothing.
                if (!this.tabA.isSelected()) {
                    this.tabA.setSelected(true);
                    this.tabB.setSelected(false);
                    this.tabC.setSelected(false);
                    this.tabD.setSelected(false);
                    return;
                }
                return;
            case R.id.fl_b:
                if (!this.tabB.isSelected()) {
                    this.tabA.setSelected(false);
                    this.tabB.setSelected(true);
                    this.tabC.setSelected(false);
                    this.tabD.setSelected(false);
                    return;
                }
                return;
            case R.id.fl_c:
                if (!this.tabC.isSelected()) {
                    this.tabA.setSelected(false);
                    this.tabB.setSelected(false);
                    this.tabC.setSelected(true);
                    this.tabD.setSelected(false);
                    return;
                }
                return;
            case R.id.fl_close:
                finish();
                return;
            case R.id.fl_d:
                if (!this.tabD.isSelected()) {
                    this.tabA.setSelected(false);
                    this.tabB.setSelected(false);
                    this.tabC.setSelected(false);
                    this.tabD.setSelected(true);
                    return;
                }
                return;
            case R.id.fl_shape:
                // Records of type 38 need VIP to share; other users are sent to PayActivity with
                // origin "PHOTO_CARTOON" and nothing is shared.
                if (repairedPic.getType() == 38 && !UserHelper.isVip()) {
                    PayActivity.startWithOrigin(this, "PHOTO_CARTOON");
                    return;
                }
                // The selected tab picks the detail index. For example, with tab C selected and
                // bitmapC loaded, detail 2's path is shared; with bitmapC null, the not-exist
                // toast appears. With no tab selected nothing happens.
                if (this.tabA.isSelected()) {
                    if (this.bitmapA != null) SharePic(repairedPic.getPicDetails().get(0).getPath());
                    else ToastHelper.showToast(getString(R.string.customtoast_pic_not_exist));
                    return;
                } else if (this.tabB.isSelected()) {
                    if (this.bitmapB != null) SharePic(repairedPic.getPicDetails().get(1).getPath());
                    else ToastHelper.showToast(getString(R.string.customtoast_pic_not_exist));
                    return;
                } else if (this.tabC.isSelected()) {
                    if (this.bitmapC != null) SharePic(repairedPic.getPicDetails().get(2).getPath());
                    else ToastHelper.showToast(getString(R.string.customtoast_pic_not_exist));
                    return;
                } else if (this.tabD.isSelected()) {
                    if (this.bitmapD != null) SharePic(repairedPic.getPicDetails().get(3).getPath());
                    else ToastHelper.showToast(getString(R.string.customtoast_pic_not_exist));
                    return;
                } else {
                    return;
                }

            case R.id.bt_save:
                // Same VIP gate as sharing, checked before any save step runs.
                if (repairedPic.getType() == 38 && !UserHelper.isVip()) {
                    PayActivity.startWithOrigin(this, "PHOTO_CARTOON");
                    return;
                }else{
                    if (this.tabA.isSelected()) {
                        if(this.bitmapA!=null)
                        {
                            // The copy happens only when showCloudPopAndListener calls the
                            // callback's onAction, which reads detail 0's path again at that
                            // moment.
                            showCloudPopAndListener(repairedPic.getPicDetails().get(0).getPath(), this, new SimpleCallback() {
                                @Override
                                public void onAction() {
                                    saveImageToAlbum(HistoryNewCartoonPaintingsActivity.this,repairedPic.getPicDetails().get(0).getPath());
                                }
                            });

                        }else ToastHelper.showToast(getString(R.string.customtoast_pic_not_exist));
                    } else if (this.tabB.isSelected()) {
                        if(this.bitmapB!=null)
                        {
                            showCloudPopAndListener(repairedPic.getPicDetails().get(1).getPath(), this, new SimpleCallback() {
                                @Override
                                public void onAction() {
                                    saveImageToAlbum(HistoryNewCartoonPaintingsActivity.this,repairedPic.getPicDetails().get(1).getPath());
                                }
                            });

                        }else ToastHelper.showToast(getString(R.string.customtoast_pic_not_exist));
                    } else if (this.tabC.isSelected()) {
                        if(this.bitmapC!=null)
                        {
                            showCloudPopAndListener(repairedPic.getPicDetails().get(2).getPath(), this, new SimpleCallback() {
                                @Override
                                public void onAction() {
                                    saveImageToAlbum(HistoryNewCartoonPaintingsActivity.this,repairedPic.getPicDetails().get(2).getPath());
                                }
                            });

                        }else ToastHelper.showToast(getString(R.string.customtoast_pic_not_exist));
                    } else if (this.tabD.isSelected()) {
                        if(this.bitmapD!=null)
                        {
                            showCloudPopAndListener(repairedPic.getPicDetails().get(3).getPath(), this, new SimpleCallback() {
                                @Override
                                public void onAction() {
                                    saveImageToAlbum(HistoryNewCartoonPaintingsActivity.this,repairedPic.getPicDetails().get(3).getPath());
                                }
                            });

                        }else ToastHelper.showToast(getString(R.string.customtoast_pic_not_exist));
                    }
                }

                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read into a local so the null check and isShowing use the same reference; an open popup
        // is dismissed whenever the activity pauses.
        MoreFunctionPopup popup = this.morePopup;
        if (popup != null && popup.isShowing()) {
            this.morePopup.dismiss();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this activity's references to the four bitmaps. repairRequester is null when
        // onCreate closed early for a missing record, hence the check before dismissing.
        this.bitmapA = null;
        this.bitmapB = null;
        this.bitmapC = null;
        this.bitmapD = null;
        if (this.repairRequester != null) {
            this.repairRequester.dismiss();
        }

    }

    @Override
    public void onSelected(int type, boolean flag) {
        // The path stays empty when no tab is selected or the selected tab's bitmap is null, and
        // is passed on as is, together with the popup's type and flag, to RepairNavigator.
        String path="";
        if (this.tabA.isSelected()) {
            if(this.bitmapA!=null)
            path=repairedPic.getPicDetails().get(0).getPath();
        } else if (this.tabB.isSelected()) {
            if(this.bitmapB!=null)
                path=repairedPic.getPicDetails().get(1).getPath();
        } else if (this.tabC.isSelected()) {
            if(this.bitmapC!=null)
                path=repairedPic.getPicDetails().get(2).getPath();
        } else if (this.tabD.isSelected()) {
            if(this.bitmapD!=null)
                path=repairedPic.getPicDetails().get(3).getPath();
        }
        RepairNavigator.startRepairActivity(type, this, path, flag);
    }

    /**
     * Static, so it holds no reference to this activity. It starts screens through
     * RetouchApp.appContext instead.
     */
    private static class LoginCallback implements HomeFunctionAdapter.FunctionClickCallback {
        private LoginCallback() {
        }

        @Override
        public void onTypeSelected(int type) {
            // Type 23 starts SecretAlbumLoginActivity from the application context; every other
            // type goes to RepairNavigator.openPreviewActivity with that type.
            if (type != 23) {
                RepairNavigator.openPreviewActivity((Activity) RetouchApp.appContext, type);
            } else {
                Context context = RetouchApp.appContext;
                Context packageContext = RetouchApp.appContext;
                context.startActivity(new Intent(packageContext, SecretAlbumLoginActivity.class));
            }
        }
    }


    //保存图片到相册
    public static void saveImageToAlbum(HistoryNewCartoonPaintingsActivity activity,String path) {
        // A timestamped ".jpg" name inside FileUtils.getPicturesDir() gives each save its own
        // destination file next to the other saved pictures.
        String saveFileName = StringHelpers.timeStampedName(new StringBuilder(), ".jpg");
        String savePath = new File(FileUtils.getPicturesDir(), saveFileName).getAbsolutePath();
        // The helper receives source path, destination path and the media-scanner action; the
        // intent it returns is given the destination file's Uri, so the broadcast names the new
        // copy rather than the source.
        Intent intent = FileAndLevelHelpers.copyFileWithIntent(path, savePath, Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(savePath));
        intent.setData(uri);
        // The success toast follows the broadcast directly, with no check of the copy result in
        // between.
        activity.sendBroadcast(intent);
        ToastHelper.showToast(activity.getString(R.string.customtoast_save_suc));
    }
}
