/*
 * Appends a newly loaded page of records to the photo list adapter. backupItems keeps the raw
 * records, and items holds the date-grouped list built from them.
 */
package app.memory;

import com.obvetro.retouch.activity.repair.memory.CloudPhotoAdapter;
import com.obvetro.retouch.activity.repair.memory.MyTimeMemoryActivity;

import java.util.ArrayList;
import java.util.List;

public final class MemoryListAppendTask implements Runnable {

    // 外部类对象，表示activity的指针
    public final MyTimeMemoryActivity activity;
    // 输入的数据列表
    public final List items;

    @Override // 运行入口
    public final void run() {
        // 取出外部类对象
        MyTimeMemoryActivity activity_obj = this.activity;
        // 获取照片列表适配器
        CloudPhotoAdapter adapter = activity_obj.adapter;
        // A null or empty page leaves the adapter untouched and skips the refresh.
        List source = this.items;
        // 只有新数据不为空时才追加并刷新
        if (source != null && !source.isEmpty()) {
            adapter.backupItems.addAll(source);
            // Grouping runs over every record loaded so far, not only the new page, so the shown
            // list always covers all pages.
            adapter.items = CloudPhotoAdapter.groupByDate((List) adapter.backupItems);
            adapter.notifyDataSetChanged();
        }
    }

    public MemoryListAppendTask(MyTimeMemoryActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }
}
