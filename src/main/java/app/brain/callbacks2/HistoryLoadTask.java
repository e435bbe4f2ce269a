/*
 * Runs one background job picked by type on whatever thread executes it, casting owner to the
 * class that type expects. Type 1 turns the current thread into a looper thread for a waveform
 * view. Type 2 reads one page of repaired pictures, groups it and posts the groups to the
 * fragment's handler; the fragment's page and type are read when it runs.
 */
package app.brain.callbacks2;

import android.os.Looper;
import android.os.Message;

import com.obvetro.retouch.activity.repair.chat.pop.TimbreWaveformView;
import com.obvetro.retouch.fragment.history.HistoryChildFragment;
import com.obvetro.retouch.model.RepairedPIC;
import com.obvetro.retouch.model.SelectRepairedPIC;

import java.util.ArrayList;

import app.data.RetouchDao;

/**
 * Background work picked by type. Type 1 runs a chat timbre waveform's message loop; type 2 loads
 * the next page of a history tab.
 */
public final class HistoryLoadTask implements Runnable {
    public final Object owner;
    public final int type;

    public HistoryLoadTask(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public final void run() {
        switch (type) {
            case 1: {
                TimbreWaveformView view = (TimbreWaveformView) owner;
                Looper.prepare();
                // The handler is bound before loop() blocks, so other threads can post to it as
                // soon as the loop starts.
                view.handler = view.new AnimationHandler(Looper.myLooper());
                Looper.loop();
                break;
            }
            case 2:
                // 历史记录下一页：每页 24 条，按日期分组后交给页面（消息 3）
                HistoryChildFragment fragment = (HistoryChildFragment) owner;
                // Page 2 skips 48 records.
                int offset = fragment.page * 24;
                ArrayList<RepairedPIC> records;
                if (fragment.type == 0) {
                    records = RetouchDao.getInstance().queryNonAgeChangeRepairedPics(offset);
                } else {
                    records = RetouchDao.getInstance().queryRepairedPicsByType(fragment.type, offset);
                }
                fragment.loadedCount += records.size();
                ArrayList<SelectRepairedPIC> groups = new ArrayList<>();
                SelectRepairedPIC group = null;
                for (int i = 0; i < records.size(); i++) {
                    // Only neighbouring records with equal formatted times share a group; times
                    // A,A,B,A give three groups. At i 0 the null check stops the i-1 lookup.
                    if (group == null || !records.get(i - 1).getCreateTime_format().equals(records.get(i).getCreateTime_format())) {
                        group = new SelectRepairedPIC();
                        groups.add(group);
                    }
                    group.getList().add(records.get(i));
                }
                // With no records, an empty list is still sent.
                Message message = fragment.handler.obtainMessage(3, groups);
                fragment.handler.sendMessage(message);
                break;
            default:
                break;
        }
    }
}
