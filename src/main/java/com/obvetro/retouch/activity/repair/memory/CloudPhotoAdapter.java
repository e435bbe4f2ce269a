/*
 * A RecyclerView adapter that shows cloud photos in date groups, each group led by a header row.
 * groupByDate turns a flat photo list into one mixed list of DateHeader objects and
 * CreateCloudBean items, and the adapter reads that mixed list from items. getItemViewType picks
 * the row type from each element's class, and onCreateViewHolder and onBindViewHolder build and
 * fill the matching holder. For a photo, a non-empty local copy is shown if there is one;
 * otherwise Glide loads the URL while DownloadManager saves a copy, and PhotoDownloadCallback
 * reloads the view when that download ends.
 */
package com.obvetro.retouch.activity.repair.memory;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import anet.channel.strategy.dispatch.CacheAndStringHelpers;

import app.brain.callbacks.ActionClickListener4;
import app.memory.PhotoLongClickListener;
import app.memory.PhotoPreviewClickListener;
import app.brain.callbacks2.DeferredActionTask;
import app.util.DownloadManager;

import com.bumptech.glide.Glide;
import com.huawei.agconnect.config.impl.ViewHelpers;
import com.obvetro.retouch.R;
import com.obvetro.retouch.model.CreateCloudBean;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 云空间图片适配器
 * 按日期分组显示图片，带日期标题
 */
public final class CloudPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * These two values are the only view types that getItemViewType returns; onCreateViewHolder
     * uses them to choose between the header layout and the photo layout.
     */
    private static final int VIEW_TYPE_DATE_HEADER = 0;
    private static final int VIEW_TYPE_PHOTO = 1;
    
    public final Activity activity;
    public final SelectListener listener;
    
    // 数据列表（包含日期标题和照片）
    public ArrayList<Object> items = new ArrayList<>();
    // 备份数据列表
    public ArrayList<Object> backupItems = new ArrayList<>();
    
    /**
     * 日期标题数据类
     */
    public static final class DateHeader {
        public final String date;
        public DateHeader(String date) {
            this.date = date;
        }
    }
    
    /**
     * 将图片按日期分组，保持原有顺序
     */
    public static ArrayList<Object> groupByDate(List<CreateCloudBean> items) {
        // Groups are built in a LinkedHashMap and then flattened, so items with the same label end
        // up under one header even when they were not next to each other in the input. For
        // example, times of today, yesterday and today give [today header, item 1, item 3,
        // yesterday header, item 2].
        ArrayList<Object> result = new ArrayList<>();
        
        // A null or empty input gives an empty list with no headers.
        if (items == null || items.isEmpty()) {
            return result;
        }
        
        // 使用LinkedHashMap保持插入顺序
        LinkedHashMap<String, List<CreateCloudBean>> groupedMap = new LinkedHashMap<>();
        
        // 日期格式
        final DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        
        // 遍历所有图片，按日期分组
        for (CreateCloudBean item : items) {
            // A missing or empty time goes to the unknown-date group. This group is created the
            // first time it is needed, so its place among the groups depends on where the first
            // such item appears.
            String createTime = item.getCreateTime();
            if (createTime == null || createTime.isEmpty()) {
                String dateKey = "未知日期";
                if (!groupedMap.containsKey(dateKey)) {
                    groupedMap.put(dateKey, new ArrayList<>());
                }
                groupedMap.get(dateKey).add(item);
                continue;
            }
            
            try {
                // parse throws ParseException when the start of the text does not match the
                // pattern; the catch below sends that item to the unknown-date group, and the null
                // branch handles a null result the same way.
                Date date = inputFormat.parse(createTime);
                if (date == null) {
                    String dateKey = "未知日期";
                    if (!groupedMap.containsKey(dateKey)) {
                        groupedMap.put(dateKey, new ArrayList<>());
                    }
                    groupedMap.get(dateKey).add(item);
                    continue;
                }
                
                // A new Calendar is made for each item, so the today and yesterday labels are
                // worked out against the clock at the moment each item is grouped.
                Calendar itemCal = Calendar.getInstance();
                itemCal.setTime(date);
                Calendar today = Calendar.getInstance();
                Calendar yesterday = Calendar.getInstance();
                // yesterday is found by stepping back one calendar day, so on the first day of a
                // year it falls in the previous year, and the YEAR and DAY_OF_YEAR check below
                // still matches it.
                yesterday.add(Calendar.DAY_OF_YEAR, -1);
                
                String dateKey;
                // Labels are tried in this order: today, yesterday, another day of the current
                // year (month and day only), and any other year (year included). A future date in
                // the current year therefore gets the month-and-day label.
                if (itemCal.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                    itemCal.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                    // 今天
                    dateKey = "今天";
                } else if (itemCal.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) &&
                           itemCal.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
                    // 昨天
                    dateKey = "昨天";
                } else if (itemCal.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
                    // 今年的其他日期
                    SimpleDateFormat sdf = new SimpleDateFormat("M月d日", Locale.getDefault());
                    dateKey = sdf.format(date);
                } else {
                    // 其他年份的日期
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日", Locale.getDefault());
                    dateKey = sdf.format(date);
                }
                
                if (!groupedMap.containsKey(dateKey)) {
                    groupedMap.put(dateKey, new ArrayList<>());
                }
                groupedMap.get(dateKey).add(item);
                
            } catch (ParseException e) {
                // 解析失败，归为未知日期组
                String dateKey = "未知日期";
                if (!groupedMap.containsKey(dateKey)) {
                    groupedMap.put(dateKey, new ArrayList<>());
                }
                groupedMap.get(dateKey).add(item);
            }
        }
        
        // 将分组后的数据转换为列表
        for (Map.Entry<String, List<CreateCloudBean>> entry : groupedMap.entrySet()) {
            // Each group adds one DateHeader and then its photos in input order; the index of each
            // element in this list is its adapter position.
            result.add(new DateHeader(entry.getKey()));
            result.addAll(entry.getValue());
        }
        
        return result;
    }
    
    public CloudPhotoAdapter(Activity activity, SelectListener listener) {
        this.activity = activity;
        this.listener = listener;
    }
    
    @Override
    public int getItemViewType(int position) {
        // Any element that is not a DateHeader is treated as a photo row.
        Object item = items.get(position);
        if (item instanceof DateHeader) {
            return VIEW_TYPE_DATE_HEADER;
        } else {
            return VIEW_TYPE_PHOTO;
        }
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both layouts are inflated with attachToRoot false, which is what RecyclerView requires
        // because it attaches the views itself.
        if (viewType == VIEW_TYPE_DATE_HEADER) {
            // 加载日期标题布局
            View view = ViewHelpers.inflate(parent, R.layout.item_time_memory_date_header, parent, false);
            return new DateHeaderHolder(view);
        } else {
            // 加载图片布局
            View view = ViewHelpers.inflate(parent, R.layout.item_cloud_photo_select, parent, false);
            return new PhotoHolder(view);
        }
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder type and the element type are both checked; if they don't match, the row is
        // left unbound.
        Object item = items.get(position);
        
        if (holder instanceof DateHeaderHolder && item instanceof DateHeader) {
            // 绑定日期标题
            final DateHeaderHolder dateHeaderHolder = (DateHeaderHolder) holder;
            final DateHeader dateHeader = (DateHeader) item;
            dateHeaderHolder.dateText.setText(dateHeader.date);
            
            // 设置点击事件
            dateHeaderHolder.itemView.setOnClickListener(new ActionClickListener4(
                6, dateHeaderHolder, dateHeader));
        } else if (holder instanceof PhotoHolder && item instanceof CreateCloudBean) {
            // 绑定图片
            final PhotoHolder photoHolder = (PhotoHolder) holder;
            final CreateCloudBean bean = (CreateCloudBean) item;

            // 通过 post 在 UI 线程执行
            photoHolder.photoView.post(new DeferredActionTask(photoHolder, 3));

            // 优先使用本地缓存
            String imageUrl = bean.getImageUrl();
            String localPath;
            
            // A URL is used only if it is non-null, non-empty, not the literal text "null" and
            // contains a slash. Otherwise no image is loaded, and the click and long-click
            // listeners get an empty local path.
            if (imageUrl != null && !imageUrl.isEmpty() && !"null".equals(imageUrl) && imageUrl.contains("/")) {
                // 生成本地缓存文件路径
                localPath = CacheAndStringHelpers.cachePathForUrl("cloud", new StringBuilder(), imageUrl, "/");
                
                File localFile = new File(localPath);
                // A zero-length file is treated as missing, so a partly written or empty cache
                // file leads to a new network load and download to the same path.
                if (localFile.exists() && localFile.length() > 0) {
                    // 本地文件存在，直接使用本地文件
                    Glide.with(photoHolder.itemView.getContext())
                        .load(localPath)
                        .into(photoHolder.photoView);
                } else {
                    // 本地文件不存在，使用 Glide 加载网络图片，同时从网络下载保存到本地
                    Glide.with(photoHolder.itemView.getContext())
                        .load(imageUrl)
                        .into(photoHolder.photoView);
                    
                    // 同时从网络下载到本地
                    DownloadManager.getInstance().download(
                        new PhotoDownloadCallback(photoHolder), 
                        imageUrl, 
                        localPath
                    );
                }
            } else {
                // An empty localPath tells the preview and long-click listeners that there is no
                // local copy for this item.
                localPath = "";
            }
            
            // 设置点击事件（预览图片）
            photoHolder.itemView.setOnClickListener(new PhotoPreviewClickListener(
                photoHolder, bean, localPath));
            
            // 设置长按事件
            photoHolder.itemView.setOnLongClickListener(new PhotoLongClickListener(
                photoHolder, bean, localPath));
        }
    }
    
    @Override
    public int getItemCount() {
        // The count comes straight from items; after changing that list, the usual RecyclerView
        // notify calls are needed before the rows update.
        return items.size();
    }
    
    /**
     * 日期标题ViewHolder
     */
    public final class DateHeaderHolder extends RecyclerView.ViewHolder {
        public final TextView dateText;
        
        public DateHeaderHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.tv_date);
        }
    }
    
    /**
     * 图片ViewHolder
     */
    public final class PhotoHolder extends RecyclerView.ViewHolder
    {
        public final ImageView photoView;
        // The adapter that made this holder; its listener handles clicks and long presses.
        public final CloudPhotoAdapter adapter = CloudPhotoAdapter.this;
        
        public PhotoHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_photo);
        }

        // 所属适配器的 Activity
        public Activity getActivity() {
            // PhotoDownloadCallback uses this to post its Glide reload onto the UI thread.
            return activity;
        }
    }
    
    /**
     * 选择监听器接口
     */
    public interface SelectListener
    {
    }
}
