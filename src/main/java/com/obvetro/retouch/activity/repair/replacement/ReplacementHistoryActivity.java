/*
 * Shows one saved replacement result. The bottom strip lists every result path in the record, the
 * preview shows either the selected result or the original photo, and small slots show the model
 * photo and the garment used. nextPath holds whichever image is currently chosen and is what the
 * make, save and share actions act on; the adapter, its click listener and the original-image
 * frame all write it. In history mode, make opens ReplacementActivity with that path; otherwise it
 * returns the path to the caller as the result. The activity closes at once if the serialized
 * RepairedPIC extra or its original bitmap is missing.
 */
package com.obvetro.retouch.activity.repair.replacement;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ortiz.touchview.TouchImageView;

import app.dialog.SimpleCallback;
import app.ai.state.ToastHelper;
import app.user.FeatureUtils;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.ImageUtils2;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity to show replacement/regeneration history
 */
public class ReplacementHistoryActivity extends BaseActivity implements View.OnClickListener, HistoryAdapter.HistoryAdapterListener {

    /**
     * Original photo decoded at screen size. It is also shown in the model slot and wrapped in
     * originalDrawable for the preview.
     */
    public Bitmap originalBitmap;
    public BitmapDrawable originalDrawable;
    /**
     * Comes from the is_history extra. When true, the delete button is shown and make starts a new
     * ReplacementActivity instead of returning a result.
     */
    public boolean isHistory = false;

    /**
     * Preview showing either the selected result or the original photo.
     */
    public TouchImageView previewImage;
    public ConstraintLayout originalLayout;
    public RoundedImageView modelImage;
    public RoundedImageView topImage;
    public RoundedImageView bottomImage;
    public RoundedImageView topAndBottomImage;
    public ImageView topImageDefault;
    public ImageView bottomImageDefault;
    public ImageView topAndBottomImageDefault;
    public TextView hintText;
    public RecyclerView recyclerView;
    public HistoryAdapter adapter;

    /**
     * Path of the image currently chosen in the preview, which make, save and share pass on. It
     * stays null until the adapter's first bind sets it from the first result.
     */
    public String nextPath;
    public RepairedPIC repairedPic = null;

    /**
     * Colors the original frame's hint: true uses the same ARGB literal that HistoryAdapter uses
     * for a selected row, false uses the black resource.
     */
    public final void setHintColor(boolean isSelected) {
        if (isSelected) {
            hintText.setTextColor(0xFFEFD252);
        } else {
            hintText.setTextColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Make passes nextPath on as next_path, either to a new ReplacementActivity (history
            // mode) or back to the caller with RESULT_OK; both paths finish this screen.
            case R.id.cl_make: {
                if (isHistory) {
                    Intent intent = new Intent(this, ReplacementActivity.class);
                    intent.putExtra("next_path", nextPath);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("next_path", nextPath);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
            break;
            case R.id.cl_originnal:
                // nextPath switches to the original even when the frame is already selected; the
                // rest runs only when it was not selected.
                nextPath = repairedPic.getOriginal_path();
                boolean selected = originalLayout.isSelected();
                if (!selected) {
                    setHintColor(true);
                    originalLayout.setSelected(true);
                    // -1 matches no row, so the rebind clears every result highlight.
                    adapter.selectedIndex = -1;
                    adapter.notifyDataSetChanged();
                    if (originalDrawable != null) {
                        previewImage.setImageDrawable(originalDrawable);
                    }
                }
                break;
            case R.id.cl_save:
                // Save goes through showCloudPopAndListener, and only its onAction hands nextPath
                // to needAiPic with a new timestamped JPEG path in the pictures directory and the
                // flag true.
                showCloudPopAndListener(nextPath, this, new SimpleCallback() {
                    @Override
                    public void onAction() {
                        String target = new File(FileUtils.getPicturesDir(), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
                        needAiPic(nextPath, target, true);
                    }
                });

                break;
            case R.id.fl_close:
                finish();
                break;
            case R.id.fl_delete:
                // Delete is wired only in history mode; in other modes the button is hidden in
                // onCreate.
                deleteRepairedPIC(repairedPic, true, repairedPic.getType());
                break;
            case R.id.fl_shape: {
                // Share builds the same kind of timestamped target as save but calls needAiPic
                // directly with the flag false.
                String target = new File(FileUtils.getPicturesDir(), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
                needAiPic(nextPath, target, false);

                break;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteStatusBar();
        setContentView(R.layout.act_replacement_history);
        // Both extras are read before any view work so a missing record can finish early. The
        // return is needed because finish() does not stop onCreate.
        repairedPic = (RepairedPIC) getIntent().getSerializableExtra("extra_pic_bean");
        isHistory = getIntent().getBooleanExtra("is_history", false);
        if (repairedPic == null) {
            ToastHelper.showToast("未找到图片");
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_title)).setText(FeatureUtils.getFeatureTitle(repairedPic.getType()));
        previewImage = findViewById(R.id.touchImageView);
        originalLayout = findViewById(R.id.cl_originnal);
        modelImage = findViewById(R.id.model_image);
        topImage = findViewById(R.id.top_image);
        bottomImage = findViewById(R.id.bottom_image);
        topAndBottomImage = findViewById(R.id.topAndBottom_image);
        topImageDefault = findViewById(R.id.top_image_default);
        bottomImageDefault = findViewById(R.id.bottom_image_default);
        topAndBottomImageDefault = findViewById(R.id.topAndBottom_image_default);
        hintText = findViewById(R.id.tv_hint);
        recyclerView = findViewById(R.id.recyclerView);
        // The same CenterLayoutManager goes to the adapter, whose click listener drives its smooth
        // scrolling.
        CenterLayoutManager linearLayoutManager = new CenterLayoutManager();
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new HistoryAdapter(this, this, linearLayoutManager, recyclerView);
        recyclerView.setAdapter(adapter);
        // The record's paths form one comma-separated string; "a.jpg,b.jpg" gives two rows.
        // Arrays.asList returns a fixed-size list, so entries cannot be added to or removed from
        // adapter.paths.
        List<String> pathList = Arrays.asList(TextUtils.split(repairedPic.getPath(), ","));
        adapter.paths = pathList;
        // Pending position 0 makes the first bind copy the first result into the preview and
        // nextPath.
        adapter.pendingScrollPosition = 0;
        adapter.selectedIndex = 0;
        adapter.notifyDataSetChanged();
        // Zero or one result makes the strip 30% of the display width, and more results make it
        // 60%; on a 1080 px display that is 324 px versus 648 px. The params object is changed in
        // place.
        if (pathList.isEmpty() || pathList.size() == 1) {
            ConstraintLayout.LayoutParams bgLLp = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
            bgLLp.width = (int) (DeviceUtils.getDisplayWidth() * 0.3d);
        } else {
            ConstraintLayout.LayoutParams bgLLp = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
            bgLLp.width = (int) (DeviceUtils.getDisplayWidth() * 0.6d);
        }

        //根据服饰json进行表现
        String parms = repairedPic.getParms();
        // The parms JSON's type picks the garment slot (upper_body, lower_body or dresses), and
        // clothes_img is loaded into that slot at 50 × 50 with a fallback drawable on error; the
        // other two slots show their defaults. A JSONException is swallowed, leaving every slot as
        // laid out.
        try {
            JSONObject jsonObject = new JSONObject(parms);
            String type = jsonObject.optString("type");
            String clothesImg = jsonObject.optString("clothes_img");
            if ("upper_body".equals(type)) {
                Glide.with(this).load(clothesImg).error(R.drawable.iv_history_paintings).override(50, 50).into(topImage);
                topImageDefault.setVisibility(View.GONE);
                bottomImageDefault.setVisibility(View.VISIBLE);
                topAndBottomImageDefault.setVisibility(View.VISIBLE);
            } else if ("lower_body".equals(type)) {
                Glide.with(this).load(clothesImg).error(R.drawable.iv_history_paintings).override(50, 50).into(bottomImage);
                topImageDefault.setVisibility(View.VISIBLE);
                bottomImageDefault.setVisibility(View.GONE);
                topAndBottomImageDefault.setVisibility(View.VISIBLE);
            } else if ("dresses".equals(type)) {
                Glide.with(this).load(clothesImg).error(R.drawable.iv_history_paintings).override(50, 50).into(topAndBottomImage);
                topImageDefault.setVisibility(View.VISIBLE);
                bottomImageDefault.setVisibility(View.VISIBLE);
                topAndBottomImageDefault.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
        }

        // If this decode fails, the screen closes below with the not-found toast, after the save,
        // make and delete listeners are already set.
        originalBitmap = ImageUtils2.loadScaledBitmap(DeviceUtils.getDisplayWidth(), DeviceUtils.getDisplayHeight(), repairedPic.getOriginal_path());
        findViewById(R.id.cl_save).setOnClickListener(this);
        findViewById(R.id.cl_make).setOnClickListener(this);
        if (isHistory) {
            findViewById(R.id.fl_delete).setOnClickListener(this);
        } else {
            findViewById(R.id.fl_delete).setVisibility(View.GONE);
        }
        if (originalBitmap == null) {
            ToastHelper.showToast("未找到图片");
            finish();
            return;
        }
        modelImage.setImageBitmap(originalBitmap);
        originalLayout.setSelected(false);
        originalLayout.setOnClickListener(this);
        if (originalBitmap != null) {
            originalDrawable = new BitmapDrawable(getResources(), originalBitmap);
        }
        findViewById(R.id.fl_close).setOnClickListener(this);
        FrameLayout fl_shape = (FrameLayout) findViewById(R.id.fl_shape);
        fl_shape.setOnClickListener(this);

    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releases this field's reference to the original bitmap when the activity is destroyed.
        originalBitmap = null;
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }
}
