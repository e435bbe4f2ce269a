/*
 * Pages the home function entries for a RecyclerView: each adapter item is one page of eight
 * entries, four in a top row and four in a bottom row, rebuilt on every bind. Each entry shows a
 * title, new and hot badges and an icon, and gets a HomeFunctionClickListener holding this adapter
 * and its bean. Icons come from a local cache file when it exists and is non-empty; otherwise the
 * server image is shown and a download to the cache path starts, and ImageDownloadListener reloads
 * the icon on success.
 */
package app.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import anet.channel.strategy.dispatch.CacheAndStringHelpers;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.MainActivity;
import com.obvetro.retouch.model.HomeFunctionBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util.DownloadManager;

public final class HomeFunctionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final Activity activity;
    public final HomeFunctionHandler handler;

    /**
     * Public and mutable; item count and binding read it directly, so the adapter must be notified
     * after it changes.
     */
    public List<HomeFunctionBean> functions = new ArrayList<>();

    /**
     * Eight slots per page, split four and four by the i < 4 tests in onBindViewHolder.
     */
    private static final int ITEMS_PER_PAGE = 8;

    public HomeFunctionAdapter(MainActivity context, MainActivity activity, HomeFunctionHandler handler) {
        this.context = context;
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * 定义分页ViewHolder
     */
    public final class PageViewHolder extends RecyclerView.ViewHolder {
        // 顶部行容器
        public final LinearLayout topRow;
        // 底部行容器
        public final LinearLayout bottomRow;

        public PageViewHolder(@NonNull View itemView) {
            super(itemView);
            topRow = itemView.findViewById(R.id.row_top);
            bottomRow = itemView.findViewById(R.id.row_bottom);
        }
    }

    @Override
    public final int getItemCount() {
        // Ceiling division: 17 functions give (17 + 7) / 8 = 3 pages, 8 give 1, and an empty list
        // gives 0.
        return (functions.size() + ITEMS_PER_PAGE - 1) / ITEMS_PER_PAGE;

    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 加载分页布局
        View pageView = LayoutInflater.from(context).inflate(R.layout.item_home_function_page, parent, false);
        // The page fills the pager's width and wraps the height of its two rows.
        pageView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        ));
        return new PageViewHolder(pageView);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates PageViewHolder.
        PageViewHolder pageViewHolder = (PageViewHolder) holder;

        // 清空分页容器
        pageViewHolder.topRow.removeAllViews();
        // Rows are cleared first because a recycled holder still has the views of the page it
        // showed last.
        pageViewHolder.bottomRow.removeAllViews();
        final int pageStartIndex = position * ITEMS_PER_PAGE;
        // 添加每个功能项
        for (int i = 0; i < ITEMS_PER_PAGE; i++) {
            // Example: page 2 starts at index 16; with 17 functions only slot 0 has data and slots
            // 1 to 7 are hidden.
            final int itemIndex = pageStartIndex + i;
            // The row is given as parent only so that matching layout params are made; with
            // attachToRoot false the view is added at the end of the loop.
            View functionView = LayoutInflater.from(context)
                    .inflate(R.layout.item_home_function,
                            i < 4 ? pageViewHolder.topRow : pageViewHolder.bottomRow,
                            false);
            // Zero width with weight 1 gives each of the four slots in a row an equal share.
            functionView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            
            // 直接检查当前索引是否有效
            if (itemIndex < functions.size()) {
                final HomeFunctionBean homeFunctionBean = functions.get(itemIndex);
                final TextView functionTitle = functionView.findViewById(R.id.tv_title);
                final ImageView functionIcon = functionView.findViewById(com.mobile.auth.R.id.image);
                final ImageView newTag = functionView.findViewById(R.id.img_subscript);
                final ImageView hotTag = functionView.findViewById(R.id.img_hot);
                // 设置标题
                functionTitle.setText(homeFunctionBean.getTitle());
                if (homeFunctionBean.isNew()) {
                    newTag.setVisibility(View.VISIBLE);
                } else {
                    newTag.setVisibility(View.GONE);
                }
                if (homeFunctionBean.isHot()) {
                    hotTag.setVisibility(View.VISIBLE);
                } else {
                    hotTag.setVisibility(View.GONE);
                }
                // 设置function图标
                String picUrl = homeFunctionBean.getPic_path();
                // 非空判断
                if (picUrl != null && !picUrl.isEmpty()) {
                    // The local cache path is built by CacheAndStringHelpers.cachePathForUrl from the url.
                    String fileName = CacheAndStringHelpers.cachePathForUrl("RandomHomeTab", new StringBuilder(), picUrl, "/");
                    String localPath = fileName;
                    // 优先加载本地图片
                    File localFile = new File(localPath);
                    // A zero-length file counts as missing, so an empty cache file leads to a
                    // network load and a new download.
                    if (localFile.exists() && localFile.length() > 0) {
                        // 本地文件存在且有效，直接加载
                        Glide.with(context).load(localPath).into(functionIcon);
                    } else {
                        // 本地文件不存在，先加载网络图片显示，同时下载到本地
                        Glide.with(activity).load(app.util.RemoteApi.serverUrl(picUrl)).into(functionIcon);
                        // 下载图片到指定路径
                        DownloadManager.getInstance().download(new ImageDownloadListener(this, functionIcon), picUrl, localPath);
                    }
                }
                // 设置点击事件
                functionView.setOnClickListener(new HomeFunctionClickListener(this, homeFunctionBean));
            } else {
                // 如果当前索引无效，隐藏该项
                functionView.setVisibility(View.INVISIBLE);
            }
            
            // 添加到对应的容器中
            if (i < 4) {
                pageViewHolder.topRow.addView(functionView);
            } else {
                pageViewHolder.bottomRow.addView(functionView);
            }
        }
    }

    /**
     * Declares no methods; HomeFunctionClickListener casts the handler to HomeFragment, so the
     * handler given to the adapter must be one.
     */
    public interface HomeFunctionHandler {

    }
}
