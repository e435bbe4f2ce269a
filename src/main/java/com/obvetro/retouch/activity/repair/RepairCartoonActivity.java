/*
 * Shows three cartoon styles in a grid, and its single button either saves a finished result or
 * starts making a new one. On a page other than 65540, a press passes the user, free-count, VIP
 * and trial checks before dealPic runs. dealPic hashes the original file with MD5 and looks in
 * REPAIRED_PIC for an earlier result with the same hash and style. A hit posts that record to the
 * handler. A miss re-encodes the current image, runs face detection and submits a CartoonTask. The
 * adapter and dealPic share selectedIndex, which indexes three parallel style arrays.
 */
package com.obvetro.retouch.activity.repair;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ai.state.AppState;
import app.ai.state.ConfirmCallback;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.data.RetouchDao;
import app.dialog.CommonDialog;
import app.dialog.WarningDialog2;
import app.user.FeatureUtils;
import app.user.UserHelper;
import app.util.FileUtils;
import app.util.FreeCountUtil;
import app.util.ImageUtils2;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.PayActivity;
import com.obvetro.retouch.model.RepairedPIC;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

/*
* @Description 卡通头像界面
*/
public class RepairCartoonActivity extends RepairBaseActivity {
    // 默认选择
    public static final int DEFAULT_INDEX = 0;
    public RecyclerView recyclerView;
    public Button saveButton;
    // 未选中字体颜色
    public final int unselectedTextColor = 0xFF333333;
    // 选中字体颜色
    public final int selectedTextColor = 0xFFEBB90B;
    // 国潮，日漫，复古
    public final Integer[] boxIcons = {
            R.drawable.hkcartoon_box,//国潮风
            R.drawable.anime_box,//日漫
            R.drawable.classic_cartoon_box,//复古
    };
    /**
     * Kept parallel to boxIcons and typeNames. Index 1 gives anime_box, "jpcartoon" and "日漫图".
     * typeKeys[selectedIndex] becomes CartoonType, so the cache lookup uses MakeType
     * "卡通头像-jpcartoon".
     */
    public final String[] typeKeys = {
            "hkcartoon",//国潮风
            "jpcartoon",//日漫
            "classic_cartoon",//复古
    };
    /**
     * getItemCount uses boxIcons.length, so all three arrays must keep the same length or binding
     * will index past the shorter one.
     */
    public final String[] typeNames = {
            "国潮风",//国潮风
            "日漫图",//日漫
            "复古漫画图",//复古
    };
    // 当前选择
    public int selectedIndex = DEFAULT_INDEX;
    /**
     * When true, the free-count prompt and the pay screen are both skipped, and dealPic runs
     * directly.
     */
    public boolean isTry;

    @Override
    public final void onCreate() {
        // A missing extra reads as false, so the normal free-count and payment checks apply.
        isTry = getIntent().getBooleanExtra("extra_is_try", false);

        ctl_repair = findViewById(R.id.ctl_repair);
        ctl_repair_finish = findViewById(R.id.ctl_repair_finish);
        iv_repair = findViewById(R.id.iv_repair);
        ivpc_repair = findViewById(R.id.ivpc_repair);


        recyclerView = findViewById(R.id.recyclerView);
        // Three columns match the three styles, so all of them fit in one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        HashMap<String, Integer> tags = new HashMap<>();
        // Only the bottom key is given, so MapItemDecoration sets a 20 pixel bottom offset and
        // leaves the other sides of each item alone.
        tags.put("bottom_decoration", 20);
        recyclerView.addItemDecoration(new MapItemDecoration(tags));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(new CartoonTypeAdapter());
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        // Starts on page 65538. onClick compares against 65540 to choose between saving and
        // generating.
        switchPage(65538);
        getTopTitleView().setText("卡通头像");

        saveButton = findViewById(R.id.bt_repair);
        saveButton.setOnClickListener(this);
        findViewById(R.id.ctl_switch).setOnClickListener(this);
    }

    @Override
    public final boolean setNeedSquare() {
        return false;
    }

    @Override
    public final boolean setNeedWhole() {
        return true;
    }

    @Override
    public final int getContentLayoutId() {
        return R.layout.act_repair_cartoon;
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_repair:
                // On page 65540 the result at repairedPath is saved under a new timestamped JPEG
                // name in the pictures directory. On any other page the press starts generation.
                if (getCurrentPageIndex() == 65540) {
                    final String savedPath = new File(FileUtils.getPicturesDir(),
                            android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".jpg")).getAbsolutePath();
                    boolean modifyOhMyPic = true;
                    needAiPic(repairedPath, savedPath, modifyOhMyPic);
                } else {
                    if (UserHelper.getCurrentUser() == null) {
                        ToastHelper.showToast(getString(R.string.have_no_user_hint));
                        return;
                    } else {
                        // Trace: a non-VIP, non-trial user with free uses left gets a confirm
                        // dialog, where confirm runs dealPic and cancel does nothing. With no free
                        // uses left, the user goes to the pay screen only if AppState.loggedIn is
                        // also false. A VIP or trial user goes straight to dealPic.
                        if (!UserHelper.isVip() && !isTry && FreeCountUtil.getRemainingFreeCount() > 0) {
                            // 提示还可免费次数
                            new CommonDialog(this, "提示",
                                    android.support.v4.media.TextAndBitmapHelpers.appendFreeCountLeft(new StringBuilder("当前还可以免费试用"), "次"),
                                    new ConfirmCallback() {
                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onConfirm() {
                                    dealPic();
                                }
                            }).show();
                        } else {
                            if (!AppState.loggedIn && !UserHelper.isVip() && !isTry) {
                                PayActivity.startWithOrigin(this, "PHOTO_CARTOON");
                            } else {
                                dealPic();
                            }
                        }
                    }
                }
                break;
            case R.id.ctl_switch:
                // Hands originalPath, not the re-encoded currentPath, to the other cartoon screen
                // with type 33. finish() removes this screen so Back does not return to it.
                Intent intent = new Intent(this, RepairCartoon2Activity.class);
                intent.putExtra("extra_current_path", originalPath);
                intent.putExtra("extra_type", 33);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    public final void dealPic() {
        // Checked before the progress dialog opens, so the bind flow never leaves a spinner on
        // screen.
        if (FeatureUtils.shouldRequireBind()) {
            bindPhone(this);
            return;
        }

        showProgressLoading(getString(R.string.progress_hint_making));
        // Must be set before the query below, because MakeType is built from it.
        CartoonType = typeKeys[selectedIndex];
        RetouchDao dao = RetouchDao.getInstance();
        // MD5 of the original file, null if it is not a readable file
        String fileMd5 = null;
        File originalFile = new File(originalPath);
        if (originalFile.isFile()) {
            byte[] buffer = new byte[1024];
            try {
                // Reads the file in 1024-byte chunks. An exception at any point leaves fileMd5
                // null, which skips the cache lookup and goes straight to a fresh make.
                MessageDigest digest = MessageDigest.getInstance("MD5");
                FileInputStream stream = new FileInputStream(originalFile);
                int read;
                while ((read = stream.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, read);
                }
                stream.close();
                // BigInteger drops leading zeros, so a digest starting with byte 0x0f yields 31
                // hex characters. Stored FileMd5 values only match if they were produced the same
                // way.
                fileMd5 = new BigInteger(1, digest.digest()).toString(16);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String[] selectionArgs = {fileMd5, "卡通头像-" + CartoonType};
        ArrayList<RepairedPIC> list = new ArrayList<>();
        // Finds earlier results for the same file and style. Rows that cursorToRepairedPic returns
        // null for are skipped.
        Cursor cursor = fileMd5 == null ? null : dao.database.query("REPAIRED_PIC", null, "FileMd5=? and MakeType=?", selectionArgs, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                RepairedPIC pic = RetouchDao.cursorToRepairedPic(cursor);
                if (pic != null) {
                    list.add(pic);
                }
            }
            cursor.close();
        }
        // On a cache hit the first stored result is posted as WHAT_DEAL_PIC_SUC2. No face detection or
        // new task runs, so the progress dialog is dismissed here.
        if (list.size() != 0) {
            Message message = handler.obtainMessage();
            BitmapFactory.decodeFile(list.get(0).getPath());
            message.what = WHAT_DEAL_PIC_SUC2;
            message.obj = list.get(0);
            handler.sendMessage(message);
            dialogProgress.dismissProgress();
        } else {
            // The copy is saved as JPEG at quality 100 even though its name ends in .png.
            // currentPath then points to this copy, while the cache key still comes from
            // originalPath.
            final String output = new File(FileUtils.getExternalAppDir("repaired_befor"),
                                           android.support.v4.media.StringHelpers.timeStampedName(new StringBuilder(), ".png")).getAbsolutePath();
            Bitmap bitmap = ImageUtils2.loadFileBitmapLimited(1024, 1920 * 480, currentPath);
            FileUtils.saveBitmap(Bitmap.CompressFormat.JPEG, 100, bitmap, output);
            currentPath = output;
            // Detection reports back through the callback, so the progress dialog stays open until
            // either the task is submitted or the no-face branch dismisses it.
            detectFace(new FaceDetectCallback() {
                @Override
                public void onFaceDetected(int faces) {
                    // A task is submitted only when at least one face is found. Otherwise the
                    // progress dialog closes, the warning dialog appears, and only its confirm
                    // button closes the screen.
                    if (faces > 0) {
                        TaskExecutor.getInstance().submit(RepairCartoonActivity.this.new CartoonTask());
                    } else {
                        dialogProgress.dismiss();
                        // 弹框提示
                        WarningDialog2 warningDialog2 = new WarningDialog2(RepairCartoonActivity.this, "", getString(R.string.warning_no_face_detected),
                                                                           RepairCartoonActivity.this.getString(R.string.warning_i_know), false, "");
                        warningDialog2.show();
                        // The listener is attached after show(). Close and cancel do nothing, so
                        // the screen stays open unless the user confirms.
                        warningDialog2.listener = new WarningDialog2.Callback2() {

                            @Override
                            public void onClose() {

                            }

                            @Override
                            public void onConfirm() {
                                finish();
                            }

                            @Override
                            public void onCancel() {

                            }

                        };
                    }
                }

            });
        }
    }

    // 修改卡通头像页面文乐
    @Override
    public final void modifyCartoonText(String modifyCallBack, String style) {
        // Switches to the finish layout and hides the working image. The button's label changes
        // here, but what the button does still depends only on the page index checked in onClick.
        ctl_repair_finish.setVisibility(View.VISIBLE);
        iv_repair.setVisibility(View.GONE);
        updateFinishPage();
        saveButton.setText("保存");
    }

    public final class CartoonTypeAdapter extends RecyclerView.Adapter {

        public final RepairCartoonActivity activity = RepairCartoonActivity.this;


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // 设置图标和文本
            ((TypeViewHolder) holder).icon.setImageResource(boxIcons[position]);
            ((TypeViewHolder) holder).label.setText(typeNames[position]);
            // 设置选中状态
            if (selectedIndex == position) {
                ((TypeViewHolder) holder).icon.setSelected(true);
                ((TypeViewHolder) holder).label.setTextColor(selectedTextColor);
            } else {
                ((TypeViewHolder) holder).icon.setSelected(false);
                ((TypeViewHolder) holder).label.setTextColor(unselectedTextColor);
            }
            ((TypeViewHolder) holder).icon.setOnClickListener(new CartoonStyleClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return boxIcons.length;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // mInflater is not declared in this class and must be ready before the adapter builds
            // its first row.
            return new TypeViewHolder(mInflater.inflate(R.layout.recyclerview_item_layout, parent, false));
        }
    }

    public final class TypeViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView label;

        public TypeViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_box);
            label = itemView.findViewById(R.id.tv_box);
        }
    }

    /**
     * Applies the same offsets to every item. Each of the four keys is applied only when present,
     * and an absent key leaves that side of outRect unchanged. For example, {bottom_decoration=20}
     * sets only outRect.bottom to 20.
     */
    public final class MapItemDecoration extends RecyclerView.ItemDecoration {
        public final HashMap<String, Integer> offsets;

        public MapItemDecoration(HashMap<String, Integer> offsets) {
            this.offsets = offsets;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (offsets.get("top_decoration") != null)
                outRect.top = offsets.get("top_decoration");
            if (offsets.get("left_decoration") != null)
                outRect.left = offsets.get("left_decoration");
            if (offsets.get("right_decoration") != null)
                outRect.right = offsets.get("right_decoration");
            if (offsets.get("bottom_decoration") != null)
                outRect.bottom = offsets.get("bottom_decoration");
        }
    }
}
