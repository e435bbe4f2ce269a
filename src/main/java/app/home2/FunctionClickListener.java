/*
 * Handles a tap on one home function tile: it records the click, then picks the next screen by the
 * bean's type id. Every screen is launched through the owning fragment, whose mainActivity field
 * must have been set by onAttach.
 */
package app.home2;

import android.content.Intent;
import android.view.View;

import com.obvetro.retouch.activity.SecretAlbumLoginActivity;
import com.obvetro.retouch.model.NewHomeFunction;
import com.obvetro.retouch.whole.pickvideo.VideoPickActivity;

import app.data.RetouchDao;
import app.user.RepairNavigator;

public final class FunctionClickListener implements View.OnClickListener {
    public final FunctionFragment.FunctionItemAdapter owner;
    public final NewHomeFunction.Bean bean;

    public FunctionClickListener(FunctionFragment.FunctionItemAdapter owner, NewHomeFunction.Bean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        NewHomeFunction.Bean bean = this.bean;
        // The count is bumped for every type before any screen opens, even if the launch later
        // fails.
        RetouchDao.getInstance().incrementClickCount(bean.getTypeId());

        // type 11 picks a video, type 23 opens the secret album login
        if (bean.getTypeId() == 11) {
            Intent intent = new Intent(owner.functionFragment.mainActivity, VideoPickActivity.class);
            // Extras: IsNeedCamera off, MaxNumber 1, isNeedFolderList on.
            intent.putExtra("IsNeedCamera", false);
            intent.putExtra("MaxNumber", 1);
            intent.putExtra("isNeedFolderList", true);
            // Started from the activity, so the result arrives at MainActivity and not at the
            // fragment.
            owner.functionFragment.mainActivity.startActivityForResult(intent, VideoPickActivity.REQUEST_CODE_PICK_VIDEO);
        } else if (bean.getTypeId() == 23) {
            Intent intent1 = new Intent(owner.functionFragment.mainActivity, SecretAlbumLoginActivity.class);
            owner.functionFragment.startActivity(intent1);
        } else {
            // Every other type id goes to the preview screen RepairNavigator chooses for it.
            RepairNavigator.openPreviewActivity(owner.functionFragment.mainActivity, bean.getTypeId());
        }
    }
}
