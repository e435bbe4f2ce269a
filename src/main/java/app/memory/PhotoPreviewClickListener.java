/*
 * On a tap on a cloud photo, opens TimeMemoryPreviewActivity. The extras are the photo path and
 * the record's audio URL, text, AI text, update time and id. The starting activity is the
 * adapter's listener, cast to MyTimeMemoryActivity.
 */
package app.memory;

import android.content.Intent;
import android.view.View;

import com.obvetro.retouch.activity.repair.memory.CloudPhotoAdapter;
import com.obvetro.retouch.activity.repair.memory.MyTimeMemoryActivity;
import com.obvetro.retouch.activity.repair.memory.TimeMemoryPreviewActivity;
import com.obvetro.retouch.model.CreateCloudBean;

public final class PhotoPreviewClickListener implements View.OnClickListener {

    public final CloudPhotoAdapter.PhotoHolder holder;
    public final CreateCloudBean bean;
    public final String photoPath;

    public PhotoPreviewClickListener(CloudPhotoAdapter.PhotoHolder holder, CreateCloudBean bean, String photoPath) {
        this.holder = holder;
        this.bean = bean;
        this.photoPath = photoPath;
    }

    @Override
    public final void onClick(View view) {
        MyTimeMemoryActivity activity = (MyTimeMemoryActivity) holder.adapter.listener;
        Intent intent = new Intent(activity, TimeMemoryPreviewActivity.class);
        // These keys differ from the extra_ keys the edit screen uses.
        intent.putExtra("photo_path", photoPath);
        // Unlike the edit path, these values are passed as they are, so a null field reaches the
        // preview as null.
        intent.putExtra("voice_path", bean.getAudioUrl());
        intent.putExtra("user_text", bean.getText());
        intent.putExtra("quote_text", bean.getAiText());
        intent.putExtra("date", bean.getUpdateTime());
        intent.putExtra("id", bean.getId());
        activity.startActivity(intent);
    }
}
