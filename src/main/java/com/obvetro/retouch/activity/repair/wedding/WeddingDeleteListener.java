/*
 * Delete handler for one photo in the wedding detail screen's adapter. A tap shows a warning
 * dialog, and when that dialog reports onClose the ResultInfo is removed from the activity's
 * selectedList and from the static photos list, and then the adapter redraws.
 */
package com.obvetro.retouch.activity.repair.wedding;

import android.view.View;

import com.obvetro.retouch.R;

import app.dialog.WarningDialog2;
import app.wedding.task.ResultInfo;

public final class WeddingDeleteListener implements View.OnClickListener {
    public final NewWeddingDesActivity.PhotoAdapter adapter;
    public final ResultInfo item;

    public WeddingDeleteListener(NewWeddingDesActivity.PhotoAdapter photoAdapter, ResultInfo resultInfo) {
        this.adapter = photoAdapter;
        this.item = resultInfo;
    }

    @Override
    public void onClick(View view) {
        WarningDialog2 warningDialog2 = new WarningDialog2(this.adapter.activity, "", "是否移除该图片？", this.adapter.activity.getString(R.string.warning_ok), false, this.adapter.activity.getString(R.string.warning_cancel));
        warningDialog2.show();
        warningDialog2.listener = new WarningDialog2.Callback2() {
            @Override
            public void onClose() {
                // List.remove(Object) matches by equals, drops only the first match and does
                // nothing when the item is absent, so a repeated close leaves both lists
                // unchanged.
                WeddingDeleteListener.this.adapter.activity.selectedList.remove(WeddingDeleteListener.this.item);
                NewWeddingDesActivity.photos.remove(WeddingDeleteListener.this.item);
                WeddingDeleteListener.this.adapter.notifyDataSetChanged();
            }

            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }
        };
    }
}
