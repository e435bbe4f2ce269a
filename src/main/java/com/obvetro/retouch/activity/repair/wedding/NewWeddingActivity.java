/*
 * Shows the wedding-photo template catalogue. initViews reads the remote parameter NEW_MERGE_FACE
 * and parses it as a JSON array of groups into NewWeddingModel objects. It hands them to a
 * vertical RecyclerView through NewWeddingGroupAdapter, which nests one horizontal list per group.
 * If the parameter is empty or cannot be parsed, the screen shows a toast and finishes instead.
 * The activity passes itself to the adapter both as the activity and as the picture listener.
 */
package com.obvetro.retouch.activity.repair.wedding;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ai.state.RemoteParams;
import app.ai.state.ToastHelper;
import app.mvp.BasePresenter;
import app.task.WeddingPresenter;
import app.user.FeatureUtils;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.SimpleWebviewActivity;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewWeddingActivity extends BaseMvpActivity implements View.OnClickListener, WeddingPicAdapter.WeddingPicListener {
    public RecyclerView recyclerView;
    public TextView titleView;
    public NewWeddingGroupAdapter adapter;
    /**
     * Filled once in initViews. The catch below sets it to null when parsing throws, and that null
     * routes to the failure toast.
     */
    public ArrayList<NewWeddingModel> models=new ArrayList<>();

    @Override
    public final int getLayoutId() {
        return R.layout.ac_new_wedding;
    }

    @Override
    public final BasePresenter createPresenter() {
        return new WeddingPresenter(1);
    }

    @Override
    public final void initViews() {
        titleView = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.recyclerView);
        titleView.setText(FeatureUtils.getFeatureTitle(29));
        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        findViewById(R.id.ctl_top_right).setOnClickListener(this);

        ConstraintLayout layout = (ConstraintLayout) findViewById(R.id.ctl_share);
        ImageView shareView = (ImageView) findViewById(R.id.iv_share);
        shareView.setImageResource(R.mipmap.case_icon);
        layout.setVisibility(View.VISIBLE);
        layout.setOnClickListener(this);
        // Stays true only when the parameter is present and every group parsed. Either failure
        // clears it, and the activity then finishes below.
        boolean b=true;
        String new_merge_face = RemoteParams.loadParams().get("NEW_MERGE_FACE");
        if(!TextUtils.isEmpty(new_merge_face)){
            try {
                JSONArray jsonArray=new JSONArray(new_merge_face);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // optJSONObject returns null for an entry that is not an object. The next call
                    // then throws, and the catch treats the whole parameter as unusable.
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    // optString hands over the group's item value as text, and NewWeddingModel
                    // parses that text again as its own JSON array.
                    NewWeddingModel newWeddingModel=new NewWeddingModel(jsonObject.optString("title"),jsonObject.optString("item"));
                    models.add(newWeddingModel);
                }

            }catch (Exception e){
                models=null;
            }

            if(models!=null){
                adapter = new NewWeddingGroupAdapter(mContext, this,models,this);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(adapter);
            }else{
                b=false;
            }
        }else{
            b=false;
        }

        // On failure no adapter is attached, so the activity closes rather than leaving an empty
        // list on screen.
        if(!b){
            ToastHelper.showToast("参数初始化失败，请重试~");
            finish();
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ctl_top_left:
            case R.id.ctl_top_right:
                NewWeddingActivity.this.onBackPressed();
                break;
            // The share slot opens the AI terms page in SimpleWebviewActivity, with the page title
            // and address passed as extras.
            case R.id.ctl_share:
                Intent intent = new Intent(this.mContext, SimpleWebviewActivity.class);
                intent.putExtra("EXTRA_TITLE", "AI生成式人工智能服务使用条款");
                intent.putExtra("EXTRA_URL", "http://photo-app.example/restore_ai_usage_terms.html");
                startActivity(intent);
                break;
        }
    }
}
