package app.editor.tabs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.activity.repair.all.AllVideoActivity;
import com.obvetro.retouch.model.AllPicBean;

/**
 * Tab click for a video type. Clicking the tab that is already selected does nothing.
 */
public final class VideoTypeClickListener implements View.OnClickListener {

    public final VideoTypeAdapter adapter;
    public final int position;
    public final AllPicBean bean;

    public VideoTypeClickListener(VideoTypeAdapter adapter, int position,
                                  AllPicBean bean) {
        this.adapter = adapter;
        this.position = position;
        this.bean = bean;
    }


    @Override
    public void onClick(View v) {
        VideoTypeAdapter typeAdapter = adapter;
        if (typeAdapter.selectedPosition != position) {
            VideoTypeAdapter.VideoTypeListener listener = typeAdapter.listener;
            ((AllVideoActivity) listener).showFunction(bean.getType());
            // The scroll starts from the old selectedPosition, so selectedPosition must be updated
            // only after this call.
            typeAdapter.layoutManager.smoothScrollBetween(typeAdapter.recyclerView,
                    new RecyclerView.State(),
                    typeAdapter.selectedPosition,
                    position);
            typeAdapter.selectedPosition = position;
            typeAdapter.notifyDataSetChanged();
        }
    }
}
