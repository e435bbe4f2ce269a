package app.memory;

import com.obvetro.retouch.activity.repair.memory.CloudPhotoAdapter;
import com.obvetro.retouch.activity.repair.memory.MyTimeMemoryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Replaces the adapter's whole content. notifyDataSetChanged means it belongs on the UI thread.
 */
public final class MemoryListReplaceTask implements Runnable {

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
        List source = this.items;
        // 复制一份新的数据列表，输入为空时使用空列表
        ArrayList list;
        // A copy is stored, so later changes to the caller's list do not reach the adapter. Null
        // empties the list instead of failing.
        if (source != null) {
            list = new ArrayList<>(source);
        } else {
            list = new ArrayList<>();
        }
        adapter.backupItems = list;
        // The shown list (date headers plus photos) is rebuilt from the new records each time so
        // it stays in step with backupItems.
        adapter.items = CloudPhotoAdapter.groupByDate(list);
        adapter.notifyDataSetChanged();
    }

    public MemoryListReplaceTask(MyTimeMemoryActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }
}
