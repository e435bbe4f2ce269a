/*
 * Runs one of five delayed actions chosen by mode, casting target to the type each mode expects.
 * Mode 0 prepares a color reaction round and then starts its countdown ticking. Mode 1 builds the
 * number puzzle grid, and mode 2 turns a memory cell white and scales it back to normal over 150
 * ms. Mode 3 removes a deleted cloud photo, and its date header when the photo was alone under it.
 * Any other mode reschedules the reaction timer tick while that page runs; DelayedTaskRunnable
 * posts that mode 100 ms after pausing playback.
 */
package app.brain.callbacks2;

import android.view.View;

import app.task.CountdownPresenter;
import app.task.ReactionTimerPage;
import app.ai.state.ToastHelper;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.brain.game.ColorReactionGameActivity;
import com.obvetro.retouch.activity.repair.brain.game.NumberPuzzleGameActivity;
import com.obvetro.retouch.activity.repair.memory.CloudPhotoAdapter;
import com.obvetro.retouch.activity.repair.memory.MyTimeMemoryActivity;
import com.obvetro.retouch.model.CreateCloudBean;

import java.util.Iterator;

public final class DelayedActionRunnable implements Runnable {
    public final int mode;
    public final Object target;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ColorReactionGameActivity colorReactionGameActivity = (ColorReactionGameActivity) this.target;
                colorReactionGameActivity.prepareRound();
                ((CountdownPresenter) colorReactionGameActivity.presenter).startTicking();
                return;
            case 1:
                NumberPuzzleGameActivity numberPuzzleGameActivity = (NumberPuzzleGameActivity) this.target;
                numberPuzzleGameActivity.buildGrid();
                return;
            case 2:
                View view = (View) this.target;
                view.setBackgroundResource(R.drawable.visual_memory_cell_white);
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150L).start();
                return;
            case 3:
                MyTimeMemoryActivity myTimeMemoryActivity = (MyTimeMemoryActivity) this.target;
                CloudPhotoAdapter cloudPhotoAdapter = myTimeMemoryActivity.adapter;
                int deleteId = myTimeMemoryActivity.pendingDeleteId;
                // Only the first backup item with the pending id is removed; if the id is missing,
                // backupItems stays as it was.
                Iterator<Object> it = cloudPhotoAdapter.backupItems.iterator();
                CreateCloudBean createCloudBean = null;
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    CreateCloudBean next = (CreateCloudBean) it.next();
                    if (next.getId() == deleteId) {
                        createCloudBean = next;
                        break;
                    }
                }
                if (createCloudBean != null) {
                    cloudPhotoAdapter.backupItems.remove(createCloudBean);
                }
                // the date header goes too when the removed item was the only one under it
                boolean onlyItemInGroup = false;
                int itemIndex = -1;
                // The display list mixes DateHeader entries with photo beans, and the first bean
                // whose id matches is the one removed.
                for (int i = 0; i < cloudPhotoAdapter.items.size(); i++) {
                    Object item = cloudPhotoAdapter.items.get(i);
                    if (item instanceof CreateCloudBean) {
                        CreateCloudBean bean = (CreateCloudBean) item;
                        if (bean.getId() == deleteId) {
                            itemIndex = i;
                            break;
                        }
                    }
                }
                if (itemIndex != -1) {
                    int headerIndex = -1;
                    for (int i = itemIndex - 1; i >= 0; i--) {
                        if (cloudPhotoAdapter.items.get(i) instanceof CloudPhotoAdapter.DateHeader) {
                            headerIndex = i;
                            break;
                        }
                    }
                    if (headerIndex != -1) {
                        // size ends as the index of the next DateHeader or the list size. For
                        // items [H, A, B, H2, C], deleting C finds itemIndex 4, headerIndex 3 and
                        // size 5, so 5 - 3 = 2 removes both C and H2. Deleting A finds itemIndex
                        // 1, headerIndex 0 and size 3, so only A goes.
                        int size = cloudPhotoAdapter.items.size();
                        int position = headerIndex + 1;
                        while (true) {
                            if (position >= cloudPhotoAdapter.items.size()) {
                                break;
                            } else if (cloudPhotoAdapter.items.get(position) instanceof CloudPhotoAdapter.DateHeader) {
                                size = position;
                                break;
                            } else {
                                position++;
                            }
                        }
                        if (size - headerIndex == 2) {
                            onlyItemInGroup = true;
                        }
                    }
                    if (onlyItemInGroup && headerIndex != -1) {
                        // The item is removed before its header; the header sits at a lower index,
                        // so removing the item first leaves headerIndex valid.
                        cloudPhotoAdapter.items.remove(itemIndex);
                        cloudPhotoAdapter.items.remove(headerIndex);
                        cloudPhotoAdapter.notifyItemRemoved(itemIndex);
                        cloudPhotoAdapter.notifyItemRemoved(headerIndex);
                    } else {
                        cloudPhotoAdapter.items.remove(itemIndex);
                        cloudPhotoAdapter.notifyItemRemoved(itemIndex);
                    }
                }
                // The success toast and the reset of pendingDeleteId to -1 run even when the id
                // was found in neither list.
                ToastHelper.showToast(myTimeMemoryActivity.getString(R.string.delete_from_cloud_success));
                myTimeMemoryActivity.pendingDeleteId = -1;
                return;
            default:
                ReactionTimerPage reactionTimerPage = (ReactionTimerPage) this.target;
                // Ticks are rescheduled only while the page is running, so clearing running ends
                // the chain.
                if (reactionTimerPage.running) {
                    reactionTimerPage.scheduleTick();
                    return;
                }
                return;
        }
    }

    public DelayedActionRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }
}
