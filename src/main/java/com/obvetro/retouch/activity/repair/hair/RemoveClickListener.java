/*
 * Removes one comparison picture when its close button is clicked, updating the adapter, the
 * activity's removed list and, because they share one list, the activity's mPicSet.
 */
package com.obvetro.retouch.activity.repair.hair;

import android.util.Log;
import android.view.View;

import com.obvetro.retouch.model.HairContrastBean;

public final class RemoveClickListener
        implements View.OnClickListener {
    public final HairContrastAdapter adapter;
    public final HairContrastBean bean;

    public RemoveClickListener(HairContrastAdapter adapter, HairContrastBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }


    @Override
    public void onClick(View view) {
        // The index must be looked up before removal so notifyItemRemoved can animate the right
        // row.
        int i = adapter.beans.indexOf(bean);

        adapter.beans.remove(bean);
        adapter.notifyItemRemoved(i);
        // The adapter's listener must be the HairContrastActivity itself for this cast to succeed.
        HairContrastActivity activity = (HairContrastActivity) adapter.actionListener;
        activity.removed.add(bean);
        Log.d("ViewModel", "数据已更新");

        // Once the last picture is gone, the screen closes through onBackPressed, which returns
        // the emptied list and all removed beans.
        if (activity.mPicSet.isEmpty()) {
            activity.onBackPressed();
        }
    }

}
