package com.obvetro.retouch.activity.repair.memory;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.ActionClickListener;
import com.obvetro.retouch.activity.ClickDispatchListener;
import com.obvetro.retouch.activity.ViewActionClickListener;
import com.obvetro.retouch.model.CreateCloudBean;
import com.obvetro.retouch.model.User;
import com.obvetro.retouch.mvp.BaseMvpActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;

import anet.channel.strategy.dispatch.CacheAndStringHelpers;
import app.ai.state.ToastHelper;
import app.brain.actions.ViewClickDispatcher;
import app.brain.callbacks2.DelayedActionRunnable;
import app.brain.view.ToggleCallback;
import app.dialog.NoCloudDialog;
import app.memory.MemoryActionCallback;
import app.memory.MemoryExpireListener;
import app.memory.MemoryListAppendTask;
import app.memory.MemoryListReplaceTask;
import app.memory.MemoryRenewListener;
import app.memory.MemoryUpgradeListener;
import app.mvp.BasePresenter;
import app.task.HairPagingLoader;
import app.user.UserHelper;
import app.util.AppUtils;
import app.util.ImageUtils2;

/**
 * "My time memories" (function 57 once the user has stored something): the cloud storage bar and
 * the memories grouped by date. Long-pressing a photo offers edit, share and delete; tapping it
 * opens the preview. The presenter is a {@link HairPagingLoader}; it reports through
 * {@link ToggleCallback} from a worker thread, so every callback hops to the UI thread.
 */
public class MyTimeMemoryActivity extends BaseMvpActivity
        implements ToggleCallback, CloudPhotoAdapter.SelectListener {

    /** Read (and ignored) by the memory listeners before they act. */
    public static final int initialValue = 0;
    /** Read (and ignored) by the paging callback before it acts. */
    public static final int NO_VALUE = -1;
    /** Request code of the album pick that starts a new memory. */
    public static final int REQUEST_PICK_PHOTO = 1000;

    public CloudPhotoAdapter adapter;
    /** Id of the record whose delete request is running; -1 when none is pending. */
    public int pendingDeleteId = -1;
    /** False once a page came back shorter than the page size (or failed). */
    public boolean hasMore = true;
    public final MemoryActionCallback pagingCallback = new MemoryActionCallback(this);

    public RecyclerView recyclerView;
    public TextView emptyView;
    public TextView storageText;
    public ProgressBar storageProgress;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_my_time_memory;
    }

    @Override
    public final BasePresenter createPresenter() {
        return new HairPagingLoader();
    }

    @Override
    public final void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.my_time_memory_title);
        findViewById(R.id.ctl_top_left).setOnClickListener(new ClickDispatchListener(this, 11));
        // The top-right icon explains what the cloud space gives.
        findViewById(R.id.ctl_top_right).setOnClickListener(new ViewActionClickListener(this, 6));
        storageText = findViewById(R.id.tv_current_storage);
        storageProgress = findViewById(R.id.progress_storage);
        findViewById(R.id.tv_add).setOnClickListener(new app.brain.actions.ActionClickListener(this, 8));
        // Both the add button and the empty hint start a new memory from the album.
        findViewById(R.id.iv_add).setOnClickListener(new ViewClickDispatcher(this, 8));
        emptyView = findViewById(R.id.tv_empty);
        emptyView.setOnClickListener(new ActionClickListener(this, 12));

        adapter = new CloudPhotoAdapter(this, this);
        recyclerView = findViewById(R.id.recyclerview);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        // Date headers span the whole row; photos take one of three columns.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == 0 ? 3 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Near the end (last 3 rows' worth of cells) the next page is asked for once.
                if (dy > 0 && hasMore
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 3) {
                    pagingCallback.requestNextPage();
                }
            }
        });
        showStorage();
        showStorageDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first page is reloaded each time, so an edit or a new memory shows on return.
        hasMore = true;
        pagingCallback.onRetry();
    }

    /** "used / max" with the bar at used * 100 / max (0 when max is unknown). */
    public final void showStorage() {
        User user = UserHelper.getCurrentUser();
        if (user == null) {
            return;
        }
        HairPagingLoader loader = (HairPagingLoader) presenter;
        long used = user.getUsedStorageSize();
        long max = user.getMaxStorageSize();
        storageText.setText(loader.formatFileSize(used) + " / " + loader.formatFileSize(max));
        storageProgress.setProgress(max > 0 ? (int) (used * 100 / max) : 0);
    }

    /**
     * Expired storage, storage ending today and full storage each offer the pay page; the first
     * that applies is shown.
     */
    public final void showStorageDialog() {
        int status = UserHelper.getStorageExpireStatus();
        User user = UserHelper.getCurrentUser();
        if (status == 2) {
            new NoCloudDialog(this, getString(R.string.my_time_memory_expired_title),
                    getString(R.string.my_time_memory_expired_content),
                    UserHelper.getStorageDaysExpired(), new MemoryExpireListener(this)).show();
        } else if (status == 1) {
            new NoCloudDialog(this, getString(R.string.my_time_memory_renew_title),
                    getString(R.string.my_time_memory_renew_content), -1,
                    new MemoryRenewListener(this)).show();
        } else if (user != null && user.getMaxStorageSize() > 0
                && user.getUsedStorageSize() >= user.getMaxStorageSize()) {
            new NoCloudDialog(this, getString(R.string.my_time_memory_full_title),
                    getString(R.string.my_time_memory_full_content), -1,
                    new MemoryUpgradeListener(this)).show();
        }
    }

    /** Shows the empty hint when the list holds nothing. */
    public final void refreshEmptyView() {
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /** First page (HairPagingLoader.loadNextPage): replaces the list, grouped by date. */
    @Override
    public final void onItemsUpdated(ArrayList list) {
        runOnUiThread(new MemoryListReplaceTask(this, list));
    }

    /** A further page (LoadPageTask): appended to the list and regrouped. */
    @Override
    public final void onItemsLoaded(ArrayList list) {
        runOnUiThread(new MemoryListAppendTask(this, list));
    }

    /** Whether another page may follow (false after a short page or a failure). */
    @Override
    public final void onFlagChanged(boolean flag) {
        hasMore = flag;
    }

    /** The first page finished loading; a short first page means there is nothing more. */
    @Override
    public final void onStarted() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hasMore = adapter.backupItems.size() >= ((HairPagingLoader) presenter).pageSize;
                refreshEmptyView();
            }
        });
    }

    /** Outcome of DeleteCloudRecordTask for {@link #pendingDeleteId}. */
    @Override
    public final void onEnabledChanged(boolean enabled) {
        if (enabled) {
            // Removes the record (and its date header when it was alone) and toasts success.
            runOnUiThread(new DelayedActionRunnable(this, 3));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshEmptyView();
                }
            });
        } else {
            pendingDeleteId = -1;
            ToastHelper.showToast(getString(R.string.delete_from_cloud_failed));
        }
    }

    /** Empties the list. */
    @Override
    public final void onReset() {
        runOnUiThread(new MemoryListReplaceTask(this, null));
    }

    /** Where the list cached a record's photo (see CloudPhotoAdapter); null without a URL. */
    public static String localPhotoPath(CreateCloudBean bean) {
        String url = bean.getImageUrl();
        if (TextUtils.isEmpty(url) || "null".equals(url) || !url.contains("/")) {
            return null;
        }
        return CacheAndStringHelpers.cachePathForUrl("cloud", new StringBuilder(), url, "/");
    }

    /**
     * The shared picture: the record's cached photo 1080 px wide above a white band with its text
     * and AI quote. Null when the photo is not cached or cannot be decoded.
     */
    public final Bitmap createShareBitmap(CreateCloudBean bean) {
        String path = localPhotoPath(bean);
        if (path == null || !new File(path).exists()) {
            return null;
        }
        Bitmap photo = BitmapFactory.decodeFile(path);
        if (photo == null) {
            return null;
        }
        int width = 1080;
        int photoHeight = (int) (photo.getHeight() * (width / (float) photo.getWidth()));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(40);
        ArrayList<String> lines = new ArrayList<>();
        if (!TextUtils.isEmpty(bean.getText())) {
            lines.add(bean.getText());
        }
        if (!TextUtils.isEmpty(bean.getAiText())) {
            lines.add(bean.getAiText());
        }
        if (!TextUtils.isEmpty(bean.getCreateTime())) {
            lines.add(bean.getCreateTime());
        }
        int lineHeight = 60;
        int band = lines.isEmpty() ? 0 : 40 + lines.size() * lineHeight;
        Bitmap result = Bitmap.createBitmap(width, photoHeight + band, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        Bitmap scaled = Bitmap.createScaledBitmap(photo, width, photoHeight, true);
        canvas.drawBitmap(scaled, 0, 0, null);
        if (scaled != photo) {
            scaled.recycle();
        }
        photo.recycle();
        paint.setColor(Color.DKGRAY);
        int y = photoHeight + lineHeight;
        for (String line : lines) {
            canvas.drawText(line, 40, y, paint);
            y += lineHeight;
        }
        return result;
    }

    /** WeChat app id for this build: each spare package has its own. */
    public static String wechatAppId() {
        String prefix = "com.obvetro.retouchspare";
        String pkg = AppUtils.getPackageName();
        if (pkg != null && pkg.startsWith(prefix)) {
            return "YOUR_WECHAT_APP_ID_SPARE" + pkg.substring(prefix.length());
        }
        return "YOUR_WECHAT_APP_ID";
    }

    /** scene 0 = chat, 1 = moments (SendMessageToWX.Req scene values). */
    public final void shareToWechat(CreateCloudBean bean, int scene) {
        Bitmap bitmap = createShareBitmap(bean);
        if (bitmap == null) {
            ToastHelper.showToast(getString(R.string.my_time_memory_share_failed));
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(this, wechatAppId(), false);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = new WXImageObject(bitmap);
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        msg.thumbData = ImageUtils2.toPngBytes(thumb);
        bitmap.recycle();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    /** An album pick (REQUEST_PICK_PHOTO) opens the editor for a new memory with that photo. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("single_path");
            if (!TextUtils.isEmpty(path)) {
                startActivity(new Intent(this, TimeMemoryActivity.class).putExtra("extra_photo_uri", path));
            }
        }
    }
}
