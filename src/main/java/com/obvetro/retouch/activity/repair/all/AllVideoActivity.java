/*
 * Hosts a video-making screen: a horizontal type list picks one of several template panels, a
 * TextureView loops a preview video, and the bottom button starts the making flow for the selected
 * template. initViews wires the VideoTemplatePage presenter with sizes, context, this activity and
 * mediaHandler, and showFunction builds the panel for types 46, 5 or 32 from cached lists or
 * starts a load that comes back through onGroupsLoaded or onGroupsUpdated. Preview playback goes
 * through message 100 on mediaHandler, and a path that arrives before the texture exists waits in
 * pendingVideoPath until onSurfaceTextureAvailable. Player release in onDestroy and
 * onSurfaceTextureDestroyed is guarded by UrlUtils.lock. For type 5 the album or camera result is
 * cropped (requests 1000 and 1001), and the crop result (request 1002) opens MotionActivity.
 */
package com.obvetro.retouch.activity.repair.all;

import app.photo.task.MotionDataRefreshTask;
import app.photo.task.MotionListRefreshTask;
import app.photo.task.VideoPreparedListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.StringHelpers;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.tabs.MotionAdapter;
import app.editor.tabs.SingAdapter;
import app.editor.tabs.SingVideoTitleAdapter;
import app.editor.tabs.PrilaTecAdapter;
import app.editor.tabs.PrilaTecTitleAdapter;
import app.editor.tabs.VideoTypeAdapter;

import app.task.FetchAllListTask;
import app.task.HairCallbackC;
import app.task.ItemListCallback;
import app.task.ListLoadCallback;
import app.task.LoadListTask;
import app.task.ResultCallbackA;
import app.task.ResultCallbackB;
import app.task.VideoTemplatePage;

import app.brain.view.BlessingGroupCallback;

import app.mvp.BasePresenter;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;
import com.obvetro.retouch.activity.CameraActivity;
import com.obvetro.retouch.activity.CropActivity;
import com.obvetro.retouch.activity.DiaMondsActivity;
import com.obvetro.retouch.activity.MotionActivity;
import com.obvetro.retouch.activity.SimpleWebviewActivity;
import com.obvetro.retouch.activity.repair.draw.NewPrilaTecModel;
import com.obvetro.retouch.activity.repair.draw.NewPrilaTecModelItem;
import com.obvetro.retouch.activity.repair.draw.PrilaTecSelectPicActivity;
import com.obvetro.retouch.activity.repair.sing.SingMakingActivity;
import com.obvetro.retouch.model.AllPicBean;
import com.obvetro.retouch.model.MotionPicBean;
import com.obvetro.retouch.model.SingVideo;
import com.obvetro.retouch.mvp.BaseMvpActivity;
import com.obvetro.retouch.ui.CenterLayoutManager;
import com.obvetro.retouch.ui.view.guideview.GuideLog;

import app.dialog.MenuDialog;
import app.dialog.SelectPicPopup;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.ai.state.AppState;
import app.ai.state.RemoteParams;
import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;
import app.ai.state.VipText;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.DeviceUtils;
import app.util.FileUtils;
import app.util.UrlUtils;

import app.user.UserHelper;

public class AllVideoActivity extends BaseMvpActivity implements BlessingGroupCallback, View.OnClickListener, VideoTypeAdapter.VideoTypeListener, TextureView.SurfaceTextureListener {
    /**
     * Set to 0 in the static initializer near the end of the class.
     */
    public static final int DEFAULT_TYPE;
    public ConstraintLayout contentLayout;
    public RecyclerView titleRecycler;
    public TextView diamondText;
    public TextureView videoTexture;
    public MediaPlayer mediaPlayer;
    public SelectPicPopup picker;
    public MenuDialog shareDialog;
    /**
     * 55% of the screen height, computed in initViews.
     */
    public int videoHeight;
    public int navBarHeight;
    /**
     * Diamond balance shown in diamondText, refreshed in onStart and never below 0.
     */
    public int diamonds;
    /**
     * One shared MATCH_PARENT params object, reused each time showFunction swaps the panel inside
     * contentLayout.
     */
    public final ConstraintLayout.LayoutParams contentLayoutParams;
    /**
     * Read by the tv_save branch: 5 opens the picture picker, 32 opens the singing maker, 46 opens
     * the picture selection screen, and any other value does nothing.
     */
    public int currentType;
    /**
     * Forwarded to MotionActivity as EXTRA_CURRENT_POSITION once a crop result comes back.
     */
    public int selectedPosition;
    /**
     * Must be non-null for the type 46 save action; a non-empty description makes the BACK extra
     * true.
     */
    public NewPrilaTecModelItem selectedPic;
    /**
     * Must be non-null for the type 32 save action; its model id and url become the
     * SingMakingActivity extras.
     */
    public SingVideo.Model selectedSingModel;
    /**
     * Bound to the main looper, so the video and toast messages that the presenter sends through
     * it run on the UI thread.
     */
    public final MediaHandler mediaHandler;
    /** A downloaded video waiting for the texture view's surface (see MediaHandler). */
    public String pendingVideoPath;
    /** The Surface currently handed to mediaPlayer, released when replaced or at destroy. */
    private Surface videoSurface;
    /**
     * Cached panel lists; showFunction loads a list only while its cache is null or empty, so a
     * load that yields nothing is retried on the next visit.
     */
    public List<MotionPicBean> motionPics;
    public List<NewPrilaTecModel> prilaTecModels;
    public ArrayList singTemplates;

    public AllVideoActivity() {
        diamonds = 0;
        contentLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        currentType = 0;
        selectedPosition = 0;
        selectedPic = null;
        selectedSingModel = null;
        // The handler needs the looper at construction time, so it is created here rather than in
        // initViews.
        mediaHandler = new MediaHandler(Looper.getMainLooper());
        motionPics = new ArrayList<>();
        prilaTecModels = new ArrayList<>();
        singTemplates = new ArrayList();
    }

    @Override
    public final void initViews() {
        // For example, a screen height of 2000 px gives a videoHeight of 1100.
        this.videoHeight = (int) (DeviceUtils.getScreenHeight(this) * 0.55);
        this.navBarHeight = DeviceUtils.getDisplayWidth();
        // Panel height is 32% of the screen height minus the width-based type row: with a height
        // of 2000 and a width of 1080 this is 640 - 734.4 / 4.7 = about 483.7 px.
        double screenHeight = DeviceUtils.getScreenHeight(this) * 0.32;
        int displayWidth = DeviceUtils.getDisplayWidth();
        float contentHeight = (float) (screenHeight - ((displayWidth * 0.68) / 4.7d));
        // The presenter needs these fields before any panel is built, because showFunction reads
        // contentHeight and titleHeight and the adapters read context and activity from it.
        VideoTemplatePage templatePage = (VideoTemplatePage) this.presenter;
        Context mContext = this.mContext;
        templatePage.contentHeight = contentHeight;
        templatePage.context = mContext;
        templatePage.activity = this;
        templatePage.handler = this.mediaHandler;
        // getDimension returns pixels, so at a density of 3 this is 150, the height later
        // subtracted for the title row.
        templatePage.titleHeight = (int) mContext.getResources().getDimension(R.dimen.dp_50);

        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        findViewById(R.id.ctl_share).setOnClickListener(this);
        findViewById(R.id.ctl_top_right).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);

        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setVisibility(View.VISIBLE);
        textView.setText("视频制作");
        findViewById(R.id.iv_revoke).setVisibility(View.GONE);
        findViewById(R.id.iv_unrevoke).setVisibility(View.GONE);

        ConstraintLayout constraintlayout = (ConstraintLayout) findViewById(R.id.constraintlayout);
        ConstraintLayout topbar = (ConstraintLayout) findViewById(R.id.ct_topbar);
        this.contentLayout = (ConstraintLayout) findViewById(R.id.ll_content);
        ConstraintLayout ctl_repair_pic = (ConstraintLayout) findViewById(R.id.ctl_repair_pic);
        diamondText = (TextView) findViewById(R.id.tv_diamond);


        videoTexture = (TextureView) findViewById(R.id.video_mostion);
        // Registering this listener lets onSurfaceTextureAvailable replay a video whose path
        // arrived before the texture.
        videoTexture.setSurfaceTextureListener(this);
        this.titleRecycler = findViewById(R.id.recyclerView_title);
        CenterLayoutManager manager = new CenterLayoutManager();
        this.titleRecycler.setLayoutManager(manager);
        List<AllPicBean> arrayList = AppState.allPicsAlt;
        // When no type list is stored in AppState, three default entries with types 46, 5 and 32
        // are built and stored back, so later screens reuse them.
        if (arrayList == null || arrayList.isEmpty()) {
            ArrayList arrayList2 = new ArrayList();

            AllPicBean time = new AllPicBean();
            time.setType(46);
            time.setTitle("时光绘影");
            arrayList2.add(time);
            AllPicBean motion = new AllPicBean();
            motion.setType(5);
            motion.setTitle("动态照片");
            arrayList2.add(motion);
            AllPicBean sing = new AllPicBean();
            sing.setType(32);
            sing.setTitle("照片会唱歌");
            arrayList2.add(sing);

            AppState.allPicsAlt = arrayList2;
        }
        VideoTypeAdapter typeAdapter = new VideoTypeAdapter(this, this, AppState.allPicsAlt, manager, this.titleRecycler);
        this.titleRecycler.setAdapter(typeAdapter);
        this.picker = new SelectPicPopup(this);
        // The popup's buttons report to this activity, so tv_alumselect, tv_camera and tv_cancel
        // are handled in onClick below.
        this.picker.setClickListeners(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ctl_share:
                // Opens the diamond purchase screen, tagging the order source as PIC_HANDLE.
                Intent intent = new Intent(this, DiaMondsActivity.class);
                intent.putExtra("order_from", "PIC_HANDLE");
                startActivity(intent);
                return;
            case R.id.ctl_top_left:
                finish();
                return;
            case R.id.ctl_top_right:
                // The menu dialog is built on first use and then reused; item 0 shares using the
                // clicked view, item 1 opens the service terms page, and other indexes are
                // ignored.
                if (this.shareDialog == null) {
                    this.shareDialog = new MenuDialog(this, this, false, new MenuDialog.MenuItemListener() {
                        @Override
                        public final void onItemSelected(int index) {
                            Intent intent;
                            if (index != 0) {
                                if (index == 1) {
                                    intent = new Intent(AllVideoActivity.getAppContext(AllVideoActivity.this), SimpleWebviewActivity.class);
                                    intent.putExtra("EXTRA_TITLE", "AI生成式人工智能服务使用条款");
                                    intent.putExtra("EXTRA_URL", "http://photo-app.example/restore_ai_usage_terms.html");
                                    AllVideoActivity.this.startActivity(intent);
                                    return;
                                }
                                return;
                            }
                            AllVideoActivity.this.shareTo(view);
                        }
                    });
                }
                this.shareDialog.show();
                return;
            case R.id.tv_alumselect:
                // VipText.counter records the picture source: 0 for album, 1 for camera.
                VipText.counter = 0;
                SelectPicPopup pickerDialog = this.picker;
                if (pickerDialog != null) {
                    pickerDialog.dismiss();
                }

                Intent intent2 = new Intent(this, AlbumActivity.class);
                intent2.putExtra("selectCount", 0);
                intent2.putExtra("only_restore", true);
                // Request code 1000 is matched in onActivityResult, which sends the chosen
                // single_path on to cropping.
                startActivityForResult(intent2, 1000);
                return;
            case R.id.tv_camera:
                VipText.counter = 1;
                if (this.picker != null) {
                    this.picker.dismiss();
                }

                Intent cameraIntent = new Intent(this, CameraActivity.class);
                // Opens the front camera; request 1001 returns a path that is also sent to
                // cropping.
                cameraIntent.putExtra("extra_camera_id", Camera.CameraInfo.CAMERA_FACING_FRONT);
                cameraIntent.putExtra("extra_show_outline", false);
                cameraIntent.putExtra("extra_show_type", 26);

                startActivityForResult(cameraIntent, 1001);
                return;
            case R.id.tv_cancel:
                if (this.picker != null) {
                    this.picker.dismiss();
                    return;
                }
                return;
            case R.id.tv_save:
                // The action depends on currentType; types 32 and 46 silently do nothing until a
                // template has been selected.
                int type = this.currentType;
                if (type == 5) {
                    this.picker.show(view);
                    return;
                } else if (type == 32) {
                    if (this.selectedSingModel != null) {
                        Intent intent5 = new Intent(this, SingMakingActivity.class);
                        intent5.putExtra("EXTRA_MODEL_ID", this.selectedSingModel.getModelId());
                        intent5.putExtra("EXTRA_MODEL_PATH", this.selectedSingModel.getUrl());
                        startActivity(intent5);
                        return;
                    }
                    return;
                } else if (type == 46 && this.selectedPic != null) {
                    Intent intent3 = new Intent(this, PrilaTecSelectPicActivity.class);
                    intent3.putExtra("EXTRA_PIC_BEAN", this.selectedPic);
                    // BACK is true only when the selected item has a non-empty description.
                    intent3.putExtra("BACK", !this.selectedPic.getDescription().isEmpty());
                    startActivity(intent3);
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onDestroy() {
        // Same lock as onSurfaceTextureDestroyed, so the two release paths cannot run together;
        // nulling the fields stops the handler and onResume from using a released player.
        synchronized (UrlUtils.lock) {
            if (this.mediaPlayer != null) {
                this.mediaPlayer.stop();
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
            if (this.videoSurface != null) {
                this.videoSurface.release();
                this.videoSurface = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        MediaPlayer mediaPlayer2 = this.mediaPlayer;
        if (mediaPlayer2 != null) {
            // Only pauses; the player and surface stay allocated so onResume can continue from the
            // same place.
            mediaPlayer2.pause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        MediaPlayer mediaPlayer2 = this.mediaPlayer;
        // Restarts only a player that is not already playing.
        if (mediaPlayer2 != null && !mediaPlayer2.isPlaying()) {
            this.mediaPlayer.start();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // A negative balance is shown as 0; for example -3 becomes 0.
        int n = UserHelper.getCurrentUser().getDiamonds();
        this.diamonds = n;
        if (n < 0) {
            this.diamonds = 0;
        }

        if (this.diamondText != null) {
            com.huawei.agconnect.config.impl.ViewHelpers.setTextWithSuffix(new StringBuilder(), this.diamonds, "", this.diamondText);
        }
    }

    /**
     * Handles two message codes on the main thread: 100 plays the video at the given path and 101
     * shows the given text as a toast.
     */
    final class MediaHandler extends Handler {
        MediaHandler(Looper looper) {
            super(looper);
        }

        // 100 plays the video at the given path, 101 shows the given text as a toast
        @Override
        public final void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 100:
                    String path = (String) message.obj;
                    SurfaceTexture currentSurfaceTexture = AllVideoActivity.this.videoTexture.getSurfaceTexture();
                    // Before the view's texture exists (a cached file arrives at once) the path waits
                    // for onSurfaceTextureAvailable; a Surface needs the texture.
                    if (currentSurfaceTexture == null) {
                        AllVideoActivity.this.pendingVideoPath = path;
                        return;
                    }
                    // An existing player is reset to its idle state, which setDataSource needs
                    // before it can take a new path; otherwise a new player is created.
                    if (AllVideoActivity.this.mediaPlayer == null) {
                        AllVideoActivity.this.mediaPlayer = new MediaPlayer();
                    } else {
                        AllVideoActivity.this.mediaPlayer.reset();
                    }

                    try {
                        AllVideoActivity.this.mediaPlayer.setDataSource(path);
                        // The previous Surface is released before a new one wraps the current
                        // texture, so only one Surface is held at a time.
                        if (AllVideoActivity.this.videoSurface != null) {
                            AllVideoActivity.this.videoSurface.release();
                        }
                        AllVideoActivity.this.videoSurface = new Surface(currentSurfaceTexture);
                        AllVideoActivity.this.mediaPlayer.setSurface(AllVideoActivity.this.videoSurface);
                        AllVideoActivity.this.mediaPlayer.setLooping(true);
                        // Preparation runs asynchronously, and looping makes the preview repeat
                        // without further messages.
                        AllVideoActivity.this.mediaPlayer.prepareAsync();
                        AllVideoActivity.this.mediaPlayer.setOnPreparedListener(new VideoPreparedListener(AllVideoActivity.this));
                    } catch (IOException e) {
                        ToastHelper.showToast("文件加载失败");
                        AllVideoActivity.this.finish();
                        return;
                    }

                    return;
                case 101:
                    ToastHelper.showToast((String) message.obj);
                    return;
                default:
            }
        }
    }

    /**
     * Builds the panel for one type and replaces whatever contentLayout held. Types 46 and 32 use
     * a title row plus a mode list, type 5 uses a single list, and any other type gets the default
     * layout.
     */
    public final void showFunction(int type) {
        View contentView;
        if (type == 46) {
            contentView = LayoutInflater.from(this).inflate(R.layout.function_time_draw, null);
            VideoTemplatePage templatePage = (VideoTemplatePage) this.presenter;
            float contentHeight = templatePage.contentHeight;
            int titleHeight = templatePage.titleHeight;
            // The mode list gets the panel height minus the title row; for example 483.7 - 150
            // gives 333 px after truncation.
            int height = (int) (contentHeight - titleHeight);
            RecyclerView titleRecycler = (RecyclerView) contentView.findViewById(R.id.recyclerView_title);
            RecyclerView modeRecycler = (RecyclerView) contentView.findViewById(R.id.recyclerView_mode);

            titleRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            CenterLayoutManager modeManager = new CenterLayoutManager();
            modeManager.setReverseLayout(false);
            modeRecycler.setLayoutManager(modeManager);
            // Adapters are stored on the presenter, which fills them later from the loaded or
            // cached lists.
            PrilaTecAdapter itemAdapter = new PrilaTecAdapter(templatePage.context, templatePage.activity, modeManager, modeRecycler, new ListLoadCallback(templatePage));
            modeRecycler.setAdapter(itemAdapter);
            templatePage.itemAdapter = itemAdapter;
            PrilaTecTitleAdapter titleTemplateAdapter = new PrilaTecTitleAdapter(templatePage.context, new ItemListCallback(templatePage));
            titleRecycler.setAdapter(titleTemplateAdapter);
            templatePage.imageAdapter = titleTemplateAdapter;
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) modeRecycler.getLayoutParams();
            layoutParams.height = height;
            modeRecycler.setLayoutParams(layoutParams);
            // With no cached models, FetchAllListTask runs through BasePresenter.execute, and its
            // result returns via onGroupsUpdated; otherwise the cache is handed straight to the
            // presenter.
            if (this.prilaTecModels == null || this.prilaTecModels.isEmpty()) {
                BasePresenter.execute(new FetchAllListTask(templatePage));
            } else {
                ((VideoTemplatePage) this.presenter).setDrawList(this.prilaTecModels);
            }
        } else if (type == 5) {
            contentView = LayoutInflater.from(this).inflate(R.layout.function_motion, null);
            VideoTemplatePage templatePage = (VideoTemplatePage) this.presenter;
            RecyclerView motionRecycler = (RecyclerView) contentView.findViewById(R.id.recyclerView);
            CenterLayoutManager layoutManager = new CenterLayoutManager();
            motionRecycler.setLayoutManager(layoutManager);
            MotionAdapter motionAdapter = new MotionAdapter(templatePage.context, new HairCallbackC(templatePage), layoutManager, motionRecycler);
            motionRecycler.setAdapter(motionAdapter);
            templatePage.motionAdapter = motionAdapter;
            ViewGroup.LayoutParams layoutParams2 = motionRecycler.getLayoutParams();
            ConstraintLayout.LayoutParams newLayoutParams2 = (ConstraintLayout.LayoutParams) layoutParams2;
            // This list has no title row, so it takes the full contentHeight.
            newLayoutParams2.height = (int) templatePage.contentHeight;
            motionRecycler.setLayoutParams(newLayoutParams2);
            // With no cached pictures, LoadListTask is sent to the shared TaskExecutor, and its
            // result returns via onGroupsLoaded; otherwise the adapter's items are replaced and
            // refreshed directly.
            if (this.motionPics == null || this.motionPics.isEmpty()) {
                TaskExecutor.getInstance().submit(new LoadListTask(templatePage));
            } else {
                VideoTemplatePage page = (VideoTemplatePage) this.presenter;
                List<MotionPicBean> arrayList = this.motionPics;
                page.motionAdapter.items = arrayList;
                page.motionAdapter.notifyDataSetChanged();
            }
        } else if (type != 32) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.function_default, null);
            contentView = inflate;
        } else {
            contentView = LayoutInflater.from(this).inflate(R.layout.function_sing, null);
            VideoTemplatePage templatePage = (VideoTemplatePage) this.presenter;
            float contentHeight2 = templatePage.contentHeight;
            int titleHeight2 = templatePage.titleHeight;
            int height2 = (int) (contentHeight2 - titleHeight2);
            RecyclerView titleRecycler2 = (RecyclerView) contentView.findViewById(R.id.recyclerView_title);
            RecyclerView modeRecycler2 = (RecyclerView) contentView.findViewById(R.id.recyclerView_mode);

            titleRecycler2.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            CenterLayoutManager modeManager2 = new CenterLayoutManager();
            modeRecycler2.setLayoutManager(modeManager2);
            SingAdapter singAdapter = new SingAdapter(templatePage.context, templatePage.activity, modeManager2, modeRecycler2, new ResultCallbackA(templatePage));
            modeRecycler2.setAdapter(singAdapter);
            templatePage.templateAdapter = singAdapter;
            SingVideoTitleAdapter videoTitleAdapter = new SingVideoTitleAdapter(templatePage.context, new ResultCallbackB(templatePage));
            titleRecycler2.setAdapter(videoTitleAdapter);
            templatePage.videoAdapter = videoTitleAdapter;
            ViewGroup.LayoutParams layoutParams3 = modeRecycler2.getLayoutParams();
            ConstraintLayout.LayoutParams layoutParams4 = (ConstraintLayout.LayoutParams) layoutParams3;
            layoutParams4.height = height2;
            modeRecycler2.setLayoutParams(layoutParams4);
            if (this.singTemplates == null || this.singTemplates.isEmpty()) {
                ((VideoTemplatePage) this.presenter).getClass();
                ArrayList videoList = new ArrayList();

                try {
                    // SING_TEMPLATE is parsed as a JSON array of objects with a title and a
                    // template array whose entries have url, modelId and image. For example,
                    // [{"title":"A","template":[{"url":"u","modelId":"m","image":"i"}]}] yields
                    // one SingVideo holding one Model.
                    String string = RemoteParams.loadParams().get("SING_TEMPLATE");
                    JSONArray jSONArray = new JSONArray(string);

                    for (int i = 0; i < jSONArray.length(); i++) {
                        SingVideo singVideo = new SingVideo();

                        // A failing entry is skipped without stopping the loop; models parsed
                        // before the failure stay in its list, because the list is attached before
                        // the template array is read.
                        try {
                            ArrayList arrayList2 = new ArrayList();
                            JSONObject jSONObject = jSONArray.getJSONObject(i);
                            singVideo.setTitle(jSONObject.optString("title"));
                            singVideo.setTemplate(arrayList2);
                            JSONArray jSONArray2 = jSONObject.getJSONArray("template");

                            for (int j = 0; j < jSONArray2.length(); j++) {
                                SingVideo.Model singTemplate = new SingVideo.Model();
                                JSONObject jSONObject2 = jSONArray2.getJSONObject(j);
                                String optString = jSONObject2.optString("url");
                                String optString2 = jSONObject2.optString("modelId");
                                String optString3 = jSONObject2.optString("image");
                                singTemplate.setUrl(optString);
                                singTemplate.setModelId(optString2);
                                singTemplate.setImage(optString3);
                                arrayList2.add(singTemplate);
                            }

                        } catch (Exception ignored) {
                        }

                        // Entries whose template list was set are kept, even when parsing of that
                        // entry stopped partway.
                        if (singVideo.template != null) {
                            videoList.add(singVideo);
                        }
                    }

                } catch (Exception ignored) {

                }

                // An empty result is stored too, so the isEmpty check makes the next visit parse
                // again.
                this.singTemplates = videoList;
                ((VideoTemplatePage) this.presenter).setVideoList(videoList);
            } else {
                ((VideoTemplatePage) this.presenter).setVideoList(this.singTemplates);
            }
        }
        // Only one panel is ever attached; the old one is removed before the new one is added with
        // the shared params.
        this.contentLayout.removeAllViews();
        this.contentLayout.addView(contentView, this.contentLayoutParams);
    }

    /**
     * Lets the anonymous menu listener in onClick reach mContext.
     */
    public static Context getAppContext(AllVideoActivity activity) {
        return activity.mContext;
    }

    @Override
    public final Activity getActivity() {
        return this;
    }

    @Override
    public final BasePresenter createPresenter() {
        return new VideoTemplatePage();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.ac_all_video;
    }

    static {
        DEFAULT_TYPE = 0;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture p0, int p1, int p2) {
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture p0) {
        // Releases only a player that is currently playing; a paused or still-preparing player is
        // kept. Returning true lets the TextureView release the SurfaceTexture itself.
        synchronized (UrlUtils.lock) {
            if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
            return true;
        }
    }

    @Override
    public final void onSurfaceTextureUpdated(@NonNull SurfaceTexture p0) {
    }

    @Override
    public final void onSurfaceTextureAvailable(@NonNull SurfaceTexture p0, int p1, int p2) {
        // Plays the video that arrived before the texture did.
        if (pendingVideoPath != null) {
            Message message = mediaHandler.obtainMessage(100, pendingVideoPath);
            // Clearing the path before sending means a later texture availability does not replay
            // the same video.
            pendingVideoPath = null;
            mediaHandler.sendMessage(message);
        }
    }

    @Override
    public final void onGroupsLoaded(ArrayList arrayList) {
        // The refresh is posted with runOnUiThread, so the adapter is updated on the UI thread
        // whichever thread delivers the list.
        motionPics = arrayList;
        runOnUiThread(new MotionListRefreshTask(this));
    }

    @Override
    public final void onGroupsUpdated(ArrayList arrayList) {
        prilaTecModels = arrayList;
        runOnUiThread(new MotionDataRefreshTask(this));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album result: an empty or missing single_path is ignored, and any other path goes to
        // cropping.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null) {
            String path = data.getStringExtra("single_path");
            if (!TextUtils.isEmpty(path)) {
                startCropActivityForResult(path);
            }
        }
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            String path = data.getStringExtra("path");
            // The rotation is only logged; the original path is cropped unchanged.
            int exifRotation = readExifRotation(path);
            GuideLog.e("旋转角度" + exifRotation);

            startCropActivityForResult(path);
        }
        // Crop result: the saved crop file and selectedPosition are passed to MotionActivity,
        // which ends the album or camera, crop, motion chain.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK && data != null) {
            String savePath = data.getStringExtra("savePath");
            Intent i = new Intent(this, MotionActivity.class);
            i.putExtra("extra_current_path", savePath);
            i.putExtra("EXTRA_CURRENT_POSITION", this.selectedPosition);
            startActivity(i);
        }
    }

    /**
     * The crop output goes to a new timestamped .png in the repaired_befor app directory, and
     * request 1002 brings that savePath back to onActivityResult. EXTRA_TYPE 26 matches the
     * camera's extra_show_type.
     */
    public final void startCropActivityForResult(String sourcePath) {
        File photoDir = new File(FileUtils.getExternalAppDir("repaired_befor"), StringHelpers.timeStampedName(new StringBuilder(), ".png"));
        String path = photoDir.getAbsolutePath();
        Intent cropActivityIntent = new Intent(this, CropActivity.class);
        cropActivityIntent.putExtra("path", sourcePath);
        cropActivityIntent.putExtra("savePath", path);
        cropActivityIntent.putExtra("need_square", false);
        cropActivityIntent.putExtra("need_whole", false);
        cropActivityIntent.putExtra("EXTRA_TYPE", 26);

        startActivityForResult(cropActivityIntent, 1002);
    }

}
