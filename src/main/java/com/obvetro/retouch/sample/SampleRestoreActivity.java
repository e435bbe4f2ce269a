/*
 * Shows a sample repair result: it reads a SampleBean.CommenRepaired from the "REPAIRED" intent
 * extra, binds the views and shows the repair page with three option boxes. The scratch and colour
 * boxes toggle on click, while the detail box stays selected. Pressing the repair button gets the
 * repaired image, from a local cached file when one exists or else from the network through Glide.
 * It then stores the image's path in repairedPath and calls switchPage(65539) and
 * updateFinishPage. Page handling, the progress dialog and the other views come from
 * SampleBaseActivity.
 */
package com.obvetro.retouch.sample;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.brain.actions.DialogUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obvetro.retouch.R;
import com.obvetro.retouch.ui.RepairSelectView;

import java.io.File;

import app.util.FileUtils;

/**
 * 样例老照片变清静
 **/
public class SampleRestoreActivity extends SampleBaseActivity {
    private RepairSelectView rsv_repair_box_repair;
    private RepairSelectView rsv_repair_box_scartch;
    private RepairSelectView rsv_repair_box_colour;

    private SampleBean.CommenRepaired repaired;
    @Override
    public int getContentLayoutId() {
        return R.layout.act_sample_restore;
    }

    @Override
    public void onCreate() {
        // Without the extra there is nothing to show, so the activity closes and returns before
        // any view is looked up or any listener is set.
        repaired = (SampleBean.CommenRepaired) getIntent().getSerializableExtra("REPAIRED");
        if (repaired == null) {
            finish();
            return;
        }
        findView();
        initView();
    }

    /**
     * 关联布局
     */
    private void findView() {
        // These four fields are not declared here; they belong to SampleBaseActivity and are
        // assigned here for it to use.
        ctl_repair = findViewById(R.id.ctl_repair);
        ctl_repair_finish = findViewById(R.id.ctl_repair_finish);
        iv_repair = findViewById(R.id.iv_repair);
        ivpc_repair = findViewById(R.id.ivpc_repair);
        rsv_repair_box_repair = findViewById(R.id.rsv_repair_box_repair);
        rsv_repair_box_scartch = findViewById(R.id.rsv_repair_box_scartch);
        rsv_repair_box_colour = findViewById(R.id.rsv_repair_box_colour);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        switchPage(65538);
        getTopTitleView().setText("照片修复");
        // Only the scratch box gets a listener here; showRepairPage sets it again and adds the
        // colour box.
        rsv_repair_box_scartch.setOnClickListener(this);
        findViewById(R.id.bt_repair).setOnClickListener(this);
        findViewById(R.id.ctl_save_pic).setOnClickListener(this);
        findViewById(R.id.ctl_share_pic).setOnClickListener(this);
    }

    @Override
    public void showRepairPage() {
        rsv_repair_box_repair.setPic(R.mipmap.box1_selected);
        rsv_repair_box_scartch.setPic(R.drawable.restore_box2);
        rsv_repair_box_colour.setPic(R.drawable.restore_box3);
        rsv_repair_box_repair.setText("高清细节修复");
        rsv_repair_box_scartch.setText("划痕破损修复");
        rsv_repair_box_colour.setText("照片上色");


        // The detail box starts selected and never gets a click listener in this class, so it
        // stays selected; the other two start cleared.
        rsv_repair_box_repair.setSelected(true);
        rsv_repair_box_scartch.setSelected(false);
        rsv_repair_box_colour.setSelected(false);

        rsv_repair_box_scartch.setOnClickListener(this);
        rsv_repair_box_colour.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first so its own ids keep working; this switch then handles only
        // the two boxes and the repair button and ignores any other id.
        super.onClick(v);
        switch (v.getId()){
            case R.id.rsv_repair_box_scartch:
                // Each click flips the box's selected state: a cleared box becomes selected, and a
                // second click clears it again.
                if (rsv_repair_box_scartch.isSelected()) {
                    rsv_repair_box_scartch.setSelected(false);
                } else {
                    rsv_repair_box_scartch.setSelected(true);
                }
                break;
            case R.id.rsv_repair_box_colour:
                if (rsv_repair_box_colour.isSelected()) {
                    rsv_repair_box_colour.setSelected(false);
                } else {
                    rsv_repair_box_colour.setSelected(true);
                }
                break;
            case R.id.bt_repair:
                dealPic();
                break;
        }
    }

    private void dealPic() {
        showProgressLoading(getString(R.string.progress_hint_old_restore_time));
        //得到本地文件的
        File localFile = SampleManager.get().getLoacalFileByUrl(repaired.getRepaired());
        if (localFile.exists()) {
            repairedPath = localFile.getAbsolutePath();
            dialogProgress.dismiss();
            switchPage(65539);
            updateFinishPage();
        } else {
            // The full url is the base url appended by DialogUtils followed by the repaired path.
            RequestBuilder<Bitmap> builder = Glide.with(this).asBitmap();
            StringBuilder url = new StringBuilder();
            DialogUtils.appendBaseUrl(url);
            builder.load(url.append(repaired.getRepaired()).toString())
                    .into(new SimpleTarget<Bitmap>(){
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource,
                                                    @Nullable Transition<? super Bitmap> transition) {
                            // Saving as JPEG at quality 100 to localFile fills the cache checked
                            // above, and then the same finish steps as the local branch run.
                            FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG,100,resource,localFile.getAbsolutePath());
                            repairedPath = localFile.getAbsolutePath();
                            dialogProgress.dismiss();
                            switchPage(65539);
                            updateFinishPage();
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // On failure only the dialog closes; repairedPath stays unset and the
                            // page is not switched.
                            dialogProgress.dismiss();
                        }
                    });
        }
    }

}
