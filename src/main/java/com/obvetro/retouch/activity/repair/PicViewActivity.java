/*
 * Full-screen viewer that pages through the image paths given in the path string-list extra,
 * starting at the position extra (default 0). The inner adapter reads the activity's picPaths list
 * directly and loads each path with Glide into a zoomable PhotoView, so the list must be set
 * before the adapter is attached.
 */
package com.obvetro.retouch.activity.repair;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.ai.state.ToastHelper;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.ui.PhotoView;

import java.util.ArrayList;

/**
 * 放大照片页
 */
public class PicViewActivity extends BaseActivity implements View.OnClickListener {
    public ArrayList<String> picPaths = new ArrayList<>();
    public int position = 0;
    public ViewPager2 viewPager;

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_view);
        Intent intent = getIntent();
        picPaths = intent.getStringArrayListExtra("path");
        position = intent.getIntExtra("position", 0);
        // An empty list shows a not-exist toast and finishes before any view setup, so the pager
        // is never built with zero pages.
        if (picPaths.isEmpty()) {
            ToastHelper.showToast(getString(R.string.customtoast_pic_not_exist));
            finish();
            return;
        }

        viewPager = findViewById(R.id.viewpager2);
        viewPager.setAdapter(new PicPagerAdapter());
        // Passing false jumps straight to the requested page without a scroll animation;
        // ViewPager2 clamps a position outside the list to the nearest valid page.
        viewPager.setCurrentItem(position, false);
        ImageView imgClose = findViewById(R.id.iv_close);
        imgClose.setOnClickListener(this);
    }

    public final class PicPagerAdapter extends RecyclerView.Adapter<PicViewHolder> {
        @NonNull
        @Override
        public PicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PicViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_pic_view, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PicViewHolder holder, int position) {
            Glide.with(mContext).load(picPaths.get(position)).into(holder.photoView);
            // Set on every bind, so each recycled holder's PhotoView is zoomable whatever page it
            // showed before.
            holder.photoView.zoomable = true;
        }

        @Override
        public int getItemCount() {
            return picPaths.size();
        }
    }

    /**
     * Holds the PhotoView looked up once from item_pic_view, so binding does not repeat
     * findViewById.
     */
    public final class PicViewHolder extends RecyclerView.ViewHolder {
        public final PhotoView photoView;
        public PicViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photoView);
        }
    }
}
