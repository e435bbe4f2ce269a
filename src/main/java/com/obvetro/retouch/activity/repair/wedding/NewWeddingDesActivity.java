/*
 * Lets the user pick portrait photos for one wedding template and start the generation task. The
 * template arrives as the serializable extra_data, and its preview path arrives as extra_path.
 * Photos come from the album (request 1000) or the front camera (1001), and both go through
 * CropActivity (1002); results from request 1101 add male or female photos directly. Each new
 * photo is inserted at index 1 of the static photos list, behind the add tile, and is selected
 * through updateSelection. Starting checks VIP status and a valid phone, joins two selections into
 * one image when needed and submits a RepairTask.
 */
package com.obvetro.retouch.activity.repair.wedding;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.support.v4.media.StringHelpers;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;
import app.mvp.BasePresenter;
import app.task.DesPresenter;
import app.user.AiTaskLauncher;
import app.user.FeatureUtils;
import app.user.UserHelper;
import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.ImageUtils2;
import app.dialog.SelectPicPopup;
import app.dialog.ProgressDialog2;
import app.dialog.TipDialog;
import app.wedding.task.RepairTask;
import app.wedding.task.ResultInfo;
import app.wedding.task.WeddingMessageHandler;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.CameraActivity;
import com.obvetro.retouch.activity.CropActivity;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.mvp.BaseMvpActivity;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.obvetro.retouch.ui.RLRoundCorner;
import com.obvetro.retouch.ui.view.guideview.GuideLog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class NewWeddingDesActivity extends BaseMvpActivity implements View.OnClickListener {

    public ImageView previewImage;
    public TextView titleView;

    public String extraPath = "";
    public NewWeddingModelItem modelItem;
    public PhotoAdapter photoAdapter;
    /**
     * Static, so the list outlives this activity and later instances reopen with the same photos.
     * The adapter treats index 0 as the add-photo tile, which is why new photos are inserted at
     * index 1.
     */
    public static final ArrayList<ResultInfo> photos=new ArrayList<>();
    /**
     * Holds the current selection in the order it was chosen. updateSelection keeps at most one
     * entry per status, and a group photo is never kept alongside another entry.
     */
    public final ArrayList<ResultInfo> selectedList = new ArrayList<>();
    public TipDialog tipDialog;
    public SelectPicPopup pickerDialog;
    /**
     * Image path prepared when the start button is pressed. It is either the single selected photo
     * or the joined JPEG written from two selections.
     */
    public String outputPath = "";
    /**
     * Created on the first join and reused for later ones.
     */
    public Paint paint;
    public WeddingMessageHandler handler;

    @Override
    public final int getLayoutId() {
        return R.layout.ac_new_wedding_des;
    }

    @Override
    public final BasePresenter createPresenter() {
        return new DesPresenter(1);
    }

    @Override
    public final void initViews() {
        // A missing template ends the screen before any view is touched, so the rest of initViews
        // can rely on modelItem being set.
        modelItem = (NewWeddingModelItem) getIntent().getSerializableExtra("extra_data");
        extraPath = getIntent().getStringExtra("extra_path");
        if (modelItem == null) {
            ToastHelper.showToast("模板不存在~");
            finish();
            return;
        }

        previewImage = findViewById(R.id.imageView);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        titleView = findViewById(R.id.tv_title);
        TextView button = findViewById(R.id.tv_start);
        button.setOnClickListener(this);
        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        findViewById(R.id.ctl_top_right).setOnClickListener(this);
        titleView.setText(FeatureUtils.getFeatureTitle(29));

        Glide.with(this).load(extraPath).into(previewImage);

        pickerDialog = new SelectPicPopup(this);
        pickerDialog.setClickListeners(this);

        // Seeds the index-0 placeholder on the first visit; later visits find the static list
        // already filled.
        if (photos.isEmpty()) {
            photos.add(new ResultInfo());
        }
        if (modelItem.getCount() == 1) {//一张图就先移除合照
            // Matches are collected first and removed afterwards, because removing inside the
            // for-each loop would throw ConcurrentModificationException.
            ArrayList<ResultInfo> remove = new ArrayList<>();
            for (ResultInfo info : photos) {
                if (info.status == 2) {
                    remove.add(info);
                }
            }
            photos.removeAll(remove);
        }

        RecyclerView mRecyclerView = findViewById(R.id.recyclerView);
        CenterLayoutManager cmanager = new CenterLayoutManager();
        photoAdapter = new PhotoAdapter();
        mRecyclerView.setLayoutManager(cmanager);
        mRecyclerView.setAdapter(photoAdapter);
        loadingHelper = new ProgressDialog2(this, getString(R.string.progress_hint_old_restore_time), false, false);
        // Bound to the main looper, so the messages it receives are handled on the UI thread.
        handler = new WeddingMessageHandler(this, this.getMainLooper());
    }

    /**
     * Applies the template's selection rules to a newly chosen photo. For a one-photo template the
     * selection is simply replaced. Otherwise, say with male A and female B selected, choosing
     * male C removes A and appends C, giving [B, C]. Choosing a group photo G then clears both and
     * leaves [G], and choosing A afterwards removes G and leaves [A].
     */
    public final void updateSelection(ResultInfo info) {
        if (modelItem.getCount() == 1) {//一张直接替换
            selectedList.clear();
            selectedList.add(info);

        } else {
            //若选择的是合照，清除所有选择
            if (info.status == 2) {
                selectedList.clear();
            } else {//若非合照，清除同性别及合照的选择
                // Removals are gathered first so the list is not changed while it is being
                // iterated.
                ArrayList<ResultInfo> remove = new ArrayList<>();
                for (ResultInfo select : selectedList) {
                    if (select.status == info.status || select.status == 2) {
                        remove.add(select);
                    }

                }
                selectedList.removeAll(remove);

            }

            selectedList.add(info);
        }
    }

    /**
     * Each request code is checked separately, and a given result matches at most one branch.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album result: the chosen path is sent on to cropping, and the step is skipped when no
        // path came back.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("single_path");
            if (!TextUtils.isEmpty(path)) {
                startCropActivityForResult(path);
            }
        }
        // Camera result: the captured path goes to cropping, and the rotation is only logged.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("path");
            GuideLog.e("旋转角度" + readExifRotation(path));
            startCropActivityForResult(path);
        }
        // Crop result: the saved file becomes a group photo (status 2), is placed right after the
        // add tile and is selected.
        if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("savePath");
            ResultInfo info = new ResultInfo();
            info.message = path;
            info.status = 2;
            photos.add(1, info);
            updateSelection(info);
            photoAdapter.notifyDataSetChanged();
        }
        // Both extras may arrive together. Each is inserted at index 1, so the female photo
        // inserted second ends up before the male one, as [tile, female, male, ...]. Each also
        // goes through updateSelection, which replaces any earlier selected photo of the same
        // status.
        if (requestCode == 1101 && resultCode == RESULT_OK && data != null) {
            String male = data.getStringExtra("extra_male");
            String female = data.getStringExtra("extra_female");
            if (!TextUtils.isEmpty(male)) {
                ResultInfo info = new ResultInfo();
                info.message = male;
                info.status = 0;
                photos.add(1, info);
                updateSelection(info);
            }
            if (!TextUtils.isEmpty(female)) {
                ResultInfo info = new ResultInfo();
                info.message = female;
                info.status = 1;
                photos.add(1, info);
                updateSelection(info);
            }
            // One full refresh after both inserts, since updateSelection can also change which
            // earlier rows show as selected.
            photoAdapter.notifyDataSetChanged();
        }
        // This branch does not need data; a successful result alone sends the location broadcast.
        if (requestCode == 1102 && resultCode == RESULT_OK) {
            AiTaskLauncher.getInstance().sendLocationBroadcast(mContext, 29);
        }
    }

    /**
     * Crop output goes to a new timestamped PNG in the repaired_befor app directory, and
     * CropActivity reports it back as savePath under request 1002.
     */
    public final void startCropActivityForResult(String path) {
        String outputPath = new File(FileUtils.getExternalAppDir("repaired_befor"), StringHelpers.timeStampedName(new StringBuilder(), ".png")).getAbsolutePath();
        Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("savePath", outputPath);//生成的人像图片
        intent.putExtra("need_square", false);//是否需要正方形裁剪
        intent.putExtra("need_whole", true);//是否需要完全图片
        intent.putExtra("EXTRA_TYPE", 29);
        startActivityForResult(intent, 1002);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ctl_top_left:
            case R.id.ctl_top_right:
                onBackPressed();
                break;
            case R.id.tv_start:
                clickEvent(29);
                if (selectedList == null || selectedList.isEmpty()) {
                    ToastHelper.showToast("请选择你的模特~");
                    return;
                }

                // Non-VIP users are sent to the pay screen, and users without a valid phone get
                // the permission dialog. An image is prepared and the task started only when both
                // checks pass.
                if (UserHelper.isVip()) {
                    if (UserHelper.hasValidPhone()) {
                        // A single selected photo is used as it is.
                        if (selectedList.size() == 1) {
                            outputPath = selectedList.get(0).message;
                        } else if (selectedList.size() > 1) {
                            outputPath = new File(FileUtils.getExternalAppDir("repaired_befor"), StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
                            Bitmap male = ImageUtils2.loadScaledBitmap(3000, 3000, selectedList.get(0).message);
                            Bitmap female = ImageUtils2.loadScaledBitmap(3000, 3000, selectedList.get(1).message);
                            if (paint == null) {
                                paint = new Paint();
                                paint.setAntiAlias(true);
                            }
                            int sw = male.getWidth() + female.getWidth();
                            int sh = Math.max(male.getHeight(), female.getHeight());
                            Bitmap twoBitmap = Bitmap.createBitmap(sw, sh, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(twoBitmap);
                            // The white fill shows above the shorter image, because both images
                            // are bottom-aligned.
                            canvas.drawColor(Color.WHITE);
                            canvas.drawBitmap(male, 0, sh - male.getHeight(), paint);
                            canvas.drawBitmap(female, male.getWidth(), sh - female.getHeight(), paint);
                            // Written as JPEG at quality 100, and try-with-resources closes the
                            // stream. A write error is only printed, and the flow goes on to the
                            // task.
                            try (FileOutputStream out = new FileOutputStream(outputPath)) {
                                twoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }
                        // The dialog is shown before submitting, so progress is visible while
                        // RepairTask runs on the executor.
                        loadingHelper.setHint(getString(R.string.progress_hint_making));
                        loadingHelper.showDialog();
                        // The task is given this activity, and outputPath and selectedList are
                        // already set at this point.
                        TaskExecutor.getInstance().submit(new RepairTask(this));
                    } else {
                        FeatureUtils.showPermissionDialog(this);
                    }

                } else {
                    PayActivity.startWithOrigin(this, "WEDDING_PHOTOS");
                }
                break;
            // Opens the front camera without the outline overlay; the picture returns under
            // request 1001.
            case R.id.tv_camera:
                VipText.counter = 1;
                if (pickerDialog != null) {
                    pickerDialog.dismiss();
                }

                Intent intent = new Intent(this, CameraActivity.class);

                intent.putExtra("extra_camera_id", Camera.CameraInfo.CAMERA_FACING_FRONT);
                intent.putExtra("extra_show_outline", false);
                intent.putExtra("extra_show_type", 26);
                startActivityForResult(intent, 1001);
                break;
            // Opens the album with selectCount 0 and only_restore set; the chosen path returns as
            // single_path under request 1000.
            case R.id.tv_alumselect:
                VipText.counter = 0;
                if (pickerDialog != null) {
                    pickerDialog.dismiss();
                }

                Intent intent2 = new Intent(this, AlbumActivity.class);
                intent2.putExtra("selectCount", 0);
                intent2.putExtra("only_restore", true);
                startActivityForResult(intent2, 1000);
                break;
            case R.id.tv_cancel:
                if (pickerDialog != null) {
                    pickerDialog.dismiss();
                }
                break;
        }
    }

    /**
     * Handles taps on the add tile. The TipDialog is built once and reused. Of its callbacks only
     * selectBig acts: it shows the photo source popup, whose buttons use this activity as their
     * click listener.
     */
    final class AddPhotoClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (tipDialog == null) {
                tipDialog = new TipDialog(mContext, new TipDialog.DialogPickListener() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void selectCamera() {


                    }

                    @Override
                    public void selectAlbum() {

                    }

                    @Override
                    public void selectBig() {
                        pickerDialog.show(previewImage);

                    }

                    @Override
                    public void selectMidd() {

                    }

                    @Override
                    public void selectSmail() {

                    }

                    @Override
                    public void delete(int position) {

                    }
                });
            }
            // The import button state is reapplied on every tap, because the same dialog instance
            // is shown each time.
            TipDialog dialog = tipDialog;
            Context context = dialog.context;
            // 单张模板时禁用该按钮
            if (modelItem.getCount() == 1) {
                dialog.importButton.setBackground(context.getDrawable(R.drawable.corner_bg_login_grey));
                dialog.importButton.setEnabled(false);
            } else {
                dialog.importButton.setBackground(context.getDrawable(R.drawable.corner_bg_login));
                dialog.importButton.setEnabled(true);
            }
            dialog.show();

        }
    }


    /**
     * Toggles one photo. A selected photo is removed on its own, and an unselected one goes
     * through updateSelection, which may drop other entries. The whole list is then redrawn so
     * each row's frame matches selectedList.
     */
    final class PhotoClickListener implements View.OnClickListener {
        private final ResultInfo photo;
        private final PhotoAdapter adapter;

        PhotoClickListener(PhotoAdapter adapter, ResultInfo photo) {
            this.adapter = adapter;
            this.photo = photo;
        }

        @Override
        public void onClick(View view) {
            if (selectedList.contains(photo)) {
                selectedList.remove(photo);
            } else {
                updateSelection(photo);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Caches one row's views: the thumbnail, its selection frame, the status label, the add-tile
     * box and the delete button.
     */
    public final class PhotoViewHolder extends RecyclerView.ViewHolder {

        public final RoundedImageView photoView;
        public final RLRoundCorner selectedFrame;
        public final TextView genderLabel;
        public final RLRoundCorner selectBox;
        public final ImageView deleteButton;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);

            photoView = itemView.findViewById(R.id.iv);
            selectedFrame = itemView.findViewById(R.id.rlrcorner);
            genderLabel = itemView.findViewById(R.id.tv_gender);
            selectBox = itemView.findViewById(R.id.rlselect);
            deleteButton = itemView.findViewById(R.id.img_delete);
        }
    }

    /**
     * Binds photos: position 0 as the add tile, and each other position as a photo with its
     * selection frame, status label and delete button.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter<PhotoViewHolder> {
        public final NewWeddingDesActivity activity = NewWeddingDesActivity.this;

        /**
         * 150 dp converted to pixels, used as the Glide target width and height for each
         * thumbnail.
         */
        public final int itemPadding;

        PhotoAdapter() {
            this.itemPadding = DeviceUtils.dpToPx(150);
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }

        @NonNull
        @Override
        public PhotoViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, final int viewType) {
            return new PhotoViewHolder(inflater.inflate(R.layout.item_new_wedding_des, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final PhotoViewHolder viewHolder, final int position) {
            // Position 0 is always bound as the add tile, whatever its entry holds.
            if (position == 0) {
                viewHolder.selectBox.setVisibility(View.VISIBLE);
                viewHolder.selectedFrame.setVisibility(View.GONE);
                viewHolder.deleteButton.setVisibility(View.GONE);
                viewHolder.selectBox.setOnClickListener(new AddPhotoClickListener());
            } else {
                viewHolder.selectBox.setVisibility(View.GONE);
                viewHolder.selectedFrame.setVisibility(View.VISIBLE);
                viewHolder.deleteButton.setVisibility(View.VISIBLE);

                final ResultInfo photo = photos.get(position);
                final String path = photo.message;
                // Selected photos get a 3 dp frame and others get none, which also resets recycled
                // holders.
                if (selectedList.contains(photo)) {
                    viewHolder.selectedFrame.strokeWidth = DeviceUtils.dpToPx(3);
                } else {
                    viewHolder.selectedFrame.strokeWidth = 0;
                }
                String status = "";
                // Status 0 and 1 are labelled as the male and female photo. Status 2 and any other
                // value fall through to the group-photo label.
                switch (photo.status) {
                    case 0:
                        status = "男照片";
                        break;
                    case 1:
                        status = "女照片";
                        break;
                    case 2:
                    default:
                        status = "合照";
                        break;
                }
                viewHolder.genderLabel.setText(status);
                Glide.with(NewWeddingDesActivity.this).load(path).override(itemPadding, itemPadding).into(viewHolder.photoView);
                viewHolder.photoView.setOnClickListener(new PhotoClickListener(this, photo));
                // The delete button gets a WeddingDeleteListener for this adapter and this photo.
                viewHolder.deleteButton.setOnClickListener(new WeddingDeleteListener(this, photo));
            }

        }
    }

}
