/*
 * Toggles a photo in the album's ordered selection when its badge is tapped, keeping each selected
 * photo's 1-based index equal to its position in the selected list plus one. Deselecting renumbers
 * the photos after it and repaints those of their badges that are visible. Selecting appends the
 * photo after a file check, unless the list has already reached the count from getMinSelectCount;
 * when that count is 1, the tap replaces the current choice instead of being refused. The
 * selected-count label is refreshed on both paths.
 */
package app.activity.listeners;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.AlbumActivity;

import app.core.ImageUtils;
import app.ui.util.AppUtils;
import app.model.SelectedMedia;

import java.io.File;

public class AlbumPickListener implements View.OnClickListener {
    public final AlbumActivity.PhotoAdapter adapter;
    public final SelectedMedia photo;
    public final AlbumActivity.PhotoAdapter.PhotoHolder viewHolder;

    public AlbumPickListener(AlbumActivity.PhotoAdapter adapter, SelectedMedia selectedPhoto, AlbumActivity.PhotoAdapter.PhotoHolder photoHolder) {
        this.adapter = adapter;
        this.photo = selectedPhoto;
        this.viewHolder = photoHolder;
    }

    @Override
    public void onClick(View view) {
        int position;
        if (AlbumActivity.getSelectedItems(adapter.activity).contains(photo)){//判断是否点了已选择过的图片
            // Index 0 marks an unselected photo; the loop below closes the gap it leaves in the
            // numbering.
            photo.index = 0;
            //后面的下标都要往前移
            int newIndex = AlbumActivity.getSelectedItems(adapter.activity).indexOf(photo)+1;
            for (int i = newIndex; i < AlbumActivity.getSelectedItems(adapter.activity).size(); i++) {
                SelectedMedia afterPhoto = AlbumActivity.getSelectedItems(adapter.activity).get(i);
                afterPhoto.index = i;
                //找到position
                position = AlbumActivity.getAllPhotos(adapter.activity).indexOf(afterPhoto);

                int first = AlbumActivity.getGridView(adapter.activity).getFirstVisiblePosition();
                // GridView children exist only for visible cells, so the adapter position is
                // shifted by the first visible position; an off-screen photo yields null and only
                // its index field changes.
                View childAt = AlbumActivity.getGridView(adapter.activity).getChildAt(position - first);
                if (childAt!=null){
                    TextView selectBtn = childAt.findViewById(R.id.tv_select);
                    AlbumActivity.PhotoAdapter.applyBadge(adapter,selectBtn,i,0xfff05251);
                    selectBtn.setText(String.valueOf(i));
                }
            }
            // Removing only after the loop keeps each position i at its pre-removal value, which
            // is what makes i the correct new index.
            AlbumActivity.getSelectedItems(adapter.activity).remove(photo);
            // Returns the tapped cell's badge to the unselected look: a border with no number.
            AlbumActivity.PhotoAdapter.applyBorder(adapter,viewHolder.selectView,0xfffcfcfc,0.8f);
            viewHolder.selectView.setText("");
            AlbumActivity.getSelectCountView(adapter.activity).setText(String.valueOf(AlbumActivity.getSelectedItems(adapter.activity).size()));
        }else{//点未选择的选中
            // The value from getMinSelectCount acts here as the cap on how many photos may be
            // selected.
            if (AlbumActivity.getSelectedItems(adapter.activity).size() >= AlbumActivity.getMinSelectCount(adapter.activity)){

                // With a cap of 1, the previous choice is cleared and its visible badge is reset,
                // so tapping another photo switches the selection instead of showing the limit
                // toast.
                if (AlbumActivity.getMinSelectCount(adapter.activity)==1){
                    SelectedMedia sliceableMedia = AlbumActivity.getSelectedItems(adapter.activity).get(0);
                    //找到position
                    position = AlbumActivity.getAllPhotos(adapter.activity).indexOf(sliceableMedia);
                    int first = AlbumActivity.getGridView(adapter.activity).getFirstVisiblePosition();
                    View childAt = AlbumActivity.getGridView(adapter.activity).getChildAt(position - first);
                    if (childAt!=null){
                        TextView selectBtn = childAt.findViewById(R.id.tv_select);
                        AlbumActivity.PhotoAdapter.applyBorder(adapter,selectBtn,0xfffcfcfc,0.8f);
                        selectBtn.setText("");
                    }
                    // The list is cleared before the file check, so if the new photo fails the
                    // check, nothing is left selected.
                    AlbumActivity.getSelectedItems(adapter.activity).clear();

                    String path = photo.path;
                    File file = new File(path);
                    if (file.exists() && file.length()>0 && !TextUtils.isEmpty(ImageUtils.getImageSizeString(path))) {
                        // The size is 0 right after the clear, so this branch always assigns index
                        // 1.
                        photo.index = AlbumActivity.getSelectedItems(adapter.activity).size() + 1;
                        AlbumActivity.getSelectedItems(adapter.activity).add(photo);
                        AlbumActivity.PhotoAdapter.applyBadge(adapter,viewHolder.selectView,photo.index,0xfff05251);
                        viewHolder.selectView.setText(String.valueOf(photo.index));
                    } else {//不存在或大小为0则不添加
                        AppUtils.showCustomToast(adapter.activity.getString(R.string.warning_pic_not_found));
                    }

                }else {
                    // Any other cap that has been reached refuses the tap, and the toast names the
                    // cap.
                    AppUtils.showCustomToast(adapter.activity.getString(R.string.album_max_pic_num,String.valueOf(AlbumActivity.getMinSelectCount(adapter.activity))));
                }

            }else {
                String path = photo.path;
                File file = new File(path);
                if (file.exists() && file.length()>0 && !TextUtils.isEmpty(ImageUtils.getImageSizeString(path))) {
                    // The new photo goes at the end, so its index is the current size plus one;
                    // with two photos already selected, it becomes 3.
                    photo.index = AlbumActivity.getSelectedItems(adapter.activity).size() + 1;
                    AlbumActivity.getSelectedItems(adapter.activity).add(photo);
                    AlbumActivity.PhotoAdapter.applyBadge(adapter,viewHolder.selectView,photo.index,0xfff05251);
                    viewHolder.selectView.setText(String.valueOf(photo.index));
                } else {//不存在或大小为0则不添加
                    AppUtils.showCustomToast(adapter.activity.getString(R.string.warning_pic_not_found));
                }
            }

            // Runs after every select attempt, including refused or failed ones, so the label
            // matches the list size on this branch.
            AlbumActivity.getSelectCountView(adapter.activity).setText(String.valueOf(AlbumActivity.getSelectedItems(adapter.activity).size()));
        }
    }
}
