/*
 * Shows a set of hair comparison pictures passed in the intent as a grid, lets the user delete
 * pictures in a manage mode, and saves all remaining pictures as one combined image. The adapter's
 * list is the same object as mPicSet, so removals done by RemoveClickListener shrink mPicSet
 * directly and are also collected in removed. Pressing back returns both lists as the activity
 * result. Saving runs saveGridImage on a new thread and posts success or failure back to the UI
 * thread, and item size comes from the screen width and the first picture's aspect ratio.
 */
package com.obvetro.retouch.activity.repair.hair;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.media.StringHelpers;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.task.PlaceholderRow;

import app.repair.result.HairContrastGridView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.HairContrastBean;
import com.obvetro.retouch.model.IDPhotoSize;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import app.dialog.ProgressDialog2;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.ai.state.ToastHelper;

import app.util.ImageUtils2;
import app.util.DeviceUtils;
import app.util.FileUtils;

import hair.save.SaveFailureTask;
import hair.save.SaveSuccessTask;

import app.mvp.BasePresenter;

public class HairContrastActivity extends BaseMvpActivity implements HairContrastAdapter.OnContrastActionListener, View.OnClickListener {

    public RecyclerView    mRecyclerView;
    public TextView        mTvTitle;
    public TextView        mTvManager;
    public HairContrastAdapter        mHairContrastAdapter;
    public List<HairContrastBean>     mPicSet  = new ArrayList<>();//对比集合
    public final ArrayList<HairContrastBean> removed = new ArrayList<>();//删除集合

    /**
     * Runs on a worker thread. It lays out a HairContrastGridView off screen and renders it to a
     * bitmap, then uses runOnUiThread for the result tasks that touch the UI.
     */
    public static void saveGridImage(HairContrastActivity activity) {
        HairContrastGridView gridView = new HairContrastGridView(activity.mContext);
        List<HairContrastBean> items = activity.mPicSet;
        float aspectRatio = activity.mHairContrastAdapter.aspectRatio;
        gridView.items = items;
        if (items != null && !items.isEmpty()) {
            // Up to three pictures use one row with one column each, four to six use a 3×2 grid,
            // and anything more uses 3×3; e.g. five pictures give 3 columns and 2 rows. This
            // layout differs from the on-screen grid chosen in initViews.
            if (items.size() <= 3) {
                gridView.columns = items.size();
                gridView.rows = 1;
            } else if (items.size() <= 6) {
                gridView.columns = 3;
                gridView.rows = 2;
            } else {
                gridView.columns = 3;
                gridView.rows = 3;
            }
            gridView.cellWidth = gridView.screenWidth / gridView.columns;
            // Cells keep the first picture's shape: with a screen width of 1080, 3 columns and an
            // aspect ratio of 0.75, each cell is 360 wide and 480 tall.
            gridView.cellHeight = (int) (gridView.cellWidth / aspectRatio);
        }

        gridView.invalidate();
        Bitmap bitmap = gridView.getBitmapFromView();
        // A null bitmap from the view is reported as a failed save, and nothing is written.
        if (bitmap == null) {
            activity.runOnUiThread(new SaveFailureTask(activity));
        } else {
            IDPhotoSize iDPhotoSize = IDPhotoSize.getByType(9999);
            // The rendered grid is fitted inside the pixel bounds of the size returned by
            // getByType before it is written.
            Bitmap scaledBitmap = ImageUtils2.fitBitmapInBounds(bitmap, iDPhotoSize.getWidthPixel(), iDPhotoSize.getHeightPixel());
            File file = new File(FileUtils.getExternalAppDir(".idphoto"), StringHelpers.timeStampedName(new StringBuilder(), ".jpg"));
            // Writes the JPEG at quality 100 to the app's external directory first, then copies
            // that file into the gallery under a millisecond-timestamp name.
            FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, scaledBitmap, file.getAbsolutePath());
            FileUtils.saveImageToGallery(file.getAbsolutePath(), System.currentTimeMillis() + ".jpg");
            activity.runOnUiThread(new SaveSuccessTask(activity));
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.ac_hair_contrast;
    }

    @Override
    public final BasePresenter createPresenter() {
        return new PlaceholderRow(0);
    }

    @Override
    public final void initViews() {
        // 获取传递过来的数据
        Intent intent = getIntent();
        // The extra must hold a serialized list of HairContrastBean; a missing or empty list shows
        // a toast and closes the screen before any view is set up.
        List<HairContrastBean> pic_bean = (List<HairContrastBean>) intent.getSerializableExtra("extra_pic_bean");
        mPicSet = pic_bean;
        if (pic_bean == null || pic_bean.isEmpty()) {
            ToastHelper.showToast("信息加载失败");
            finish();
            return;
        }

        // Created before the save button can be clicked, since onClick shows this dialog.
        loadingHelper = new ProgressDialog2(this, getString(R.string.progress_hint_save), false, false);
        mTvTitle = findViewById(R.id.tv_title);
        mTvManager = findViewById(R.id.tv_manager);
        mTvManager.setOnClickListener(this);
        findViewById(R.id.bt_save).setOnClickListener(this);
        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        mTvTitle.setText("拼图对比");


        mRecyclerView = findViewById(R.id.recyclerView);
        //数据为一张时1列，2-4张时2列，5张及以上时3列
        final RecyclerView.LayoutManager layoutManager;
        int imgWidth;
        // e.g. one picture gets one full-width column, three pictures get two columns of half the
        // display width each, and seven get three columns of a third each.
        if (mPicSet.size() == 1) {
            layoutManager = new GridLayoutManager(this, 1);
            imgWidth = DeviceUtils.getDisplayWidth();
        } else if (mPicSet.size() <= 4) {
            layoutManager = new GridLayoutManager(this, 2);
            imgWidth = (DeviceUtils.getDisplayWidth()) / 2;
        } else {
            layoutManager = new GridLayoutManager(this, 3);
            imgWidth = (DeviceUtils.getDisplayWidth()) / 3;
        }
        mRecyclerView.setLayoutManager(layoutManager);
        mHairContrastAdapter = new HairContrastAdapter(mContext, this, imgWidth);
        mRecyclerView.setAdapter(mHairContrastAdapter);

        // 设置数据并刷新
        if (mPicSet == null) {
            mHairContrastAdapter.beans = new ArrayList<>();
        } else {
            mHairContrastAdapter.beans = mPicSet;
        }
        // Item height follows the aspect ratio of the first picture
        if (!mHairContrastAdapter.beans.isEmpty()) {
            Bitmap bitmap = ImageUtils2.decodeFile(mHairContrastAdapter.beans.get(0).getImage_path());
            if (bitmap != null) {
                // Taken as width over height: a 1080×1440 first picture gives 0.75, and with an
                // itemWidth of 540 the item height becomes 720. If decoding fails, both values
                // stay at their defaults.
                mHairContrastAdapter.aspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();
                mHairContrastAdapter.itemHeight = (int) (mHairContrastAdapter.itemWidth / mHairContrastAdapter.aspectRatio);
            }
        }
        mHairContrastAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onBackPressed() {
        // 创建 Intent 并设置结果数据
        Intent resultIntent = new Intent();
        // mPicSet already reflects every deletion because the adapter removes items from this same
        // list.
        resultIntent.putExtra("extra_pic_bean", (Serializable) mPicSet);
        resultIntent.putExtra("extra_pic_remove_bean", removed);
        // 将数据设置到结果 Intent
        setResult(RESULT_OK, resultIntent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ctl_top_left) {
            onBackPressed();
        } else if (i == R.id.bt_save) {
            // The dialog is shown here on the UI thread before the worker thread starts the save.
            loadingHelper.show();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    saveGridImage(HairContrastActivity.this);
                }
            }).start();
        } else if (i == R.id.tv_manager) {
            // The button's label doubles as the mode flag: "管理" turns manage mode on and relabels
            // the button "取消", and any other label turns it off again. notifyDataSetChanged
            // rebinds all items so their close buttons appear or hide.
            if ("管理".equals(mTvManager.getText().toString())) {
                mHairContrastAdapter.manageMode = true;
                mHairContrastAdapter.notifyDataSetChanged();
                mTvManager.setText("取消");
            } else {
                mHairContrastAdapter.manageMode = false;
                mHairContrastAdapter.notifyDataSetChanged();
                mTvManager.setText("管理");
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
