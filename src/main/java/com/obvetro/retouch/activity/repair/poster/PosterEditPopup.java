/*
 * Full-screen, focusable popup where the user types a blessing title and text and may attach a
 * picture, and the result is then written into the hosting BlessingPosterInfoActivity.
 * showSelectedPicture stores the picked path and swaps the picker for a preview. Start copies any
 * non-empty text to the activity and, when a picture path is set, crops and scales it to the
 * poster's aspect before setting it as the poster image; random starts a PosterLoadTask for
 * templateId. The listener must be a BlessingPosterInfoActivity, since the actions cast it to one.
 */
package com.obvetro.retouch.activity.repair.poster;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ai.state.TaskExecutor;
import app.task.EmptyPageOne;
import app.task.PosterLoadTask;
import app.util.DeviceUtils;
import app.util.ImageUtils2;

import com.obvetro.retouch.R;

public final class PosterEditPopup extends PopupWindow implements View.OnClickListener {
    public final EditText titleEdit;
    public final EditText contentEdit;
    public final ImageView selectedImage;
    public final ImageView closeImage;
    /**
     * Poster height divided by width; the target poster is the screen width wide and ratio times
     * that high.
     */
    public final float ratio;
    public final View contentView;
    public final View contentMask;
    public final ConstraintLayout selectPicLayout;
    public final String templateId;
    public final PosterEditListener listener;
    public String titleInput;
    /**
     * Path of the attached picture; null before any pick and empty after the close button, and
     * both count as no picture.
     */
    public String imagePath;

    public interface PosterEditListener {
    }

    public PosterEditPopup(Activity activity, PosterEditListener listener, float ratio, String templateId) {
        this.listener = listener;
        this.ratio = ratio;
        this.templateId = templateId;
        contentView = View.inflate(activity, R.layout.pop_blessing_poster, null);
        this.setContentView(contentView);
        // The popup is focusable so the EditTexts can receive
        // keyboard input.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);

        titleEdit = contentView.findViewById(R.id.et_title);
        contentEdit = contentView.findViewById(R.id.et_describe);
        ConstraintLayout centerPicLayout = contentView.findViewById(R.id.cl_center_pic);
        selectPicLayout = contentView.findViewById(R.id.cl_select_pic);
        selectedImage = contentView.findViewById(R.id.img_select_pic);
        closeImage = contentView.findViewById(R.id.img_close_pic);
        TextView startTextView = contentView.findViewById(R.id.tv_start);
        TextView randomTextView = contentView.findViewById(R.id.tv_random);
        contentMask = contentView.findViewById(R.id.view_content);
        ConstraintLayout layout = contentView.findViewById(R.id.cl_content2);

        startTextView.setOnClickListener(this);
        randomTextView.setOnClickListener(this);
        contentMask.setOnClickListener(this);
        // cl_content2 has no case in onClick, so its taps reach default and do nothing; setting a
        // listener makes it clickable, so it takes those taps itself.
        layout.setOnClickListener(this);

        selectPicLayout.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    /**
     * Recycles the previous preview bitmap after detaching it from the view, so only the newest
     * picture is held. The preview is sized to the bitmap's own pixel width and height.
     */
    public final void showSelectedPicture(Bitmap bitmap, String imagePath) {
        Drawable oldDrawable = selectedImage.getDrawable();
        if (oldDrawable instanceof BitmapDrawable) {
            Bitmap oldBitmap = ((BitmapDrawable) oldDrawable).getBitmap();
            selectedImage.setImageDrawable(null);
            oldBitmap.recycle();
        }
        selectedImage.setImageBitmap(bitmap);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) selectedImage.getLayoutParams();
        params.width = bitmap.getWidth();
        params.height = bitmap.getHeight();
        selectedImage.setLayoutParams(params);

        selectedImage.setVisibility(View.VISIBLE);
        closeImage.setVisibility(View.VISIBLE);
        selectPicLayout.setVisibility(View.GONE);

        this.imagePath = imagePath;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only opens the activity's presenter3 over its root layout; nothing in this case
            // changes the preview.
            case R.id.cl_select_pic: {
                // 加载上传资源
                BlessingPosterInfoActivity activity = (BlessingPosterInfoActivity) listener;
                activity.presenter3.show(activity.rootLayout);
                break;
            }
            // Clearing undoes showSelectedPicture: it recycles the old bitmap, forgets the path
            // and shows the picker again.
            case R.id.img_close_pic:
                Drawable oldDrawable = this.selectedImage.getDrawable();
                if (oldDrawable instanceof BitmapDrawable) {
                    Bitmap oldBitmap = ((BitmapDrawable) oldDrawable).getBitmap();
                    this.selectedImage.setImageDrawable(null);
                    oldBitmap.recycle();
                }
                this.imagePath = "";
                this.selectedImage.setVisibility(View.GONE);
                this.closeImage.setVisibility(View.GONE);
                this.selectPicLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.view_content:
                dismiss();
                break;
            case R.id.tv_start: {
                // Blank fields leave the activity's current title and text untouched.
                titleInput = this.titleEdit.getText().toString().trim();
                String contentInput = contentEdit.getText().toString().trim();
                String title = titleInput;
                String path = imagePath;
                BlessingPosterInfoActivity activity = (BlessingPosterInfoActivity) listener;
                activity.setClicksEvent("祝福海报-生成海报");
                if (title != null && !title.isEmpty()) {
                    activity.titleView.setText(title);
                }
                if (contentInput != null && !contentInput.isEmpty()) {
                    activity.contentView.setText(contentInput);
                }
                // Example for the crop below: a screen width of 1080 and a ratio of 1.5 give a
                // 1080x1620 target, aspect about 0.667. A 2000x1500 source (aspect 1.333) is
                // wider, so it keeps its full height, cuts its width to 1000 from x=500, then
                // scales by 1.08 to 1080x1620. A 1000x3000 source is taller, so it keeps width
                // 1000, cuts its height to 1500 from y=750, and takes the same 1.08 scale.
                if (path != null && !path.isEmpty()) {
                    float screenWidth = DeviceUtils.getScreenWidth();
                    int targetHeight = (int) (ratio * screenWidth);
                    Bitmap source = BitmapFactory.decodeFile(path);
                    int width = source.getWidth();
                    int height = source.getHeight();
                    float targetAspect = screenWidth / targetHeight;
                    float sourceAspect = (float) width / (float) height;
                    Bitmap scaled;
                    // Only when the two float aspects are exactly equal is the whole picture
                    // scaled to the screen width with no crop.
                    if (sourceAspect == targetAspect) {
                        scaled = ImageUtils2.scaleBitmap(source, screenWidth / width);
                    } else {
                        // 按目标宽高比居中裁剪后缩放到屏幕宽度
                        int cropX = 0;
                        int cropY;
                        int cropWidth = width;
                        int cropHeight;
                        if (sourceAspect > targetAspect) {
                            cropWidth = (int) (height * targetAspect);
                            cropX = (width - cropWidth) / 2;
                            cropHeight = height;
                            cropY = 0;
                        } else {
                            cropHeight = (int) (width / targetAspect);
                            cropY = (height - cropHeight) / 2;
                        }
                        scaled = ImageUtils2.scaleBitmap(Bitmap.createBitmap(source, cropX, cropY, cropWidth, cropHeight), screenWidth / cropWidth);
                    }
                    if (scaled != null) {
                        activity.posterImage.setImageBitmap(scaled);
                    }
                }
                // The popup closes after start whether or not any text or picture was applied.
                dismiss();
                break;
            }
            // Random leaves the popup open; the load runs on TaskExecutor with the activity's
            // presenter and this template id.
            case R.id.tv_random: {
                BlessingPosterInfoActivity activity = (BlessingPosterInfoActivity) listener;
                activity.setClicksEvent("祝福海报-随机生成");
                EmptyPageOne presenter = (EmptyPageOne) activity.presenter;
                TaskExecutor.getInstance().execute(new PosterLoadTask(presenter, templateId));
                break;
            }
            default:
                break;
        }
    }
}
