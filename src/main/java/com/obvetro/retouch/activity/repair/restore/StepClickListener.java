/*
 * Handles a tap on a step tab. If the tab is not already selected, it scrolls from the old tab to
 * the new one, stores the new selection and builds a text label for the step. It then asks the
 * history activity to show the picture at that position and re-binds every row so the highlight
 * follows. The label depends on the picture's type, model and title, or else on the withRestore
 * and withScratch values in its JSON parameters.
 */
package com.obvetro.retouch.activity.repair.restore;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.model.RepairedPIC;

import org.json.JSONObject;

public final class StepClickListener implements View.OnClickListener {
    public final StepAdapter adapter;
    public final int position;
    public final RepairedPIC pic;

    public StepClickListener(StepAdapter stepAdapter, int position, RepairedPIC repairedPIC) {
        this.adapter = stepAdapter;
        this.position = position;
        this.pic = repairedPIC;
    }

    @Override
    public void onClick(View view) {
        int selectedPosition = this.adapter.selectedPosition;
        int clickedPosition = this.position;
        if (selectedPosition != clickedPosition) {
            // Called before selectedPosition is overwritten, since the old selection is where the
            // scroll starts; a fresh RecyclerView.State is passed rather than the view's own.
            this.adapter.layoutManager.smoothScrollBetween(this.adapter.recyclerView, new RecyclerView.State(), this.adapter.selectedPosition, this.position);
            this.adapter.selectedPosition = this.position;
            String label = "";
            // Build the step label from the repair type and its parameters; the overview (position 0) has none
            if (this.position != 0) {
                try {
                    // Type 51 is checked before the model, so it takes precedence over every other
                    // branch.
                    if (this.pic.getType() == 51) {
                        label = "步骤" + (this.adapter.pics.size() - this.position) + "：高级修复-动态修复";
                    } else if (this.pic.getModel() != 0) {
                        if ("AI魔法修复-赠送".equals(this.pic.getTitle())) {
                            label = "步骤" + (this.adapter.pics.size() - this.position) + "：AI魔法修复";
                        } else if (this.pic.getType() == 55) {
                            label = "步骤" + (this.adapter.pics.size() - this.position) + "：高级修复-人像原生Pro";
                        } else if (this.pic.getType() == 58) {
                            label = "步骤" + (this.adapter.pics.size() - this.position) + "：高级修复-高清修复Pro";
                        }
                    } else {
                        JSONObject jSONObject = new JSONObject(this.adapter.pics.get(this.position).getParms());
                        // optInt yields 0 for a missing key, and 0 matches no withRestore branch,
                        // so such a step gets an empty label.
                        int optInt = jSONObject.optInt("withRestore");
                        if (optInt == -1) {
                            label = "步骤" + (this.adapter.pics.size() - this.position) + "：基础修复-强效修复";
                        } else if (optInt != 1) {
                            if (optInt == 2) {
                                label = "步骤" + (this.adapter.pics.size() - this.position) + "：脸部精修-智能精修";
                            } else if (optInt != 3) {
                                if (optInt == 4) {
                                    label = "步骤" + (this.adapter.pics.size() - this.position) + "：脸部精修-深度强修";
                                } else if (optInt == 5) {
                                    label = "步骤" + (this.adapter.pics.size() - this.position) + "：划痕专修-手动修复";
                                } else if (optInt == 6) {
                                    label = "步骤" + (this.adapter.pics.size() - this.position) + "：照片上色-智能上色";
                                } else if (optInt == 7) {
                                    label = "步骤" + (this.adapter.pics.size() - this.position) + "：照片上色-魔法上色";
                                } else if (optInt == 8) {
                                    label = "步骤" + (this.adapter.pics.size() - this.position) + "：照片上色-局部上色";
                                }
                            } else {
                                label = "步骤" + (this.adapter.pics.size() - this.position) + "：脸部精修-轻度微修";
                            }
                        } else if (jSONObject.optInt("withScratch") == 1) {
                            label = "步骤" + (this.adapter.pics.size() - this.position) + "：划痕专修-智能深修";
                        } else if (jSONObject.optInt("withScratch") == 2) {
                            label = "步骤" + (this.adapter.pics.size() - this.position) + "：划痕专修-智能浅修";
                        } else if (jSONObject.optInt("withScratch") == 0) {
                            label = "步骤" + (this.adapter.pics.size() - this.position) + "：基础修复-柔和修复";
                        }
                    }
                } catch (Exception e) {
                }
            }
            // The extension runs from the last dot, so "clip.mp4" yields ".mp4". Such a video is
            // shown as type 51 with both flags false, whatever its stored type.
            if (this.pic.getPath().substring(this.pic.getPath().lastIndexOf(".")).contains("mp4")) {
                ((RepairRestoreHistoryActivity) this.adapter.callback).showPicAt(label, this.position, 51, false, false);
            } else {
                ((RepairRestoreHistoryActivity) this.adapter.callback).showPicAt(label, this.position, this.pic.getType(), this.pic.getType() == 55, this.pic.getType() == 58);
            }
            this.adapter.notifyDataSetChanged();
        }
    }
}
