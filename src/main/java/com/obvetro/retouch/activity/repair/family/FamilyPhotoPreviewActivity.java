/*
 * Collects family-member photos, crops each one, and hands the results to FamilyPhotoMakeActivity.
 * A card or button click sets singleMode, clears both lists and opens the SelectPicPopup. The
 * popup's camera or album entry starts a result request with code 1001 or 1000, and each returned
 * picture goes to CropActivity under code 1002. In single mode one cropped file goes on with photo
 * target 1. In multi mode album picks are queued in pendingPaths and cropped one at a time through
 * cropNextPending, and the crops gather in memberPaths until the queue is empty or four are held;
 * they then go on with target 2.
 */
package com.obvetro.retouch.activity.repair.family;

import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.media.StringHelpers;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.mvp.BasePresenter;

import app.ai.state.VipText;
import app.dialog.SelectPicPopup;
import app.task.FamilyPreviewPresenter;
import app.util.FileUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.CameraActivity;
import com.obvetro.retouch.activity.CropActivity;
import com.obvetro.retouch.model.MediaInfo;
import com.obvetro.retouch.mvp.BaseMvpActivity;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FamilyPhotoPreviewActivity extends BaseMvpActivity implements View.OnClickListener {
    
    /**
     * Created in initViews; onClick null-checks it before showing or dismissing.
     */
    public SelectPicPopup picker;
    /**
     * onActivityResult branches on this for album and crop results, so it must be set by the click
     * that opened the picker.
     */
    public boolean singleMode = true;
    /**
     * Output file of the latest successful crop (request 1002); stays empty until one succeeds.
     */
    public String currentSavePath = "";
    
    /**
     * Cropped files gathered in multi mode, never more than four; sent as
     * extra_initial_member_paths.
     */
    public final ArrayList<String> memberPaths = new ArrayList<>();
    /**
     * Source pictures still waiting to be cropped, taken from the front.
     */
    public final ArrayList<String> pendingPaths = new ArrayList<>();

    @Override
    public final int getLayoutId() {
        return R.layout.ac_family_photo_preview;
    }

    @Override
    public final BasePresenter createPresenter() {
        return new FamilyPreviewPresenter(0);
    }

    @Override
    public final void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("全家福制作");
        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        findViewById(R.id.ctl_top_right).setVisibility(View.GONE);
        findViewById(R.id.card_add_family_member).setOnClickListener(this);
        findViewById(R.id.btn_upload_pic).setOnClickListener(this);
        findViewById(R.id.card_single_merge).setOnClickListener(this);
        findViewById(R.id.btn_start_make).setOnClickListener(this);

        // The popup reports its tv_camera, tv_alumselect and tv_cancel clicks to this activity's
        // onClick.
        picker = new SelectPicPopup(this);
        picker.setClickListeners(this);
    }

    // Crops the next queued picture while fewer than 4 members are collected
    public final boolean cropNextPending() {
        // An empty queue or four collected members ends the batch, and leftover picks are dropped.
        // Returning false tells the crop-result branch to open the make screen with whatever
        // memberPaths holds.
        if (pendingPaths.isEmpty() || memberPaths.size() >= 4) {
            pendingPaths.clear();
            return false;
        }
        String path = pendingPaths.remove(0);
        // Blank entries are skipped by recursing on the rest; for example the queue ["", b.jpg]
        // drops "" and crops b.jpg.
        if (TextUtils.isEmpty(path)) {
            return cropNextPending();
        }
        // Only one crop is in flight; its result arrives as request 1002, which calls this method
        // again.
        startCropActivityForResult(path);
        return true;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled crop clears the queue, so a later crop cannot resume an abandoned batch; a
        // cancelled camera or album request changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            if (requestCode == 1002) {
                pendingPaths.clear();
            }
            return;
        }
        if (requestCode == 1000) {
            if (singleMode) {
                String singlePath = data.getStringExtra("single_path");
                if (!TextUtils.isEmpty(singlePath)) {
                    startCropActivityForResult(singlePath);
                }
            } else {
                // A new album result replaces any earlier batch.
                pendingPaths.clear();
                memberPaths.clear();
                List<MediaInfo> selections = (List<MediaInfo>) data.getSerializableExtra("selections");
                if (selections != null && !selections.isEmpty()) {
                    // Counts down so that at most four non-empty paths are queued, and null or
                    // pathless items use no slot; with six picks where the second is null, picks
                    // 1, 3, 4 and 5 are queued.
                    int remaining = 4;
                    for (MediaInfo media : selections) {
                        if (remaining <= 0) {
                            break;
                        }
                        if (media != null && !TextUtils.isEmpty(media.getPath())) {
                            pendingPaths.add(media.getPath());
                            remaining--;
                        }
                    }
                } else {
                    // Falls back to a single path when no selection list came back.
                    String singlePath = data.getStringExtra("single_path");
                    if (!TextUtils.isEmpty(singlePath)) {
                        pendingPaths.add(singlePath);
                    }
                }
                cropNextPending();
            }
        } else if (requestCode == 1001) {
            // In multi mode a camera photo is cropped directly with an empty queue, so its crop
            // result opens the make screen with that one member.
            String cameraPath = data.getStringExtra("path");
            if (!TextUtils.isEmpty(cameraPath)) {
                GuideLog.e("旋转角度" + readExifRotation(cameraPath));
                startCropActivityForResult(cameraPath);
            }
        } else if (requestCode == 1002) {
            currentSavePath = data.getStringExtra("savePath");
            if (TextUtils.isEmpty(currentSavePath)) {
                return;
            }
            if (singleMode) {
                Intent intent = new Intent(this, FamilyPhotoMakeActivity.class);
                intent.putExtra("extra_current_path", currentSavePath);
                intent.putExtra("extra_photo_target", 1);
                startActivity(intent);
            } else {
                if (memberPaths.size() < 4) {
                    memberPaths.add(currentSavePath);
                }
                // If another crop starts, the make screen waits; for example three album picks
                // give three crop round trips, then one launch with three paths.
                if (!cropNextPending() && !memberPaths.isEmpty()) {
                    Intent intent = new Intent(this, FamilyPhotoMakeActivity.class);
                    intent.putStringArrayListExtra("extra_initial_member_paths", memberPaths);
                    intent.putExtra("extra_photo_target", 2);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ctl_top_left || id == R.id.ctl_top_right) {
            onBackPressed();
        } else if (id == R.id.card_add_family_member || id == R.id.btn_upload_pic) {
            singleMode = true;
            memberPaths.clear();
            pendingPaths.clear();
            if (picker != null) {
                picker.show(v);
            }
        } else if (id == R.id.card_single_merge || id == R.id.btn_start_make) {
            singleMode = false;
            memberPaths.clear();
            pendingPaths.clear();
            if (picker != null) {
                picker.show(v);
            }
        } else if (id == R.id.tv_cancel) {
            if (picker != null) {
                picker.dismiss();
            }
        } else if (id == R.id.tv_camera) {
            VipText.counter = 1;
            if (picker != null) {
                picker.dismiss();
            }
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra("extra_camera_id", Camera.CameraInfo.CAMERA_FACING_BACK);
            intent.putExtra("extra_show_outline", false);
            intent.putExtra("extra_show_type", 62);
            startActivityForResult(intent, 1001);
        } else if (id == R.id.tv_alumselect) {
            VipText.counter = 0;
            if (picker != null) {
                picker.dismiss();
            }
            Intent intent = new Intent(this, AlbumActivity.class);
            // Multi mode passes picLimit 4, matching the four-member cap used in onActivityResult.
            if (singleMode) {
                intent.putExtra("selectCount", 0);
                intent.putExtra("only_restore", true);
            } else {
                intent.putExtra("selectCount", 1);
                intent.putExtra("picLimit", 4);
            }
            startActivityForResult(intent, 1000);
        }
    }

    /**
     * Each crop writes to a new timestamp-named PNG under the app's external repaired_befor
     * folder; CropActivity echoes that path back as savePath for request 1002.
     */
    public final void startCropActivityForResult(String path) {
        File dir = FileUtils.getExternalAppDir("repaired_befor");
        String name = StringHelpers.timeStampedName(new StringBuilder(), ".png");
        File saveFile = new File(dir, name);
        String savePath = saveFile.getAbsolutePath();
        
        Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("savePath", savePath);
        intent.putExtra("need_square", false);
        intent.putExtra("need_whole", true);
        intent.putExtra("EXTRA_TYPE", 62);
        intent.putExtra("extra_auto_crop", false);
        startActivityForResult(intent, 1002);
    }
}
