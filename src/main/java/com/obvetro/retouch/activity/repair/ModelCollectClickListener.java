/*
 * Toggles the favourite flag of one cartoon template in RepairCartoon2Activity.ItemAdapter. The
 * change is saved through activity.saveSelection under the group of the selected tab. The template
 * then moves to the front when favourited or to the end when not, and the list is redrawn.
 */
package com.obvetro.retouch.activity.repair;

import android.view.View;
import android.widget.LinearLayout;

import com.obvetro.retouch.model.CopyAIModel;

import java.util.List;

public class ModelCollectClickListener implements View.OnClickListener {
    public final int position;
    public final RepairCartoon2Activity.ItemAdapter adapter;
    public final CopyAIModel model;

    public ModelCollectClickListener(RepairCartoon2Activity.ItemAdapter adapter, int position, CopyAIModel model) {
        this.adapter = adapter;
        this.position = position;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // 保存收藏点击修改
        adapter.templates.get(position).isCollect = !model.isCollect;
        List<CopyAIModel> templates = adapter.templates;
        LinearLayout selectedTab = adapter.activity.selectedTab;
        // Tabs are matched by identity; any selected tab other than the male or female one is
        // saved as MULTIPLE.
        if (selectedTab == adapter.activity.maleTab) {
            adapter.activity.saveSelection(model.style, "MALE", android.support.v4.media.TextAndBitmapHelpers.appendWithSuffix(new StringBuilder(), model.id, ""), adapter.templates.get(position).isCollect);
        } else if (selectedTab == adapter.activity.femaleTab) {
            adapter.activity.saveSelection(model.style, "FEMALE", android.support.v4.media.TextAndBitmapHelpers.appendWithSuffix(new StringBuilder(), model.id, ""), adapter.templates.get(position).isCollect);
        } else {
            adapter.activity.saveSelection(model.style, "MULTIPLE", android.support.v4.media.TextAndBitmapHelpers.appendWithSuffix(new StringBuilder(), model.id, ""), adapter.templates.get(position).isCollect);
        }
        // Example with [A,B,C]: favouriting C at position 2 removes it and inserts it at 0, giving
        // [C,A,B]. Unfavouriting A at 0 gives [B,C,A].
        if (templates.get(position).isCollect) {
            templates.remove(position);
            templates.add(0, model);
        } else {
            templates.remove(position);
            // The size is read after the removal, so this appends to the end.
            templates.add(adapter.templates.size(), model);
        }
        adapter.notifyDataSetChanged();
    }
}
