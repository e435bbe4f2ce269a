/*
 * Shows the waiting screen while a blessing video is generated. initViews reads the "LIST_BEAN"
 * JSON and "PIC_PATH" extras, sets the title from the JSON's title.content or from a feature
 * title, sizes the content frame to a share of the display height, and sets up a horizontal list
 * backed by WaitVideoAdapter. It then gives this activity to two tasks submitted to TaskExecutor,
 * one that loads hints and one that generates the video. showStatus turns the numeric status codes
 * they report into hint text.
 */
package com.obvetro.retouch.activity.repair.video;

import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.task.DesPresenter;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.model.blessing.BlessingVideoBean;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import app.mvp.BasePresenter;

import app.blessing.BlessingVideoGenerateTask;
import app.blessing.WaitActivityHintLoader;
import app.blessing.WaitHandler;

import java.util.ArrayList;
import java.util.List;

import app.ai.state.TaskExecutor;
import app.ai.state.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.DeviceUtils;

import app.user.FeatureUtils;

public class BlessingVideoWaitActivity extends BaseMvpActivity implements WaitVideoAdapter.VideoListener, View.OnClickListener {


    /**
     * Set only when the LIST_BEAN extra parses as JSON.
     */
    public JSONObject listJson;

    public RecyclerView recyclerView;
    public TextView titleView;
    public TextView hintView;
    public ImageView imageView;
    public ConstraintLayout fragmentLayout;
    public TextView hint1View;
    public TextView hint2View;
    public WaitVideoAdapter adapter;
    public List<BlessingVideoBean> beanList = new ArrayList<>();
    /**
     * Default texts: the first says the video is being generated and should be done within two to
     * three minutes; the second says a notification will follow and the result can also be found
     * in the history page.
     */
    public String primaryHint = "正在全力为你生成视频，预计2-3分钟内完成";
    public String secondaryHint = "生成后将消息通知你，也可以在历史记录页面查看";

    /**
     * getStringExtra returns null when the extra is absent, so this empty default can become null.
     */
    public String picPath = "";

    public WaitHandler handler;
    @Override
    public final void initViews() {
        // The handler runs on the main looper whatever thread creates it, so messages sent to it
        // touch views on the UI thread.
        handler = new WaitHandler(this  , Looper.getMainLooper());
        final String listBeanString = getIntent().getStringExtra("LIST_BEAN");
        picPath = getIntent().getStringExtra("PIC_PATH");
        // Without the JSON there is nothing to show, so the activity shows a "failed to get info"
        // toast and finishes. The return keeps it from looking up views or starting tasks.
        if (listBeanString == null) {
            ToastHelper.showToast("信息获取失败");
            finish();
            return;
        }
        titleView = findViewById(R.id.tv_title);
        hintView = findViewById(R.id.tv_hint);
        imageView = findViewById(R.id.image);
        fragmentLayout = findViewById(R.id.fragment);
        hint1View = findViewById(R.id.tv_hint1);
        hint2View = findViewById(R.id.tv_hint2);



        try {
            listJson = new JSONObject(listBeanString);
            JSONObject titleObj = listJson.optJSONObject("title");
            // The title falls back to FeatureUtils.getFeatureTitle(45) in two cases: when the
            // "title" object is missing and when its "content" is empty.
            if (titleObj != null) {
                if (!TextUtils.isEmpty(titleObj.optString("content"))){

                    String title = titleObj.optString("content");
                    titleView.setText(title);
                } else {
                    titleView.setText(FeatureUtils.getFeatureTitle(45));

                }
            } else {
                titleView.setText(FeatureUtils.getFeatureTitle(45));

            }

        } catch (JSONException e) {
            // Malformed JSON is handled the same way as a missing extra, and the return stops
            // setup before any task is submitted.
            ToastHelper.showToast("信息获取失败");
            finish();
            return;
        }
        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        findViewById(R.id.ctl_top_right).setOnClickListener(this);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) fragmentLayout.getLayoutParams();
        // The frame gets 61% of the display height, truncated; for example, a height of 2000 px
        // gives 1220 px.
        params.height = (int) (DeviceUtils.getDisplayHeight()*0.61);
        fragmentLayout.setLayoutParams(params);

        Glide.with(mContext).load(R.drawable.loading_bg).into(imageView);




        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // this is passed twice because the activity itself implements
        // WaitVideoAdapter.VideoListener.
        adapter = new WaitVideoAdapter(mContext, this, this);
        recyclerView.setAdapter(adapter);

        final WaitActivityHintLoader hintLoader = new WaitActivityHintLoader(BlessingVideoWaitActivity.this);
        // The hint loader and then the generator are submitted, and both keep a reference to this
        // activity.
        TaskExecutor.getInstance().submit(hintLoader);

        final BlessingVideoGenerateTask generateTask = new BlessingVideoGenerateTask(BlessingVideoWaitActivity.this);
        TaskExecutor.getInstance().submit(generateTask);
    }

    /**
     * Codes 1002 to 1006 set the hint to, in order: queue position, "in production", "processing",
     * "progress: message" and "failed: message". Any other code leaves the text unchanged. For
     * example, status 1002 with loc 3 reads "queued, 3 ahead of you". It writes to a view, so
     * callers must be on the main thread.
     */
    public final void showStatus(final int status, final int loc, final String message) {
        if(status == 1002){
            hintView.setText("排队制作中，您前面还有"+loc +"位");
        }
        if(status == 1003){
            hintView.setText("正在制作中");
        }
        if(status == 1004){
            hintView.setText("处理中");
        }
        if(status == 1005){
            hintView.setText("当前进度："+message);
        }
        if(status == 1006){
            hintView.setText("制作失败："+message);
        }

    }

    @Override
    public final BasePresenter createPresenter() {
        return new DesPresenter(0);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.ac_blessing_video_wait;
    }


    @Override
    public void onClick(View v) {
        // The top-left and top-right buttons both act as back.
        switch (v.getId()){
            case R.id.ctl_top_left:
                onBackPressed();
                break;
            case R.id.ctl_top_right:
                onBackPressed();
                break;


        }
    }
}
