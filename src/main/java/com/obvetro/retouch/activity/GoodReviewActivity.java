/*
 * Collects up to 5 pictures from AlbumActivity and shows them in a three-column grid with a
 * trailing add tile, then submits them through ReviewUploadTask on TaskExecutor behind a loading
 * dialog. The go-rate button opens the app market. Picking pictures returns through
 * onActivityResult with request code 12. The bitmaps are decoded and stored in the shared pics
 * list. updateEmptyState then switches between the upload area and the grid and enables or
 * disables submit.
 */
package com.obvetro.retouch.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ai.state.AppState;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.dialog.ProgressDialog2;
import app.util.AppUtils;
import app.util.ImageUtils2;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.CustomPicBean;
import com.obvetro.retouch.model.MediaInfo;

import java.util.ArrayList;
import java.util.List;

public class GoodReviewActivity extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Shared by the adapter and the picking flow; openAlbum and onActivityResult both cap it at 5
     * entries.
     */
    public final ArrayList<CustomPicBean> pics = new ArrayList<>();
    public RecyclerView picList;
    public PicAdapter adapter;
    public TextView submitButton;
    public TextView rewardView;
    public LinearLayout uploadArea;
    public ProgressDialog2 loadingDialog;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setWhiteStatusBar();
        setContentView(R.layout.act_good_review);

        // The dialog is built only once and reused for every submit.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog2(this, "上传中...", false, false);
        }

        this.findViewById(R.id.iv_back).setOnClickListener(this);
        this.findViewById(R.id.btn_go_rate).setOnClickListener(this);
        this.submitButton = this.findViewById(R.id.btn_submit);
        this.rewardView = this.findViewById(R.id.tv_reward);
        // Submit stays disabled until updateEmptyState sees at least one picture.
        this.submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);

        this.uploadArea = findViewById(R.id.ll_upload_area);
        this.uploadArea.setOnClickListener(this);

        this.picList = this.findViewById(R.id.rv_pics);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        this.picList.setLayoutManager(gridLayoutManager);
        adapter = new PicAdapter();
        this.picList.setAdapter(adapter);

        com.huawei.agconnect.config.impl.ViewHelpers.setTextWithSuffix(new StringBuilder("✦ 奖励 "), AppState.rewardDiamonds,
                " 时光币 ✦", this.rewardView);

    }

    public final void openAlbum() {
        // At 5 pictures a toast is shown and the album is not opened.
        if (this.pics.size() >= 5) {
            ToastHelper.showToast("最多上传5张图片");
            return;
        }

        Intent intent = new Intent(this, AlbumActivity.class);
        // Asks for a single pick; request code 12 is the one onActivityResult accepts.
        intent.putExtra("selectCount", 1);
        this.startActivityForResult(intent, 12);
    }

    public final void updateEmptyState() {
        // An empty list shows only the upload area and disables submit; any picture shows the grid
        // instead and enables submit.
        boolean isEmptyState = pics.isEmpty();
        if (isEmptyState) {
            uploadArea.setVisibility(View.VISIBLE);
            picList.setVisibility(View.GONE);
        } else {
            uploadArea.setVisibility(View.GONE);
            picList.setVisibility(View.VISIBLE);
        }
        submitButton.setEnabled(!isEmptyState);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 12 with data is handled; anything else is ignored.
        if (requestCode == 12 && resultCode == Activity.RESULT_OK && data != null) {
            List<MediaInfo> selections = (List<MediaInfo>) data.getSerializableExtra("selections");
            if (null == selections || selections.isEmpty()) {
                return;
            }


            for (MediaInfo media : selections) {
                // Caps the list again because the returned selections may hold more than the free
                // slots; with 4 pictures and 3 selections, only the first is added.
                if (pics.size() >= 5) {
                    break;
                }
                CustomPicBean pic = new CustomPicBean();
                pic.setPath(media.getPath());
                // The bitmap is decoded on the main thread with 1700 and 2000 as size bounds and
                // kept on the bean for the grid to show.
                Bitmap bitmap = ImageUtils2.loadScaledBitmap(1700, 2000, pic.getPath());
                pic.setBitmap(bitmap);
                pics.add(pic);
            }

            adapter.notifyDataSetChanged();
            updateEmptyState();
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_back) {
            finish();
        } else if (vId == R.id.btn_go_rate) {
            AppUtils.openAppMarket(this);
        } else if (vId == R.id.ll_upload_area) {
            openAlbum();
        } else if (vId == R.id.btn_submit) {
            // The dialog is shown before the upload task is queued; the task receives this
            // activity.
            this.loadingDialog.showDialog();
            TaskExecutor.getInstance().submit(new ReviewUploadTask(this));
        }
    }

    /**
     * One tile per picture, plus an add tile after the last one while fewer than 5 exist.
     */
    public final class PicAdapter extends RecyclerView.Adapter<PicViewHolder> {
        public final GoodReviewActivity activity = GoodReviewActivity.this;
        public final LayoutInflater inflater = LayoutInflater.from(GoodReviewActivity.this);

        @NonNull
        @Override
        public final PicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PicViewHolder(inflater.inflate(R.layout.item_recycler_add_pic, parent, false));
        }

        @Override
        public final void onBindViewHolder(@NonNull final PicViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            ImageView thumbnail = holder.thumbnail;
            ImageView deleteIcon = holder.deleteIcon;

            // The slot after the last picture is the "add" button
            if (position == pics.size()) {
                thumbnail.setImageResource(R.mipmap.add_pic);
                thumbnail.setOnClickListener(new ActionClickListener(this, 0));
                deleteIcon.setVisibility(View.GONE);
            } else {
                Bitmap bitmap = pics.get(position).getBitmap();
                thumbnail.setImageBitmap(bitmap);
                // Picture tiles are made non-clickable so a view recycled from the add tile no
                // longer responds to taps.
                thumbnail.setClickable(false);
                deleteIcon.setVisibility(View.VISIBLE);
                // The delete listener captures the position at bind time.
                deleteIcon.setOnClickListener(new DeletePicClickListener(this, position));
            }
        }

        @Override
        public final int getItemCount() {
            // For example, 3 pictures give 4 items, the last being the add tile, while 5 pictures
            // give exactly 5 items and no add tile.
            return pics.size() < 5 ? pics.size() + 1 : pics.size();
        }
    }

    public static final class PicViewHolder extends RecyclerView.ViewHolder {

        public final ImageView thumbnail;
        public final ImageView deleteIcon;

        public PicViewHolder(@NonNull View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.iv_pic);
            this.deleteIcon = itemView.findViewById(R.id.iv_delete_pic);
        }
    }
    
}
