/*
 * Shows a picture scaled to the free screen area, loads a list of motion effects from remote
 * parameters on a background thread, and opens a result screen with a prepared sample clip for the
 * chosen effect. onCreate wires the views; a layout listener sizes and shows the picture whenever
 * the free height changes; ThreadInit fills datas and then posts a load result to MyHandler, which
 * sets the Adapter or shows a warning on the main thread. Tapping generate shows a progress dialog
 * and posts WHAT_START after a delay, and MyHandler then uses the local sample file or downloads
 * it first.
 */
package com.obvetro.retouch.sample;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.huawei.agconnect.config.impl.ViewHelpers;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.MotionResultActivity;
import com.obvetro.retouch.model.GifConfig;
import com.obvetro.retouch.ui.RLRoundCorner;
import com.obvetro.scanner.widget.gif.GifImageView;

import app.ai.state.RemoteParams;
import app.ai.state.TaskException;
import app.dialog.LoadingDialog;
import app.dialog.ProgressDialog2;
import app.dialog.WarningDialog2;
import app.util.DeviceUtils;
import app.util.DownloadManager;
import app.util.ImageUtils;
import app.util.ImageUtils2;
import app.util.PermissionRequestRegistry;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on the back row and the generate button. selectPosition is shared: the
 * Adapter changes it on tap, and MyHandler reads it to pick which sample to open.
 */
public class SampleMotionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 传参，图片路径
     */
    public static final String EXTRA_STR_PATH = "path";
    /**
     * ThreadInit fills this on its own thread. The Adapter reads it only after MSG_INIT_SUC has
     * set that Adapter, so the list is complete before any item is bound.
     */
    private List<GifConfig> datas = new ArrayList<>();
    /**
     * Request code for the result screen; a RESULT_OK answer under this code closes this activity
     * as well.
     */
    private static final int REQUEST_MOTIONRES = 0;
    /**
     * Results under this code are passed to PermissionRequestRegistry from both onActivityResult
     * and onRequestPermissionsResult.
     */
    private static final int REQUEST_STORAGE = 1;//存储权限
    /**
     * 开始生成，拿到路径，去结果页
     */
    public static final int WHAT_START = 0x0101;
    private ImageView iv_pic;
    private LinearLayout ll_dots;
    private RecyclerView pageRecyclerViewH;
    private Bitmap origin;
    private Bitmap handle;
    private MyHandler handler;
    /**
     * This is static, so every instance reads the path stored by the most recently created one
     * when getOrigin runs.
     */
    private static String path;
    /**
     * Width available to the picture: the display width minus iv_pic's left and right margins, set
     * once in onCreate.
     */
    private int retainWidth;
    private WarningDialog2 motionDialog;
    /**
     * Height available to the picture. It starts at 0 and is updated by the layout listener, which
     * reloads the picture only when this value changes.
     */
    private int remainHeight;
    /**
     * Index of the chosen effect. In WHAT_START, 0 selects the motion sample and any other index
     * selects the other sample URL.
     */
    private int selectPosition = 0;
    private TextView tv_generate;
    private LoadingDialog dialogSpinningCircle;
    private ProgressDialog2 dialogProgress;
    /**
     * Sample URLs passed in under the REPAIRED extra; when the extra is absent, onCreate finishes
     * at once.
     */
    private SampleBean.MotionRepaired repaired;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sample_motion);

        // Checked first, so a missing extra ends the screen before the handler, the dialogs or the
        // loading thread are created.
        repaired = (SampleBean.MotionRepaired) getIntent().getSerializableExtra("REPAIRED");
        if (repaired == null) {
            finish();
            return;
        }

        handler = new MyHandler(this);
        dialogSpinningCircle = new LoadingDialog(this);
        dialogProgress = new ProgressDialog2(this, "制作中，请耐心等待 ~", false, false);

        //传过来的参数在这里处理
        Intent intent = getIntent();
        path = intent.getStringExtra(EXTRA_STR_PATH);

        LinearLayout ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);

        tv_generate = findViewById(R.id.tv_generate);

        {
            // The generate button's background is built from the theme colour and a copy of it at
            // half alpha, with a 30 dp corner radius; its text colour list switches on the pressed
            // state.
            int startColor = ImageUtils.getColorCompat(R.color.themeSub);
            int endColor = androidx.collection.ColorAndCheckHelpers.withAlpha(0.5f, startColor);
            StateListDrawable shapeSelector = ImageUtils2.createPressedRoundedSelector(startColor, endColor, new float[]{DeviceUtils.dpToPx(30)});
            ColorStateList colorList = ImageUtils2.createColorStateList(0xEEFFFFFF, 0x22000000, android.R.attr.state_pressed);
            tv_generate.setBackground(shapeSelector);
            tv_generate.setTextColor(colorList);
        }
        tv_generate.setOnClickListener(this);

        pageRecyclerViewH = findViewById(R.id.pageRecyclerViewH);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        HashMap<String, Integer> hashMap = new HashMap<>();
        // Only a right gap is set, so items are spaced 50 apart horizontally. The value goes
        // straight into the item offsets as pixels, with no dp conversion.
        hashMap.put(RecyclerViewSpacesItemDecoration.RIGHT_DECORATION, 50);
        pageRecyclerViewH.addItemDecoration(new RecyclerViewSpacesItemDecoration(hashMap));
        pageRecyclerViewH.setLayoutManager(linearLayoutManager);
        pageRecyclerViewH.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        ll_dots = findViewById(R.id.ll_dots);

        final View v_edge = findViewById(R.id.v_edge);
        {
            // A 6 dp white stroke around a transparent fill with square corners, drawn as a frame
            // on v_edge.
            int borderPadding = 6;
            GradientDrawable background = new GradientDrawable();
            background.setStroke(DeviceUtils.dpToPx(borderPadding), 0xFFFFFFFF);
            background.setColor(0x00FFFFFF);
            float radius = 0;
            background.setCornerRadius(radius);
            v_edge.setBackground(background);
        }

        iv_pic = findViewById(R.id.iv_pic);
        final RelativeLayout rl_pic = findViewById(R.id.rl_pic);
        final RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) iv_pic.getLayoutParams();
        // Based on the display width rather than the parent's measured width, so it stays fixed
        // for the activity's lifetime.
        retainWidth = DeviceUtils.getDisplayWidth() - rlp.leftMargin - rlp.rightMargin;
        // The listener stays registered and fires on every layout pass. Comparing heights means
        // the bitmap is reloaded only when rl_pic's usable height really changes, for example on
        // the first layout, when it goes from 0 to its real size.
        pageRecyclerViewH.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int currentRemainHeight = rl_pic.getHeight() - rlp.topMargin - rlp.bottomMargin;
                if (remainHeight != currentRemainHeight) {
                    remainHeight = currentRemainHeight;
                    // getOrigin reads remainHeight, so the new height must be stored before the
                    // call.
                    getOrigin();
                    if (origin != null) {
                        setImageBitmap(origin);
                    }
                }
            }
        });
        // Started last; its constructor shows the spinner, and MyHandler hides it when loading
        // ends.
        new ThreadInit().start();
    }

    /**
     * Loads the picture at path sized for the retainWidth by remainHeight box, then rescales it to
     * fill that box along one side. Example with a 1000x1500 box (ratio 0.667): a 600x1200 image
     * has ratio 0.5, which is not wider than the box, so wantedWidth = 0.5 * 1500 = 750. An
     * 800x600 image (ratio 1.333) keeps wantedWidth at 1000. If loading fails, origin stays null
     * and nothing is shown.
     */
    private void getOrigin() {
        origin = ImageUtils2.loadBitmapFitSize(retainWidth, remainHeight, path);
        if (origin == null) {
            return;
        }
        float originRatio = origin.getWidth() * 1f / origin.getHeight(); //原来图片长宽比
        float wantedRatio = retainWidth * 1f / remainHeight;//rl_pic长宽比
        int wantedWidth = retainWidth;//rl_pic宽
        if (!(originRatio > wantedRatio)) {
            // 当原来图片长宽比 > 预想区域长款比，那么就拿回原来图片宽度为预想区域宽度
            // 当原来图片长宽比 <= 预想区域长款比，那么就按照区域高度对原图等比放大
            wantedWidth = (int) (originRatio * remainHeight);
        }
        // The rescale is skipped when the loaded width already matches.
        if (wantedWidth != origin.getWidth()) {
            origin = ImageUtils2.scaleBitmapToWidth(origin, wantedWidth);
        }
    }

    /**
     * Sizes iv_pic to exactly the bitmap's pixel size, records that size in the static width and
     * height, and then makes the view visible.
     */
    private void setImageBitmap(Bitmap bitmap) {
        iv_pic.setImageBitmap(bitmap);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_pic.getLayoutParams();
        layoutParams.width = bitmap.getWidth();
        layoutParams.height = bitmap.getHeight();
        height = bitmap.getHeight();
        width = bitmap.getWidth();
        iv_pic.setLayoutParams(layoutParams);
        iv_pic.setVisibility(View.VISIBLE);
    }

    /**
     * Static, so these are shared by all instances; setImageBitmap writes them with the size of
     * the last bitmap shown.
     */
    static int height = 0;
    static int width = 0;


    // 加载动态效果配置
    public class ThreadInit extends Thread {
        /**
         * The spinner is shown here, on the creating (main) thread, before run() starts. It is
         * hidden on MSG_INIT_SUC or MSG_INIT_FAIL.
         */
        public ThreadInit() {
            dialogSpinningCircle.show();
        }

        /**
         * Reads the PHOTO_MOTION_TYPE remote parameter as a JSON array and appends one GifConfig
         * per element to datas. Each check that fails throws a TaskException, whose message
         * becomes the warning text for MSG_INIT_FAIL.
         */
        @Override
        public void run() {
            // Obtained up front so that the success path and the caught failure path both fill and
            // send this one message at the end.
            Message message = handler.obtainMessage();
            try {
                List<String> warnings = new ArrayList<>();
                //load配置
                HashMap<String, String> remoteParams = RemoteParams.loadParams();
                if (warnings.size() > 0) {
                    throw new TaskException(warnings.get(0));
                }
                String motion_json = remoteParams.get("PHOTO_MOTION_TYPE");
                // A missing key and JSON that cannot be parsed report the same error text.
                if (motion_json == null) {
                    throw new TaskException("解析异常");
                }
                JSONArray jsonArray;
                try {
                    jsonArray = new JSONArray(motion_json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw new TaskException("解析异常");
                }
                // An empty array is treated as a failure, so the spinner is replaced by a warning
                // instead of an empty list.
                if (jsonArray.length() <= 0) {
                    throw new TaskException("无数据");
                }
                // Elements are added in array order, which becomes the order shown in the list.
                // optJSONObject returns null for an element that is not an object, and that null
                // is what resolve receives.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    GifConfig gifConfig = new GifConfig();
                    gifConfig.resolve(jsonObject);
                    datas.add(gifConfig);
                }
                message.what = MyHandler.MSG_INIT_SUC;
            } catch (TaskException e) {
                e.printStackTrace();
                message.what = MyHandler.MSG_INIT_FAIL;
                message.obj = e.getMessage();
            }
            handler.sendMessage(message);
        }
    }

    /**
     * Runs every step that touches views on the main thread: the config load result, the delayed
     * start, and generation success or failure. It is created in onCreate, so it is bound to the
     * main thread's looper, and it holds the activity only weakly.
     */
    public class MyHandler extends Handler {
        /**
         * Codes 0 to 3 share one switch with WHAT_START (257), so any new code must avoid all five
         * values.
         */
        public static final int MSG_GEN_SUC = 0;     //生成成功
        public static final int MSG_GEN_FAIL = 1;    //生成失败
        private static final int MSG_INIT_SUC = 2;   //配置加载成功
        private static final int MSG_INIT_FAIL = 3;  //配置加载失败
        private WeakReference<SampleMotionActivity> mActivity;

        public MyHandler(SampleMotionActivity activity) {
            this.mActivity = new WeakReference<SampleMotionActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final SampleMotionActivity activity = mActivity.get();
            // Messages can still arrive after the user has left: from the loading thread, from the
            // delayed WHAT_START or from a download callback. This check drops them instead of
            // touching a closing window.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            switch (msg.what) {
                case MSG_INIT_SUC:
                    // The Adapter is created only here, after datas is complete.
                    activity.pageRecyclerViewH.setAdapter(new Adapter());
                    activity.dialogSpinningCircle.hide();
                    break;
                case WHAT_START:
                    String sampleUrl;
                    if (activity.selectPosition == 0) {
                        sampleUrl = activity.repaired.getRepaired().getMotion();
                    } else {
                        sampleUrl = activity.repaired.getRepaired().getMayiya();
                    }

                    // The local file for a sample URL is where its download is stored, so a file
                    // that already exists is reused without any network access.
                    File file = SampleManager.get().getLoacalFileByUrl(sampleUrl);
                    if (file.exists()) {
                        activity.dialogProgress.dismissDialog();
                        Intent intent1 = new Intent(activity, MotionResultActivity.class);
                        intent1.putExtra("path", file.getAbsolutePath());
                        activity.startActivityForResult(intent1, REQUEST_MOTIONRES);
                    } else {
                        // Downloads from the URL prefix plus the sample path into that same file,
                        // so a later tap finds the file locally.
                        DownloadManager.getInstance().download(new DownloadManager.DownloadListener() {
                            @Override
                            public void downloadStart(long max) {

                            }

                            @Override
                            public void downloadProgress(long current, long max) {

                            }

                            @Override
                            public void downloadSuc(String url, String path) {
                                activity.dialogProgress.dismissDialog();
                                Intent intent1 = new Intent(activity, MotionResultActivity.class);
                                // The result screen gets the target file chosen before the
                                // download started, not the path argument of this callback.
                                intent1.putExtra("path", file.getAbsolutePath());
                                activity.startActivityForResult(intent1, REQUEST_MOTIONRES);
                            }

                            @Override
                            public void downloadFail(String url, String msg) {
                                // A failed download closes the progress dialog and shows the
                                // failure message, which DownloadManager passes first (here url).
                                activity.dialogProgress.dismissDialog();
                                MyHandler.this.obtainMessage(MSG_GEN_FAIL, url).sendToTarget();
                            }
                        }, SampleManager.get().getUrlPreFix() + sampleUrl, file.getAbsolutePath());
                    }
                    break;
                case MSG_GEN_SUC:
                    // msg.obj must hold the result file path as a String.
                    activity.dialogProgress.dismissDialog();
                    Intent intent = new Intent(activity, MotionResultActivity.class);
                    intent.putExtra("path", (String) msg.obj);
                    activity.startActivityForResult(intent, REQUEST_MOTIONRES);
                    // Passing zero for both animations makes the switch to the result screen
                    // instant.
                    activity.overridePendingTransition(0, 0);
                    break;
                case MSG_GEN_FAIL:
                // Both kinds of failure close both dialogs, because either one may be showing. The
                // message is then shown, with a fixed fallback text when it is null or empty.
                case MSG_INIT_FAIL:
                    activity.dialogProgress.dismissDialog();
                    activity.dialogSpinningCircle.hide();
                    String message = (String) msg.obj;
                    if (TextUtils.isEmpty(message)) {
                        message = "未知异常";
                    }
                    new WarningDialog2(activity, "", message, activity.getString(R.string.warning_i_know), false, "").show();
                    break;
            }
        }
    }

    /**
     * Set once the result screen has returned.
     */
    private boolean handled = false;      //已跳转到结果页
    private boolean shouldFinish = false;
    private boolean jumpToRestore = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_MOTIONRES:
                // Any return from the result screen sets handled; a RESULT_OK return also leaves
                // this screen through onBackPressed.
                handled = true;
                if (resultCode == RESULT_OK) {
                    onBackPressed();
                }
                break;
            case REQUEST_STORAGE:
                PermissionRequestRegistry.checkPendingPermission(this, requestCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE) {
            PermissionRequestRegistry.onRequestPermissionsResult(this, requestCode, permissions);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.tv_generate:
                // The dialog appears at once and WHAT_START follows 3.5 seconds later, so the
                // dialog stays up for at least that long.
                dialogProgress.showDialog();
                handler.sendEmptyMessageDelayed(WHAT_START, 3500);
                break;
        }
    }

    //数据适配器
    public class Adapter extends RecyclerView.Adapter<Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = ViewHelpers.inflate(parent, R.layout.recycler_motion2, parent, false);
            Holder holder = new Holder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(Holder holder, final int position) {
            // Each bind loads that item's GIF with Glide and sets its title from datas at the same
            // position.
            Glide.with(SampleMotionActivity.this).load(datas.get(position).getGifUrl()).into(holder.mGifImageView);
            holder.mTextView.setText(datas.get(position).getTitle());
            // The selected item grows from 0.95 to full scale over 80 ms, while every other item
            // is held at 0.95 and unselected. A change of selection therefore shows as one card
            // enlarging.
            if (position == selectPosition) {
                holder.mRelativeLayout.setSelected(true);
                ValueAnimator animator = ValueAnimator.ofFloat(0.95f, 1.0f);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        //得到属性值
                        float curValue = (float) animation.getAnimatedValue();
                        //根据属性的改变修改view的对应属性值
                        holder.mRLRoundCorner.setScaleX(curValue);
                        holder.mRLRoundCorner.setScaleY(curValue);

                        holder.mRelativeLayout.setScaleX(curValue);
                        holder.mRelativeLayout.setScaleY(curValue);

                        StateListDrawable shapeSelector = ImageUtils2.createStrokedSelectorDrawable(DeviceUtils.dpToPx(4), DeviceUtils.dpToPx(2));
                        holder.v_selector1.setBackground(shapeSelector);
                    }
                });
                //设置时长
                animator.setDuration(80);
                animator.start();
            } else {
                holder.mRLRoundCorner.setScaleX(0.95f);
                holder.mRLRoundCorner.setScaleY(0.95f);

                holder.mRelativeLayout.setScaleX(0.95f);
                holder.mRelativeLayout.setScaleY(0.95f);
                holder.mRelativeLayout.setSelected(false);

                StateListDrawable shapeSelector = ImageUtils2.createStrokedSelectorDrawable(DeviceUtils.dpToPx(4), DeviceUtils.dpToPx(2));
                holder.v_selector1.setBackground(shapeSelector);
            }

            // Tapping a different item stores its position and rebinds every item, so the old
            // choice shrinks and the new one animates. Tapping the current item does nothing.
            holder.mGifImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectPosition != position) {
                        selectPosition = position;
                        notifyDataSetChanged();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }

    /**
     * Holds the views of one recycler_motion2 item, looked up once when the holder is created.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public GifImageView mGifImageView;
        public TextView mTextView;
        public RLRoundCorner mRLRoundCorner;
        public RelativeLayout mRelativeLayout;
        public View v_selector1;

        public Holder(View itemView) {
            super(itemView);
            mRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_one);
            mGifImageView = (GifImageView) itemView.findViewById(R.id.giftView1);
            mTextView = (TextView) itemView.findViewById(R.id.tv_title1);
            mRLRoundCorner = (RLRoundCorner) itemView.findViewById(R.id.rlRoundCornerOne);

            v_selector1 = itemView.findViewById(R.id.v_selector1);
        }
    }

    /**
     * recycleview的decoration
     */
    public static class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Maps side keys to spacing in pixels; a side with no entry is left unchanged in outRect.
         */
        private HashMap<String, Integer> mSpaceValueMap;
        public static final String TOP_DECORATION = "top_decoration";
        public static final String LEFT_DECORATION = "left_decoration";
        public static final String RIGHT_DECORATION = "right_decoration";
        public static final String BOTTOM_DECORATION = "bottom_decoration";

        public RecyclerViewSpacesItemDecoration(HashMap<String, Integer> spaceValueMap) {
            mSpaceValueMap = spaceValueMap;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Each side is written only when its key is present, and the null check keeps the
            // unboxing of a missing value from failing.
            if (mSpaceValueMap.get(TOP_DECORATION) != null) {
                outRect.top = mSpaceValueMap.get(TOP_DECORATION);
            }
            if (mSpaceValueMap.get(LEFT_DECORATION) != null) {
                outRect.left = mSpaceValueMap.get(LEFT_DECORATION);
            }
            if (mSpaceValueMap.get(RIGHT_DECORATION) != null) {
                outRect.right = mSpaceValueMap.get(RIGHT_DECORATION);
            }
            if (mSpaceValueMap.get(BOTTOM_DECORATION) != null) {
                outRect.bottom = mSpaceValueMap.get(BOTTOM_DECORATION);
            }
        }
    }
}
