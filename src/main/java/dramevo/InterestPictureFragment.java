/*
 * Shows one page of the interest-picture swipe screen: the item's introduction and its image. It
 * also lets the user take or pick a photo, crop it and hand it to NewInterestPictureActivity. The
 * image file lives in an internal "interestPicture" directory, named after the tail of the item's
 * image URL, and is fetched through FragmentDownloadCallback when missing or empty. The make area
 * opens a SelectPicPopup. The camera (258) and album (257) results go to startCrop, and the crop
 * result (259) opens NewInterestPictureActivity. InterestTouchListener keeps its gesture state in
 * this fragment's fields.
 */
package dramevo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.CameraActivity;
import com.obvetro.retouch.activity.CropActivity;
import com.obvetro.retouch.activity.repair.interest.InterestPictureSwipeActivity;
import com.obvetro.retouch.activity.repair.interest.NewInterestPictureActivity;
import com.obvetro.retouch.model.InterestBean;

import app.ai.state.VipText;
import app.dialog.SelectPicPopup;
import app.util.DeviceUtils;
import app.util.DownloadManager;
import app.util.FileUtils;
import app.util.ImageUtils2;

import java.io.File;

public class InterestPictureFragment extends Fragment implements View.OnClickListener {
    public InterestBean.Item item;
    public ConstraintLayout makeLayout;
    public ImageView repairImage;
    public TextView promptView;
    public String imagePath;
    public File imageFile;
    /**
     * Attempt counter shared with FragmentDownloadCallback, which stops retrying once it reaches
     * 5.
     */
    public int downloadRetries = 0;
    public final int screenWidth = DeviceUtils.getDisplayWidth();
    /**
     * Height bound for decoding: display height, minus 6% of it, minus a fifth of 80% of the
     * display width, minus 120dp in pixels. For a 1080x2400 display where 120dp is 360px, that is
     * 2400 - 144 - 172.8 - 360 = 1723.2, which the cast truncates to 1723.
     */
    public final int imageHeight = (int) (DeviceUtils.getDisplayHeight() - DeviceUtils.getDisplayHeight() * 0.06 - (DeviceUtils.getDisplayWidth() * 0.8 / 5) - DeviceUtils.dpToPx(120.0F));
    /**
     * InterestTouchListener writes these on ACTION_DOWN and measures later moves against them.
     */
    public float touchDownX;
    public float touchDownY;
    /**
     * True once the current gesture is judged horizontal; cleared on down, up and cancel.
     */
    public boolean horizontalSwipe = false;
    /**
     * Set in onAttach only when the context is an InterestPictureSwipeActivity; otherwise it stays
     * null.
     */
    public InterestPictureSwipeActivity activity;
    public SelectPicPopup menu;
    public View rootView;
    /**
     * Path returned by the camera or album, passed on to startCrop.
     */
    public String singlePath = "";
    /**
     * Cropped file path returned under request 259.
     */
    public String savePath = "";

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof InterestPictureSwipeActivity) {
            activity = (InterestPictureSwipeActivity) context;
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated without attaching, because the fragment manager adds it to the
        // container.
        rootView = inflater.inflate(R.layout.fr_interest_picture_swipe, container, false);
        if (getArguments() != null) {
            item = (InterestBean.Item) getArguments().getSerializable("extra_item");
            if (item == null) {
                activity.finish();
            }
        } else {
            activity.finish();
        }
        repairImage = rootView.findViewById(R.id.ivpc_repair);
        makeLayout = rootView.findViewById(R.id.cl_make);
        promptView = rootView.findViewById(R.id.tv_prompt);

        makeLayout.setOnClickListener(this);
        // The popup is built here with this fragment as its click listener; onClick rebuilds it
        // only if it is null.
        menu = new SelectPicPopup(activity);
        menu.setClickListeners(this);

        repairImage.setOnTouchListener(new InterestTouchListener(this));

        // Reset on each view creation so the retry limit of 5 starts fresh; the increment below
        // counts the first attempt.
        downloadRetries = 0;
        repairImage.setVisibility(View.VISIBLE);
        promptView.setVisibility(View.VISIBLE);
        promptView.setText(item.getIntroduction());
        if (!TextUtils.isEmpty(item.getImageUrl())) {
            // The file name is the URL's tail from its last '/' onward, slash included, so
            // ".../img/a.png" becomes "<internal dir>/a.png". The URL must contain a '/', since
            // substring(-1) throws.
            imagePath = FileUtils.getInternalDir("interestPicture")
                    .getAbsolutePath() + item.getImageUrl().substring(item.getImageUrl().lastIndexOf("/"));
            imageFile = new File(imagePath);
        }
        // Downloads when no file path was built, the file is absent or it is empty. An empty image
        // URL leaves imageFile null and so also takes this branch.
        if (imageFile == null || !imageFile.exists() || imageFile.length() <= 0) {
            ++this.downloadRetries;
            DownloadManager.getInstance().download(new FragmentDownloadCallback(this, item.getImageUrl(), imagePath)
                    , item.getImageUrl(), imagePath);
        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) repairImage.getLayoutParams();
            // Decoded within the screen width and imageHeight.
            Bitmap bitmap = ImageUtils2.loadBitmapFitSize(screenWidth, imageHeight, imagePath);
            repairImage.setImageBitmap(bitmap);
            // Only a bitmap with positive size sets the ConstraintLayout ratio, written as
            // width:height, such as "800:600"; otherwise the layout's own ratio stays.
            if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                layoutParams.dimensionRatio = bitmap.getWidth() + ":" + bitmap.getHeight();
                repairImage.setLayoutParams(layoutParams);
            }
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // cl_make only shows the popup, and tv_cancel only dismisses it. The camera and album ids
        // each dismiss it and start an activity for a result.
        if (viewId == R.id.cl_make) {
            if (menu == null) {
                menu = new SelectPicPopup(activity);
                menu.setClickListeners(this);
            }
            menu.show(v);
        } else if (viewId == R.id.tv_camera) {
            // VipText.counter is set to 1 on the camera path and 0 on the album path.
            VipText.counter = 1;
            if (menu != null) {
                menu.dismiss();
            }
            Intent intent = new Intent(activity, CameraActivity.class);
            intent.putExtra("extra_camera_id", Camera.CameraInfo.CAMERA_FACING_BACK);
            intent.putExtra("extra_show_outline", false);
            intent.putExtra("extra_show_type", 48);
            // 258 is matched in onActivityResult to read the "path" extra.
            startActivityForResult(intent, 258);
        } else if (viewId == R.id.tv_alumselect) {
            VipText.counter = 0;
            if (menu != null) {
                menu.dismiss();
            }
            Intent intent = new Intent(activity, AlbumActivity.class);
            intent.putExtra("selectCount", 0);
            intent.putExtra("only_restore", true);
            // 257 is matched in onActivityResult to read the "single_path" extra.
            startActivityForResult(intent, 257);
        } else if (viewId == R.id.tv_cancel) {
            if (menu != null) {
                menu.dismiss();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that is not RESULT_OK, or that carries null data, does nothing in every branch.
        // The album branch also skips an empty path before cropping.
        if (requestCode == 257) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                singlePath = data.getStringExtra("single_path");
                if (!TextUtils.isEmpty(singlePath)) {
                    startCrop(singlePath);
                }
            }
        } else if (requestCode == 258) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    singlePath = data.getStringExtra("path");
                    startCrop(singlePath);
                }
            }
        } else if (requestCode == 259) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    savePath = data.getStringExtra("savePath");
                    if (!TextUtils.isEmpty(savePath)) {
                        // The next activity receives the item, the swipe activity's category type
                        // and mode info, and the cropped path. It also receives the item's index
                        // in the activity's list, which is -1 if equals finds no match.
                        Intent intent = new Intent(activity, NewInterestPictureActivity.class);
                        intent.putExtra("extra_selected_item", item);
                        intent.putExtra("extra_category_type", activity.categoryType);
                        intent.putExtra("extra_mode_info", activity.modeInfo);
                        intent.putExtra("extra_item_index", activity.items.indexOf(item));
                        intent.putExtra("extra_current_path", savePath);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Each crop writes a new .png into the external "repaired_befor" app directory. The file name
     * comes from StringHelpers.timeStampedName, and the result returns under request 259.
     */
    public final void startCrop(String path) {
        String savePath = new File(FileUtils.getExternalAppDir("repaired_befor"), android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".png")).getAbsolutePath();
        Intent intent = new Intent(activity, CropActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("savePath", savePath);
        intent.putExtra("need_square", false);
        intent.putExtra("need_whole", true);
        intent.putExtra("EXTRA_TYPE", 48);
        intent.putExtra("extra_auto_crop", false);
        startActivityForResult(intent, 259);
    }
}
