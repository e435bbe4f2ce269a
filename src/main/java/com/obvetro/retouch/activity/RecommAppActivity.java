/*
 * Builds a two-column grid of recommended apps from the remote parameter "appRecomm", a JSON list
 * that Gson turns into AppRecomm objects. onCreate filters the parsed entries into recommApps. It
 * then either shows the no-data text or attaches AppAdapter, which reads that same list for every
 * row. Each row's icon is loaded from a cached file under the internal "apprecomm" directory when
 * one is there, or is downloaded there first. Tapping a row is handled by AppRecommClickListener.
 */
package com.obvetro.retouch.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ai.state.RemoteParams;
import app.util.DownloadManager;
import app.util.FileUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.obvetro.retouch.R;
import com.obvetro.retouch.model.AppRecomm;

import java.util.ArrayList;
import java.util.List;

public class RecommAppActivity extends BaseActivity {
    /**
     * Filled once in onCreate and only read afterwards; AppAdapter takes its item count and
     * positions straight from this list, so the list must not change without notifying the
     * adapter.
     */
    public final ArrayList<AppRecomm> recommApps = new ArrayList<>();

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(9216);
        setContentView(R.layout.act_recommapp);
        try {
            // Any exception thrown while reading or parsing the parameter is caught below; entries
            // added before it stay, and if none were added the empty state is shown.
            String recommApp = RemoteParams.loadParams().get("appRecomm");
            Gson gson = new Gson();
            List<AppRecomm> apps = gson.fromJson(recommApp, new AppRecommTypeToken().getType());
            // A null or empty parse result leaves recommApps empty.
            if (apps != null && apps.size() > 0) {
                for (AppRecomm recommApp2 : apps) {
                    // An entry is kept only if it is non-null, has a non-empty package name,
                    // URL and name, and has an icon URL containing a slash.
                    if (recommApp2 != null && !TextUtils.isEmpty(recommApp2.getPackagename()) && !TextUtils.isEmpty(recommApp2.getUrl()) && !TextUtils.isEmpty(recommApp2.getName()) && recommApp2.getIcon() != null && recommApp2.getIcon().contains("/")) {
                        this.recommApps.add(recommApp2);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_title)).setText("精品应用");
        findViewById(R.id.ctl_top_right).setVisibility(View.GONE);
        findViewById(R.id.iv_top_left).setOnClickListener(new RecommAppBackListener(this));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        TextView tv_noData = (TextView) findViewById(R.id.tv_noData);
        // With no valid entries the grid is hidden and the method returns before any adapter is
        // set.
        if (this.recommApps.size() < 1) {
            recyclerView.setVisibility(View.GONE);
            tv_noData.setVisibility(View.VISIBLE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        tv_noData.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new AppAdapter());
    }

    public final class AppViewHolder extends RecyclerView.ViewHolder {
        public final View root;
        public final ImageView icon;
        public final TextView name;
        public final TextView des;

        public AppViewHolder(@NonNull View itemView) {
            super(itemView);
            this.root = itemView;
            this.icon = itemView.findViewById(R.id.iv_icon);
            this.name = itemView.findViewById(R.id.tv_name);
            this.des = itemView.findViewById(R.id.tv_des);
        }
    }

    public final class AppAdapter extends RecyclerView.Adapter {
        public final RecommAppActivity owner = RecommAppActivity.this;

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AppViewHolder(inflater.inflate(R.layout.item_apprecomm, parent, false));
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AppRecomm recommApp = recommApps.get(position);
            AppViewHolder viewHolder = (AppViewHolder) holder;
            // The icon URL's last path segment, slash included, is appended to the cache
            // directory. For example, an icon ending in "img/a.png" is stored as the apprecomm
            // directory path plus "/a.png". onCreate kept only icons containing a slash, so
            // lastIndexOf cannot return -1 here.
            String iconSavePath = FileUtils.getInternalDir("apprecomm").getAbsolutePath() + recommApp.getIcon().substring(recommApp.getIcon().lastIndexOf("/"));
            if (android.support.v4.media.FileAndLevelHelpers.fileExists(iconSavePath)) {
                Glide.with(RecommAppActivity.this).load(iconSavePath).into(viewHolder.icon);
            } else {
                // On a cache miss the download callback receives this row's view holder together
                // with the adapter.
                DownloadManager.getInstance().download(new AppDownloadCallback(this, viewHolder), recommApp.getIcon(), iconSavePath);
            }
            viewHolder.name.setText(recommApp.getName());
            viewHolder.des.setText(recommApp.getDes());
            // A new listener is set on every bind, so a recycled row opens the app at its current
            // position.
            viewHolder.root.setOnClickListener(new AppRecommClickListener(this, recommApp));
        }

        @Override
        public final int getItemCount() {
            return recommApps.size();
        }
    }

}
