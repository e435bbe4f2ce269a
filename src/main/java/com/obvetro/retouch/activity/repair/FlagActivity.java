/*
 * Makes avatars by drawing one of fourteen flag overlays over the user's photo. onCreate fills the
 * bean list and a horizontal picker whose taps set selectedIndex. The repair button either saves
 * the result (page index 65540) or starts making one: a user check, an optional phone bind, then
 * dealPic, which saves a size-limited copy of the photo. dealPic then either opens the surname
 * dialog for the type-1 bean or runs MakeFlagTask on TaskExecutor, which posts the layered bitmap
 * to handler. currentPath, beans and selectedIndex are shared between the UI thread and that task.
 */
package com.obvetro.retouch.activity.repair;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.model.Bean;
import com.obvetro.retouch.ui.IVPicConstract;
import com.obvetro.retouch.ui.RLRoundCorner;
import com.obvetro.retouch.ui.view.imagezoom.ZoomImageView;

import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.dialog.SimpleCallback;
import app.dialog.SurnameAvatarDialog;
import app.user.FeatureUtils;
import app.user.UserHelper;
import app.util.FileUtils;
import app.util.ImageUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class FlagActivity extends RepairBaseActivity {
    /**
     * Each Bean's res is the picker thumbnail and res2 the overlay drawn on the photo; type 1
     * routes to the surname dialog instead of the task.
     */
    public final ArrayList<Bean> beans = new ArrayList<>();
    public RecyclerView recyclerView;
    /**
     * MakeFlagTask reads this when it runs, not when it is queued, so a tap in between changes
     * which overlay is used.
     */
    public int selectedIndex = 0;
    public Button repairButton;

    @Override
    public final boolean setNeedSquare() {
        return false;
    }


    /**
     * The checks run in order: with no user, show a toast and stop; if binding is required, only
     * bindPhone runs and nothing is made; otherwise dealPic starts.
     */
    public final void onMakeClick() {
        if (UserHelper.getCurrentUser() == null) {
            ToastHelper.showToast(getString(R.string.have_no_user_hint));
            return;
        }

        if (FeatureUtils.shouldRequireBind()) {
            bindPhone(this);
        } else {
            dealPic();
        }
    }

    // 制作头像，放在后台线程里进行
    public final class MakeFlagTask implements Runnable {
        @SuppressLint("UseCompatLoadingForDrawables")
        @Override
        public final void run() {
            // Loads currentPath, which dealPic has just pointed at its saved copy, so the overlay
            // goes onto the size-limited image.
            Bitmap picBmp = ImageUtils2.loadBitmapWithOrientation(currentPath);
            Bean currentBean = beans.get(selectedIndex);
            Message message = handler.obtainMessage();
            try {
                // The cast assumes res2 is a bitmap drawable.
                Bitmap flagBmp = ((BitmapDrawable) getResources().getDrawable(currentBean.res2)).getBitmap();

                //合并
                BitmapDrawable bd = new BitmapDrawable(picBmp);
                // Both layers get zero insets, so the flag is stretched to the photo's bounds; for
                // an 800x600 photo the overlay is also drawn at 800x600 and the output is
                // requested at that size.
                BitmapDrawable fire = new BitmapDrawable(flagBmp);
                Drawable[] dr = {bd, fire};
                LayerDrawable layerDrawable = new LayerDrawable(dr);
                layerDrawable.setLayerInset(0, 0, 0, 0, 0);// 左 上 右 下 边距
                layerDrawable.setLayerInset(1, 0, 0, 0, 0);
                Bitmap outBmp = drawableToBitamp(layerDrawable, picBmp.getWidth(), picBmp.getHeight());
                // WHAT_DEAL_PIC_SUC marks success. If anything above throws, finally still sends the
                // message with what left at its obtained value and obj null, and still dismisses
                // the progress dialog.
                message.what = WHAT_DEAL_PIC_SUC;
                message.obj = outBmp;
            } finally {
                // The progress dialog is dismissed from this worker thread, after the message is
                // handed to handler.
                handler.sendMessage(message);
                dialogProgress.dismiss();
            }
        }
    }

    public final void dealPic() {
        // The copy gets a timestamped ".png" name in "repaired_befor" but is written as JPEG at
        // quality 100, after loading through loadFileBitmapLimited with 1024 and 921600 as its
        // limits.
        File fResultDir = FileUtils.getExternalAppDir("repaired_befor");
        String fResultPath = new File(fResultDir, android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".png")).getAbsolutePath();
        Bitmap currentBitmap = ImageUtils2.loadFileBitmapLimited(1024, 921600, currentPath);
        FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, currentBitmap, fResultPath);
        // From here on, both the task and the surname flow read the copy, not the original path.
        currentPath = fResultPath;

        Bean currentBean = beans.get(selectedIndex);
        // Only the 姓氏 entry has type 1. Showing its dialog is wrapped so an exception is printed
        // rather than thrown, and nothing is shown when the dialog's inner dialog is null.
        if (currentBean.type == 1) {
            SurnameAvatarDialog surnameAvatarDialog = new SurnameAvatarDialog(mContext);
            surnameAvatarDialog.callback = new FlagInputCallback(this, surnameAvatarDialog);
            try {
                if (surnameAvatarDialog.dialog != null) {
                    surnameAvatarDialog.dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Progress is shown before the task is queued; the task dismisses it in its finally
            // block.
            showProgressLoading(getString(R.string.progress_hint_making));
            TaskExecutor.getInstance().execute(new MakeFlagTask());
        }
    }

    @Override
    public final void modifyCartoonText(String croppedPics, String frontPath) {
        ctl_repair_finish.setVisibility(View.VISIBLE);
        iv_repair.setVisibility(View.GONE);
        updateFinishPage();
        repairButton.setText("保存");
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // The base class handles every click first; only bt_repair is handled here.
        super.onClick(v);
        if (v.getId() == R.id.bt_repair) {
            if (getCurrentPageIndex() == 65540) { // 有结果时保存到相册
                // Saving waits on showCloudPopAndListener: saveToAlubm runs only if that pop-up
                // calls onAction.
                showCloudPopAndListener(repairedPath, this, new SimpleCallback() {
                    @Override
                    public final void onAction() {
                        saveToAlubm(repairedPath);
                    }
                });
            } else
                onMakeClick();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onCreate() {
        beans.add(new Bean("祖国", R.mipmap.flag_p14, R.mipmap.iv_flag14, 0));
        beans.add(new Bean("祖国", R.mipmap.flag_p15, R.mipmap.iv_flag15, 0));
        beans.add(new Bean("祖国", R.mipmap.flag_p16, R.mipmap.iv_flag16, 0));
        beans.add(new Bean("祖国", R.mipmap.flag_p17, R.mipmap.iv_flag17, 0));
        beans.add(new Bean("祖国", R.mipmap.flag_p18, R.mipmap.iv_flag18, 0));
        beans.add(new Bean("祖国", R.mipmap.flag_p5, R.mipmap.iv_flag5, 0));
        beans.add(new Bean("国旗", R.mipmap.flag_p7, R.mipmap.iv_flag7, 0));
        beans.add(new Bean("中国", R.mipmap.flag_p8, R.mipmap.iv_flag8, 0));
        beans.add(new Bean("爱国少年", R.mipmap.flag_p9, R.mipmap.iv_flag9, 0));
        beans.add(new Bean("祖国2", R.mipmap.flag_p10, R.mipmap.iv_flag10, 0));
        beans.add(new Bean("祖国3", R.mipmap.flag_p11, R.mipmap.iv_flag11, 0));
        beans.add(new Bean("祖国4", R.mipmap.flag_p12, R.mipmap.iv_flag12, 0));
        beans.add(new Bean("祖国5", R.mipmap.flag_p13, R.mipmap.iv_flag13, 0));
        beans.add(new Bean("姓氏", R.mipmap.flag_p6, R.mipmap.iv_flag6, 1));

        ctl_repair = (ConstraintLayout) findViewById(R.id.ctl_repair);
        ctl_repair_finish = (ConstraintLayout) findViewById(R.id.ctl_repair_finish);
        iv_repair = (ZoomImageView) findViewById(R.id.iv_repair);
        ivpc_repair = (IVPicConstract) findViewById(R.id.ivpc_repair);

        // The activity starts on page index 65538; 65540 is the index onClick treats as having a
        // result to save.
        switchPage(65538);

        getTopTitleView().setText("头像制作");

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Only the bottom key is set, so each item gets a 20-pixel bottom offset and the other
        // sides keep the offsets RecyclerView passes in.
        HashMap<String, Integer> map = new HashMap<>();
        map.put("bottom_decoration", 20);
        recyclerView.addItemDecoration(new MapItemDecoration(map));
        recyclerView.setLayoutManager(manager);
        FlagAdapter adapter = new FlagAdapter();
        recyclerView.setAdapter(adapter);

        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        repairButton = findViewById(R.id.bt_repair);
        repairButton.setOnClickListener(this);
    }


    @Override
    public final boolean setNeedWhole() {
        return true;
    }

    @Override
    public final int getContentLayoutId() {
        return R.layout.activity_flag;
    }


    /**
     * Binds beans into the picker and shows the current selectedIndex; it inflates through
     * mInflater from the base class.
     */
    public final class FlagAdapter extends RecyclerView.Adapter {


        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

            View view = mInflater.inflate(R.layout.item_flag, parent, false);
            return new FlagViewHolder(view);

        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            FlagViewHolder flagViewHolder = (FlagViewHolder) holder;
            Bean bean = beans.get(position);

            flagViewHolder.flagImage.setImageResource(bean.res);

            // The selection is shown only through the image view's selected state, so the item
            // layout's drawables decide how it looks.
            if (selectedIndex == position) {
                flagViewHolder.flagImage.setSelected(true);
            } else {
                flagViewHolder.flagImage.setSelected(false);
            }
            // The lambda captures the bound position. Tapping item 3 sets selectedIndex to 3 and
            // rebinds every row, so only item 3 stays selected.
            flagViewHolder.flagImage.setOnClickListener(v -> {
                selectedIndex = position;
                notifyDataSetChanged();
            });

        }


        @Override
        public final int getItemCount() {
            return beans.size();
        }
    }

    public final class FlagViewHolder extends RecyclerView.ViewHolder {

        public final ImageView flagImage;

        public FlagViewHolder(View itemView) {
            super(itemView);
            flagImage = itemView.findViewById(R.id.iv_box);
            RLRoundCorner corner = itemView.findViewById(R.id.rlrcorner);
        }
    }

    /**
     * The surname dialog's callback: its buttons read the activity and the dialog from here, the
     * confirm button making the avatar with the typed surname.
     */
    public static final class FlagInputCallback implements SurnameAvatarDialog.DismissCallback {
        public final FlagActivity activity;
        public final SurnameAvatarDialog owner;

        public FlagInputCallback(FlagActivity activity, SurnameAvatarDialog owner) {
            this.activity = activity;
            this.owner = owner;
        }

        @Override
        public void onDismiss() {
        }
    }

    /**
     * Item offsets read from a map with the keys top_decoration, left_decoration, right_decoration
     * and bottom_decoration; an absent key leaves that side of outRect as received.
     */
    public final class MapItemDecoration extends RecyclerView.ItemDecoration {

        public final HashMap<String, Integer> decorations;

        public MapItemDecoration(HashMap<String, Integer> decorations) {
            this.decorations = decorations;
        }

        @Override
        public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (decorations.get("top_decoration") != null)
                outRect.top = decorations.get("top_decoration");

            if (decorations.get("left_decoration") != null)
                outRect.left = decorations.get("left_decoration");

            if (decorations.get("right_decoration") != null)
                outRect.right = decorations.get("right_decoration");

            if (decorations.get("bottom_decoration") != null)
                outRect.bottom = decorations.get("bottom_decoration");


        }
    }

}
