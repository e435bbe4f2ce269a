/*
 * Introduces the cartoon feature and collects a photo for it: it sets up a before/after comparison
 * and a horizontal list of three sample styles, and tv_ok leads to a picture source popup. A photo
 * moves through request codes in order: album (1000) or camera (1001), then CropActivity (1002),
 * whose saved file is passed to RepairCartoon2Activity with extra_type 1. The free option starts
 * FreeSelectActivity with code 1003, and this screen finishes when that returns RESULT_OK or 511.
 * All views, popups and listeners are created in a Runnable posted from onCreate.
 */
package com.obvetro.retouch.activity.repair.cartoon;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.v4.media.StringHelpers;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.CameraActivity;
import com.obvetro.retouch.activity.CropActivity;
import com.obvetro.retouch.activity.repair.FreeSelectActivity;
import com.obvetro.retouch.activity.repair.RepairCartoon2Activity;
import com.obvetro.retouch.model.Bean;
import com.obvetro.retouch.ui.IVPicConstract;

import app.ai.state.RemoteParams;
import app.ai.state.VipText;
import app.dialog.SelectPicPopup;
import app.popup.GuidePopup;
import app.user.FeatureUtils;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.ImageUtils2;
import app.util.SharedPrefsHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RepairCartoonPreviewActivity extends BaseActivity implements View.OnClickListener {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Comparison size is 85% of the display width, and the height is 1.14 times that with integer
     * division; a 1080-pixel-wide display gives 918 by 1046.
     */
    public final int pageWidth = (int) (DeviceUtils.getDisplayWidth() * 0.85);
    public final int pageHeight = pageWidth * 114 / 100;
    /**
     * Position that the adapter draws as selected, with its frame selected and check mark visible;
     * it starts at the first item.
     */
    public int selectedIndex = 0;
    public IVPicConstract comparePicView; // 前后效果对比view
    public SelectPicPopup guideHelper; // 添加图片的弹窗
    public GuidePopup tipPopup;  // 注意事项弹窗
    /**
     * Last picked, captured or cropped file path, overwritten by each result in turn.
     */
    public String savedPath;
    public TextView forFreeButton;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album result: the single chosen path goes to cropping, and an empty path stops here.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            savedPath = data.getStringExtra("single_path");
            if (!TextUtils.isEmpty(savedPath)){
                startCropActivityForResult(savedPath);
            }
        }

        // Camera result: the EXIF orientation maps to 90, 180 or 270 degrees, or stays 0 for
        // normal, other or unreadable values, but r is only logged and the file goes to cropping
        // unchanged.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            savedPath = data.getStringExtra("path");
            int r = 0;
            try {
                ExifInterface exifInterface = new ExifInterface(savedPath);
                int or = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                if (or == ExifInterface.ORIENTATION_ROTATE_90) {
                    r = 90;
                } else if (or == ExifInterface.ORIENTATION_ROTATE_180) {
                    r = 180;
                } else if (or == ExifInterface.ORIENTATION_ROTATE_270) {
                    r = 270;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            com.obvetro.retouch.ui.view.guideview.GuideLog.e("旋转角度" + r);
            startCropActivityForResult(savedPath);
        }

        // Crop result: the cropped file at savePath opens the cartoon editor with extra_type 1,
        // and this activity stays in the back stack.
        if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            String savePath = data.getStringExtra("savePath");
            savedPath = savePath;
            Intent intent1 = new Intent(this, RepairCartoon2Activity.class);
            intent1.putExtra("extra_current_path", savePath);
            intent1.putExtra("extra_type", 1);
            startActivity(intent1);
        }
        // The free flow closes this screen on RESULT_OK or the custom code 511; any other result
        // keeps it open.
        if (requestCode == 1003) {
            if (resultCode == RESULT_OK) {
                finish();
            }
            if (resultCode == 511) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The checks below are separate ifs, but each view id matches at most one of them.
        if (view.getId() == R.id.ctl_top_right || view.getId() == R.id.ctl_top_left) {
            finish();
        }
        if (view.getId() == R.id.tv_ok) {
            // The first tap shows the tips popup and stores b_cartoon_simple_pop as true, and
            // later taps go straight to the picture source popup; dismissing the tips with
            // tv_pop_ikown then opens that picture popup.
            boolean b = (boolean) SharedPrefsHelper.getValue(false, "b_cartoon_simple_pop");
            if (b) {
                guideHelper.show(view);
            } else {
                GuidePopup previewTipPopup = this.tipPopup;
                previewTipPopup.contentView.startAnimation(previewTipPopup.showAnimation);
                previewTipPopup.popupWindow.showAtLocation(view, Gravity.TOP | Gravity.START, 0, 0);
                SharedPrefsHelper.putValue(true, "b_cartoon_simple_pop");
            }
        }
        if (view.getId() == R.id.tv_pop_ikown) {
            PopupWindow popupWindow = tipPopup.popupWindow;
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            guideHelper.show(view);
        }
        // Camera path: closes the source popup and opens the back camera without an outline; the
        // photo comes back through request 1001.
        if (view.getId() == R.id.tv_camera) {
            VipText.counter = 1;
            if (guideHelper != null) {
                guideHelper.dismiss();
            }
            Intent intent1 = new Intent(this, CameraActivity.class);
            intent1.putExtra("extra_camera_id", Camera.CameraInfo.CAMERA_FACING_BACK);
            intent1.putExtra("extra_show_outline", false);
            intent1.putExtra("extra_show_type", 1);
            startActivityForResult(intent1, 1001);
        }
        // Album path: opens the album with selectCount 0 and only_restore set; the pick comes back
        // through request 1000.
        if (view.getId() == R.id.tv_alumselect) {
            VipText.counter = 0;
            if (guideHelper != null) {
                guideHelper.dismiss();
            }
            Intent intent = new Intent(this, AlbumActivity.class);
            intent.putExtra("selectCount", 0);
            intent.putExtra("only_restore", true);
            startActivityForResult(intent, 1000);
        }
        if (view.getId() == R.id.tv_cancel) {
            if (guideHelper != null) {
                guideHelper.dismiss();
            }
        }
        if (view.getId() == R.id.tv_forfree) {
            // The free flow uses feature type 6, the same type used for this screen's title and
            // the crop request.
            Intent freeIntent = new Intent(this, FreeSelectActivity.class);
            freeIntent.putExtra("extra_type", 6);
            startActivityForResult(freeIntent, 1003);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_repair_cartoon_preview);
        // Posting to the decor view runs this setup on the UI thread after onCreate returns;
        // listeners are attached inside it too, so no click reaches onClick before the popups and
        // views it uses exist.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // The flag must parse as an integer after trimming. A null or non-numeric value
                // hides the button. 0 shows the free button; any other value hides it.
                String js = RemoteParams.loadParams().get("cartoon_forfree_showAndHide");
                ((TextView) findViewById(R.id.tv_title)).setText(FeatureUtils.getFeatureTitle(6));
                comparePicView = (IVPicConstract) findViewById(R.id.ivpc_showpic);

                int pw = pageWidth;
                int ph = pageHeight;
                // Both sample bitmaps are loaded with the same page size, and that size is also
                // passed to the comparison view.
                Bitmap bm = ImageUtils2.loadResourceBitmapFit(R.mipmap.cartoon_preview1_befor, pw, ph, true);
                Bitmap am = ImageUtils2.loadResourceBitmapFit(R.mipmap.cartoon_preview1_after, pw, ph, true);
                comparePicView.setBitmaps(bm, am, pw, ph);
                comparePicView.playIntroAnimation();
                forFreeButton = (TextView) findViewById(R.id.tv_forfree);
                forFreeButton.setOnClickListener(RepairCartoonPreviewActivity.this);

                boolean showFree = false;
                try {
                    showFree = js != null && Integer.parseInt(js.trim()) == 0;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (showFree) {
                    forFreeButton.setVisibility(View.VISIBLE);
                } else {
                    forFreeButton.setVisibility(View.GONE);
                }

                RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
                rv.setLayoutManager(new LinearLayoutManager(RepairCartoonPreviewActivity.this, LinearLayoutManager.HORIZONTAL, false));
                ArrayList<Bean> beans = new ArrayList<>();
                // Each Bean pairs a thumbnail, a label and the before and after images of one
                // sample style; they go to the adapter in this order, so position 0 is the first
                // style.
                Bean b1 = new Bean(R.mipmap.cartoon_preview1, "女生", R.mipmap.cartoon_preview1_befor, R.mipmap.cartoon_preview1_after);
                Bean b2 = new Bean(R.mipmap.cartoon_preview2, "男生", R.mipmap.cartoon_preview2_befor, R.mipmap.cartoon_preview2_after);
                Bean b3 = new Bean(R.mipmap.cartoon_preview3, "情侣", R.mipmap.cartoon_preview3_befor, R.mipmap.cartoon_preview3_after);
                beans.add(b1);
                beans.add(b2);
                beans.add(b3);

                // Puts a 10 dp gap before each item except the first.
                rv.addItemDecoration(new ItemSpacingDecoration(DeviceUtils.dpToPx(10.0F)));
                // Adapter creation is posted again to comparePicView, so it runs after this setup
                // pass with the RecyclerView and bean list prepared here.
                comparePicView.post(new AdapterSetupRunnable(RepairCartoonPreviewActivity.this, rv, beans));

                findViewById(R.id.ctl_top_left).setOnClickListener(RepairCartoonPreviewActivity.this);
                findViewById(R.id.ctl_top_right).setOnClickListener(RepairCartoonPreviewActivity.this);
                findViewById(R.id.tv_ok).setOnClickListener(RepairCartoonPreviewActivity.this);
                // The confirm view of the tips popup and the buttons of the source popup all route
                // to this activity's onClick.
                tipPopup = new GuidePopup(RepairCartoonPreviewActivity.this);
                View contentView = tipPopup.contentView;
                View viewById = contentView.findViewById(R.id.tv_pop_ikown);
                viewById.setOnClickListener(RepairCartoonPreviewActivity.this);
                guideHelper = new SelectPicPopup(RepairCartoonPreviewActivity.this);
                guideHelper.setClickListeners(RepairCartoonPreviewActivity.this);
            }
        });
    }

    /**
     * Adds a fixed left gap between list items; for three items the left offsets are 0, spacing
     * and spacing. A view without an adapter position, reported as -1, also gets the gap.
     */
    public static final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        public final int spacing;

        public ItemSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            int position = parent.getChildAdapterPosition(view);

            // 除第一个 item 外，左侧留出间距
            if (position != 0) {
                outRect.left = spacing;
            } else {
                outRect.left = 0;
            }

        }
    }

    /**
     * Holds the views of item_restore_preview; frame is resized and toggled selected, and
     * selectMark marks the chosen style.
     */
    public final class CartoonViewHolder extends RecyclerView.ViewHolder {

        public final ImageView image;
        public final TextView title;
        public final View rootView;
        public final FrameLayout frame;
        public final ImageView selectMark;

        public CartoonViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            image = itemView.findViewById(R.id.iv);
            title = itemView.findViewById(R.id.tv);
            frame = itemView.findViewById(R.id.fl_iv);
            selectMark = itemView.findViewById(R.id.img_select);
        }
    }

    /**
     * Binds Bean samples to CartoonViewHolder rows and highlights the row at the activity's
     * selectedIndex.
     */
    public final class CartoonPreviewAdapter extends RecyclerView.Adapter {
        public final RepairCartoonPreviewActivity activity = RepairCartoonPreviewActivity.this;

        public final List<Bean> beans;
        /**
         * Fixed item width in pixels; 0 keeps the width from the item layout.
         */
        public int columnWidth = 0;

        public CartoonPreviewAdapter(List<com.obvetro.retouch.model.Bean> beans, int columnWidth) {
            this.beans = beans;
            this.columnWidth = columnWidth;
        }

        @Override
        public int getItemCount() {
            // A null or empty list shows no rows.
            return beans == null || beans.size() < 1 ? 0 : beans.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            final CartoonViewHolder itemHolder = (CartoonViewHolder) holder;

            final Bean bean = beans.get(position);

            if (selectedIndex == position) {
                itemHolder.frame.setSelected(true);
                itemHolder.selectMark.setVisibility(View.VISIBLE);
            } else {
                itemHolder.frame.setSelected(false);
                itemHolder.selectMark.setVisibility(View.INVISIBLE);
            }

            if (columnWidth != 0) {
                // The frame must sit in a ConstraintLayout for this cast, and the width is changed
                // in place on its existing params.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) itemHolder.frame.getLayoutParams();
                params.width = columnWidth;
            }
            itemHolder.image.setImageResource(bean.res);
            itemHolder.title.setText(bean.title);
            // A new listener on each bind carries this adapter, the bean and the position it was
            // bound at.
            itemHolder.rootView.setOnClickListener(new CartoonResultClickListener(this, bean, position));

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the base activity's inflater against parent without attaching, as
            // RecyclerView requires.
            View view = RepairCartoonPreviewActivity.this.inflater.inflate(R.layout.item_restore_preview, parent, false);
            CartoonViewHolder holder = new CartoonViewHolder(view);
            return holder;
        }
    }

    /**
     * Sends the image to CropActivity with a new timestamped .png under the repaired_befor app
     * directory as its save path, need_square false, need_whole and extra_auto_crop true, and
     * EXTRA_TYPE 6; the result comes back as request 1002.
     */
    public void startCropActivityForResult(String pp) {
        String string = new File(FileUtils.getExternalAppDir("repaired_befor"), StringHelpers.timeStampedName(new StringBuilder(), ".png")).getAbsolutePath();
        Intent intent = new Intent(RepairCartoonPreviewActivity.this, CropActivity.class);
        intent.putExtra("path", pp);
        intent.putExtra("savePath", string);
        intent.putExtra("need_square", false);
        intent.putExtra("need_whole", true);
        intent.putExtra("EXTRA_TYPE", 6);
        intent.putExtra("extra_auto_crop", true);
        startActivityForResult(intent, 1002);
    }
}
