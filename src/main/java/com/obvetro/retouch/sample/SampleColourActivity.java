/*
 * Colour sample screen on top of SampleBaseActivity: it binds the shared views, reads a
 * CommenRepaired from the REPAIRED extra and finishes without one. Tapping bt_repair shows
 * progress, then uses the cached result file if present or downloads the result through Glide and
 * saves it as JPEG to that file, and switches to the finish page to compare original and result.
 */
package com.obvetro.retouch.sample;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.brain.actions.DialogUtils;
import app.util.FileUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obvetro.retouch.R;
import com.obvetro.retouch.ui.IVPicConstract;

import java.io.File;

public class SampleColourActivity extends SampleBaseActivity {

    private SampleBean.CommenRepaired repaired;

    @Override
    public void onCreate() {
        findView();
        initView();
    }

    private void findView() {
        ctl_repair = (ConstraintLayout) findViewById(R.id.ctl_repair);
        ctl_repair_finish = (ConstraintLayout) findViewById(R.id.ctl_repair_finish);
        iv_repair = (ImageView) findViewById(R.id.iv_repair);
        ivpc_repair = (IVPicConstract) findViewById(R.id.ivpc_repair);
    }

    private void initView() {
        repaired = (SampleBean.CommenRepaired) getIntent().getSerializableExtra("REPAIRED");
        // With no entry the activity finishes; the base init still goes on to load the image
        // afterwards.
        if (repaired == null) {
            finish();
            return;
        }
        switchPage(PAGE_REPAIR);
        getTopTitleView().setText("照片上色");
        findViewById(R.id.bt_repair).setOnClickListener(this);
        findViewById(R.id.ctl_save_pic).setOnClickListener(this);
        findViewById(R.id.ctl_share_pic).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handles save, share and top-bar clicks first; bt_repair is the only id added
        // here.
        super.onClick(v);
        if (v.getId() == R.id.bt_repair) {
            dealPic();
        }
    }

    private void dealPic() {
        showProgressLoading(getString(R.string.progress_hint_making));
        // The cache file is named from the relative result path, so a repeat tap reuses the
        // earlier download.
        final File localFile = SampleManager.get().getLoacalFileByUrl(repaired.getRepaired());
        if (localFile.exists()) {
            repairedPath = localFile.getAbsolutePath();
            dialogProgress.dismissDialog();
            switchPage(PAGE_FINISH);
            updateFinishPage();
        } else {
            RequestBuilder<Bitmap> builder = Glide.with(this).asBitmap();
            StringBuilder url = new StringBuilder();
            DialogUtils.appendBaseUrl(url);
            // The full URL is the base from appendBaseUrl plus the relative path; the bitmap is
            // saved before repairedPath is set, so the finish page reads the saved file.
            builder.load(url.append(repaired.getRepaired()).toString()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, resource, localFile.getAbsolutePath());
                    repairedPath = localFile.getAbsolutePath();
                    dialogProgress.dismissDialog();
                    switchPage(PAGE_FINISH);
                    updateFinishPage();
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    dialogProgress.dismissDialog();
                }
            });
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.act_sample_colour;
    }
}
