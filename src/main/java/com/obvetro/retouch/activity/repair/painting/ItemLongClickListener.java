/*
 * Handles a long press on a page. With more than one image it shows a confirm dialog that removes
 * only this image through DeleteConfirmListener; NoOpClickListener handles cancel. With one image
 * left it deletes the whole painting record instead.
 */
package com.obvetro.retouch.activity.repair.painting;

import android.view.View;

import app.image.DialogUtils;
import calrevex.NoOpClickListener;

public final class ItemLongClickListener implements View.OnLongClickListener {
    private final int position;
    private final com.obvetro.retouch.activity.repair.painting.CalreVexActivity.PaintingAdapter adapter;


    ItemLongClickListener(com.obvetro.retouch.activity.repair.painting.CalreVexActivity.PaintingAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    public final boolean onLongClick(View view) {
        if (this.adapter.activity.picPaths.size() > 1) {
            //获取当前的活动实例
            CalreVexActivity mainAct = this.adapter.activity;
            //创建一个dialog
            DialogUtils.buildConfirmDialog
                    (mainAct,
                            "单张删除",
                            "删除画作后，画作数据无法恢复",
                            new DeleteConfirmListener(mainAct, this.position),
                            new NoOpClickListener()).create().show();
        } else {
            CalreVexActivity mainAct = this.adapter.activity;
            mainAct.deleteRepairedPIC(mainAct.repairedPic, "单张删除", "删除画作后，画作数据无法恢复", true, mainAct.isHistory, 27);
        }
        // Returning true consumes the long press, so the page's click listener does not also fire.
        return true;
    }

}
